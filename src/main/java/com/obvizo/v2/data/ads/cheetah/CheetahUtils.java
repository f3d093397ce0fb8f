package com.obvizo.v2.data.ads.cheetah;

import android.content.Context;
import android.net.Uri;

import com.obvizo.v2.core.common.utils.Utils;

import java.util.Locale;

/**
 * Addresses of the web ad network's pages.
 */
public class CheetahUtils
{
	/**
	 * The ad page of the pool on the network's server (baseUrl, which may carry parameters of its
	 * own), telling it the app and the device's language; null without a pool id or a web address.
	 */
	public static String buildUri(Context context, String baseUrl, String poolId)
	{
		if (!Utils.isStringValid(poolId) || baseUrl == null)
			return null;
		Uri base = Uri.parse(baseUrl);
		if (base.getHost() == null || !("http".equals(base.getScheme()) || "https".equals(base.getScheme())))
			return null;
		return base.buildUpon()
				.appendQueryParameter("poolid", poolId)
				.appendQueryParameter("appid", context.getPackageName())
				.appendQueryParameter("lang", Locale.getDefault().getLanguage())
				.build().toString();
	}
}
