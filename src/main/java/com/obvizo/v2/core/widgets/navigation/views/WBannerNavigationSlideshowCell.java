/*
 * Defines a full-width banner cell for a navigation slideshow. Each constructor inflates the
 * banner layout into the inherited mContent container, findViews resolves the background image,
 * the overlay container and three text views from it, and initUI styles them from a
 * WBannerNavigationSlideshowUIParameters. The nested parameters class is the data half of that
 * pair: its generateWidgetParameters fills the fields that initUI reads, so it has to run before
 * the parameters reach initUI. initUnderNavbarMode and initStandardMode differ only in the
 * overlay's top padding, which leaves room for the navigation bar in the first case.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WBannerNavigationSlideshowCell extends WidgetUnderNavbarCommonCell
{
    /* Views */
    private ImageView viewImageBackground;
    /**
     * Overlay container that initUI gives the effect image to, and whose padding the two mode
     * methods switch.
     */
    private ViewGroup viewContainerOverlay;
    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;
    private GBTextView viewTextButton;
    
    /**
     * All three constructors inflate the same layout into mContent with attachToRoot true, so its
     * views become children of mContent. findViewById in findViews can only find these ids after
     * this inflation has run.
     */
    public WBannerNavigationSlideshowCell(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    public WBannerNavigationSlideshowCell(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }

    public WBannerNavigationSlideshowCell(final Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_navigation_slideshow_layout, mContent, true);
    }
    
    
    @Override
    protected void findViews() {
        viewImageBackground = (ImageView)findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup)findViewById(R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView)findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView)findViewById(R.id.tvWListNavigationCellDescription);
        viewTextButton = (GBTextView)findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        
        // Callers must pass a WBannerNavigationSlideshowUIParameters; any other subclass of
        // WidgetCommonBaseUIParameters fails here with ClassCastException.
        WBannerNavigationSlideshowUIParameters cellUIParameters = (WBannerNavigationSlideshowUIParameters)uiParameters;
        
        
        // Force the content to the full screen width
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        // The cast above requires mContent's layout params to be FrameLayout.LayoutParams. The
        // width is then set in pixels to the screen width, so the banner takes the full screen
        // width instead of the width its layout gave it.
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();
        
        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);
        // Boutons
        viewTextButton.setTextColor(cellUIParameters.mActionButtonColor);
        // The color already carries the configured opacity from generateWidgetParameters. The
        // second argument is 20 dp converted to pixels for the screen density, e.g. 60 px at a
        // density of 3.
        Drawable bgActionButton = UiUtils.createRectangleBackground(cellUIParameters.mActionButtonBackgroundColor, UiUtils.convertDpToPixel(20, getContext()));
        viewTextButton.setBackground(bgActionButton);
        
        //Effect image
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay,false ,cellUIParameters.mOverlayOpacity);
    }

    @Override
    public void initUnderNavbarMode() 
    {  
        final int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // The top padding adds the navbar height to the common padding, so overlay content starts
        // below the bar. With 16 px padding and a 56 px navbar, the insets are 16, 72, 16, 16.
        // getDimensionPixelOffset truncates while getDimensionPixelSize rounds, so the two reads
        // can differ by a pixel.
        viewContainerOverlay.setPadding(commonPadding, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.navbar_height) + commonPadding, commonPadding, commonPadding);
    }

    @Override
    public void initStandardMode()
    {
        final int commonPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // Same inset on all four sides, which removes the extra top space set by
        // initUnderNavbarMode.
        viewContainerOverlay.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
    }

    
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewContainerOverlay() {
        return viewContainerOverlay;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDescription() {
        return viewTextDescription;
    }

    public GBTextView getViewTextButton() {
        return viewTextButton;
    }
    
    /**
     * Returns the inherited container that initUI resized, while the other getters return the
     * views cached by findViews.
     */
    public ViewGroup getViewContent(){
    	return mContent;
    }
    
    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters
    {
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        public int mEffectImage;
        /**
         * 0.5 holds only until generateWidgetParameters replaces it with the widget's configured
         * effect-image opacity.
         */
        public float mOverlayOpacity = 0.5f;
        
        @Override
        public WBannerNavigationSlideshowUIParameters generateWidgetParameters(String tabUid, String widgetUid) 
        {
            super.generateWidgetParameters(tabUid, widgetUid);

            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetUid);
            // The stored background color already has the configured opacity applied, so initUI
            // passes it straight to the drawable.
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetUid),WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetUid));
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetUid);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetUid);
            
            // Returns itself so callers can create and fill the parameters in one chained
            // expression.
            return this;
        }
    }
}
