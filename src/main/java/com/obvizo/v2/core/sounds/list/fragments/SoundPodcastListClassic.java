/*
 * Shows podcast items as a ListView page inside a SimpleNavbarPagerFragment parent, which must
 * also implement MediaBrowserProvider. onCreateView builds the list with per-section padding, a
 * swipe-refresh layout and an adapter over the shared items list, then asks DataManager for items.
 * Results return through itemsRetrieved or itemsNotRetrieved. These either replace or append to
 * the list, depending on whether a refresh, a load-more or a plain load is under way, and store
 * the next page. Playback state comes through the parent's browser: onConnected registers a
 * controller callback that redraws the rows on every state change, and onStop unregisters it.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.sounds.list.adapters.SoundPodcastListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundPodcastListClassic extends SearchMulticatListFragment {

    private ListView mSoundsList;
    private SoundPodcastListClassicAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;

    public SoundPodcastListClassic() {
    }

    public SoundPodcastListClassic(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);

        // With search on, the top margin is 0 instead of the section's configured top margin.
        int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        // The parent must be a SimpleNavbarPagerFragment, or this cast throws ClassCastException.
        mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        // The view below the navbar is the search bar when search is on, otherwise the first cell.
        mUnderNavBarRef = mSearchEnabled ? mSearchLL : mFirstCell;
        // True only when the parent's navbar effect is HIDE.
        mNavbarDisparition = ((SimpleNavbarPagerFragment) getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE ? true: false;


        mSwipeLayout = (SwipeRefreshLayout)v.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        mSoundsList = (ListView)v.findViewById(R.id.list);
        UiUtils.reinitListView(mSoundsList);
        mSoundsList.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), marginTop, Settings.getGbsettingsSectionsMarginRight(mSectionId, true), marginBottom);
        mSoundsList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // The adapter shares the list from getmItemsList, so later clear and addAll calls followed
        // by notifyDataSetChanged redraw the rows.
        mAdapter = new SoundPodcastListClassicAdapter(this, mSectionId, getmItemsList());
        mSoundsList.setAdapter(mAdapter);

        // The search bar stays hidden until the first non-load-more result arrives in
        // itemsRetrieved.
        if(mSearchEnabled){
            mSearchLL.setVisibility(View.GONE);
        }

        mSoundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Leading rows are not items: one is skipped, or two with search on. With search
                // on, a tap at position 2 opens item 0, and taps at positions 0 or 1 give a
                // negative index and do nothing.
                int itemPosition = mSearchEnabled ? position - 2 : position - 1;

                if(itemPosition >= 0){
                    Intent i = NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), itemPosition, getActivity(), SettingsConstants.Service.PODCAST, mSubsectionIndex);
                    startActivity(i);
                    NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                }

            }
        });

        mSoundsList.setOnScrollListener(this);

        // Passes this fragment, so the outcome arrives in itemsRetrieved or itemsNotRetrieved
        // below.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is null if the view was never created. Otherwise the rows are redrawn so they
        // match the current playback state on return.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parent must implement MediaBrowserProvider, or this cast fails.
        MediaBrowserProvider mediaBrowserProvider = (MediaBrowserProvider) getParentFragment();
        MediaBrowserCompat mediaBrowser = mediaBrowserProvider.getMediaBrowser();
        // The parent only notifies the visible page when the connection comes up, so a page
        // starting after that registers its callback here.
        if (mediaBrowser.isConnected()) {
            onConnected();
        }
    }

    @Override
    public void onStop() {
        // The controller is null if no connection was made. Unregistering stops playback changes
        // from reaching the adapter after stop.
        MediaControllerCompat mediaController = getActivity().getSupportMediaController();
        if (mediaController != null) {
            mediaController.unregisterCallback(mMediaControllerCallback);
        }
        super.onStop();
    }

    @Override
    public void itemsNotRetrieved() {
        // Only the indicator that is running is switched off; the list is left unchanged.
        if(mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
        }else if(mSwipeLayout.isLoadingMore()){
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // A pull-to-refresh replaces the list and a load-more appends to it. Otherwise the list is
        // replaced unless the container is marked as load-more.
        if(mSwipeLayout.isRefreshing()){
            mSwipeLayout.setRefreshing(false);
            getmItemsList().clear();
        }else if(mSwipeLayout.isLoadingMore()){
            mSwipeLayout.setLoadingMore(false);
        }else if(!container.isLoadMore){
            getmItemsList().clear();
        }

        mNextPage = container.nextPage;

        // Load-more is offered only while the server gave a next page; a null nextPage turns it
        // off.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        getmItemsList().addAll(container.items);
        ((BaseAdapter)mSoundsList.getAdapter()).notifyDataSetChanged();


        // Only a first-page result shows the search bar. If the section hides the search bar by
        // default, the list is scrolled so row 1 sits at the category offset, which pushes the
        // search row out of view.
        if(!container.isLoadMore){
            if(mSearchEnabled){
                mSearchLL.setVisibility(View.VISIBLE);

                mSoundsList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

                if(!Settings.getGbsettingsSectionsSearchbarVisible(mSectionId)){
                    mSoundsList.setSelectionFromTop(1, getCategoryOffset());
                }
            }
        }
    }

    /**
     * Fires for every playback change and redraws all rows so the playing indicator follows the
     * session.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // We update the adapter to reflect a change in the playback state.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Called by the parent's connection callback or by onStart. It assumes the activity already
     * holds a media controller, because it is used without a null check.
     */
    public void onConnected() {
        MediaControllerCompat mediaController =  getActivity().getSupportMediaController();
        mediaController.registerCallback(mMediaControllerCallback);
    }
}
