package com.obvizo.v2.data.ads;

import android.view.View;

/**
 * A native ad to show among a list's items, at its index (appended when the list is shorter).
 */
public class GBNativeAd
{
	private final int mIndex;
	private final View mAdView;

	public GBNativeAd(int index, View adView)
	{
		mIndex = index;
		mAdView = adView;
	}

	public int getIndex()
	{
		return mIndex;
	}

	/** The view that the network gave for the ad. */
	public View getAdView()
	{
		return mAdView;
	}
}
