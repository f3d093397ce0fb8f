/*
 * Lists the places of one subsection of a maps section in a ListView inside a swipe-refresh
 * layout, and takes its navbar and navbar-hide setting from its parent pager fragment.
 * onCreateView builds the list, then asks DataManager for items with this fragment as callback;
 * itemsRetrieved or itemsNotRetrieved then end the refresh or load-more state. A refresh or a
 * first page replaces the list, a load-more page appends, and the accumulated list goes to the
 * listener so the map follows it. The built-in search bar stays hidden until the first page
 * arrives, and a search opens a result fragment with a map.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.maps.list.adapters.MapsListGridAdapter;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.core.search.fragments.ResultSearchListWithMap;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class MapsListGrid extends SearchMulticatListFragment {

    private static final String TAG = MapsListGrid.class.getSimpleName();

    private ListView mPlacesList;
    private MapsListGridAdapter mAdapter;
    private com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout mSwipeLayout;

    private MapsListPagerAdapter.MapsListListener mListener;

    public MapsListGrid(){}

    public MapsListGrid(String pSectionId, int pSubsectionIndex, MapsListPagerAdapter.MapsListListener l) {
        super(pSectionId, pSubsectionIndex);
        mListener = l;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);

        // All the padding
        int marginTop = mSearchEnabled ? 0 : 0;
        int marginBottom = 0;
        int marginRight = 0;
        int marginLeft = 0;

        // Hidden until itemsRetrieved gets the first non-load-more page, which makes it visible
        // again.
        if (mSearchEnabled)
            //We hide the search bar, because we want to create a custom ui and perform our own search
            mSearchLL.setVisibility(View.GONE);

        // Navbar and its hide effect come from the parent pager fragment
        mNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mNavbar;
        // The element the navbar sits above is the search bar when search is enabled, otherwise
        // the first cell.
        mUnderNavBarRef = mSearchEnabled ? mSearchLL : mFirstCell;
        // Requires the parent fragment to be a SimpleNavbarPagerFragment; the navbar only hides
        // when the parent's effect is HIDE.
        mNavbarDisparition = ((SimpleNavbarPagerFragment)getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

        // Take some infos from the XML (template, layout, colors, etc.)
        mSwipeLayout = (com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        mPlacesList = (ListView) v.findViewById(R.id.list);
        UiUtils.reinitListView(mPlacesList);

        // The adapter shares the list returned by getmItemsList, so itemsRetrieved only has to
        // change that list and notify the adapter.
        mAdapter = new MapsListGridAdapter(this, mSectionId, getmItemsList());
        mPlacesList.setAdapter(mAdapter);

        // Bottom padding adds the floating button's dimension to the zero margin so the last row
        // is not covered.
        mPlacesList.setPadding(marginLeft, marginTop, marginRight,
                getResources().getDimensionPixelOffset(R.dimen.floatingbutton_list_bottom_padding) + marginBottom);
        mPlacesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // Header rows are subtracted: with search enabled, position 3 maps to item 1;
                // without, to item 2.
                int i = mSearchEnabled ? position -2 : position-1; //(swipelayout a cree un decalage)

                Intent intent;
                intent = NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, getmItemsList(), i, getActivity());
                startActivity(intent);
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);

            }
        });

        mPlacesList.setOnScrollListener(this);

        // Results come back through itemsRetrieved or itemsNotRetrieved below.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

        return v;
    }

    @Override
    public void itemsNotRetrieved() {
        // On failure only the active indicator is stopped, and the list is left as it was.
        if (mSwipeLayout.isRefreshing())
            mSwipeLayout.setRefreshing(false);
        else if (mSwipeLayout.isLoadingMore()) 
            mSwipeLayout.setLoadingMore(false);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container){

        // A refresh replaces the list, load-more appends to it, and any other container replaces
        // it unless it is a load-more page.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmItemsList().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
        else if(!container.isLoadMore){
            getmItemsList().clear();
        }

        mNextPage = container.nextPage;
        // A null next page turns load-more off, so scrolling to the end asks for nothing more.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        //Add every item of this container to the list
        getmItemsList().addAll(container.items);

        ((BaseAdapter) mPlacesList.getAdapter()).notifyDataSetChanged();

        if(!container.isLoadMore && mSearchEnabled) {
            // Once the first page is loaded, we display the searchbar
            mSearchLL.setVisibility(View.VISIBLE);
            mPlacesList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            // If the search view is hidden on the items, we scroll down the list to
            // hide its shadow which displays at the top.
            if(!Settings.getGbsettingsSectionsSearchbarVisible(mSectionId)){
                mPlacesList.setSelectionFromTop(1, getCategoryOffset());
            }
        }

        // The listener gets the whole accumulated list, not just this page.
        if (mListener != null)
            mListener.refreshMapPlaces(getmItemsList(), mSubsectionIndex);
    }

    @Override
    public void search(String keywords){
        // Call for the result activity

        String s = Uri.encode(keywords);
        // Keywords are URL-encoded before taking the place of [KEYWORDS]; "cafe bar" becomes
        // "cafe%20bar".
        s = getSearchUrlPattern().replace("[KEYWORDS]", s);

        Location phoneLocation = GBGeolocManager.getInstance().getLastLocation();
        // GBContentSource puts the phone's last known location into the URL.
        s = GBContentSource.putGeolocInUrl(s, phoneLocation);

        // The result fragment shows a back button instead of the menu and is pushed on the
        // RootActivity with lateral animations, so the activity must be a RootActivity.
        ResultSearchListWithMap fragment = new ResultSearchListWithMap(mSectionId, mSubsectionIndex);
        fragment.setSearchUrl(s);
        fragment.showMenuButton(false);
        fragment.showBackButton(true);

        ((RootActivity)getActivity()).pushFragment(mSectionId, fragment, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation, R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

}
