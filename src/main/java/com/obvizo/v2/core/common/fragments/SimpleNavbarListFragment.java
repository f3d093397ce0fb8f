/*
 * Extends the navbar fragment with a list of items loaded per section and subsection, a category
 * selector, pull-to-refresh and paging callbacks, and a banner ad. onCreateView builds on the
 * parent's views and shows whichever of the three category widgets the template picks, resetting
 * to the first subsection. Subsection changes, refresh and load-more each request items from the
 * shared DataManager with this fragment as listener. The banner is created on the first resume,
 * refreshed on later resumes and stopped in onStop.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;

public abstract class SimpleNavbarListFragment extends SimpleNavbarFragment
		implements RootActivity.SubsectionChangeListener, SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener, AdsManagerListener
{
	private static final String TAG = SimpleNavbarListFragment.class.getSimpleName();

	/**
	 * Returned by reference from getmItemsList, so callers share this same list object.
	 */
	private ArrayList<GBItem> mItemsList = new ArrayList<GBItem>();
	/**
	 * Page reference handed to DataManager on load-more; it is null until something assigns it.
	 */
	protected String nextPage;
	private AdsBannerManager bannerManager;

	public SimpleNavbarListFragment() {
		super();
	}

	public SimpleNavbarListFragment(String sectionId, int pSubsectionIndex) {
		super(sectionId,pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);

		// Same test the parent uses to pick mCategoryTemplate, so a count of 1 already means NONE
		// and no widget is shown.
		boolean lSubSectionsEnabled =  Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1;

		if(lSubSectionsEnabled) {
			//Init the circle band if necessary
			if(mCategoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
				mCircleBand.setVisibility(View.VISIBLE);
				mCircleBand.initUI(getActivity(), mSectionId, this);
				// Overrides the index read from the arguments, so the widget and the data both
				// start on the first subsection.
				mSubsectionIndex = 0;
				mCircleBand.selectSubsection(mSubsectionIndex);
			}
			if(mCategoryTemplate == SettingsConstants.CategoryTemplate.ICON_CIRCLEBAND) {
				mCategorieIconCircleBand.setVisibility(View.VISIBLE);
				mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);
				mSubsectionIndex = 0;
				mCategorieIconCircleBand.selectSubsection(mSubsectionIndex);
				// Only the icon band uses the navbar arrow, which expandIconCircle and
				// collapseIconCircle rotate.
				mNavbar.showCircleBandArrow(true);
			}
			if(mCategoryTemplate == SettingsConstants.CategoryTemplate.DROPDOWN) {
				mCategorieDropdown.setVisibility(View.VISIBLE);
				mCategorieDropdown.initUI(getActivity(), mSectionId, this);
				mSubsectionIndex = 0;
				mCategorieDropdown.selectSubsection(mSubsectionIndex);
			}
		}

		// navbar effect
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
		mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);

		// used in on scroll
		mNavbarHeight = getResources().getDimensionPixelOffset(R.dimen.navbar_height);
		// Height is navbar plus category widget, plus a sorting tab when more than one sorting
		// target is enabled; for example a 48 px navbar with a 40 px band and no tab gives 88 px.
		computeUnderNavbarHeight();
		setUnderNavbarHeight();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		//recreate adview every time we come back to fragment
		if(bannerManager==null)//first time fragment created address this point
			bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
		else if(bannerManager!=null)//view forced to recycle
			bannerManager.refreshBanner(getActivity());
	}

	@Override
	public void notifyChangeSubsection(int pSubsectionIndex) {
		// Stored first so that later refresh and load-more calls target the newly selected
		// subsection.
		mSubsectionIndex = pSubsectionIndex;
		DataManager.instance().getItems(this, mSectionId, pSubsectionIndex, true);

		StatsManager.getInstance().trackEvent("Category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, pSubsectionIndex));
	}

	@Override
	public void onRefresh() {
		StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));

		DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
	}

	@Override
	public void onLoadMore() {
		DataManager.instance().getItems(this, nextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
	}

	@Override
	public void onAdExists(View adView) {
		// Clears the container first so it never holds more than one ad view.
		mAdView.removeAllViews();
		mAdView.addView(adView);
		GBLog.w(TAG,"ad height = "+String.valueOf(mAdView.getHeight()));
		mAdView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdExists(GBNativeAd ad) {
	}

	@Override
	public void onAdFailed() {
		// GONE rather than INVISIBLE, so the failed ad takes no layout space.
		mAdView.setVisibility(View.GONE);
	}

	public void onCloseAd() {
		if(bannerManager != null)
			bannerManager.stopBanner();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping here pairs with the refresh in onResume when the fragment comes back.
		onCloseAd();
	}

	public ArrayList<GBItem> getmItemsList() {
		return mItemsList;
	}
}
