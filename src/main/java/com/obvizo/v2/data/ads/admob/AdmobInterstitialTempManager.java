package com.obvizo.v2.data.ads.admob;

import android.app.Activity;

import com.obvizo.stubs.ads.AdNetworkStandIn;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.ads.AdsStrategy;

/**
 * The AdMob interstitial shown between a list and a detail screen (gbsettings.ads.interstitial, an
 * admob placement): initAd loads one, and the next navigation shows it (the network opens it over
 * the new screen) instead of the screen's own transition.
 */
public class AdmobInterstitialTempManager
{
	private static final String TAG = AdmobInterstitialTempManager.class.getSimpleName();

	private static AdmobInterstitialTempManager sInstance;

	private boolean mLoaded;

	public static AdmobInterstitialTempManager instance()
	{
		if (sInstance == null)
			sInstance = new AdmobInterstitialTempManager();
		return sInstance;
	}

	/** Loads an interstitial when the settings name a placement and none is waiting. */
	public void initAd(Activity activity)
	{
		AdsStrategy.AdPlacement placement = AdsStrategy.getInstance().getAppPlacement("ads.interstitial");
		if (!mLoaded && placement != null && placement.network == AdsStrategy.AdNetwork.ADMOB)
			mLoaded = AdNetworkStandIn.requestAd(activity, placement.network.name(), placement.placementId) != null;
	}

	/** True when a loaded interstitial is shown now (it is then used up). */
	public boolean willShowInterstitial()
	{
		if (!mLoaded)
			return false;
		mLoaded = false;
		GBLog.i(TAG, "Interstitial shown");
		return true;
	}
}
