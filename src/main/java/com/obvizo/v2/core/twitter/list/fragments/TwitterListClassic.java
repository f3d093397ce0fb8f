/*
 * Shows a section's tweets in a plain list with pull-to-refresh and load-more. onCreateView
 * applies the section margins from Settings, wires the adapter, click handler and scroll listener,
 * then asks DataManager for the first page. itemsRetrieved and itemsNotRetrieved finish each
 * request: they stop the matching spinner and update mListTweets, which the click handler passes
 * to the detail screen.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListClassicAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Fragment supporting the classic twitter template
 *
 */
public class TwitterListClassic extends SimpleMulticatListFragment {

	private static final String TAG = TwitterListClassic.class.getSimpleName();
	
	private SwipeRefreshLayout mSwipeLayout;
	private ListView mTweetsList;
	private TwitterListClassicAdapter mAdapter;
	
	/**
	 * A refresh or a first load replaces the contents of this list, while a load-more appends to
	 * it.
	 */
	private ArrayList<GBTwitter> mListTweets = new ArrayList<GBTwitter>(0);
	
	public TwitterListClassic() {
		super();
	}

	public TwitterListClassic(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		inflater.inflate(R.layout.common_listview_fragment, getContentView(), true);	
		

		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		
		// The parent must be a SimpleNavbarPagerFragment, or this cast throws ClassCastException.
		mNavbar = ((SimpleNavbarPagerFragment)getParentFragment()).mNavbar;
		mUnderNavBarRef = mFirstCell;
		mNavbarDisparition = ((SimpleNavbarPagerFragment)getParentFragment()).mNavBarEffect == SettingsConstants.NavbarEffect.HIDE;
		
		mSwipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
		mSwipeLayout.initUI(mSectionId, mCategoryTemplate, Settings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
		mSwipeLayout.setCallbacks(this);
		
		mTweetsList = (ListView) rootView.findViewById(R.id.list);		
		UiUtils.reinitListView(mTweetsList);
				
		// The scrollbars are drawn at the view's edge over the padding, so the section margins do
		// not push them inward.
		mTweetsList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mTweetsList.setPadding(marginLeft, marginTop, marginRight, marginBottom);
		
		mAdapter = new TwitterListClassicAdapter(this, getActivity(), mSectionId);
		mTweetsList.setAdapter(mAdapter);
		mTweetsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> pParent, View view, int pPosition, long arg3) {
				Settings.getGbsettingsSectionDetailTemplate(mSectionId);
				// Clicked positions are shifted down by one: position 0 becomes −1 and opens
				// nothing, and position 3 opens mListTweets index 2.
				int listItemPosition = pPosition - 1; 
				
				if (listItemPosition >= 0) {
                    Intent intent = NavigationAndDetailsFactory.createTweetDetailIntent(
                            mSectionId,
                            getmListTweets(),
                            listItemPosition,
                            getActivity());
                    startActivity(intent);
                    NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
                }				
			}
		});
		
		// The fragment itself handles scrolling, so every scroll event reaches the superclass
		// handling directly.
		mTweetsList.setOnScrollListener(this);
		
		showProgressBar();
		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
		
		return rootView;
    }

	/**
	 * Called by DataManager with a page of results. A refresh or a plain load replaces the list; a
	 * load-more appends to it.
	 */
	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		hideProgressBar();
		if (mSwipeLayout.isRefreshing()) {
			mSwipeLayout.setRefreshing(false);
			getmListTweets().clear();
		} else if (mSwipeLayout.isLoadingMore()) {
			mSwipeLayout.setLoadingMore(false);
		} else {
			getmListTweets().clear();
		}
		mNextPage = container.nextPage;
		// Load-more stays enabled only while container.nextPage is non-null.
		mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
    	
    	// container.items must hold GBTwitter objects for this cast to hold.
    	getmListTweets().addAll(((Collection<? extends GBTwitter>)container.items));
    	((BaseAdapter)mTweetsList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * On failure only the spinners stop; the tweets already shown are kept.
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
}
