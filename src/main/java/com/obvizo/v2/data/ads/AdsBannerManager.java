package com.obvizo.v2.data.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obvizo.v2.data.ads.cheetah.CheetahAdBannerView;

/**
 * The banner of a screen: asks the section's banner placement (its detail banner when forDetail)
 * for an ad when made and on each refresh, and answers the listener on the main thread; without a
 * placement the answer is onAdFailed. A web ad placement (cheetah) gives a CheetahAdBannerView at
 * once (it shows itself once its page is loaded), again each time its page is shown, and
 * onAdFailed when it cannot load. stopBanner drops the answers still to come.
 */
public class AdsBannerManager
{
	private final AdsManagerListener mListener;
	private final AdsStrategy.AdPlacement mPlacement;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mStopped;
	private CheetahAdBannerView mWebBanner;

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
				if (mPlacement != null && mPlacement.network == AdsStrategy.AdNetwork.CHEETAH && activity != null)
				{
					showWebBanner(activity);
					return;
				}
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
		if (mWebBanner != null)
			mWebBanner.stopAdBanner();
	}

	/** Loads the web banner of the placement's pool (again, when it exists already). */
	private void showWebBanner(Activity activity)
	{
		if (mWebBanner != null)
		{
			mWebBanner.refreshBanner();
			return;
		}
		mWebBanner = new CheetahAdBannerView(activity);
		mWebBanner.setPoolId(mPlacement.placementId);
		mWebBanner.setCheetahAdBannerLitener(new CheetahAdBannerView.CheetahAdBannerLitener()
		{
			@Override
			public void onAdClicked(String url)
			{
			}

			@Override
			public void onAdDisplayed()
			{
				if (!mStopped)
					mListener.onAdExists(mWebBanner);
			}

			@Override
			public void onAdLoadFailed()
			{
				if (!mStopped)
					mListener.onAdFailed();
			}
		});
		mListener.onAdExists(mWebBanner);
		mWebBanner.show();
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
