/*
 * Shows a section's events as a scrolling card list with a floating date bubble that tracks which
 * date group is at the top of the screen. onCreateView inflates the layout, applies section
 * margins, wires pull-to-refresh, load-more and item clicks, places the bubble, then asks
 * DataManager for items. DataManager answers through itemsRetrieved or itemsNotRetrieved, which
 * stop the spinners, rebuild or extend mListItems, drop past events, sort, hand the list to the
 * adapter and seed the bubble from the first row. On each scroll, the group indexes of the first
 * two visible rows are compared with mCurrentShownDateIndicator to decide whether a date is drawn
 * in the bubble or inside a cell. initDateIndicator must have set mCurrentShownDateIndicator
 * before that comparison runs.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.adapters.EventsListCardAdapter;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.events.list.views.EventListCardCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;

/**
 * Fields such as mSectionId, mSubsectionIndex, mNavbar, mNextPage and mCategoryTemplate are
 * inherited from SearchMulticatListFragment, which also supplies the load-more scroll listener and
 * the progress bar helpers used here.
 */
public class EventListCard extends SearchMulticatListFragment {
    //========================================
    // Constants
    //========================================

    private static final String TAG = EventListCard.class.getSimpleName();

    //========================================
    // Members
    //========================================
    private int mBulletDisplay;
    /**
     * Date text color and bubble fill color, read once per section in onCreateView.
     */
    private int mDateColor;
    private int mDateBackgroundColor;
    /**
     * Live list shared with the adapter and the detail intent; itemsRetrieved clears or appends to
     * it in place, so it is never replaced by another instance.
     */
    private ArrayList<GBEvent> mListItems = new ArrayList<>(0);
    private SwipeRefreshLayout mSwipeLayout;
    /**
     * Indicator of the row whose date group the bubble currently shows; only its group index is
     * compared to decide when the bubble text must change.
     */
    private EventListCardIndicator mCurrentShownDateIndicator;
    private ViewGroup mDateIndicator;
    private Animation mDateIndicatorAnimation;
    /**
     * Set once in onCreateView from the bubble's top minus two cell paddings.
     */
    private int mTopThreshold;
    /**
     * Pixel value of event_list_cell_padding, used as the tolerance in every scroll position
     * comparison.
     */
    private int mCellPadding;
    //========================================
    // Views
    //========================================
    private GBRecyclerView mEventsList;
    private EventsListCardAdapter mEventsListCardAdapter;

    //========================================
    // Constructor
    //========================================

    public EventListCard() {
        // Android recreates fragments through a public no-argument constructor, so this one must
        // stay.
        super();
    }

