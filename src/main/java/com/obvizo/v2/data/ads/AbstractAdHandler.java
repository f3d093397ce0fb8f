package com.obvizo.v2.data.ads;

import android.content.Context;
import android.view.View;

import com.obvizo.stubs.ads.AdNetworkStandIn;

/**
 * One ad network's way of filling a placement: loads the ad's view and says how the screen that
 * shows it closes (its own close button, a timer).
 */
public abstract class AbstractAdHandler
{
	protected final AdsStrategy.AdPlacement mPlacement;

	protected AbstractAdHandler(AdsStrategy.AdPlacement placement)
	{
		mPlacement = placement;
	}

	/** The handler of the placement's network; null for a network that has none for this placement. */
	static AbstractAdHandler forPlacement(AdsStrategy.AdPlacement placement)
	{
		switch (placement.network)
		{
			case ADTECH: return new com.obvizo.v2.data.ads.adtech.AdtechHandler(placement);
			default: return null;
		}
	}

	/** The ad's view, or null when the network has no ad for the placement. */
	public View loadAd(Context context)
	{
		return AdNetworkStandIn.requestAd(context, mPlacement.network.name(), mPlacement.placementId);
	}

	public abstract boolean needsCustomCloseButton();

	public abstract boolean needsTimer();
}
