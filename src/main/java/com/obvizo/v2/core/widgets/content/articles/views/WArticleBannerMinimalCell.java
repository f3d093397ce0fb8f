/*
 * A full-width banner cell with an image, a title, a subtitle, body text and an author avatar.
 * UIParameters reads this widget's settings into fields, and generateWidgetParameters must run
 * before they are passed to initUI. initUI overloads the base initUI rather than overriding it, so
 * it runs only when called with a UIParameters reference. It widens the content to the screen,
 * applies an image effect over the info container, sets fonts and visibilities, and picks one of
 * two body views. It then aligns the container, title, subtitle and body.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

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

public class WArticleBannerMinimalCell extends WidgetCommonCell {


    public ImageView mImage;

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mBody;
    /**
     * A second body view, shown instead of mBody when the avatar is on, the content is
     * left-aligned and text is enabled.
     */
    public GBTextView mBodyNextToAvatar;

    public AuthorDefaultAvatarView mAuthorAvatarView;

    public LinearLayout mLayoutInfosContainer;

    public WArticleBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }

    /**
     * Constructor for WArticleBannerMinimalCell with a default style
     */
    public WArticleBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }

    /**
     * Constructor for WArticleBannerMinimalCell when it is created from XML layout
     */
    public WArticleBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_article_banner_minimal_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
        mBody = (GBTextView) findViewById(R.id.article_body);
        mBodyNextToAvatar = (GBTextView) findViewById(R.id.article_body_next_to_avatar);
        mImage = (ImageView) findViewById(R.id.article_image);
        mAuthorAvatarView = (AuthorDefaultAvatarView) findViewById(R.id.viewAuthorAvatar);
        // All views are looked up by id in the inflated layout. They stay null if findViews has
        // not run.
        mLayoutInfosContainer = (LinearLayout) findViewById(R.id.layoutWArticleBannerMinimalContainer);
    }


    /**
     * Parameters of this cell
     * We will use them to pass the parameters from the widget to its views
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters{

        //Text
        public GBSettingsFont mTextFont;
        public boolean mShowText;
        public boolean mEnableAuthorAvatar;

        public int mEffectImage;

        /**
         * Holds Gravity bit flags. It is used both for the layout test in initUI and for
         * setGravity on the views.
         */
        public int mContentAlignGravity;

        @Override
        public WArticleBannerMinimalCell.UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base fields are filled first. The assignments after this replace whatever super
            // wrote, such as the left and right margins, which become 0.
            super.generateWidgetParameters(sectionId, widgetId);

            mMarginLeft = 0;
            mMarginRight = 0;

            mTitleFont    = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);

            mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);

            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);


            mEffectImage =  WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            // Read with Gravity.CENTER passed as the second argument.
            mContentAlignGravity= WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);

            // Returns this typed as the subclass, so the result can go straight to the
            // UIParameters overload of initUI.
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
    public void initUI(UIParameters uiParameters){
        //Super
        super.initUI(uiParameters);


        // Only the width changes, to the screen width; the height stays as the layout had it. The
        // cast needs FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();


        // Applies the configured image effect to the info container by way of UiUtils.
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, mLayoutInfosContainer);


        //Title
        mTitle.setGBSettingsFont(uiParameters.mTitleFont);

        //Subtitle and Body
        if(uiParameters.mShowInfos){
            // The subtitle is only made visible here. With mShowInfos false it keeps the
            // visibility from the layout.
            mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
            mSubtitle.setVisibility(VISIBLE);
        }

        if(uiParameters.mShowText){
            // Both body views get the font because either one may end up visible below.
            mBody.setGBSettingsFont(uiParameters.mTextFont);
            mBodyNextToAvatar.setGBSettingsFont(uiParameters.mTextFont);
        }

        // Unlike the subtitle, the avatar's visibility is set in both directions.
        if (!uiParameters.mEnableAuthorAvatar){
            mAuthorAvatarView.setVisibility(GONE);
        }else{
            mAuthorAvatarView.setVisibility(VISIBLE);
        }


        // The test needs both Gravity.LEFT bits. LEFT|CENTER_VERTICAL is 0x13, and 0x13 & 0x03
        // gives 0x03, so it passes. CENTER is 0x11 and RIGHT is 0x05, and both give 0x01, so they
        // fail. START also passes.
        if(uiParameters.mEnableAuthorAvatar && (uiParameters.mContentAlignGravity & Gravity.LEFT) == Gravity.LEFT && uiParameters.mShowText) {
            mBodyNextToAvatar.setVisibility(VISIBLE);
            mBody.setVisibility(GONE);
        } else if (uiParameters.mShowText){
            mBodyNextToAvatar.setVisibility(GONE);
            mBody.setVisibility(VISIBLE);
        }

        //Alignment
        mLayoutInfosContainer.setGravity(uiParameters.mContentAlignGravity);
        // mBodyNextToAvatar receives no gravity here, only the other three text views and the
        // container.
        mTitle.setGravity(uiParameters.mContentAlignGravity);
        mSubtitle.setGravity(uiParameters.mContentAlignGravity);
        mBody.setGravity(uiParameters.mContentAlignGravity);
    }

}
