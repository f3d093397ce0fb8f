/*
 * Base for home screens: it applies the section's navbar effect, shows a banner ad and offers a
 * scroll listener that subclasses attach to their list. The banner manager is created on the first
 * resume, refreshed on later resumes and stopped on every stop. Ad callbacks fill or hide mAdView.
 * The scroll listener reads mUnderNavBarRef and mNavbarDisparition, which a subclass must set in
 * its own onCreateView before any scrolling happens.
 */
package com.obvizo.v2.core.home.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

public class HomeBaseFragment extends SimpleNavbarFragment implements AdsManagerListener
{
	private static final String TAG = SimpleNavbarListFragment.class.getSimpleName();
	private AdsBannerManager bannerManager;

	public HomeBaseFragment()
	{
		super();
	}
	public HomeBaseFragment(String pSectionId)
	{
		super(pSectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);

		mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
		// The navbar height comes from the dimension resource and also serves as the under-navbar
		// height, which setUnderNavbarHeight then applies.
		mNavbarHeight = getResources().getDimensionPixelOffset(R.dimen.navbar_height);
		mUnderNavbarHeight = mNavbarHeight;
		setUnderNavbarHeight();

		return v;
		
	}


	@Override
	public void onResume() {
		super.onResume();

		// Show Ad
		if (bannerManager == null) {
			// Only the first resume creates the manager, with this fragment as its listener. Later
			// resumes refresh the banner, which onStop had stopped.
			bannerManager = new AdsBannerManager(getActivity(), this, false, mSectionId);
		} else {
			bannerManager.refreshBanner(getActivity());
		}
	}

	@Override
	public void onAdExists(View pAdView) {
		mAdView.removeAllViews();
		mAdView.addView(pAdView);
		mAdView.setVisibility(View.VISIBLE);
	}

	/**
	 * Native ads are ignored; only view-based banners are shown.
	 */
	@Override
	public void onAdExists(GBNativeAd nativeAd) {

	}

	@Override
	public void onAdFailed() {
		mAdView.setVisibility(View.GONE);
	}

	public void onCloseAd(){
		// This does nothing until the first resume has created the manager.
		if (bannerManager != null)
			bannerManager.stopBanner();
	}

	@Override
	public void onStop() {
		super.onStop();
		onCloseAd();
	}

	// moves the navbar and the under-navbar view along with the first cell
	protected RecyclerView.OnScrollListener mBaseScrollListener = new RecyclerView.OnScrollListener()
	{

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy)
		{

				// When the reference view is off screen, the under-navbar is moved up by its full
				// height. A hiding navbar is reset to margin 0.
				if(!mUnderNavBarRef.isShown())
				{
					setUnderNavbarMargin(-mUnderNavbarHeight);

					if(mNavbarDisparition)
					{

						setNavbarMargin(0);

					}

				}
				else
				{

					// The reference view's bottom is clamped to [0, mUnderNavbarHeight]. With a
					// height of 150, a bottom of 200 gives 150 and a bottom of -20 gives 0.
					int navBarTop =  mUnderNavBarRef.getBottom();

					if(navBarTop > mUnderNavbarHeight)
					{
						navBarTop = mUnderNavbarHeight;
					}
					if(navBarTop < 0)
					{
						navBarTop = 0;
					}
					setUnderNavbarMargin(navBarTop);


					if(mNavbarDisparition)
					{
						// The navbar offset is the bottom minus mCircleHeight, clamped to [0,
						// mNavbarHeight]. The scale is the offset divided by the height: with a
						// height of 56 and a bottom of 28 + mCircleHeight, the scale is 0.5. It
						// animates from the previous scale, which is stored for the next scroll
						// event.
						navBarTop = mUnderNavBarRef.getBottom() - mCircleHeight;

						if(navBarTop < 0)
						{
							navBarTop = 0;
						}
						if(navBarTop > mNavbarHeight)
						{
							navBarTop = mNavbarHeight;
						}
						setNavbarMargin(navBarTop);

						float scaleY = Math.abs(navBarTop)/(float)mNavbarHeight ;
						if(scaleY >1)
						{
							scaleY = 1;
						}

						mNavbar.setAspectScaleAnim(mPreviousScaleY, scaleY);

						mPreviousScaleY = scaleY;

						mNavbar.checkNavBarLayout(mUnderNavBarRef.getBottom());
					}

				}


			super.onScrolled(recyclerView, dx, dy);
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}
	};
}
