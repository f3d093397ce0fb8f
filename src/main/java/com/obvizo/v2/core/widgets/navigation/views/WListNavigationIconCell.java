/*
 * Implements an icon-based navigation list cell. The constructors inflate the icon layout into
 * mContent, findViews caches the icon, title, subtitle, square container and button, and initUI
 * applies fonts, button colors and a title line limit from a WNavigationIconUIParameters. The line
 * limit depends on mTypeView, so setTypeView must be called before initUI for a GRID cell to get
 * two title lines. The nested parameters class reads icon, button and separator colors for one
 * widget from WidgetsSettings.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareFrameLayout;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetListNavigationIconIndicator;

public class WListNavigationIconCell extends WidgetCommonCell
{
    private ImageView viewImageIcon;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextButton;
    private SquareFrameLayout viewSquareLayoutContainer;

    /**
     * Defaults to VISUAL, so a cell whose type is never set shows a one-line title.
     */
    private GBWidgetListNavigationIconIndicator.TypeView mTypeView = GBWidgetListNavigationIconIndicator.TypeView.VISUAL;

    /**
     * This cell extends WidgetCommonCell rather than the under-navbar base class. Each constructor
     * inflates widget_navigation_list_icon into mContent before findViews can resolve its ids.
     */
    public WListNavigationIconCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_icon, mContent, true);
    }

    public WListNavigationIconCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_icon, mContent, true);
    }

    public WListNavigationIconCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_list_icon, mContent, true);
    }

    /**
     * Only stores the type. It takes effect at the next initUI call, which reads it to pick the
     * title line count.
     */
    public void setTypeView(GBWidgetListNavigationIconIndicator.TypeView typeView) {
        mTypeView = typeView;
    }

    @Override
    protected void findViews() {
        viewImageIcon = (ImageView)findViewById(R.id.ivWNavigationListIcon);
        viewTextTitle = (GBTextView)findViewById(R.id.tvWNavigationListTitle);
        viewTextSubtitle = (GBTextView)findViewById(R.id.tvWNavigationListSubtitle);
        viewSquareLayoutContainer = (SquareFrameLayout)findViewById(R.id.frameWNavigationListIconSquareContianer);
        viewTextButton = (GBTextView)findViewById(R.id.tvWListNavigationCellButton);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // Requires a WNavigationIconUIParameters; other parameter classes throw ClassCastException
        // here.
        WNavigationIconUIParameters wNavigationIconUIParameters = (WNavigationIconUIParameters)uiParameters;

        viewTextTitle.setGBSettingsFont(wNavigationIconUIParameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(wNavigationIconUIParameters.mSubtitleFont);
        // Boutons
        viewTextButton.setTextColor(wNavigationIconUIParameters.mActionButtonColor);

        // GRID allows two title lines; VISUAL and any other value limit the title to one line.
        switch (mTypeView)
        {
        case VISUAL:
            viewTextTitle.setMaxLines(1);
            break;

        case GRID:
            viewTextTitle.setMaxLines(2);
            break;

        default:
            viewTextTitle.setMaxLines(1);
            break;
        }

        // The background uses the opacity-merged button color from the parameters and a 20 dp size
        // converted to pixels for the screen density.
        Drawable bgActionButton = UiUtils.createRectangleBackground(wNavigationIconUIParameters.mActionButtonBackgroundColor, UiUtils.convertDpToPixel(20, getContext()));
        viewTextButton.setBackground(bgActionButton);
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareFrameLayout getViewSquareLayoutContainer() {
        return viewSquareLayoutContainer;
    }

    public GBTextView getViewTextButton() {
        return viewTextButton;
    }

    public static class WNavigationIconUIParameters extends WidgetCommonBaseUIParameters
    {
        public int mIconColor;
        public int mActionButtonColor;
        public int mActionButtonBackgroundColor;
        
        
        @Override
        public WNavigationIconUIParameters generateWidgetParameters(String tabUid, String widgetUid) {
            super.generateWidgetParameters(tabUid, widgetUid);

            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(widgetUid);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(widgetUid);
            mActionButtonBackgroundColor = UiUtils.addOpacity(WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundColor(widgetUid), WidgetsSettings.getGbsettingsWidgetsActionButtonBackgroundOpacity(widgetUid));
            // mBorderColor is inherited from WidgetCommonBaseUIParameters and takes the widget's
            // separator color here, replacing any value the super call assigned.
            mBorderColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetUid);
            
            // Returning this lets callers build and fill the parameters in one chained expression.
            return this;
        }
    }
}
