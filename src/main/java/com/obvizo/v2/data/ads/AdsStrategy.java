package com.obvizo.v2.data.ads;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * Which ad network serves each placement of the app, from the settings: the splash ad
 * (gbsettings.ads.splash) and the banners of the sections (sections.&lt;id&gt;.ads.banner or
 * .detailbanner, else gbsettings.ads.banner / .detailbanner). A placement is {"network": "admob" |
 * "adtech" | "facebook" | "cheetah" (web ads: the placement id is the pool id), "placementid": "...", "clickurl": "..."}; without one, no ad is asked for.
 */
public class AdsStrategy
{
	private static final String TAG = AdsStrategy.class.getSimpleName();

	public enum AdNetwork
	{
		ADMOB, ADTECH, FACEBOOK, CHEETAH
	}

	/** One place where an ad is shown, the network that fills it and the network's id for it. */
	public static class AdPlacement
	{
		public final AdNetwork network;
		public final String placementId;
		public final String clickUrl;

		AdPlacement(AdNetwork network, String placementId, String clickUrl)
		{
			this.network = network;
			this.placementId = placementId;
			this.clickUrl = clickUrl;
		}
	}

	private static AdsStrategy sInstance;

	private final AdPlacement mSplashPlacement;

	private AdsStrategy()
	{
		mSplashPlacement = readPlacement(Settings.at(Settings.getGbsettings(), "ads.splash"));
		GBLog.i(TAG, "Splash ad: " + (mSplashPlacement == null ? "none" : mSplashPlacement.network));
	}

	/** The strategy of the loaded settings (built on the first call, once the settings are loaded). */
	public static AdsStrategy getInstance()
	{
		if (sInstance == null)
			sInstance = new AdsStrategy();
		return sInstance;
	}

	public AdPlacement getSplashPlacement()
	{
		return mSplashPlacement;
	}

	/** The banner of a section's list (or of its detail screens); null when none is set. */
	public AdPlacement getBannerPlacement(String sectionId, boolean forDetail)
	{
		String key = forDetail ? "ads.detailbanner" : "ads.banner";
		AdPlacement placement = sectionId == null ? null
				: readPlacement(Settings.at(Settings.getGbsettingsSections() == null ? null : Settings.getGbsettingsSections().path(sectionId), key));
		return placement != null ? placement : readPlacement(Settings.at(Settings.getGbsettings(), key));
	}

	/** An app-wide placement (key: "ads.native", "ads.interstitial"); null when none is set. */
	public AdPlacement getAppPlacement(String key)
	{
		return readPlacement(Settings.at(Settings.getGbsettings(), key));
	}

	private static AdPlacement readPlacement(JsonNode node)
	{
		String network = Settings.readString(node.path("network"), null);
		String placementId = Settings.readString(node.path("placementid"), null);
		if (network == null || placementId == null)
			return null;
		try
		{
			return new AdPlacement(AdNetwork.valueOf(network.toUpperCase(Locale.US)), placementId, Settings.readString(node.path("clickurl"), null));
		}
		catch (IllegalArgumentException e)
		{
			GBLog.w(TAG, "Unknown ad network " + network);
			return null;
		}
	}
}
