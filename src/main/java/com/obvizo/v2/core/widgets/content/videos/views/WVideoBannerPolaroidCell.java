/*
 * A full-screen-width polaroid-style banner cell for a video with a title, a subtitle, a body and
 * an optional author avatar. UIParameters.generateWidgetParameters gathers the widget's une fonts
 * and its text and avatar switches, and sets zero side margins. initUI casts the base parameters
 * to UIParameters and applies them to the views bound in findViews, after sizing the content frame
 * to the screen width.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoBannerPolaroidCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    public ImageView mImage;
    /**
     * The author avatar view, shown or hidden according to mEnableAuthorAvatar.
     */
    public AuthorDefaultAvatarView viewImageAuthor;

    /**
     * Each constructor inflates the same polaroid layout into the superclass's mContent.
     */
    public WVideoBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_polaroid_cell, mContent, true);
    }

    public WVideoBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_polaroid_cell, mContent, true);
    }

    public WVideoBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_polaroid_cell, mContent, true);
    }

    /**
     * Binds the views that initUI styles; it must run before initUI, or those fields are still
     * null.
     */
    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
        mBody = (GBTextView) findViewById(R.id.video_body);
        mImage = (ImageView) findViewById(R.id.video_image);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWVideoBannerPolaroidAuthorAvatar);
    }

    /**
     * Overrides the base initUI, but the cast means callers must pass an instance built as
     * UIParameters. A plain WidgetCommonBaseUIParameters throws ClassCastException.
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        UIParameters videoBannerUIParameters = (UIParameters) params;

        // Widens the content frame to the screen width, then invalidates to force a redraw.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        // All three fonts are applied on every call, whatever the text switch says.
        mTitle.setGBSettingsFont(videoBannerUIParameters.mUneTitleFont);
        mSubtitle.setGBSettingsFont(videoBannerUIParameters.mUneSubtitleFont);
        mBody.setGBSettingsFont(videoBannerUIParameters.mUneTextFont);

        // Visibility is set in both branches, so a reused cell never keeps the previous widget's
        // avatar state.
        if (videoBannerUIParameters.mEnableAuthorAvatar) {
            viewImageAuthor.setVisibility(View.VISIBLE);
        } else {
            viewImageAuthor.setVisibility(View.GONE);
        }
    }

    /**
     * Parameters for this cell: three une fonts plus the text and avatar switches, filled from the
     * widget settings.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        /**
         * The covariant return lets initUI receive the subclass without another cast at the call
         * site.
         */
        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Runs the base filling first. Margins are then set to 0 so the banner spans the full
            // width set in initUI.
            super.generateWidgetParameters(sectionId, widgetId);
            mMarginLeft = 0;
            mMarginRight = 0;
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

            // Returns this same object so the call can be chained.
            return this;
        }
    }
}
