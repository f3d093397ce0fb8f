package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.data.ads.cheetah.CheetahAdInterstitialDialog;
import com.obvizo.v2.data.ads.cheetah.CheetahAdItem;

/**
 * Asks the splash placement's network for its ad as soon as it is made. The answer is posted to the
 * main thread, so the screen gets it after its onResume; without a placement, or without a handler
 * for its network, the answer is onSplashFailed. A web ad placement (cheetah) opens its
 * interstitial over the screen: shown, it is onSplashExists without a view (the screen stays until
 * the interstitial closes); closed, by the user or for an error, it is onClosedAd.
 */
public class AdsSplashManager
{
	public AdsSplashManager(final Activity activity, final AdsSplashManagerListener listener)
	{
		AdsStrategy.AdPlacement placement = AdsStrategy.getInstance().getSplashPlacement();
		if (placement != null && placement.network == AdsStrategy.AdNetwork.CHEETAH)
		{
			showWebInterstitial(activity, listener, placement);
			return;
		}
		final AbstractAdHandler handler = placement == null ? null : AbstractAdHandler.forPlacement(placement);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				View adView = handler == null ? null : handler.loadAd(activity);
				if (adView == null)
					listener.onSplashFailed();
				else
					listener.onSplashExists(adView, handler.needsCustomCloseButton(), handler.needsTimer(), handler);
			}
		});
	}

	private static void showWebInterstitial(final Activity activity, final AdsSplashManagerListener listener, final AdsStrategy.AdPlacement placement)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				CheetahAdInterstitialDialog.showInterstitial(activity, new CheetahAdItem(placement.placementId),
						new CheetahAdInterstitialDialog.OnCheetahAdInterstitialCallback()
						{
							@Override
							public void onAdInterstitialDisplayed()
							{
								listener.onSplashExists(null, false, false, null);
							}

							@Override
							public void onAdInterstitialClosed()
							{
								listener.onClosedAd();
							}
						});
			}
		});
	}
}
