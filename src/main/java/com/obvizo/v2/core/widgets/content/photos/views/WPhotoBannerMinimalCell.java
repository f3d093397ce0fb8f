/*
 * Photo banner cell with a background image and an info container holding a title, a subtitle, a
 * text line and an author avatar. initUI needs a WPhotoBannerMinimalUIParameters, which the nested
 * class builds by reading this widget's settings through WidgetsSettings. With those values it
 * stretches the content to the screen width, applies the three fonts, adds the image overlay
 * effect, aligns the container and texts, and shows or hides the avatar. The getters let other
 * code fill the views with data.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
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

/**
 * "Minimal" type photo banner widget cell
 *
 */
public class WPhotoBannerMinimalCell extends WidgetCommonCell {

    private static final String TAG = WPhotoBannerMinimalCell.class.getSimpleName();

    private ImageView viewImageBackground;
    private LinearLayout viewLinearContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private GBTextView viewTextSubtitle;
    private AuthorDefaultAvatarView viewImageAuthor;

    public WPhotoBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor inflates the minimal banner layout into mContent, where findViews then
        // looks up the child views by id.
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_minimal_layout, mContent, true);
    }

    public WPhotoBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_minimal_layout, mContent, true);
    }

    public WPhotoBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_minimal_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Every view must exist in the inflated layout; a missing id leaves its field null, and
        // initUI would then fail when it uses that field.
        viewImageBackground = (ImageView) findViewById(R.id.ivWPhotoBannerMinimalBackgroundImage);
        viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWPhotoBannerMinimalInfosContainer);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPhotoBannerMinimalTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPhotoBannerMinimalSubtitle);
        viewTextTexts = (GBTextView) findViewById(R.id.tvWPhotoBannerMinimalText);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWPhotoBannerMinimalAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // The cast throws ClassCastException if a caller passes any other parameters type, so this
        // cell must be given the nested parameters class.
        WPhotoBannerMinimalUIParameters photoBannerMinimalUIParameters = (WPhotoBannerMinimalUIParameters) params;

        // Only works when mContent sits in a FrameLayout-compatible parent, because of the cast.
        // The width is forced to the full screen width while the height is left as the layout
        // defines it.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);

        invalidate();

        viewTextTitle.setGBSettingsFont(photoBannerMinimalUIParameters.mUneTitleFont);
        viewTextTexts.setGBSettingsFont(photoBannerMinimalUIParameters.mUneTextFont);
        viewTextSubtitle.setGBSettingsFont(photoBannerMinimalUIParameters.mUneSubtitleFont);

        // The effect chosen by mEffectImage is applied to the info container, not to the
        // background image.
        UiUtils.generateEffectImageOverlay(photoBannerMinimalUIParameters.mEffectImage, viewLinearContainer);

        // The alignment is applied to the container, the title and the text line, but not to the
        // subtitle, which keeps its layout gravity.
        viewLinearContainer.setGravity(photoBannerMinimalUIParameters.mContentAlignGravity);
        viewTextTitle.setGravity(photoBannerMinimalUIParameters.mContentAlignGravity);
        viewTextTexts.setGravity(photoBannerMinimalUIParameters.mContentAlignGravity);

        //Author avatar
        if(!photoBannerMinimalUIParameters.mEnableAuthorAvatar) {
            // Visibility is set in both branches, so the outcome depends only on the current
            // parameters and not on any earlier initUI call. GONE also removes the avatar's space
            // from the layout.
            viewImageAuthor.setVisibility(GONE);
        }
        else {
            viewImageAuthor.setVisibility(VISIBLE);
        }
    }

    /**
     * Read-only access to the cached views so that binding code can load images and set text after
     * initUI.
     */
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }


    /**
     * This class contains all UI parameters used to initialize views and manage some UI specific behaviors, used for "Minimal" photo banner widget cells
     *
     */
    static public class WPhotoBannerMinimalUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Public fields filled by generateWidgetBannerParameters and read directly by initUI.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public int mContentAlignGravity;
        public int mEffectImage;
        public boolean mEnableAuthorAvatar;
        public boolean mShowTexts;

        @Override
        public WPhotoBannerMinimalUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            // The base parameters are generated first. The method returns this, so the call can be
            // chained and its result passed straight to initUI.
            super.generateWidgetBannerParameters(sectionId, widgetId);

            // These font lookups use the minimal-banner keys, unlike the Polaroid cell, which
            // reads the generic title, subtitle and text fonts.
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            // Gravity.CENTER is supplied with the widget id, and the result is a Gravity int that
            // initUI passes straight to setGravity.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            mShowTexts = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            return this;
        }
    }
}
