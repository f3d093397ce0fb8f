package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
 * Banner cell sized to the screen minus the status bar, with an optional subtitle, body and author
 * avatar.
 */
public class WArticleBannerPolaroidCell extends WidgetCommonCell {

    public AuthorDefaultAvatarView mAuthorAvatar;
    public ImageView mImage;

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mBody;

    public WArticleBannerPolaroidCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }

    /**
     * Constructor for WArticleBannerPolaroidCell with a default style
     */
    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }

    /**
     * Constructor for WArticleBannerPolaroidCell when it is created from XML layout
     */
    public WArticleBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_polaroid_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mBody = (GBTextView) findViewById(R.id.article_body);
        mImage = (ImageView) findViewById(R.id.article_image);
        // These ids must exist in the polaroid layout, or the fields stay null.
        mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.article_author_avatar);
    }


    /**
     * Parameters of this cell
     * We will use them to pass the parameters from the widget to its views
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters{

        //Text
        public GBSettingsFont mBodyFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        @Override
        public WArticleBannerPolaroidCell.UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base values load first, so the zero margins and Une fonts replace them.
            super.generateWidgetParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;
            mTitleFont    = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mBodyFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            return this;
        }

    }


    /**
     * Inits the UI of the widget based on the received uiParameters
     * In the subclasses you call super.initUI(...) then you make the changes you want
     * Apply the uiParameters to the widgetCell
     *
     * @param uiParameters (the parameters to be applied onto the ui of the cell)
     */
    public void initUI(WArticleBannerPolaroidCell.UIParameters uiParameters){
        //Super
        super.initUI(uiParameters);

        // Overloads rather than overrides the base initUI. Height is the screen height minus the
        // status bar, and width is the full screen width.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext());
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();


        //Title
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);

        //Subtitle and Body
        if(uiParameters.mShowInfos){
            // Shown only when mShowInfos is set. It is never hidden here.
            mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        if(uiParameters.mShowText){
            // Likewise, the body is only ever made visible, never hidden.
            mBody.setGBSettingsFont(uiParameters.mBodyFont);
            mBody.setVisibility(VISIBLE);
        }

        if (!uiParameters.mEnableAuthorAvatar){
            // The avatar's visibility is set both ways on every call, unlike the subtitle and
            // body.
            mAuthorAvatar.setVisibility(GONE);
        }else{
            mAuthorAvatar.setVisibility(VISIBLE);
        }
    }



}
