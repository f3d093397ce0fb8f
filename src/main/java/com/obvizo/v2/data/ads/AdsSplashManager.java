package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Asks the splash placement's network for its ad as soon as it is made. The answer is posted to the
 * main thread, so the screen gets it after its onResume; without a placement, or without a handler
 * for its network, the answer is onSplashFailed.
 */
public class AdsSplashManager
{
	public AdsSplashManager(final Activity activity, final AdsSplashManagerListener listener)
	{
		AdsStrategy.AdPlacement placement = AdsStrategy.getInstance().getSplashPlacement();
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
}
