/*
 * Shows a section's or subsection's users as a grid laid out by one of two adapters, with
 * pull-to-refresh and paging. onCreateView picks margins and the adapter from the screen width in
 * dp, makes this fragment the swipe and scroll callback, and starts the first fetch. Results come
 * back through itemsRetrieved or itemsNotRetrieved, which stop the active spinner and replace or
 * extend the shared item list. They then refresh whichever adapter is set and pass the list to the
 * optional map listener. The adapters report taps through onClickItem, which opens the user detail
 * screen.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.list.adapters.UsersListGridBigScreenAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListGridNormalScreenAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UsersListGrid extends SearchMulticatListFragment implements UsersListGridBigScreenAdapter.UserGridListener {
    private ListView mUsersList;
    private SwipeRefreshLayout mSwipeLayout;
    private UsersListPagerAdapter.UsersListMapListener mListener;

    public UsersListGrid() {
    }

    /**
     * The listener may be null, in which case no map points are pushed. The sort name feeds both
     * the adapter and the request URL.
     */
    public UsersListGrid(String pSectionId, int pSubsectionIndex, String sortingTarget, UsersListPagerAdapter.UsersListMapListener listener) {
        super(pSectionId, pSubsectionIndex);
        mListener = listener;
        mSortingName = sortingTarget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);

        // The screen width in dp drives both the margin choice and the adapter choice below.
        int dpWidth = (int) UiUtils.convertPixelsToDp(UiUtils.getScreenDimensions(rootView.getContext()).x, rootView.getContext());
        int marginValue;
        // Below 380 dp the normal margin is used, and from 380 dp up the big-screen margin.
        if (dpWidth < 380) {
            marginValue = getResources().getDimensionPixelSize(R.dimen.user_grid_list_custom_margin);
        } else {
            marginValue = getResources().getDimensionPixelSize(R.dimen.user_grid_list_big_screens_custom_margin);
        }

        // The same padding goes on all four sides. Section margin settings are not read in this
        // class.
        int marginTop = marginValue;
        int marginBottom = marginValue;
        int marginRight = marginValue;
        int marginLeft = marginValue;

        // The parent must be a SimpleNavbarPagerFragment or the cast fails. The hide flag is true
        // only for the HIDE effect.
        mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        mUnderNavBarRef = mFirstCell;
        mNavbarDisparition = ((SimpleNavbarPagerFragment) getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        mUsersList = (ListView) rootView.findViewById(R.id.list);
        UiUtils.reinitListView(mUsersList);
        mUsersList.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        // The big-screen adapter needs strictly more than 380 dp. At exactly 380 dp the big-screen
        // margin is paired with the normal-screen adapter.
        if (dpWidth > 380) {
            mUsersList.setAdapter(new UsersListGridBigScreenAdapter(this, mSectionId, getmItemsList(), mSortingName));
        } else {
            mUsersList.setAdapter(new UsersListGridNormalScreenAdapter(this, mSectionId, getmItemsList(), mSortingName));
        }
        showProgressBar();
        mUsersList.setOnScrollListener(this);
        // The progress bar is already showing before the fetch starts. Every result path hides it
        // again.
        getUsersItems();

        return rootView;
    }

    @Override
    public void itemsNotRetrieved() {
        hideProgressBar();
        // Only one spinner state is cleared, and refreshing is checked first.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        hideProgressBar();

        // A refresh clears and then adds, a load-more appends, and a plain load replaces unless
        // isLoadMore is set. For example, a first load with three users leaves exactly those
        // three.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmItemsList().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else if (!container.isLoadMore){
            getmItemsList().clear();
        }

        mNextPage = container.nextPage;
        // Load-more is enabled only while a valid next-page value came back.
        mSwipeLayout.setLoadMoreEnabled(Utils.isStringValid(mNextPage));

        getmItemsList().addAll(container.items);
        ((BaseAdapter) mUsersList.getAdapter()).notifyDataSetChanged();

        // The listener receives the full accumulated list, not just this page.
        if (mListener != null) {
            mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
        }
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        // The actual clear happens in itemsRetrieved, because the refreshing state is still set
        // when the response arrives.
        getUsersItems();
    }

    private void getUsersItems() {
        GBContentSource contentSource;
        // -1 means the top-level section, and any other index names a subsection.
        if (mSubsectionIndex == -1) {
            contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        } else {
            contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
        }

        if (contentSource.isValid()) {
            String url = contentSource.getRequestString();
            // [SORT] becomes the sort name, or is removed when the name is not valid.
            url = url.replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");

            if (mSubsectionIndex != -1) {
                // [GROUP] is replaced only for subsections.
                url = url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
            }

            DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);
        } else {
            // A content source that is not valid is reported as a failed fetch so the spinners
            // stop.
            itemsNotRetrieved();
        }
    }

    /**
     * Called through UserGridListener by the grid adapter. The position is passed straight through
     * as the item index, with no header offset.
     */
    @Override
    public void onClickItem(int position) {
        Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmItemsList(), position, getActivity());
        startActivity(intent);
        NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
    }
}
