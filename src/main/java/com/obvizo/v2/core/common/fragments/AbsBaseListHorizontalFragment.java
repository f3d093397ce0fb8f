package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.PagerIndicatorDots;
import com.obvizo.v2.core.common.views.swiperefresh.HorizontalSwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * This is the base Fragment that contains the logic to handle everything that is necessary for showing a list of items
 * categories and/or subcategories, filters, pull to refresh, etc.
 * The view structure will be the following:
 * <ul>
 * <li>Category band</li>
 * <li>Navigation Bar with the respective Filter Category name</li>
 * <li>The content and the pull to refresh, load more functions</li>
 * </ul>
 * To add more features to this view structure the best way is to extends from this Class and use the GBRecyclerView
 * to customize the experience.
 *
 */
public abstract class AbsBaseListHorizontalFragment extends SearchNavbarListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener,
        HorizontalSwipeRefreshLayout.Callbacks{

    protected GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mRecyclerAdapter;
    private static final String TAG = AbsBaseListHorizontalFragment.class.getSimpleName();

    private ViewGroup viewMainContainer;
    private static int LAYOUT_ID = R.layout.root_base_horizontal_list_fragment_layout;
    protected HorizontalSwipeRefreshLayout mSwipeLayout;
    /**
     * Token for the next page. It is null when the last response reported no further page.
     */
    protected String mNextPage;
    private PagerIndicatorDots mPagerIndicatorDots;

    /**
     * Public no-argument constructor so the framework can recreate the fragment.
     */
    public AbsBaseListHorizontalFragment(){/* required empty constructor */}

    public AbsBaseListHorizontalFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Unlike the vertical list fragment, super.onCreateView is called only once here. Later
        // calls return the cached container without rebuilding anything.
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            // Inflate the child layout into the content view
            inflater.inflate(getLayoutId(), getContentView(), true);
            // it starts under the navbar (its margin) and the category band
            View layout = getContentView().getChildAt(getContentView().getChildCount() - 1);
            ((ViewGroup.MarginLayoutParams) layout.getLayoutParams()).topMargin += UiUtils.getTopCategoryPadding(getActivity(), mSectionId);

            // Hide EditText view - Show EditText on subclass
            if(mSearchEnabled) mSearchLL.setVisibility(View.GONE);

            // Initialize the recyclerview and the adapter. At this point the ItemsList were already created
            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
            if(mRecyclerView != null){

                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
                mRecyclerView.setGBAdapter(mRecyclerAdapter);

                // Add a listener on scroll to be able to move the cards.
                mRecyclerView.addOnScrollListener(getOnScrollListener());
                // Overscroll glow is turned off and the list pages item by item when swiped
                // horizontally.
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
            }else{
                GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            // Swipe to refresh
            mSwipeLayout = (HorizontalSwipeRefreshLayout) viewMainContainer.findViewById(R.id.swipe_layout);
            if(mSwipeLayout != null){
                mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
                mSwipeLayout.setCallbacks(this);
            } else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }

            // Stays null if the layout has no @id/pager_indicator. enablePagerIndicator and
            // disablePagerIndicator then fail.
            mPagerIndicatorDots = (PagerIndicatorDots) viewMainContainer.findViewById(R.id.pager_indicator);
        }
        // Data is requested on every onCreateView, including reuse of the cached container. No
        // progress bar is shown here.
        loadData();
        return viewMainContainer;
    }

    protected void loadData(){
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // A refresh replaces the items, a load-more appends, and any other load replaces them.
        if(mSwipeLayout!=null){
            if(mSwipeLayout.isRefreshing()){
                mSwipeLayout.setRefreshing(false);
                getmItemsList().clear();
            }else if(mSwipeLayout.isLoadingMore()){
                mSwipeLayout.setLoadingMore(false);
            }else {
                getmItemsList().clear();
            }
        }

        // Initialize and receive data from the retrieved of items.
        mNextPage = container.nextPage;
        // Keeps onLoadMore from being triggered once mNextPage is null.
        if(mSwipeLayout!=null) mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        //Added the items to this fragment
        getmItemsList().addAll(container.items);

        // Update the data to be shown on the screen
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {

        // On failure only the swipe indicators are stopped. The existing items stay.
        if(mSwipeLayout!=null){
            if(mSwipeLayout.isRefreshing()){
                mSwipeLayout.setRefreshing(false);
            }else if(mSwipeLayout.isLoadingMore()){
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * This method is used to enable the PagerIndicator
     * @param onPagerColor The color that will be used to set the design of the current position indicator
     * @param offPagerColor The color that will be used to set the design of the other indicators positions
     */
    public void enablePagerIndicator(final int onPagerColor, final int offPagerColor) {
        // Any previously attached list is detached before binding, so repeated calls do not stack
        // bindings.
        mPagerIndicatorDots.removeRecyclerView();
        mPagerIndicatorDots.setRecyclerView(mRecyclerView, PagerIndicatorDots.IndicatorDotDesignType.DESIGN_CLASSIC, onPagerColor, offPagerColor);
        mPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    public void disablePagerIndicator() {
        // Hidden first, then unbound from the list.
        mPagerIndicatorDots.setVisibility(View.GONE);
        mPagerIndicatorDots.removeRecyclerView();
    }

    public GBRecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    /**
     * Event called when a itemView is clicked
     * @param view the view
     * @param viewIndicator the viewIndicator
     * @param listIndicatorPosition the listIndicatorPosition
     */
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        processOnCellClick(view, viewIndicator, listIndicatorPosition);
    }

    /**
     * This method is called to process the click logic
     * The logic is processed on divide classes
     * @param view the view
     * @param viewIndicator the viewIndicator
     * @param listIndicatorPosition the listIndicatorPosition
     */
    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition);

    /**
     * All sub classes should generate the adapter
     * This method is called to create a generic Adapter
     * @param context the context
     * @param baseAdapterConfigs GBBaseAdapterConfigs
     * @param sectionId the sectionId
     * @return a generic recycler view
     */
    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs baseAdapterConfigs, String sectionId);

    /**
     * Returns a Generic Recycler Adapter. If the variable is already initialized just will be returned.
     * @return a generic recycler view
     */
    public GBBaseRecyclerAdapter getRecyclerAdapter() {

        if(mRecyclerAdapter== null){
            // Horizontal layout without a first cell, so adapter positions map straight to items.
            GBBaseAdapterConfigs baseAdapterConfigs = new GBBaseAdapterConfigs.Builder()
                    .setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL)
                    .setUseFirstCell(false)
                    .build();
            // getActivity() is null before attachment, so this must run while the fragment is
            // attached.
            mRecyclerAdapter = generateAdapter(getActivity(), baseAdapterConfigs, mSectionId);
        }

        return mRecyclerAdapter;
    }

    /**
     * Updates the listData on the Adapter (Adds the new LIST)
     * @param listData the listData
     */
    protected void onUpdateAdapterData(List<Object> listData){
        getRecyclerAdapter().addListData(listData, true);
    }

    /**
     * Returns the specific layout Id
     * @return the layout Id
     */
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    public void onRefresh() {
        // The refresh event is tracked with the section title before the reload is requested.
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page named by mNextPage, and the adapter appends the result in
        // itemsRetrieved.
        DataManager.instance().getItems(this, mNextPage, mSectionId,mSubsectionIndex,
                mSortingName, false, true, true, false, false);
    }
}
