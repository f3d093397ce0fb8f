/*
 * Builds a navigation list cell whose background image switches between two shapes: a square image
 * for list rows and a fixed-height image for the VISUAL type. The constructors inflate the cell
 * layout into mContent, findViews caches its views, and initUI styles the texts, action button and
 * effect overlay from a WListNavigationUIParameters filled by generateWidgetParameters. mTypeView
 * is the shared state. setupViewType stores it and resizes the image, and the under-navbar and
 * standard modes read it, changing the image only for VISUAL. A type must therefore be set through
 * setupViewType before the mode methods have any effect.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationIndicator;

public class WListNavigationCell extends WidgetUnderNavbarCommonCell
{
    private static final String TAG = WListNavigationCell.class.getSimpleName();
    

    /* Views */
    private SquareImageView viewImageBackground;
    private ViewGroup viewContainerOverlay;
    private GBTextView viewTextTitle;
    private GBTextView viewTextDescription;
    private GBTextView viewTextButton;

    /**
     * Stays null until setupViewType receives a type, so both mode methods skip their work before
     * that call.
     */
    private GBWidgetListNavigationIndicator.TypeView mTypeView = null;
    

    /**
     * Each constructor inflates widget_navigation_list_cell into mContent; the ids looked up in
     * findViews exist only after this.
     */
    public WListNavigationCell(Context context){
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_cell, mContent, true);
    }

    public WListNavigationCell(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_cell, mContent, true);
    }

    public WListNavigationCell(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        // The background must be a SquareImageView, because setupViewType toggles its square
        // sizing.
        viewImageBackground = (SquareImageView)findViewById(R.id.ivWListNavigationCellBackgroundImage);
        viewContainerOverlay = (ViewGroup)findViewById(R.id.layoutWListNavigationCellOverlay);
        viewTextTitle = (GBTextView)findViewById(R.id.tvWListNavigationCellTitle);
        viewTextDescription = (GBTextView)findViewById(R.id.tvWListNavigationCellDescription);
        viewTextButton = (GBTextView)findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // A parameters object of any other class throws ClassCastException here.
        WListNavigationUIParameters cellUIParameters = (WListNavigationUIParameters)uiParameters;

        viewTextTitle.setGBSettingsFont(cellUIParameters.mTitleFont);
        viewTextDescription.setGBSettingsFont(cellUIParameters.mSubtitleFont);
        // Boutons
        viewTextButton.setTextColor(cellUIParameters.mActionButtonColor);
        Drawable bgActionButton = UiUtils.createRectangleBackground(cellUIParameters.mActionButtonBackgroundColor, UiUtils.convertDpToPixel(20, getContext()));
        viewTextButton.setBackground(bgActionButton);

        //Effect image
        UiUtils.generateEffectImageOverlay(cellUIParameters.mEffectImage, viewContainerOverlay,false ,cellUIParameters.mOverlayOpacity);

        setupViewType(mTypeView);
    }

    @Override
    public void initUnderNavbarMode()
    {
        // Only the VISUAL type has a fixed image height to adjust; other types leave the image
        // untouched in this mode.
        if (mTypeView == GBWidgetListNavigationIndicator.TypeView.VISUAL)
        {
            // Uses the same visual cell height resource that setupViewType applied. The only
            // difference from initStandardMode is the last flag, which is true here and false
            // there.
            setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), true);
        }
    }

    @Override
    public void initStandardMode()
    {
        if (mTypeView == GBWidgetListNavigationIndicator.TypeView.VISUAL)
        {
            setupUnderNavbar(viewImageBackground, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height), false);
        }
    }

    public SquareImageView getViewImageBackground() {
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
    
    
    public void setupViewType(GBWidgetListNavigationIndicator.TypeView typeView) 
    { 
        // The guard makes a call with the already stored type a no-op, so the layout params are
        // rewritten only when the type changes. typeView must be non-null once a type is stored,
        // because a switch on a null enum throws NullPointerException.
        if (mTypeView != typeView) {
            mTypeView = typeView;

            switch (typeView) {
                case VISUAL: {
                    // Square sizing is turned off so the explicit pixel height below is used. The
                    // cast requires the image's parent to give it RelativeLayout params.
                    getViewImageBackground().setSquareSizeEnabled(false);
                    RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams)getViewImageBackground().getLayoutParams();
                    lpFrame.height = getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
                    getViewImageBackground().setLayoutParams(lpFrame);
                    invalidate();
                    break;
                }

                // Any type other than VISUAL gets the list shape: square sizing back on and height
                // WRAP_CONTENT, which removes the fixed height set for VISUAL.
                default: { // Default a LIST
                    getViewImageBackground().setSquareSizeEnabled(true);
                    RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams)getViewImageBackground().getLayoutParams();
                    lpFrame.height = LayoutParams.WRAP_CONTENT;
                    getViewImageBackground().setLayoutParams(lpFrame);
                    invalidate();
                    break;
                }
            }
        }
    }

    public static class WListNavigationUIParameters extends WidgetCommonBaseUIParameters
    {
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        public int mEffectImage;
        /**
         * Defaults to true until generateWidgetParameters reads the widget's spacing setting.
         */
        public boolean mSpacingEnabled = true;
        public float mOverlayOpacity = 0.5f;

        @Override
        public WListNavigationUIParameters generateWidgetParameters(String tabUid, String widgetUid)
        {
            super.generateWidgetParameters(tabUid, widgetUid);

            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetUid);
            // The background color is stored with the configured opacity already merged in by
            // UiUtils.addOpacity.
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetUid),WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetUid));
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetUid);
            mSpacingEnabled = WidgetsSettings.getGbsettingsWidgetsSpacingenabled(widgetUid);
            mOverlayOpacity = WidgetsSettings.getGbsettingsWidgetsEffectimageopacity(widgetUid);

            return this;
        }
    }
}
