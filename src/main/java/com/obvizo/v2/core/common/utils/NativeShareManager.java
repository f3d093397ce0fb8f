package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares through the apps of the device (the system's share sheet).
 */
public class NativeShareManager
{
	/** Shares the url with its subject; chooserTitle heads the share sheet. */
	public static void doNativeShareURL(Activity activity, String chooserTitle, String url, String subject)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		share.putExtra(Intent.EXTRA_TEXT, url);
		activity.startActivity(Intent.createChooser(share, chooserTitle));
	}
}
