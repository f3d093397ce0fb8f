package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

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
public abstract class AbsBaseListFragment extends SearchMulticatListFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener{

    protected GBRecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeLayout;
    private GBBaseRecyclerAdapter mRecyclerAdapter;
    private static final String TAG = AbsBaseListFragment.class.getSimpleName();

    /**
     * Cached root, so the inflation and wiring below run only on the first onCreateView of this
     * instance.
     */
    private ViewGroup viewMainContainer;
    private static int LAYOUT_ID = R.layout.root_base_list_fragment_layout;

    public AbsBaseListFragment(){/* required empty constructor */}

    public AbsBaseListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // super.onCreateView runs on every call, but only the first returned root is kept and
        // returned.
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Later calls skip setup and reuse the existing views. The progress bar and loadData below
        // still run each time.
        if (viewMainContainer == null) {
            viewMainContainer = rootView;

            // Inflate the child layout into the content view
            inflater.inflate(getLayoutId(), getContentView(), true);

            // Hide EditText view - Show EditText on subclass
            if(mSearchEnabled) mSearchLL.setVisibility(View.GONE);

            // Initialize the recyclerview and the adapter. At this point the ItemsList were already created
            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
            if(mRecyclerView != null){

                // Uses the lazily created adapter, so a subclass that called getRecyclerAdapter
                // earlier shares the same instance.
                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
                mRecyclerView.setGBAdapter(mRecyclerAdapter);

                // Add a listener on scroll to be able to move the cards.
                mRecyclerView.addOnScrollListener(getOnScrollListener());

                // Overscroll glow is turned off on the list.
                mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // This is used to fix the NavBar when this uses the SwipeToHide effect
                UiUtils.reinitRecyclerView(mRecyclerView);
            }else{
                GBLog.e(TAG, "The RecyclerView was not found. Please, to have a correct behavior using a custom LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            // Find the NavBar that is attached at the SimpleNavbarController
            if(mNavbar == null && getParentFragment() instanceof SimpleNavbarPagerFragment){
                // The navbar is taken from the parent pager fragment only when this fragment has
                // none yet.
                mNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mNavbar;
            }else{
                GBLog.e(TAG, "Was not possible to find the NavBar");
            }

            // Initialize the Ref that will be used to blur, animate
            mUnderNavBarRef = mSearchEnabled? mSearchLL : mRecyclerAdapter.getGBFirstCellViewHolder().itemView;

            // This will be used on onPause/OnResume to re-set the NavBar when changing the child fragment
            mNavbarDisparition = ((SimpleNavbarPagerFragment)getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

            // Swipe to refresh
            mSwipeLayout = (SwipeRefreshLayout) viewMainContainer.findViewById(R.id.swipe_layout);
            if(mSwipeLayout != null){
                mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
                mSwipeLayout.setCallbacks(this);
            } else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }
        }

        // The progress bar is shown before every load. Both itemsRetrieved and itemsNotRetrieved
        // hide it.
        showProgressBar();
        loadData();
        return viewMainContainer;
    }

    protected void loadData(){
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        hideProgressBar();

        // A refresh replaces the list, a load-more appends to it, and any other load replaces it.
        // The loading indicator is cleared before the new items are added.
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
        // Load-more stays available only while the response carries a next page token. A null
        // token ends paging.
        if(mSwipeLayout!=null) mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        //Added the items to this fragment
        getmItemsList().addAll(container.items);

        // Update the data to be shown on the screen
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));

        // The search bar is revealed only for first-page or refresh results, not for appended
        // pages.
        if(!container.isLoadMore && mSearchEnabled) {
            mSearchLL.setVisibility(View.VISIBLE);
            // Lets descendants such as the search field take focus before the list itself.
            getRecyclerView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            // Scroll past the search bar when it should not be visible at first
            if(!Settings.getGbsettingsSectionsSearchbarVisible(mSectionId)) {
                ((LinearLayoutManager) mRecyclerAdapter.getLayoutManager(false)).scrollToPositionWithOffset(1, getCategoryOffset());
            }
        }
    }

    @Override
    public void itemsNotRetrieved() {

        // On failure only the progress and swipe indicators stop. The current items stay on
        // screen.
        hideProgressBar();

        if(mSwipeLayout!=null){
            if(mSwipeLayout.isRefreshing()){
                mSwipeLayout.setRefreshing(false);
            }else if(mSwipeLayout.isLoadingMore()){
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * This method is used to add a margin in the recyclerview
     * @param left the value of left margin
     * @param top the value of top margin
     * @param right the value of right margin
     * @param bottom the value of bottom margin
     */
    protected void setTemplateMargins(int left, int top, int right, int bottom) {

        // Template margins are applied as padding of the list.
        getRecyclerView().setPadding(left, top, right, bottom);

        // Without horizontal margins, the search view margin is removed too
        if(left == 0 && right == 0) {
            removeSearchViewMargin();
        }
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
     * @param fragment the fragment
     * @param sectionId the sectionId
     * @return a generic recycler view
     */
    protected abstract GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment fragment, String sectionId);

    /**
     * Returns a Generic Recycler Adapter. If the variable is already initialized just will be returned.
     * @return a generic recycler view
     */
    public GBBaseRecyclerAdapter getRecyclerAdapter() {

        // generateAdapter is called at most once per fragment instance. Every later call returns
        // the same adapter.
        if(mRecyclerAdapter== null){
            mRecyclerAdapter = generateAdapter(this, mSectionId);
        }

        return mRecyclerAdapter;
    }

    /**
     * Updates the listData on the Adapter (Adds the new LIST)
     * @param listData the listData
     */
    protected void onUpdateAdapterData(List<Object> listData){
        // listData is a copy made in itemsRetrieved, so later changes to the fragment's list do
        // not touch what the adapter holds.
        getRecyclerAdapter().addListData(listData, true);
    }

    /**
     * Returns the specific layout Id
     * @return the layout Id
     */
    protected int getLayoutId() {
        // The default layout must contain @id/list and @id/swipe_layout. Without them the list or
        // the refresh feature is missing, as logged in onCreateView.
        return LAYOUT_ID;
    }

}
