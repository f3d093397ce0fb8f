package com.obvizo.v2.core.roots;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

/**
 * Lets any screen (a section's menu button, a menu's close cross) show or hide the root menu: the
 * request goes out as a local broadcast, which the root activity's helper receives while the
 * activity is resumed.
 */
public class BrowsingMenuControllerHelper
{
	private static final String ACTION_TOGGLE_MENU_VISIBILITY = "com.obvizo.v2.browsing.TOGGLE_MENU_VISIBILITY";
	private static final String ACTION_HIDE_MENU = "com.obvizo.v2.browsing.HIDE_MENU";

	private Context mRegisteredContext;
	private BroadcastReceiver mReceiver;

	/** Asks the root activity to open its menu when closed, and to close it when open. */
	public static void sendToggleMenuVisibilityAction(Context context)
	{
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_TOGGLE_MENU_VISIBILITY));
	}

	/** Asks the root activity to close its menu. */
	public static void sendHideMenuAction(Context context)
	{
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_HIDE_MENU));
	}

	/** True when the settings' root menu is an overlay opened by the sections' menu button (slate, old grid). */
	public static boolean hasBrowsingModeMenuButton()
	{
		BrowsingSettings.GBBrowsingModeType rootType = Settings.getGbsettingsRootType();
		return rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE
				|| rootType == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
	}

	/** Starts passing the menu requests to this activity (once; a second call does nothing). */
	public void registerBroadcast(final AbsRootBrowsingActivity activity)
	{
		if (mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (ACTION_TOGGLE_MENU_VISIBILITY.equals(intent.getAction())) {
						activity.toggleMenu();
					} else if (ACTION_HIDE_MENU.equals(intent.getAction())) {
						activity.hideMenu();
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(ACTION_TOGGLE_MENU_VISIBILITY);
			filter.addAction(ACTION_HIDE_MENU);
			mRegisteredContext = activity;
			LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver, filter);
		}
	}

	/** Stops passing the menu requests. */
	public void unregisterBroadcast()
	{
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mRegisteredContext).unregisterReceiver(mReceiver);
			mReceiver = null;
			mRegisteredContext = null;
		}
	}
}
