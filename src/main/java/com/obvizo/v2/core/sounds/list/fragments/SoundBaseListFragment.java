/*
 * onCreateView builds the list and asks DataManager for the page's items, with this fragment as
 * the receiver. The answer comes back in itemsRetrieved or itemsNotRetrieved, which fill the item
 * list shared with the inner adapter or just stop the spinners. A media controller callback is
 * registered in onConnected, which onStart calls when the parent's browser is already connected.
 * onStop unregisters it. While the callback is registered, each playback state change rebinds all
 * rows, so the playing icon follows the controller. mPageInfos decides whether an account header
 * row sits between the first cell and the sounds.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell1;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell2;
import com.obvizo.v2.core.sounds.list.views.SoundListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A page of a sound pager that is not a podcast list: one SoundListClassicCell per sound, or, for
 * SoundCloud tracks, one SoundCloudListClassicCell2 each under a SoundCloudListClassicCell1 header
 * of the feed's account (its "infos": fullName, largethumbnail, nbTweets as the number of tracks,
 * nbFollowers). Rows show which sound the activity's media controller plays; a tap opens the sound
 * detail. The parent fragment must be a SimpleNavbarPagerFragment and a MediaBrowserProvider.
 */
public class SoundBaseListFragment extends SimpleMulticatListFragment {

    private ListView mSoundsList;
    private SwipeRefreshLayout mSwipeLayout;
    private SoundsAdapter mAdapter;
    /**
     * Replaced by each successful load; when it is non-null, the adapter inserts one header row
     * and shifts every sound down by one.
     */
    private GBTwitterPageInfos mPageInfos;

    public SoundBaseListFragment() {
    }

