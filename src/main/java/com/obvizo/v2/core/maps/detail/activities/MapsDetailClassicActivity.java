/*
 * Pages through a list of places: the items the intent names by id, taken from the item cache.
 * onCreate reads the extras, inflates the layout into the inherited root container, sets up the
 * navbar and pager, and opens at the chosen place. newFragment picks each page's type from the
 * place's content template. A banner manager, made on the first resume and refreshed on later
 * ones, reports through onAdExists and onAdFailed; these show or hide the ad slot and set
 * mHasAdView, which pages read when they are made.
 */
package com.obvizo.v2.core.maps.detail.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailFragment;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;

/**
 * The places of a list, one page each, from the item cache (extras: items_ids, selectedItem,
 * sectionIndex: the section id, subsectionIndex): MapsDetailGridFragment for a place whose content
 * template is HTML, MapsDetailFragment otherwise. A banner ad shows under the pages when the ad
 * network has one; the pages made after it leave room for it. EventDetailClassicActivity pages
 * events the same way.
 */
public class MapsDetailClassicActivity extends DetailSwipeActivity implements AdsManagerListener
{
	protected ArrayList<GBItem> mItems;
	protected boolean mHasAdView;
	private ViewGroup mAdView;
	private AdsBannerManager mBannerManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// The section id travels under the key "sectionIndex".
		mSectionId = extras.getString("sectionIndex");
		ArrayList<String> ids = extras.getStringArrayList("items_ids");
		// A missing id list is taken as empty, so the cache lookup always gets a list.
		mItems = DataManager.instance().getItemsFromCacheForDetails(ids != null ? ids : new ArrayList<String>());
		// Clamps the index into the list: with 5 items, 9 becomes 4 and -2 becomes 0. With no
		// items, min gives -1 and max lifts it to 0.
		int selected = Math.max(0, Math.min(extras.getInt("selectedItem", 0), mItems.size() - 1));

		getLayoutInflater().inflate(R.layout.places_detail_activity, mRootContainer, true);
		((ImageView) findViewById(R.id.main_background)).setImageDrawable(DataManager.getDefaultDrawable(
				Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
		mNavbar = (CommonNavbar) findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();
		mAdView = (ViewGroup) findViewById(R.id.ad_view);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(selected);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Made only once; later resumes refresh the existing banner instead of building another
		// manager.
		if (mBannerManager == null)
			mBannerManager = new AdsBannerManager(this, this, true, mSectionId);
		else
			mBannerManager.refreshBanner(this);
	}

	@Override
	public void onPause()
	{
		// The banner is stopped before super.onPause runs.
		if (mBannerManager != null)
			mBannerManager.stopBanner();
		super.onPause();
	}

	@Override
	protected int nbFragments()
	{
		// One page per cached item; an empty cache gives no pages.
		return mItems.size();
	}

	@Override
	protected Fragment newFragment(int position)
	{
		GBMaps place = (GBMaps) mItems.get(position);
		// Compared with the enum name ignoring case, so "html" and "HTML" both pick the grid page;
		// a null template picks the plain one.
		if (SettingsConstants.ContentTemplateType.HTML.name().equalsIgnoreCase(place.getContentTemplate()))
			return new MapsDetailGridFragment(mSectionId, place, mHasAdView);
		return new MapsDetailFragment(mSectionId, place, mHasAdView);
	}

	@Override
	public void onAdExists(View adView)
	{
		mAdView.removeAllViews();
		mAdView.addView(adView);
		mAdView.setVisibility(View.VISIBLE);
		// Only pages made after this point get the bottom room; pages already built keep their
		// padding.
		mHasAdView = true;
	}

	@Override
	public void onAdExists(GBNativeAd nativeAd)
	{
		// detail screens show banners only
	}

	@Override
	public void onAdFailed()
	{
		mAdView.setVisibility(View.GONE);
		// Pages made after a failure leave no room for an ad.
		mHasAdView = false;
	}
}
