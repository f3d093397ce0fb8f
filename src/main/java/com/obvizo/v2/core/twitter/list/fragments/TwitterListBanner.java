/*
 * Shows a section's tweets in a list under a profile banner cover that moves and then hides as the
 * user scrolls. onCreateView works out the top offset (navbar plus any category bar), wires the
 * swipe layout, adapter, click handler and scroll listener, then asks DataManager for the first
 * page. itemsRetrieved merges each response into mListTweets and rebuilds the cover through
 * initFirstCell. On each user scroll, onListScroll turns the first child's position into a pixel
 * offset, and setAnimationScrollingList uses that offset to move or hide the cover and to set
 * mVisible, which the swipe layout reads through isHeaderVisible.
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
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Acts as its own header listener so the swipe layout can ask whether the banner is at its resting
 * place.
 */
public class TwitterListBanner extends SimpleMulticatListFragment implements SwipeRefreshLayout.HeaderListener{

	private static final String TAG = TwitterListPhoto.class.getSimpleName();
		
	private TwitterListBannerCoverCell firstCell;
	private ListView mTweetsList;
	private SwipeRefreshLayout mSwipeLayout;
	private TwitterListBannerAdapter adapter;
	
	/**
	 * Exposed through getmListTweets and passed whole to the detail screen; a refresh or a first
	 * load replaces its contents, a load-more appends to it.
	 */
	private ArrayList<GBTwitter> mListTweets = new ArrayList<GBTwitter>(0);
	
	private GBTwitterPageInfos mPageInfos;
	/**
	 * Pixel height of the banner alone; initFirstCell sets it to 0 when no page infos exist, and
	 * getFirstCellHeight adds the bar offset when the cover sits on top.
	 */
	private int firstCellHeight;
	/**
	 * Navbar height plus, when the section has more than one enabled subsection, the height of the
	 * category bar for the current template; other templates add nothing.
	 */
	private int listTotalTopMargin;
	/**
	 * When true the cover starts at the very top behind the bars, so list padding and cover margin
	 * are 0 and the offset moves inside the cover instead.
	 */
	private boolean isFirstCellTop;
	private int screenWidth;
	/**
	 * True until the first user scroll moves the cover away from its resting place.
	 */
	private boolean mVisible = true;
	
	public TwitterListBanner() {
		super();		
	}

	public TwitterListBanner(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
	
		inflater.inflate(R.layout.common_list_banner_separated_fragment, getContentView(), true);
		
		isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);
		
		firstCell = (TwitterListBannerCoverCell) rootView.findViewById(R.id.firstCell);
		firstCell.setClickable(true);

		int marginRight = 0;
		int marginLeft = 0;
		int marginBottom = 0;
		
		// Example: a 56 px navbar with the CIRCLEBAND template, a 40 px circleband_height and 3
		// subsections gives 96; with one subsection it stays 56.
		listTotalTopMargin = mNavbarHeight;

		if(Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {		
			if(mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
				listTotalTopMargin += getResources().getDimensionPixelSize(R.dimen.circleband_height);
			else if(mCategoryTemplate == SettingsConstants.CategoryTemplate.PAGER)
				listTotalTopMargin += getResources().getDimensionPixelSize(R.dimen.category_pager_height);
			else if(mCategoryTemplate == SettingsConstants.CategoryTemplate.DROPDOWN)
				listTotalTopMargin += getResources().getDimensionPixelSize(R.dimen.categorie_dropdown_top_container_height);
		}
		
		firstCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		
		// The parent must be a SimpleNavbarPagerFragment, or this cast throws ClassCastException.
		mNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mNavbar;
		mUnderNavBarRef = mFirstCell;
		mNavbarDisparition = ((SimpleNavbarPagerFragment)getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;
		
		mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
		mSwipeLayout.setCallbacks(this);
		mSwipeLayout.setHeaderListener(this);
		
		mTweetsList = (ListView) rootView.findViewById(R.id.list);		
		UiUtils.reinitListView(mTweetsList);
		
		mSwipeLayout.setPadding(marginLeft, 0, marginRight, 0);
		// The top padding keeps the first row clear of the bars unless the cover itself takes that
		// space.
		mTweetsList.setPadding(0, isFirstCellTop ? 0 : listTotalTopMargin, 0, marginBottom);
		
		adapter = new TwitterListBannerAdapter(this, getActivity(), mSectionId);
		adapter.setOnTwitterItemClick(new TwitterListBannerAdapter.OnTwitterItemClick() {

			@Override
			public void onItemClick(int listItemPosition) {
				// A negative position from the adapter opens nothing.
				if (listItemPosition >= 0) {
                    Intent intent = NavigationAndDetailsFactory.createTweetDetailIntent(
                            mSectionId,
                            getmListTweets(),
                            listItemPosition,
                            getActivity());
                    // The whole list goes to the detail intent with the index, so the position
                    // must index into mListTweets.
                    startActivity(intent);
                    NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                }				
			}
		});
		
		mTweetsList.setAdapter(adapter);
		
		mTweetsList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a touch drag sets mUserScrolled, so scroll callbacks fired by layout or
                // data changes before the first drag leave the cover in place.
                if( scrollState == SCROLL_STATE_TOUCH_SCROLL)
                    mUserScrolled = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	if(mUserScrolled) {   
            		onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            		// The superclass scroll handling runs after the cover has been placed.
            		TwitterListBanner.super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            	}
            }
        });
				
