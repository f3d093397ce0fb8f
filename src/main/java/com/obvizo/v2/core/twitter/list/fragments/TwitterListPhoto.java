/*
 * Fragment that lists a Twitter account's tweets as photo cells below a collapsing profile banner.
 * onCreateView builds the views, wires the swipe layout, the adapter and a scroll listener, then
 * asks DataManager for items. The answer arrives in itemsRetrieved or itemsNotRetrieved.
 * itemsRetrieved replaces or extends the tweet list, then fills the banner from the page infos.
 * During user scrolling, onListScroll turns the list position into a pixel offset that shrinks,
 * fades and parallaxes the banner and moves the navbars, and mVisible records whether the banner
 * is fully expanded for isHeaderVisible.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPhotoAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;

public class TwitterListPhoto extends SimpleMulticatListFragment implements SwipeRefreshLayout.HeaderListener {

	private static final String TAG = TwitterListPhoto.class.getSimpleName();

	private SwipeRefreshLayout mSwipeLayout;
	private ListView mTweetsListView;
	private GBTwitterPageInfos mPageInfos;
	/**
	 * Cleared on refresh or first load and appended to on load-more. This same instance is passed
	 * to the tweet detail intent.
	 */
	private ArrayList<GBTwitter> mListTweets = new ArrayList<GBTwitter>(0);
	private TwitterListPhotoAdapter mAdapter;
	private TwitterListPhotoCoverCell mBannerFirstCell;
	
	/**
	 * Right edge used by every manual layout call on the banner and its children.
	 */
	private int screenWidth;
	/**
	 * Starts true. setAnimationScrollingList sets it false once the banner collapses.
	 */
	private boolean mVisible = true;
	/**
	 * Full banner height: cover height plus under-navbar height, e.g. 200 + 50 = 250 px.
	 */
	private int firstCellHeight;

	public TwitterListPhoto() { /* Needs empty constructor when restoring */
	}
	
	public TwitterListPhoto(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Attaching to the content view lets the banner, swipe layout and list be found from
		// rootView below.
		inflater.inflate(R.layout.common_list_separated_fragment, getContentView(), true);
		mBannerFirstCell = (TwitterListPhotoCoverCell) rootView.findViewById(R.id.twitter_list_photo_banner_first_cell);
		mBannerFirstCell.setClickable(true);
		   
        int paddingLeft = 0;
        int paddingBottom = 0;
        int paddingRight = 0;
		
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        firstCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h) + mUnderNavbarHeight;
        
    	// Assumes the parent fragment is a SimpleNavbarPagerFragment; any other parent makes this
    	// cast throw.
    	mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
		// The scroll listener follows this cell's bottom edge to place the under-navbar and
		// navbar.
		mUnderNavBarRef = mFirstCell;
		
		mNavbarDisparition = ((SimpleNavbarPagerFragment) getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;

		mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		mSwipeLayout.initUI(mSectionId, mCategoryTemplate,
				Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
		mSwipeLayout.setCallbacks(this);
		mSwipeLayout.setHeaderListener(this);

		mTweetsListView = (ListView) rootView.findViewById(R.id.list);
		UiUtils.reinitListView(mTweetsListView);
		// The swipe layout is pulled up by the navbar height and the list is pushed down by the
		// same amount, so the two offsets cancel for the first row.
		mSwipeLayout.setPadding(paddingLeft, -mNavbarHeight, paddingRight, 0);
		mTweetsListView.setPadding(0, mNavbarHeight, 0, paddingBottom);

		mAdapter = new TwitterListPhotoAdapter(this, getActivity(), mSectionId);
		mTweetsListView.setAdapter(mAdapter);
		mAdapter.setOnTwitterItemClick(onTwitterItemClick);
		
		mTweetsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only a touch scroll arms the listener. Scroll callbacks fired before the user
				// touches the list therefore leave the banner and bars alone.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					mUserScrolled = true;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mUserScrolled) {
					onListScroll(view, firstVisibleItem, visibleItemCount,
							totalItemCount);
					// Once the reference cell is off screen, the under-navbar is hidden by a
					// negative margin and a hiding navbar is pinned at 0.
					if (!mUnderNavBarRef.isShown()) {
						setUnderNavbarMargin(-mUnderNavbarHeight);
						if (mNavbarDisparition)
							setNavbarMargin(0);
					} else {
						// Example: bottom 300, navbar 100, under-navbar 50 gives refBottom 200,
						// clamped to margin 50. A bottom of 120 gives margin 20.
						final int refBottom = mUnderNavBarRef.getBottom()
								- mNavbarHeight;
						int displayMargin = refBottom;
						if (displayMargin > mUnderNavbarHeight)
							displayMargin = mUnderNavbarHeight;
						if (displayMargin < 0)
							displayMargin = 0;
						setUnderNavbarMargin(displayMargin);
						if (mNavbarDisparition) {
							// newY is clamped to [0, mNavbarHeight], and scaleY is its fraction of
							// the navbar height. The previous scale is kept so the animation runs
							// from the last value.
							int newY = refBottom - mCircleHeight;

							if (newY < 0)
								newY = 0;
							if (newY > mNavbarHeight)
								newY = mNavbarHeight;

							setNavbarMargin(newY);

							float scaleY = (float) Math.abs(newY)
									/ (float) mNavbarHeight;
							if (scaleY > 1)
								scaleY = (float) 1;

							mNavbar.setAspectScaleAnim(mPreviousScaleY, scaleY);
							mPreviousScaleY = scaleY;

							mNavbar.checkNavBarLayout(refBottom);
						}
					}
				}
			}
		});

		showProgressBar();
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
		// The under-navbar is hidden when the section's first cell sits at the top with
		// transparency.
		mUnderNavbar.setVisibility(Utils.shouldFirstcellTopWithTransparency(mSectionId)?View.GONE : View.VISIBLE);

		return rootView;
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		hideProgressBar();
		GBLog.i(TAG, "itemsRetrieved");
		setmPageInfos((GBTwitterPageInfos) container.infos);
		// Refresh: stop the spinner and replace the list. Load-more: keep the existing tweets and
		// append. Otherwise this is a first load, which also replaces the list.
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
			getmListTweets().clear();
		} else if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.setLoadingMore(false);
		} else {
			getmListTweets().clear();
		}
		
		// A null next page turns load-more off.
		mNextPage = container.nextPage;
		mSwipeLayout.setLoadMoreEnabled(mNextPage != null);

		getmListTweets().addAll((Collection<? extends GBTwitter>) (Collection) container.items);
		((BaseAdapter) mTweetsListView.getAdapter()).notifyDataSetChanged();
		// Runs after every successful load, so the banner is refreshed and its size reset each
		// time.
		initFirstCell();
	}

	/**
	 * Reads this section's banner styling from Settings. The banner is filled only when page infos
	 * exist, but its height and top margin are reset either way.
	 */
	private void initFirstCell() {
		GBLog.i(TAG, "initFirstCell");
		int mUsernameColor, 
		mUsernameSize,
		mDescriptionColor, 
		mDescriptionSize,
		mProfileBackgroundColor, 
		mInfosTextColor, 
		mInfosTextSize, 
		mFollowBackgroundColor,
		mFollowTextColor,  
		mFollowingBackgroundColor, 
		mFollowingTextColor,
		mFollowBorderColor;
		float mProfileCornerRadius;

		Typeface mUsernameTypeface,
		mDescriptionTypeface,
		mInfosTypeFace;
		
		mUsernameColor = Settings.getGbsettingsSectionsBannertitlefontColor(mSectionId);
		mUsernameSize = Settings.getGbsettingsSectionsBannertitlefontSize(mSectionId);
		mUsernameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannertitlefontUrl(mSectionId));
		mDescriptionColor = Settings.getGbsettingsSectionsBannersubtitlefontColor(mSectionId);
		mDescriptionSize = Settings.getGbsettingsSectionsBannersubtitlefontSize(mSectionId);
		mDescriptionTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannersubtitlefontUrl(mSectionId));
		mProfileBackgroundColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
		mInfosTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannerinfosfontUrl(mSectionId));
		mInfosTextColor = Settings.getGbsettingsSectionsBannerinfosfontColor(mSectionId);
		mInfosTextSize = Settings.getGbsettingsSectionsBannerinfosfontSize(mSectionId);
		// The unfilled follow button has a transparent background, and its border and text both
		// use the "off" colour.
		mFollowBackgroundColor = Color.TRANSPARENT;
		mFollowTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
		mFollowingBackgroundColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
		mFollowingTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
		mFollowBorderColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
		mProfileCornerRadius = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);	
		if (getmPageInfos() != null) {
			mBannerFirstCell.initUI(getActivity(), 
					getmPageInfos().getBannerImage(), 
					getmPageInfos().getLargethumbnail(),
					getmPageInfos().getFullName(),
					mUsernameColor, 
					mUsernameTypeface,
					mUsernameSize,
					getmPageInfos().getBio(), 
					mDescriptionColor,
					mDescriptionTypeface,
					mDescriptionSize,
					getmPageInfos().getNbTweets(),
					getmPageInfos().getNbFollowers(), 
					getmPageInfos().getNbFollowing(), 
					mInfosTextColor, 
					mInfosTypeFace, 
					mInfosTextSize,
					mFollowBorderColor,
					mFollowBackgroundColor,
					mFollowTextColor,
					mFollowingBackgroundColor,
					mFollowingTextColor,
					mProfileCornerRadius,
					mProfileBackgroundColor,
					getmPageInfos().getScreenName(),
					getmPageInfos().getUserId(),
					mSectionId
				);
		}
		// Requires the banner's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBannerFirstCell.getLayoutParams();
		params.height = firstCellHeight;
		params.setMargins(0, 0, 0, 0);
		mBannerFirstCell.setLayoutParams(params);
		mBannerFirstCell.setTopMargin(mUnderNavbarHeight);
	}
	
	@Override
	public void itemsNotRetrieved() {
		// On failure only the running indicator stops. The current tweets stay displayed.
		hideProgressBar();
		GBLog.i(TAG, "itemsNotRetrieved");
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
		} else if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.setLoadingMore(false);
		}
	}

	public ArrayList<GBTwitter> getmListTweets() {
		return mListTweets;
	}

	public GBTwitterPageInfos getmPageInfos() {
		return mPageInfos;
	}

	public void setmPageInfos(GBTwitterPageInfos pageInfos) {
		this.mPageInfos = pageInfos;
	}

	private TwitterListPhotoAdapter.OnTwitterItemClick onTwitterItemClick = new TwitterListPhotoAdapter.OnTwitterItemClick() {

		@Override
		public void onItemClick(int listItemPosition) {
			// Negative positions are ignored. The whole list and the index go to the detail
			// screen, which is entered with a lateral animation.
			if (listItemPosition >= 0) {
				Intent i = NavigationAndDetailsFactory.createTweetDetailIntent(
						mSectionId, getmListTweets(), listItemPosition, getActivity());
				startActivity(i);
				NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
			}
		}
	};


	/**
	 * Offset in pixels = navbar height minus the first child's top, plus that child's height when
	 * it is not item 0. Example: top -40 and navbar 100 give 140. The offset is only computed
	 * while a child exists.
	 */
	public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		View child = mTweetsListView.getChildAt(0);
		if (child != null) {
			int scrollListY = -child.getTop();

			scrollListY += mNavbarHeight;
			if (firstVisibleItem != 0)
				scrollListY += child.getHeight();

			setAnimationScrollingList(scrollListY);
		}
	}

	/**
	 * At or beyond firstCellHeight the banner is hidden. Below that, it is laid out
	 * firstCellHeight - offset tall, e.g. 250 - 50 = 200.
	 */
	public void setAnimationScrollingList(int scrollListY) {
		if (scrollListY >= firstCellHeight) {
			mBannerFirstCell.setVisibility(View.INVISIBLE);
			mVisible = false;
		} else {
			mBannerFirstCell.setVisibility(View.VISIBLE);

			int cellH = -scrollListY + firstCellHeight;

			mBannerFirstCell.layout(0, 0, screenWidth, cellH);
			int cellLayoutH = -scrollListY + firstCellHeight;
			if (mBannerFirstCell.getBackgroundCover() != null) {
				// The main container moves up by the offset while the cover moves down by it,
				// which gives a parallax effect. The personal-info block starts at offset -
				// offset/3 (integer division) below the under-navbar.
				mBannerFirstCell.getMainContainer().layout(0, -scrollListY, screenWidth,
						cellLayoutH + scrollListY);
				mBannerFirstCell.getBackgroundCover().layout(0, scrollListY,
						screenWidth, cellLayoutH + scrollListY);
				mBannerFirstCell.getPersonalInfoContainer().layout(0,
						scrollListY - scrollListY / 3 + mUnderNavbarHeight, screenWidth,
						cellLayoutH + scrollListY);
			}
			float velocityOpacity  = 2f; 
			// The banner fades twice as fast as it shrinks. With height 250 and offset 50, alpha
			// is 1 - 100/250 = 0.6, and it reaches 0 at offset 125.
			float alpha = 1 - (velocityOpacity * scrollListY / (float) firstCellHeight);
			if (alpha > 1)
				alpha = 1;
			if (alpha < 0)
				alpha = (float) 0;
			mBannerFirstCell.setOpacity(alpha);

			// After the layout above, the bottom equals cellH, so this is true only at offset 0.
			mVisible = mBannerFirstCell.getBottom() == firstCellHeight;
		}
	}
	
	public TwitterListPhotoCoverCell getTwitterListPhotoCoverCell() {
		return mBannerFirstCell;
	}

	/**
	 * Read by the swipe layout through the header listener registered in onCreateView.
	 */
	@Override
	public boolean isHeaderVisible() {
		return mVisible ;
	}
	
	public int getFirstCellHeight() {
		return firstCellHeight;
	}

}
