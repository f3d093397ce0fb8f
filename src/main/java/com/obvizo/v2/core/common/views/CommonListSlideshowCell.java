/*
 * Shows a horizontal slideshow of GBRecyclerViewIndicator items that swipe one page at a time,
 * with dots tracking the current page. The constructors only inflate the layout and find the
 * views. initUI then builds the adapter, binds the dots and registers the click listener, and only
 * after that can addIndicators supply items. A click travels from the adapter to onItemClick and
 * on to OnSlideshowClickListener as a bare position. The dot colors come from
 * CommonSlideshowCellUIParameters, generated per section from Settings.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class CommonListSlideshowCell extends CommonCell2 implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private GBRecyclerView mRecyclerView;
    private CommonSlideshowRecyclerAdapter mCommonSlideshowRecyclerAdapter;
    private PagerIndicatorDots mPagerIndicatorDots;
    private OnSlideshowClickListener mOnSlideshowClickListener;

    public CommonListSlideshowCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateView();
    }

    public CommonListSlideshowCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView();
    }

    public CommonListSlideshowCell(Context context) {
        super(context);
        inflateView();
    }

    /**
     * Inflates into the cell_content view found after the CommonCell2 constructor has returned;
     * all three constructors run this.
     */
    private void inflateView() {
        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(getContext()).inflate(R.layout.common_list_slideshow_cell, vg, true);
        mRecyclerView = (GBRecyclerView) findViewById(R.id.cell_recyclerview);
        mPagerIndicatorDots = (PagerIndicatorDots) findViewById(R.id.cell_pager_indicator);
    }

    /**
     * Calling this again builds a new adapter and replaces the old one, dropping any slides
     * already added. The adapter takes its section id from the same parameters, and the dots are
     * bound to the recycler view so they follow its paging.
     */
    public void initUI(OnSlideshowClickListener onSlideshowClickListener, CommonSlideshowCellUIParameters uiParameters) {
        super.initUI(uiParameters);
        mOnSlideshowClickListener = onSlideshowClickListener;
        mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
        // Search and the first cell are disabled, and items run horizontally, paged by the pager
        // effect set just above.
        mCommonSlideshowRecyclerAdapter = new CommonSlideshowRecyclerAdapter(getContext(), new GBBaseAdapterConfigs.Builder()
                .setSearchEnabled(false)
                .setUseFirstCell(false)
                .setLayoutManagerOrientation(LinearLayout.HORIZONTAL).build(), uiParameters.mSectionId);

        mRecyclerView.setGBAdapter(mCommonSlideshowRecyclerAdapter);
        mPagerIndicatorDots.setDotsSize(UiUtils.convertDpToPixel(10, getContext()));
        mPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerIndicatorDots.IndicatorDotDesignType.DESIGN_CLASSIC, uiParameters.pageOnColor, uiParameters.pageOffColor);
        mCommonSlideshowRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
    }

    /**
     * Passes true in the slot that addListData fills with cleanListBefore, so each call replaces
     * the slides instead of appending. initUI must run first, because the adapter is null until
     * then.
     */
    public void addIndicators(List<GBRecyclerViewIndicator> listIndicators) {
        mCommonSlideshowRecyclerAdapter.addGBListIndicators(listIndicators, true);
    }

    /**
     * Passes on only the position, dropping the view and the indicator. Clicks are ignored while
     * no listener is set or the listener is null.
     */
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        if (mOnSlideshowClickListener != null) {
            mOnSlideshowClickListener.onClickItem(listIndicatorPosition);
        }
    }

    public interface OnSlideshowClickListener {
        void onClickItem(int position);
    }

    public static class CommonSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator> {

        public CommonSlideshowRecyclerAdapter(Context activity, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
            super(activity, adapterConfigs, sectionId);
        }

        /**
         * Routes the generic list entry point to the indicator add, keeping the clean-before flag.
         */
        @Override
        public void addListData(List<GBRecyclerViewIndicator> listData, boolean cleanListBefore) {
            addGBListIndicators(listData, cleanListBefore);
        }

        /**
         * One column under a linear layout manager, which with the horizontal orientation set in
         * initUI gives a single strip of slides.
         */
        @Override
        public int getGBColumnsCount() {
            return 1;
        }

        @Override
        public GBRecyclerLayoutManagerType getLayoutManagerType() {
            return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
        }

    }

    /**
     * Holds the pager colors for one section, read in initUI to color the dots.
     */
    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters {

        public int pageOnColor;
        public int pageOffColor;

        /**
         * Fills the superclass fields first, then the colors. Only the off color gets the
         * section's opacity setting. Returns this so it can be chained.
         */
        @Override
        public CommonSlideshowCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            pageOnColor = Settings.getGbsettingsSectionsPagercolor(sectionId);
            pageOffColor = Settings.getGbsettingsSectionsPageroffcolor(sectionId);
            pageOffColor = UiUtils.addOpacity(pageOffColor, Settings.getGbsettingsSectionsPageropacity(sectionId));
            return this;
        }

    }

}