    public SoundBaseListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The list layout goes into the content view the superclass made, attached at once, so the
        // lookups on v below can reach the swipe layout and the list.
        inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);

        // Navbar state is taken from the parent pager. The page's own first cell serves as the
        // reference view under the navbar, and the navbar hides on scroll only when the parent's
        // effect is HIDE.
        mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        mUnderNavBarRef = mFirstCell;
        mNavbarDisparition = ((SimpleNavbarPagerFragment) getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

        mSwipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        // Refresh and load-more requests from the swipe layout come back to this fragment.
        mSwipeLayout.setCallbacks(this);

        mSoundsList = (ListView) v.findViewById(R.id.list);
        UiUtils.reinitListView(mSoundsList);
        mSoundsList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // The list's padding is the section's margins, so rows sit inside those margins.
        mSoundsList.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));
        mAdapter = new SoundsAdapter();
        mSoundsList.setAdapter(mAdapter);
        mSoundsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are turned into item indexes the same way the adapter counts them. With a
                // header, row 2 is item 0. A tap on the first cell (row 0) or on the header (row
                // 1) gives a negative index and opens nothing.
                int itemPosition = position - mAdapter.firstItemRow();
                if (itemPosition >= 0) {
                    // The detail screen gets the whole item list and the tapped index, with the
                    // section's service and subsection, rather than the single sound.
                    Intent i = NavigationAndDetailsFactory.createSoundDetailIntent(mSectionId, getmItemsList(), itemPosition, getActivity(),
                            Settings.getGbsettingsSectionsService(mSectionId), mSubsectionIndex);
                    startActivity(i);
                    NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                }
            }
        });
        // Scroll events go to this fragment too, beside the swipe layout's own handling.
        mSoundsList.setOnScrollListener(this);

        // The spinner stays up until one of the two DataManager answers below hides it.
        showProgressBar();
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast needs the parent to be a MediaBrowserProvider.
        MediaBrowserCompat mediaBrowser = ((MediaBrowserProvider) getParentFragment()).getMediaBrowser();
        // A browser already connected calls no onConnected for this page: register here
        if (mediaBrowser.isConnected()) {
            onConnected();
        }
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with the registration in onConnected, so a stopped page no
        // longer rebinds its rows on playback changes. With no controller on the activity, there
        // is nothing to unregister.
        MediaControllerCompat mediaController = getActivity().getSupportMediaController();
        if (mediaController != null) {
            mediaController.unregisterCallback(mMediaControllerCallback);
        }
        super.onStop();
    }

    /**
     * The old items are dropped on a pull-to-refresh and on a first or plain load, but kept on a
     * load-more. For example, 20 items plus a load-more page of 20 gives 40, while a refresh that
     * returns 20 leaves 20.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        hideProgressBar();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmItemsList().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            getmItemsList().clear();
        }
        // Taken from each answer, including load-more answers, so a response without infos removes
        // the header row.
        mPageInfos = (GBTwitterPageInfos) container.infos;
        mNextPage = container.nextPage;
        // Loading more is offered only while the answer names a next page; a null nextPage ends
        // paging.
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        getmItemsList().addAll(container.items);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemsNotRetrieved() {
        hideProgressBar();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            // Every state change rebinds all visible rows, which moves the playing icon to the
            // sound now played.
            mAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Precondition: the parent has attached a media controller to the activity.
     */
    public void onConnected() {
        // A null controller here fails at once, which is why the precondition above matters. The
        // rows are rebound right after registering, so they show the current sound without waiting
        // for the next state change.
        getActivity().getSupportMediaController().registerCallback(mMediaControllerCallback);
        mAdapter.notifyDataSetChanged();
    }

    /** Row 0: the first cell; then the account header when the page has one; then the sounds. */
    private class SoundsAdapter extends BaseAdapter {

        /**
         * The four types match getViewTypeCount, so the ListView hands getView only a convertView
         * of the same type, and the casts there hold.
         */
        private static final int FIRST_CELL = 0, HEADER = 1, SOUND = 2, TRACK = 3;

        /**
         * Each set of cell parameters is built once per adapter from the section's settings and
         * shared by every cell of its kind.
         */
        private final SoundListClassicCell.SoundListClassicUIParameters mSoundParams = new SoundListClassicCell.SoundListClassicUIParameters().generateParameters(mSectionId);
        private final SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters mHeaderParams = new SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters().generateParameters(mSectionId);
        private final SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters mTrackParams = new SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters().generateParameters(mSectionId);

        int firstItemRow() {
            // Row 0 is always the first cell, and the header adds a second row before the sounds
            // when page infos exist.
            return mPageInfos != null ? 2 : 1;
        }

        @Override
        public int getCount() {
            return getmItemsList().size() + firstItemRow();
        }

        @Override
        public Object getItem(int position) {
            // No row object is exposed; the click handler and getView read the item list directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, with no header and 3 sounds, getCount is 4: row 0 is FIRST_CELL and
            // rows 1 to 3 are SOUND or TRACK.
            if (position == 0)
                return FIRST_CELL;
            if (position < firstItemRow())
                return HEADER;
            // Items that are GBSoundCloud get the track cell, and any other item is taken as a
            // GBSound by the default case of getView.
            return getmItemsList().get(position - firstItemRow()) instanceof GBSoundCloud ? TRACK : SOUND;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The controller is read once per bind and passed to isSongCurrentlyPlayed for the
            // row's playing icon; it may be null before one is attached.
            MediaControllerCompat controller = getActivity().getSupportMediaController();
            switch (getItemViewType(position)) {
                case FIRST_CELL:
                    // The same first-cell view is returned for row 0 each time, and its height is
                    // reset to mUnderNavbarHeight on each bind.
                    mFirstCell.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, mUnderNavbarHeight));
                    return mFirstCell;
                case HEADER: {
                    SoundCloudListClassicCell1 header = (SoundCloudListClassicCell1) convertView;
                    // initUI runs only for a header built here; a reused one keeps its styling and
                    // gets only new texts and image.
                    if (header == null) {
                        header = new SoundCloudListClassicCell1(getActivity());
                        header.initUI(mHeaderParams);
                    }
                    header.getAuthor().setText(mPageInfos.getFullName());
                    header.getNbTracks().setText(mPageInfos.getNbTweets());
                    header.getNbFollowers().setText(mPageInfos.getNbFollowers());
                    DataManager.instance().loadItemImage(mPageInfos.getLargethumbnail(), header.getThumbnail(), mHeaderParams.mDefaultBitmap);
                    return header;
                }
                case TRACK: {
                    GBSoundCloud track = (GBSoundCloud) getmItemsList().get(position - firstItemRow());
                    SoundCloudListClassicCell2 cell = (SoundCloudListClassicCell2) convertView;
                    // As with the header, a reused track cell is only rebound, never restyled.
                    if (cell == null) {
                        cell = new SoundCloudListClassicCell2(getActivity());
                        cell.initUI(mTrackParams);
                    }
                    cell.getTitle().setText(track.getTitle());
                    cell.getPlayCount().setText(String.valueOf(track.getPlaysCount()));
                    cell.getLikeCount().setText(String.valueOf(track.getLikesCount()));
                    // DateUtils.formatElapsedTime takes seconds, so a duration of 125 shows as
                    // 02:05.
                    cell.getDuration().setText(DateUtils.formatElapsedTime(track.getDuration()));
                    cell.getAgo().setText(track.getAgoString());
                    DataManager.instance().loadItemImage(track.getThumbnail(), cell.getIcon(), mTrackParams.mDefaultBitmap);
                    // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does
                    // not shift when playback moves to another sound.
                    cell.getIsPlayingIcon().setVisibility(cell.isSongCurrentlyPlayed(track, controller) ? View.VISIBLE : View.INVISIBLE);
                    return cell;
                }
                default: {
                    GBSound sound = (GBSound) getmItemsList().get(position - firstItemRow());
                    SoundListClassicCell cell = (SoundListClassicCell) convertView;
                    if (cell == null) {
                        cell = new SoundListClassicCell(getActivity());
                        cell.initUI(mSoundParams);
                    }
                    cell.getTitle().setText(sound.getTitle());
                    cell.getSubtitle().setText(sound.formatSubtitle(mSectionId));
                    // Hiding the subtitle with GONE frees its space when the section turns infos
                    // off, unlike the playing icon below.
                    cell.getSubtitle().setVisibility(mSoundParams.mShowInfos ? View.VISIBLE : View.GONE);
                    DataManager.instance().loadItemImage(sound.getThumbnail(), cell.getIcon(), mSoundParams.mDefaultBitmap);
                    cell.getIsPlayingIcon().setVisibility(cell.isSongCurrentlyPlayed(sound, controller) ? View.VISIBLE : View.INVISIBLE);
                    return cell;
                }
            }
        }
    }
}
