package com.obvizo.v2.data.ads;

import android.view.View;

/** Answers of a banner or native ad request. */
public interface AdsManagerListener
{
	/** A banner: the view to show. */
	void onAdExists(View adView);

	/** A native ad to put in a list. */
	void onAdExists(GBNativeAd nativeAd);

	/** No ad: hide the ad's place. */
	void onAdFailed();
}
