/*
 * Wraps a banner widget cell. Every constructor inflates widget_banner_cell into the inherited
 * mContent, findViews resolves the recycler and the indicator dots, and initUI styles the content
 * and the four borders. The dots are tied to the recycler only when enablePagerIndicator is
 * called, using colours that WidgetBannerCellUIParameters reads per widget id;
 * disablePagerIndicator hides and detaches them again. Border visibility is set apart from border
 * colour, through showBorders.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.PagerIndicatorDots;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WidgetBannerCell extends WidgetCommonCell {

    /**
     * Public, and also returned by getRecyclerView; null until findViews has run.
     */
    public GBRecyclerView mRecyclerView;
    private PagerIndicatorDots mPagerIndicatorDots;

    public static class WidgetBannerCellUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * Colour ints for the active and inactive dots, filled by generateWidgetParameters. initUI
         * never reads them, so they reach the dots only when a caller passes them to
         * enablePagerIndicator.
         */
        public int pagerOnColor;
        public int pagerOffColor;

        @Override
        public WidgetBannerCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields are filled first; returning this lets a caller create and fill the
            // parameters in one chained expression.
            super.generateWidgetParameters(sectionId, widgetId);
            pagerOnColor = WidgetsSettings.getGbsettingsWidgetsPagerOnColor(widgetId);
            pagerOffColor = WidgetsSettings.getGbsettingsWidgetsPagerOffColor(widgetId);
            return this;
        }
    }

    public WidgetBannerCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_cell, mContent, true);
    }

    public WidgetBannerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_cell, mContent, true);
    }

    public WidgetBannerCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_banner_cell, mContent, true);
    }

    public void enablePagerIndicator(int pagerOnColor, int pagerOffColor) {
        // Binds the dots to whatever mRecyclerView holds now, so findViews must have set both
        // fields first; the classic dot design is fixed here and cannot be chosen by the caller.
        mPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerIndicatorDots.IndicatorDotDesignType.DESIGN_CLASSIC, pagerOnColor, pagerOffColor);
        mPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // The content is made transparent and only the borders take params.mBorderColor; whether
        // each border shows is decided separately by showBorders.
        mContent.setBackgroundColor(Color.TRANSPARENT);

        //Set borders
        mLeftBorder.setBackgroundColor(params.mBorderColor);
        mTopBorder.setBackgroundColor(params.mBorderColor);
        mRightBorder.setBackgroundColor(params.mBorderColor);
        mBottomBorder.setBackgroundColor(params.mBorderColor);

        // Blocks focus for every child view, the recycler included, so focus can only land on the
        // cell itself.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void disablePagerIndicator() {
        // Hidden before being detached from the recycler, the reverse of the order used in
        // enablePagerIndicator.
        mPagerIndicatorDots.setVisibility(View.GONE);
        mPagerIndicatorDots.removeRecyclerView();
    }

    @Override
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        // GONE rather than INVISIBLE, so a hidden border takes no space in the layout.
        mLeftBorder.setVisibility(left ? View.VISIBLE : View.GONE);
        mTopBorder.setVisibility(top ? View.VISIBLE : View.GONE);
        mRightBorder.setVisibility(right ? View.VISIBLE : View.GONE);
        mBottomBorder.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void findViews() {
        mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
        mPagerIndicatorDots = (PagerIndicatorDots) findViewById(R.id.layoutPagerIndicatorDotsContainer);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }


}
