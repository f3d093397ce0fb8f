/*
 * A full-screen-width banner cell for a video with a title, an optional subtitle and body, an
 * author avatar, and an image effect overlay. UIParameters.generateWidgetParameters reads the
 * widget settings by widget id: zero side margins, the banner minimal fonts, the text and avatar
 * switches, and the effect image value. initUI then applies those values to the views bound in
 * findViews. findViews must have run before initUI, because initUI uses the views it binds.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoBannerMinimalCell extends WidgetCommonCell {
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    public ImageView mImage;
    public AuthorDefaultAvatarView mAuthorAvatar;
    public View mImageOverlay;

    public LinearLayout mContianerInfos;

    /**
     * Inflates the cell layout into the superclass's mContent after super() returns.
     */
    public WVideoBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_minimal_cell, mContent, true);
    }

    public WVideoBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_minimal_cell, mContent, true);
    }

    public WVideoBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_video_banner_minimal_cell, mContent, true);
    }

    /**
     * Binds every child view that initUI later uses, including the overlay view that receives the
     * image effect.
     */
    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.video_title);
        mSubtitle = (GBTextView) findViewById(R.id.video_subtitle);
        mBody = (GBTextView) findViewById(R.id.video_body);
        mImage = (ImageView) findViewById(R.id.video_image);
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.video_author_avatar);
        mImageOverlay = findViewById(R.id.cell_image_effect);
        mContianerInfos = (LinearLayout) findViewById(R.id.layoutWVideoBannerMinimalInfosContainer);
    }

    /**
     * This is an overload, not an override, because it takes UIParameters. Java picks it only when
     * the argument's static type is UIParameters; with a WidgetCommonBaseUIParameters reference,
     * the inherited initUI runs instead. It calls the base initUI first.
     */
    public void initUI(UIParameters videoBannerMinimalUIParameters) {
        super.initUI(videoBannerMinimalUIParameters);

        // Sets the content frame to the current screen width, then invalidates so the cell
        // redraws.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();
        // Builds the overlay from the mEffectImage setting on mImageOverlay.
        UiUtils.generateEffectImageOverlay(videoBannerMinimalUIParameters.mEffectImage, mImageOverlay);
        mTitle.setGBSettingsFont(videoBannerMinimalUIParameters.mTitleFont);
        // Subtitle and body are only ever switched to VISIBLE, never hidden here. If the flags are
        // off, they keep their visibility from the layout or an earlier call.
        if (videoBannerMinimalUIParameters.mShowInfos) {

            mSubtitle.setGBSettingsFont(videoBannerMinimalUIParameters.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        if (videoBannerMinimalUIParameters.mShowText) {
            mBody.setGBSettingsFont(videoBannerMinimalUIParameters.mTextFont);
            mBody.setVisibility(VISIBLE);
        }

        // The avatar is set both ways, so a reused cell matches the current setting.
        if (!videoBannerMinimalUIParameters.mEnableAuthorAvatar) {
            mAuthorAvatar.setVisibility(GONE);
        } else {
            mAuthorAvatar.setVisibility(VISIBLE);
        }
    }

    /**
     * Adds the body font, the text and avatar switches, and the effect image value to the base
     * parameters.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mTextFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;
        public int mEffectImage;

        /**
         * The return type is narrowed to UIParameters so a caller gets the subclass back for
         * initUI.
         */
        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base values are filled first. The lines below then replace the margins and the title
            // and subtitle fonts with this banner's own values.
            super.generateWidgetParameters(sectionId, widgetId);
            mMarginLeft = 0;
            mMarginRight = 0;

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            // Returns the same instance, now filled in.
            return this;
        }

    }

}
