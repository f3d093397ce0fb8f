package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The banner of a screen: asks the section's banner placement (its detail banner when forDetail)
 * for an ad when made and on each refresh, and answers the listener on the main thread; without a
 * placement the answer is onAdFailed. stopBanner drops the answers still to come.
 */
public class AdsBannerManager
{
	private final AdsManagerListener mListener;
	private final AdsStrategy.AdPlacement mPlacement;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStopped;

	public AdsBannerManager(Activity activity, AdsManagerListener listener, boolean forDetail, String sectionId)
	{
		mListener = listener;
		mPlacement = AdsStrategy.getInstance().getBannerPlacement(sectionId, forDetail);
		refreshBanner(activity);
	}

	/** Asks for a new banner. */
	public void refreshBanner(final Activity activity)
	{
		mStopped = false;
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mStopped)
					return;
				View adView = mPlacement == null || activity == null ? null
						: new BannerHandler(mPlacement).loadAd(activity);
				if (adView != null)
					mListener.onAdExists(adView);
				else
					mListener.onAdFailed();
			}
		});
	}

	public void stopBanner()
	{
		mStopped = true;
		mHandler.removeCallbacksAndMessages(null);
	}

	/** Banners of every network: in the screen's layout, no close button or timer of their own. */
	private static class BannerHandler extends AbstractAdHandler
	{
		BannerHandler(AdsStrategy.AdPlacement placement)
		{
			super(placement);
		}

		@Override
		public boolean needsCustomCloseButton()
		{
			return false;
		}

		@Override
		public boolean needsTimer()
		{
			return false;
		}
	}
}
