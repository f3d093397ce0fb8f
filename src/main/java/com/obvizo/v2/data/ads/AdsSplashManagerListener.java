package com.obvizo.v2.data.ads;

import android.view.View;

/** Answers of the splash ad request. */
public interface AdsSplashManagerListener
{
	/** The ad to show, whether the screen must show its own close button and close itself after a while. */
	void onSplashExists(View adView, boolean needCustomCloseButton, boolean needTimer, AbstractAdHandler adHandler);

	/** No splash ad. */
	void onSplashFailed();

	/** The ad was closed from inside. */
	void onClosedAd();
}