    /**
     * The section id and subsection index select the settings and the data this fragment requests.
     */
    public EventListCard(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    //========================================
    // Inherited methods
    //========================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the root view; the events layout is then attached inside its content
        // view.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        //We inflate the views
        inflater.inflate(R.layout.events_list_fragment, getContentView(), true);

        //We apply the section margins
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The left and right margins go to the swipe layout, and the top and bottom margins become
        // list padding, so cards scroll into the margin area.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        //We retrieve the navbar from the parent fragment
        mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        mUnderNavBarRef = mFirstCell;
        //We say if the navbar uses the disparition effect or not
        mNavbarDisparition = ((SimpleNavbarPagerFragment) getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;


        //We set the pull to refresh feature
        mSwipeLayout = v.findViewById(R.id.swipe_layout);
        // Configures the refresh header from the section id, the category template, the
        // pull-to-refresh setting and the load-more text color.
        mSwipeLayout.initUI(mSectionId,
                mCategoryTemplate,
                Settings.getGbsettingsNavbarPulltorefresh(),
                Settings.getGbsettingsLoadmoreTextcolor());

        // The fragment receives refresh and load-more requests, which set the isRefreshing or
        // isLoadingMore state that itemsRetrieved later reads.
        mSwipeLayout.setCallbacks(this);

        //We init the listview
        mEventsList = v.findViewById(R.id.list);
        mSwipeLayout.setPadding(marginLeft, 0, marginRight, 0);
        mEventsList.setPadding(0, marginTop, 0, marginBottom);

        //We set the list adapter and its parameters
        mEventsListCardAdapter = new EventsListCardAdapter(this, mSectionId);
        mEventsList.setAdapter(mEventsListCardAdapter);
        GBLog.d(TAG, "mSubsectionIndex = " + mSubsectionIndex);

        // A tap opens the detail screen with the whole event list and the tapped position, so
        // detail can page through the same sorted list.
        mEventsListCardAdapter.setOnClickRecyclerAdapterViewListener(new GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener() {
            @Override
            public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
                Intent i = NavigationAndDetailsFactory.createEventDetailIntent(mSectionId,
                        getmListItems(),
                        listIndicatorPosition,
                        getActivity()
                );
                startActivity(i);
                // Called after startActivity so the lateral transition replaces the default one.
                NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
            }
        });

        // RecyclerView reports a positive dy when content moves toward the end, so dy > 0 means
        // scrolling down the list.
        mEventsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                checkFirstRecyclerIndicatorAndUpdateDateIndicator(dy > 0);
            }
        });

        //We set the pull to refresh and load more
        mEventsList.addOnScrollListener(getOnScrollListener());
        //We set the date indicator
        mBulletDisplay = Settings.getGbsettingsSectionsBulletDisplay(mSectionId);
        mDateColor = Settings.getGbsettingsSectionsDateColor(mSectionId);
        mDateBackgroundColor = Settings.getGbsettingsSectionsDateBackgroundColor(mSectionId);
        mDateIndicator = v.findViewById(R.id.event_date_indicator);

        // The bubble's size comes from dimens; its margins place it over the date slot of the top
        // cell.
        RelativeLayout.LayoutParams dateIndicatorLayoutParams = new RelativeLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.event_date_indicator_width), getResources().getDimensionPixelSize(R.dimen.event_date_indicator_height));
        // Top margin is navbar height plus section top margin plus category offset plus cell
        // padding; for example 56 + 10 + 0 + 8 = 74 px.
        int dateIndicatorMarginTop = getResources().getDimensionPixelSize(R.dimen.navbar_height) + marginTop + getCategoryOffset() + getResources().getDimensionPixelSize(R.dimen.event_list_cell_padding);
        int dateIndicatorMarginLeft = marginLeft + getResources().getDimensionPixelSize(R.dimen.event_list_cell_padding);
        dateIndicatorLayoutParams.setMargins(dateIndicatorMarginLeft, dateIndicatorMarginTop, 0, 0);
        // The date background color is passed for both color arguments of the oval background.
        mDateIndicator.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), mDateBackgroundColor, mDateBackgroundColor));
        mDateIndicator.setLayoutParams(dateIndicatorLayoutParams);
        mDateIndicatorAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);

        mCellPadding = getResources().getDimensionPixelSize(R.dimen.event_list_cell_padding);
        // Derived at view creation time from the bubble's current top.
        mTopThreshold = mDateIndicator.getTop() - mCellPadding * 2;

        //We show the progressbar and retrieve the data
        showProgressBar();
        // The result arrives asynchronously through itemsRetrieved or itemsNotRetrieved, which
        // hide the progress bar.
        getData();
        return v;
    }

    //========================================
    // Data methods
    //========================================

    private void getData() {
        // The fragment itself is the listener that DataManager calls back.
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    /**
     * Callback called by the Data Manager when the events list data has not been retrieved
     */
    @Override
    public void itemsNotRetrieved() {
        // Only one spinner is stopped, because refresh is checked before load-more. The bubble is
        // hidden only when the adapter holds no items, so an already shown list keeps its date.
        hideProgressBar();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
        if (mEventsListCardAdapter.getGBItemsCount() == 0) {
            toggleDateIndicator(false);
        }
    }

    /**
     * Callback called by the Data Manager when the events list data has been retrieved
     *
     * @param container ItemsContainer which contains the result of the data fetch, the items which have been retrieved, etc.
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {
        // Refresh replaces the list, load-more appends to it, and a plain first load also replaces
        // it, which is why both the refresh branch and the else branch clear.
        hideProgressBar();
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
            getmListItems().clear();
        } else if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        } else {
            getmListItems().clear();
        }

        // A null next page disables load-more, so the last page stops further requests.
        mNextPage = container.nextPage;
        mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

        // The raw Collection cast is unchecked. A non-GBEvent element would only fail with
        // ClassCastException when read as GBEvent.
        getmListItems().addAll((Collection<? extends GBEvent>) (Collection) container.items);
        // Past events are removed before sorting, and the adapter then receives the filtered,
        // sorted list.
        removeOldEvents();
        //We sort events by date
        Collections.sort(getmListItems());
        //We notify the adapter for data changes
        mEventsListCardAdapter.addListData(getmListItems(), true);
        //If there is no events, we need to hide the date indicator
        if (mEventsListCardAdapter.getGBItemsCount() == 0) {
            // With no rows the bubble would show a stale date, so it is hidden.
            toggleDateIndicator(false);
        } else { //If there is at least one events, we need to init the date indicator with the first event
            // The adapter's first indicator seeds mCurrentShownDateIndicator, which the scroll
            // logic later compares against.
            initDateIndicator((EventListCardIndicator) mEventsListCardAdapter.getGBRecycleViewIndicator(0));
        }
    }

    /**
     * This function filters the list to remove events which started and ended before the current day
     */
    private void removeOldEvents() {
        // Builds today at 00:01 local time; seconds and milliseconds keep their current values, so
        // at 15:42:30 the cutoff is 00:01:30 today.
        Date startOfDay = new Date();
        startOfDay.setHours(0);
        startOfDay.setMinutes(1);

        // Walks backwards so that remove(i) never shifts an element that has not been visited yet.
        int eventListSize = getmListItems().size() - 1;
        for (int i = eventListSize; i >= 0; i--) {
            GBEvent event = getmListItems().get(i);
            // Checks whether the text at index 11 starts with "00:", then rewrites the first "00:"
            // occurrence to "12:". A midnight all-day event dated today becomes 12:00, which is
            // after the 00:01 cutoff.
            if (event.isAllDay() && event.getDate().startsWith("00:", 11)) { //We move all day events from 00: to 12: to avoid all day events to be removed from the list
                event.setDate(event.getDate().replaceFirst("00:", "12:"));
            }
            // Removed only when both start and end are before the cutoff, so an event that began
            // yesterday and ends today stays.
            if (event.getDateObject(event.getDate()).before(startOfDay) && event.getDateObject(event.getEndDate()).before(startOfDay)) {
                getmListItems().remove(i);
            }
        }
    }

    //========================================
    // Public methods
    //========================================

    public ArrayList<GBEvent> getmListItems() {
        // Returns the live list, not a copy, so callers' changes reach the adapter's data source.
        return mListItems;
    }

    // ========================================
    // Private methods
    // ========================================

    /**
     * This function check if the first GB recycler view indicator in the view is the same compared to the last date indicator
     * If it is not the same, the function will calcul if it needs to display the date indicator at the top of the screen or in the cells
     *
     * @param scrollDown boolean set to true if user is doing scrollDown, otherwise set as false
     */
    private void checkFirstRecyclerIndicatorAndUpdateDateIndicator(boolean scrollDown) {

        // Both positions come from the adapter's layout manager, which must be a
        // LinearLayoutManager for these casts.
        int firstVisibleItemPosition = ((LinearLayoutManager) mEventsListCardAdapter.getLayoutManager(false)).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) mEventsListCardAdapter.getLayoutManager(false)).findLastVisibleItemPosition();
        // Nothing changes while position 0 is still visible or there is at most one item; the
        // bubble then keeps the state set by initDateIndicator.
        if (firstVisibleItemPosition > 0 && mEventsListCardAdapter.getGBItemsCount() > 1) {
            // The holder at position + 1 is the row directly under the first visible row, and its
            // group is compared with the shown group.
            GBRecyclerViewHolder firstEventViewHolder = (GBRecyclerViewHolder) mEventsList.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            GBRecyclerViewHolder secondEventViewHolder = (GBRecyclerViewHolder) mEventsList.findViewHolderForAdapterPosition(firstVisibleItemPosition + 1);
            EventListCardIndicator firstEventListCardIndicator = (EventListCardIndicator) firstEventViewHolder.getCurrentRecyclerViewIndicator();
            EventListCardIndicator secondEventListCardIndicator = (EventListCardIndicator) secondEventViewHolder.getCurrentRecyclerViewIndicator();
            EventListCardCell firstCellView = (EventListCardCell) firstEventViewHolder.itemView;
            EventListCardCell secondCellView = (EventListCardCell) secondEventViewHolder.itemView;

            // Scrolling down while the next row starts a group different from the one shown in the
            // bubble.
            if (scrollDown && (mCurrentShownDateIndicator.getGroupInfo().getGroupIndex() != secondEventListCardIndicator.getGroupInfo().getGroupIndex()) && (secondEventListCardIndicator.getGroupInfo().isFirstInTheGroup())) {
                // For example, with bubble top 74, bottom 114 and padding 8: at a next-row top of
                // 122 or less, the old date moves to the bottom of the first cell and the bubble
                // hides, so it looks pushed up.
                if (secondEventViewHolder.itemView.getTop() <= mDateIndicator.getBottom() + mCellPadding) {
                    firstCellView.toggleMoveDateContainerToBottom(true);
                    firstCellView.toggleDateContainer(true);
                    Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(firstEventListCardIndicator.getObjectData(), mBulletDisplay), firstCellView.getDateContainer(), mDateColor);
                    toggleDateIndicator(false);
                }
                // Once the next row's top reaches 66 or less in the same example, the bubble takes
                // the new group's date.
                if (secondEventViewHolder.itemView.getTop() <= mDateIndicator.getTop() - mCellPadding) {
                    updateDateIndicator(secondEventViewHolder, true);
                    firstCellView.toggleDateContainer(true);
                    Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(firstEventListCardIndicator.getObjectData(), mBulletDisplay), firstCellView.getDateContainer(), mDateColor);
                }
            }
            // Scrolling up: each check below restores either the in-cell dates or the bubble as
            // rows move back down.
            if (!scrollDown) {
                // The first row's bottom sits well above the bubble and it alone starts its group,
                // so its date is drawn at its bottom and the second row's date is hidden.
                if (firstEventViewHolder.itemView.getBottom() <= mDateIndicator.getTop() - mCellPadding * 2
                        && secondEventListCardIndicator.getGroupInfo().getGroupIndex() != firstEventListCardIndicator.getGroupInfo().getGroupIndex()
                        && firstEventListCardIndicator.getGroupInfo().isFirstInTheGroup()) {
                    firstCellView.toggleMoveDateContainerToBottom(true);
                    firstCellView.toggleDateContainer(true);
                    Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(firstEventListCardIndicator.getObjectData(), mBulletDisplay), firstCellView.getDateContainer(), mDateColor);
                    secondCellView.toggleDateContainer(false);
                }
                // The second row starts a group and has dropped to the bubble's level, so its date
                // returns to the top of its own cell and the bubble hides.
                if ((secondEventViewHolder.itemView.getTop() + mCellPadding) >= mDateIndicator.getTop() && secondEventListCardIndicator.getGroupInfo().isFirstInTheGroup()) {
                    toggleDateIndicator(false);
                    Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(secondEventListCardIndicator.getObjectData(), mBulletDisplay), secondCellView.getDateContainer(), mDateColor);
                    secondCellView.toggleMoveDateContainerToBottom(false);
                    secondCellView.toggleDateContainer(true);
                }
                // The first row extends below the bubble, so the bubble shows the first row's
                // group again.
                if ((firstEventViewHolder.itemView.getBottom()) >= mDateIndicator.getBottom() + mCellPadding) {
                    updateDateIndicator(firstEventViewHolder, true);
                    firstCellView.toggleDateContainer(false);
                }
                // Both rows belong to one group, so no in-cell date is needed and only the bubble
                // shows it.
                if (firstEventListCardIndicator.getGroupInfo().getGroupIndex() == secondEventListCardIndicator.getGroupInfo().getGroupIndex()) {
                    firstCellView.toggleDateContainer(false);
                    secondCellView.toggleDateContainer(false);
                    updateDateIndicator(firstEventViewHolder, true);
                }
            }
            // Each visible row after the first that starts a group other than the one shown gets
            // its date at the top of its cell, so rows entering from below already carry their
            // date.
            if (scrollDown) {
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    GBRecyclerViewHolder eventViewHolder = (GBRecyclerViewHolder) mEventsList.findViewHolderForAdapterPosition(i);
                    EventListCardIndicator eventListCardIndicator = (EventListCardIndicator) eventViewHolder.getCurrentRecyclerViewIndicator();
                    if (eventListCardIndicator.getGroupInfo().isFirstInTheGroup()) {
                        if (i > firstVisibleItemPosition
                                && (mCurrentShownDateIndicator.getGroupInfo().getGroupIndex() != eventListCardIndicator.getGroupInfo().getGroupIndex())) {
                            EventListCardCell cellView = (EventListCardCell) eventViewHolder.itemView;
                            Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(eventListCardIndicator.getObjectData(), mBulletDisplay), cellView.getDateContainer(), mDateColor);
                            cellView.toggleDateContainer(true);
                            cellView.toggleMoveDateContainerToBottom(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * This function will update the current date indicator (date + time)
     *
     * @param eventViewHolder the new sticky indicator which will be used to retrieve text info
     * @param show            true to show the date indicator, false to hide
     */
    private void updateDateIndicator(GBRecyclerViewHolder eventViewHolder, boolean show) {
        // With show true, the text is rewritten only when the group index differs, which avoids
        // redrawing on every scroll frame. With show false, the bubble is only hidden.
        if (show) {
            EventListCardIndicator eventListCardIndicator = (EventListCardIndicator) eventViewHolder.getCurrentRecyclerViewIndicator();
            if (mCurrentShownDateIndicator.getGroupInfo().getGroupIndex() != eventListCardIndicator.getGroupInfo().getGroupIndex()) {
                setCurrentShownDate(eventListCardIndicator);
                Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(eventListCardIndicator.getObjectData(), mBulletDisplay), mDateIndicator, mDateColor);
                ((EventListCardCell) eventViewHolder.itemView).toggleDateContainer(false);
            }
        }
        toggleDateIndicator(show);
    }

    /**
     * This function will init the date indicator
     *
     * @param firstEventListCardIndicator the first indicator which will be used to retrieve text info to display it
     */
    private void initDateIndicator(EventListCardIndicator firstEventListCardIndicator) {
        // The adapter may return null for position 0, in which case there is no date to show.
        if (firstEventListCardIndicator == null) {
            toggleDateIndicator(false);
        } else {
            setCurrentShownDate(firstEventListCardIndicator);
            Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(firstEventListCardIndicator.getObjectData(), mBulletDisplay), mDateIndicator, mDateColor);
            toggleDateIndicator(true);
        }
    }

    private void toggleDateIndicator(boolean toggle) {
        // GONE rather than INVISIBLE also removes the bubble from layout measurement.
        mDateIndicator.setVisibility(toggle ? View.VISIBLE : View.GONE);
    }

    private void setCurrentShownDate(EventListCardIndicator eventListCardIndicator) {
        // Holds a reference to the indicator, not a copy, so its group info is read live on each
        // comparison.
        mCurrentShownDateIndicator = eventListCardIndicator;
    }

}