		showProgressBar();
		// The progress bar stays until itemsRetrieved or itemsNotRetrieved hides it.
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
		
		
		// The view under the navbar is hidden when the cover runs behind the bars itself.
		mUnderNavbar.setVisibility(Utils.shouldFirstcellTopWithTransparency(mSectionId) ? View.GONE : View.VISIBLE);
		
		
		return rootView;
    }
	
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		hideProgressBar();
		
		// Page infos are replaced on every response, load-more included, and may be null;
		// initFirstCell then collapses the cover.
		setmPageInfos((GBTwitterPageInfos) container.infos);
		
		// A refresh or a first load replaces the list, while a load-more appends to it.
		if(mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
			getmListTweets().clear();
		}else if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.setLoadingMore(false);
		} else {
			getmListTweets().clear();	
		}
		
		mNextPage = container.nextPage;
		// Load-more is offered only while the response names a next page.
		mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
		
		getmListTweets().addAll(((Collection<? extends GBTwitter>)container.items));
    	((BaseAdapter)mTweetsList.getAdapter()).notifyDataSetChanged();
		
    	// The cover is rebuilt after each response so its counts follow the latest page infos.
    	initFirstCell();
	}

	/**
	 * Reads the section's fonts and colors from Settings, pushes them with the page infos into the
	 * cover cell, then sets the cover's height and margin.
	 */
	private void initFirstCell() {	
		int mUsernameColor = Settings.getGbsettingsSectionsProfiletitlefontColor(mSectionId);
		int mUsernameSize = Settings.getGbsettingsSectionsProfiletitlefontSize(mSectionId);
		Typeface mUsernameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfiletitlefontUrl(mSectionId));
		
		int mBannerBackgroundColor  = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
		
		Typeface mInfosTypeFace = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfilesubtitlefontUrl(mSectionId));
		int mInfosTextColor = Settings.getGbsettingsSectionsProfilesubtitlefontColor(mSectionId);
		int mInfosTextSize = Settings.getGbsettingsSectionsProfilesubtitlefontSize(mSectionId);
		
		// Unfollowed state: transparent fill, with the "off" color for both text and border;
		// followed state uses the fill color and the "on" text color.
		int mFollowBackgroundColor = Color.TRANSPARENT;
		int mFollowTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
		int mFollowingBackgroundColor = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
		int mFollowingTextColor = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
		int mFollowBorderColor = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
		
		float mProfileCornerRadius = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);
		
		// Height is read again here so a cover that an earlier response without page infos
		// collapsed to 0 gets its size back.
		firstCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
		mTweetsList.setPadding(0, isFirstCellTop ? 0 : listTotalTopMargin, 0, 0);
		if(getmPageInfos() != null)
			firstCell.initUI(
					getActivity(),
					mBannerBackgroundColor,
					getmPageInfos().getLargethumbnail(),
					mProfileCornerRadius,
					getmPageInfos().getFullName(),
					mUsernameColor,
					mUsernameTypeface,
					mUsernameSize,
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
					getmPageInfos().getScreenName(),
					getmPageInfos().getUserId(),
					mSectionId,
					getmPageInfos());
		else {
			// Without page infos the cover gets null counts and empty names. Its height drops to 0
			// until a load returns page infos, and the list top padding is reset to 0.
			firstCell.initUI(
					getActivity(),
					mBannerBackgroundColor,
					null,
					mProfileCornerRadius,
					null,
					mUsernameColor,
					mUsernameTypeface,
					mUsernameSize,
					null,
					null,
					null,
					mInfosTextColor,
					mInfosTypeFace,
					mInfosTextSize,
					mFollowBorderColor,
					mFollowBackgroundColor,
					mFollowTextColor,
					mFollowingBackgroundColor,
					mFollowingTextColor,
					"",
					"",
					mSectionId,
					getmPageInfos());
			firstCellHeight = 0;
			mTweetsList.setPadding(0, firstCellHeight, 0, 0);
		}
		
		// The cast needs the cover's parent to be a RelativeLayout. Example: a 200 px banner on
		// top with a 96 px offset gives a height of 296; with no page infos and not on top the
		// height is 0.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstCell.getLayoutParams();
		params.height = getFirstCellHeight();
		params.setMargins(0, isFirstCellTop ? 0 : listTotalTopMargin, 0, 0);
		firstCell.setLayoutParams(params);
	
		// On top, the cover's spacer takes the bar height so its content clears the bars while its
		// background runs behind them.
		firstCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? listTotalTopMargin : 0);
	}
	
	/**
	 * On failure only the spinners stop; the list and cover keep their contents.
	 */
	@Override
	public void itemsNotRetrieved() {
		hideProgressBar();
		if (mSwipeLayout.isRefreshing())
			mSwipeLayout.setRefreshing(false);
		else if (mSwipeLayout.isLoadingMore())
			mSwipeLayout.setLoadingMore(false);
	}
	
	public ArrayList<GBTwitter> getmListTweets() {
		return mListTweets;
	}
		
	public GBTwitterPageInfos getmPageInfos() {
		return mPageInfos;
	}
	
	public void setmPageInfos(GBTwitterPageInfos pageInfos) {
		mPageInfos = pageInfos;
	}
	
	/**
	 * While row 0 is visible the offset is topMargin minus the child's top, e.g. 96 − (−50) = 146.
	 * Past row 0 it is at least getFirstCellHeight() + topMargin, which is always enough to hide
	 * the cover.
	 */
	public void onListScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		final int topMargin = isFirstCellTop ? 0 : listTotalTopMargin;
		View child = mTweetsList.getChildAt(0);
		
		// With no children, as with an empty adapter, the cover is not moved.
		if (child != null) {

			int scrollListY;
			
			if(firstVisibleItem == 0) {
				//Scrolling Header
				scrollListY = -child.getTop() + topMargin;
			} else {
				//Scrolling List
				scrollListY = Math.max(-child.getTop() + topMargin + ((firstVisibleItem - 1)* topMargin), getFirstCellHeight() + topMargin);
			}		
	        
	        setAnimationScrollingList(scrollListY);
		}
	}
	
	/**
	 * At or past full height plus topMargin the cover is made invisible. Otherwise it is laid out
	 * by hand, with the bottom following the scroll one to one and the top at a quarter of that.
	 * Example: height 200, topMargin 96, scrollY 100 gives top 96 − 25 = 71 and bottom 196.
	 */
	public void setAnimationScrollingList(int scrollY) {		
		final int topMargin = isFirstCellTop ? 0 : listTotalTopMargin;
       
		if(scrollY >= getFirstCellHeight() + topMargin) {
			//Set invisible
			firstCell.setVisibility(View.INVISIBLE);
			mVisible = false;
		} else {

			firstCell.setVisibility(View.VISIBLE);
			int bottom = -scrollY + getFirstCellHeight() + topMargin;
			
			// layout() places the view directly without going through its layout params.
			firstCell.layout(0, topMargin - (scrollY / 4), screenWidth, bottom);

			// The cover counts as visible only while its top sits exactly at topMargin, its rest
			// position. That needs scrollY / 4 to truncate to 0.
			mVisible = firstCell.getTop() == topMargin;
		}
	}

	@Override
	public boolean isHeaderVisible() {
		return mVisible;
	}
	
	public TwitterListBannerCoverCell getTwitterListBannerCoverCell() {
		return firstCell;
	}
	
	/**
	 * When the cover is on top it also covers the area behind the bars, so their offset counts
	 * toward its height.
	 */
	public int getFirstCellHeight() {
		return firstCellHeight + (isFirstCellTop ? listTotalTopMargin : 0);
	}
}
