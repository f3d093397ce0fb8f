package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.stubs.ads.AdNetworkStandIn;
import com.obvizo.v2.data.Settings;

/**
 * The Facebook Audience Network native ad of a list (gbsettings.ads.native: a facebook placement
 * and "index", the ad's position among the items). Each request answers the listener on the main
 * thread: onAdExists with the ad, else onAdFailed.
 */
public class FacebookNativeAdsManager
{
	private final AdsManagerListener mListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public FacebookNativeAdsManager(Activity activity, AdsManagerListener listener)
	{
		mListener = listener;
		refreshBanner(activity);
	}

	/** Asks for an ad again. */
	public void refreshBanner(final Activity activity)
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				AdsStrategy.AdPlacement placement = AdsStrategy.getInstance().getAppPlacement("ads.native");
				View adView = placement == null || placement.network != AdsStrategy.AdNetwork.FACEBOOK || activity == null ? null
						: AdNetworkStandIn.requestAd(activity, placement.network.name(), placement.placementId);
				if (adView != null)
					mListener.onAdExists(new GBNativeAd(Settings.readInt(Settings.at(Settings.getGbsettings(), "ads.native.index"), 0), adView));
				else
					mListener.onAdFailed();
			}
		});
	}
}
