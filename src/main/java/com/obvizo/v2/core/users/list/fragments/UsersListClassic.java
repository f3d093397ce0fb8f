/*
 * Shows the users of one section, or of one of its subsections, as a single-column list with
 * pull-to-refresh and paging. onCreateView builds the list, makes this fragment the swipe and
 * scroll callback, and starts the first fetch through getUsersItems. DataManager reports back
 * through itemsRetrieved or itemsNotRetrieved. These stop the active spinner and, on success,
 * replace or extend the base class's item list, refresh the adapter and push the list to the
 * optional map listener. Tapping a row opens that user's detail screen.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.obvizo.v2.core.users.list.adapters.UsersListClassicAdapter;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UsersListClassic extends SearchMulticatListFragment {
    private static final String TAG = UsersListClassic.class.getSimpleName();
    private ListView mUsersList;
    private UsersListClassicAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;

    private UsersListPagerAdapter.UsersListMapListener mListener;

    public UsersListClassic() {
    }

    /**
     * mListener may be null, and then no map points are pushed. sortingTarget goes into
     * mSortingName, which both the adapter and the request URL read.
     */
    public UsersListClassic(String pSectionId, int pSubsectionIndex, String sortingTarget, UsersListPagerAdapter.UsersListMapListener listener) {
        super(pSectionId, pSubsectionIndex);
        mListener = listener;
        mSortingName = sortingTarget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);

        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

        // The parent fragment must be a SimpleNavbarPagerFragment or the cast fails. The hide flag
        // is true only when the parent's navbar effect is HIDE.
        mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        mUnderNavBarRef = mFirstCell;
        mNavbarDisparition = ((SimpleNavbarPagerFragment) getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

        mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        mUsersList = (ListView) rootView.findViewById(R.id.list);
        UiUtils.reinitListView(mUsersList);
        mUsersList.setPadding(marginLeft, marginTop, marginRight, marginBottom);
        // The adapter holds the same list that getmItemsList() returns, so clear/addAll in
        // itemsRetrieved plus notifyDataSetChanged is enough to update the rows.
        mAdapter = new UsersListClassicAdapter(UsersListClassic.this, mSectionId, getmItemsList(), mSortingName);
        mUsersList.setAdapter(mAdapter);
        mUsersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The offset of one turns the ListView position into an item index: position 1
                // opens item 0.
                Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, getmItemsList(), position - 1, getActivity());
                startActivity(intent);
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
            }
        });
        mUsersList.setOnScrollListener(this);

        // Every callback path hides this progress bar again, whether the fetch succeeds, fails or
        // the content source is invalid.
        showProgressBar();
        getUsersItems();

        return rootView;
    }

    @Override
    public void itemsNotRetrieved() {
        hideProgressBar();
        // Only one spinner state is cleared. If both were set, refreshing takes precedence.
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        hideProgressBar();
        // The branch order decides the list's fate. A pull-to-refresh clears before adding, a
        // load-more appends, and a plain load replaces unless the container says isLoadMore.
        if(mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
            getmItemsList().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else if (!container.isLoadMore){
            getmItemsList().clear();
        }

        mNextPage = container.nextPage;
        // Paging stays enabled only while the response carries a valid next-page value. A null or
        // invalid value stops further load-more.
        mSwipeLayout.setLoadMoreEnabled(Utils.isStringValid(mNextPage));

        getmItemsList().addAll(container.items);
        ((BaseAdapter) mUsersList.getAdapter()).notifyDataSetChanged();

        // The listener gets the whole accumulated list, not just the new page, along with the
        // subsection index and sort name.
        if (mListener != null) {
            mListener.refreshMapPoints(getmItemsList(), mSubsectionIndex, mSortingName);
        }
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        // The list is not cleared here. itemsRetrieved clears it when the result arrives because
        // the swipe layout is still refreshing.
        getUsersItems();
    }

    private void getUsersItems() {
        GBContentSource contentSource;
        // -1 marks a top-level section. Any other index selects that subsection's content source.
        if (mSubsectionIndex == -1) {
            contentSource = Settings.getGbsettingsSectionsContentsourceObject(mSectionId);
        } else {
            contentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex);
        }

        if (contentSource.isValid()) {
            String url = contentSource.getRequestString();
            // The sort placeholder is replaced by the sort name, or removed when the name is not
            // valid. For example, "list?s=[SORT]" with "name" becomes "list?s=name".
            url = url.replace("[SORT]", Utils.isStringValid(mSortingName) ? mSortingName : "");

            if (mSubsectionIndex != -1) {
                // [GROUP] is substituted only for subsections, so a top-level URL keeps any
                // [GROUP] text as is.
                url = url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex));
            }
            DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, true, false, true, false, true);
        } else {
            // An invalid content source is handled like a failed fetch so the progress bar and
            // spinners still stop.
            itemsNotRetrieved();
        }
    }
}
