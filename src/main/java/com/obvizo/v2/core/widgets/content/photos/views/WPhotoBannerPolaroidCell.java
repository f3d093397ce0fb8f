/*
 * Photo banner cell laid out as a container holding a photo, a title, a subtitle, an info text and
 * an author avatar. initUI needs a WPhotoBannerPolaroidCellUIParameters, which loads fonts and
 * avatar settings per widget from WidgetsSettings. It sizes mContent to the screen in both width
 * and height, then applies the fonts and the avatar visibility. The getters expose the views so
 * other code can bind data to them.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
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

/**
 * "Polaroid" type photo banner widget cell
 *
 */
public class WPhotoBannerPolaroidCell extends WidgetCommonCell {

    private static final String TAG = WPhotoBannerPolaroidCell.class.getSimpleName();

    private ViewGroup viewLayoutContainer;
    private ImageView viewImagePhoto;
    private GBTextView viewTextTitle;
    private GBTextView viewTextInfos;
    private GBTextView viewTextSubtitle;
    private AuthorDefaultAvatarView viewImageAuthor;

    public WPhotoBannerPolaroidCell(Context context) {
        super(context);
        // All three constructors inflate the Polaroid layout into mContent, which gives findViews
        // its views to look up.
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_polaroid_layout, mContent, true);
    }

    public WPhotoBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_polaroid_layout, mContent, true);
    }

    public WPhotoBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_polaroid_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each id must be present in the Polaroid layout, or the matching field stays null.
        viewLayoutContainer = (ViewGroup) findViewById(R.id.layoutWPhotoBannerPolaroidContainer);
        viewImagePhoto = (ImageView) findViewById(R.id.ivWPhotoBannerPolaroidImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPhotoBannerPolaroidTitle);
        viewTextInfos = (GBTextView) findViewById(R.id.tvWPhotoBannerPolaroidInfos);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPhotoBannerPolaroidSubtitle);
        viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWPhotoBannerPolaroidAuthorAvatar);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // Any parameters object of another class makes this cast throw.
        WPhotoBannerPolaroidCellUIParameters photoBannerPolaroidUIParameters = (WPhotoBannerPolaroidCellUIParameters) uiParameters;

        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Unlike the Minimal cell, both height and width are set, so the content fills a
        // screen-sized box. The height comes from UiUtils.getScreenDimensionsMinusStatusBarHeight
        // called with false, and the cast requires FrameLayout.LayoutParams on mContent.
        lpFrameContainerParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false);
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);

        invalidate();

        viewTextTitle.setGBSettingsFont(photoBannerPolaroidUIParameters.mUneTitleFont);
        // The info text view takes the text font; title and subtitle each get their own font.
        viewTextInfos.setGBSettingsFont(photoBannerPolaroidUIParameters.mUneTextFont);
        viewTextSubtitle.setGBSettingsFont(photoBannerPolaroidUIParameters.mUneSubtitleFont);

        //Author avatar
        if(!photoBannerPolaroidUIParameters.mEnableAuthorAvatar) {
            // Setting visibility in both branches makes the result depend only on these
            // parameters, and GONE frees the avatar's space in the layout.
            viewImageAuthor.setVisibility(GONE);
        }
        else {
            viewImageAuthor.setVisibility(VISIBLE);
        }
    }

    /**
     * Accessors for the cached views, used by whatever binds photo data to this cell.
     */
    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public ViewGroup getViewLayoutContainer() {
        return viewLayoutContainer;
    }

    public ImageView getViewImagePhoto() {
        return viewImagePhoto;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public AuthorDefaultAvatarView getViewImageAuthor() {
        return viewImageAuthor;
    }

    /**
     * This class contains all the UI parameters used to initialize views and manage some UI specific behaviors, used for "Polaroid" photo banner widget cells
     *
     */
    static public class WPhotoBannerPolaroidCellUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Public values set by generateWidgetBannerParameters and read by initUI.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mEnableAuthorAvatar;
        public boolean mShowText;

        @Override
        public WPhotoBannerPolaroidCellUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
            // The base parameters are built first, and this is returned so the object can go
            // straight to initUI.
            super.generateWidgetBannerParameters(sectionId, widgetId);

            // These fonts come from the generic title, subtitle and text keys rather than the
            // banner-minimal ones the Minimal cell reads.
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);

            return this;
        }
    }
}
