package com.obvizo.v2.data.ads.adtech;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsStrategy;

/**
 * Adtech splash ads: shown with the app's close button and closed by the 5 s timer; a tap opens the
 * placement's click url from the screen that shows the ad (setActivity).
 */
public class AdtechHandler extends AbstractAdHandler
{
	private Activity mActivity;

	public AdtechHandler(AdsStrategy.AdPlacement placement)
	{
		super(placement);
	}

	public void setActivity(Activity activity)
	{
		mActivity = activity;
	}

	@Override
	public View loadAd(Context context)
	{
		View adView = super.loadAd(context);
		if (adView != null && mPlacement.clickUrl != null)
			adView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mActivity != null)
						IntentUtils.doActionView(mActivity, mPlacement.clickUrl);
				}
			});
		return adView;
	}

	@Override
	public boolean needsCustomCloseButton()
	{
		return true;
	}

	@Override
	public boolean needsTimer()
	{
		return true;
	}
}
