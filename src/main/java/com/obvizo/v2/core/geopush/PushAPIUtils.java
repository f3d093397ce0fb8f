package com.obvizo.v2.core.geopush;

import android.content.Context;
import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;

import java.io.IOException;

/**
 * Tells the push API that this device opened a push: GET {base}/apiv3/pushPing?id=&amp;udid=&amp;platform=android
 * [&amp;type=&amp;action=].
 */
public class PushAPIUtils
{
	/** Blocking: call off the main thread. Throws when the backend does not take the ping. */
	public static void doPushPing(String notifId) throws IOException
	{
		ping(notifId, null, null);
	}

	static void ping(String notifId, String type, String action) throws IOException
	{
		String udid = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
				Context.MODE_PRIVATE).getString("UDID", "");
		String url = DataManager.absolute("/apiv3/pushPing") + "?id=" + Uri.encode(notifId) + "&udid=" + Uri.encode(udid)
				+ "&platform=android" + (type != null ? "&type=" + type : "") + (action != null ? "&action=" + Uri.encode(action) : "");
		HttpResult result = GBNetworkManager.instance().get(url, null);
		if (!result.is2XX())
			throw new IOException("Push ping answered " + result.getStatusCode());
	}
}
