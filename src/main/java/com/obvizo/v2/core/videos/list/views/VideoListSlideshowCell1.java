/*
 * Shows a slideshow cell made of a full-width view pager of items above a row of dot indicators,
 * one dot per item, with the current page's dot coloured differently. initUI must run before
 * refresh or setSelection, because it creates the pager, adapter, colours and dot container.
 * refresh rebuilds the dots and passes the items to the adapter. Swiping to a page calls
 * setSelection, which records currentIndex and recolours the dots, and a tap on the pager reports
 * currentIndex to the SlideshowListener.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CustomViewPager;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.videos.list.adapters.VideosListSlideShowCellAdapter;
import com.obvizo.v2.data.Settings;

import java.util.List;

public class VideoListSlideshowCell1 extends CommonCell2 implements CustomViewPager.OnPagerListener {
    /**
     * Starts at 0 and is not reset by refresh. If a refresh brings fewer items, the index can
     * point past the last dot, and then no dot is highlighted.
     */
    public int currentIndex = 0;
    private CustomViewPager pager;
    private int mOnColor;
    private int mOffColor;
    private int mDotSpacing;
    private int mDotDiameter;
    private ViewGroup mContainer;


    private VideosListSlideShowCellAdapter pageAdapter;
    private SlideshowListener listener;
    TextView mTitle;

    public VideoListSlideshowCell1(Context context) {
        super(context);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_1, vg, true);
    }

    public VideoListSlideshowCell1(Context context, AttributeSet attrs) {
        super(context, attrs);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_1, vg, true);
    }

    public VideoListSlideshowCell1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_1, vg, true);
    }

    public void initUI(VideoListSlideshowCell1UIParameters uiParameters,
                       SlideshowListener pListener) {
        super.initUI(uiParameters);

        //Setting layout parameters from resources
        Resources res = GBApplication.getAppResources();
        // Dot spacing and diameter are read as pixel offsets from dimension resources.
        mDotSpacing = res.getDimensionPixelOffset(R.dimen.article_detail_pager_spacing);
        mDotDiameter = res.getDimensionPixelOffset(R.dimen.article_detail_pager_diameter);
        pager = (CustomViewPager) findViewById(R.id.slideshow_viewpager);
        // The pager takes the full screen width and a 16:9 height. For example, 1080 px gives
        // 607.5, truncated to 607 by the cast.
        int width = res.getDisplayMetrics().widthPixels;
        float height = width * 0.5625f;
        pager.setLayoutParams(new RelativeLayout.LayoutParams(width, (int) height));

        // Two listeners are used: the pager listener delivers taps to onPagerClick, and the
        // page-change listener keeps the dots in step with the visible page.
        pager.setOnPagerListener(this);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelection(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        listener = pListener;
        // The adapter is tied to the section and starts without items; its content arrives through
        // refresh.
        pageAdapter = new VideosListSlideShowCellAdapter(uiParameters.mSectionId);

        pager.setAdapter(pageAdapter);

        mOnColor = Settings.getGbsettingsSectionsPagercolor(uiParameters.mSectionId);

        mOffColor = Settings.getGbsettingsSectionsPageroffcolor(uiParameters.mSectionId);

        // Only the off colour gets the section's pager opacity; the on colour is used as read.
        mOffColor = UiUtils.addOpacity(mOffColor, Settings.getGbsettingsSectionsPageropacity(uiParameters.mSectionId));

        mContainer = (LinearLayout) findViewById(R.id.pager_container);
    }

    /**
     * An empty list leaves no dots. Dots have no colour until the setSelection call below runs,
     * and the adapter is refreshed and notified afterwards so the pager redraws its pages.
     */
    public void refresh(List<GBItem> pItems) {

        mContainer.removeAllViews();

        for (int i = 0; i < pItems.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotDiameter, mDotDiameter);
            // Every dot, the last included, gets the right margin.
            lp.setMargins(0, 0, mDotSpacing, 0);
            ImageView iv = new ImageView(getContext());
            iv.setLayoutParams(lp);
            // Each dot has its own ShapeDrawable so setSelection can colour dots one by one
            // through their paints.
            ShapeDrawable dotDrawable = new ShapeDrawable(new OvalShape());
            dotDrawable.setIntrinsicHeight(mDotDiameter);
            dotDrawable.setIntrinsicWidth(mDotDiameter);
            iv.setImageDrawable(dotDrawable);
            mContainer.addView(iv);
        }

        setSelection(currentIndex);
        pageAdapter.refresh(pItems);
        pageAdapter.notifyDataSetChanged();
    }

    public CustomViewPager getPager() {
        return pager;
    }

    public ViewGroup getmContainer() {
        return mContainer;
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public VideosListSlideShowCellAdapter getPageAdapter() {
        return pageAdapter;
    }

    /**
     * For example, with three dots and newIndex 1, dot 1 gets mOnColor and dots 0 and 2 get
     * mOffColor. The casts rely on every child being an ImageView holding a ShapeDrawable, as
     * refresh builds them.
     */
    public void setSelection(int newIndex) {
        currentIndex = newIndex;
        ImageView iv;
        ShapeDrawable circle;
        int color;
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            iv = (ImageView) mContainer.getChildAt(i);
            circle = (ShapeDrawable) iv.getDrawable();
            color = i == currentIndex ? mOnColor : mOffColor;
            circle.getPaint().setColor(color);
            iv.invalidate();
        }
    }

    @Override
    public void onPagerClick() {
        // Reports the index last set by setSelection rather than one derived from the tap; the
        // listener comes from initUI.
        listener.onClickItem(currentIndex);
    }

    @Override
    public void onScroll(float scrollDiff) {

    }

    @Override
    public void onFling(float scrollDiff) {

    }

    public interface SlideshowListener {
        public void onClickItem(int position);
    }

    public static class VideoListSlideshowCell1UIParameters extends CommonListCellBaseUIParameters {
        @Override
        public VideoListSlideshowCell1UIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);


            return this;
        }
    }

}
