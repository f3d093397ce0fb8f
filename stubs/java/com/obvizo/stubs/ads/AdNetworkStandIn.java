// Stand-in for the ad networks' SDKs, which are not served here (see the class comment).
package com.obvizo.stubs.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Stands in for the ad networks' SDKs (AdMob, Adtech, Facebook Audience Network): outside code that
 * is not served here. A request answers "no ad" (null) unless the placement was filled with
 * {@link #fill} (tests); a filled placement gives a plain view that names its network and placement.
 */
public class AdNetworkStandIn
{
	private static final Set<String> sFilledPlacements = new HashSet<>();

	/** Makes the network answer an ad for this placement id from now on. */
	public static synchronized void fill(String placementId)
	{
		sFilledPlacements.add(placementId);
	}

	/** Back to "no ad" for every placement. */
	public static synchronized void clear()
	{
		sFilledPlacements.clear();
	}

	/** The ad of the placement, or null (no ad). */
	public static synchronized View requestAd(Context context, String network, String placementId)
	{
		if (!sFilledPlacements.contains(placementId))
			return null;
		TextView ad = new TextView(context);
		ad.setText("Ad " + network + " " + placementId);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(0x8E, 0x24, 0xAA));
		ad.setGravity(Gravity.CENTER);
		ad.setMinHeight(100);
		return ad;
	}
}
