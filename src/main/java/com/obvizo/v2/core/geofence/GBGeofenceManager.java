package com.obvizo.v2.core.geofence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.geopush.Geopush;
import com.obvizo.v2.core.notifications.activities.NotifViewActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The geopush zones of the backend ({base}/apiv3/geofences), watched by the device: entering a zone
 * opens its geopush's modal (NotifViewActivity). The watched zones are kept in the preferences so
 * that they can be removed later. Callers hold the location permission.
 */
public class GBGeofenceManager
{
	private static final String TAG = GBGeofenceManager.class.getSimpleName();
	private static final String PREFERENCES = "GB_GEOFENCES";
	private static final String KEY_ZONES = "zones";

	private static GBGeofenceManager sInstance;

	private final ObjectMapper mMapper = new ObjectMapper();

	public static GBGeofenceManager getInstance()
	{
		if (sInstance == null)
			sInstance = new GBGeofenceManager();
		return sInstance;
	}

	/** Fetches the zones in the background and watches them instead of the previous ones. */
	public void initGeofences()
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				HttpResult result = GBNetworkManager.instance().get(DataManager.absolute("/apiv3/geofences"), null);
				if (!result.is2XX())
				{
					GBLog.w(TAG, "Geofences not retrieved: " + result.getStatusCode());
					return;
				}
				try
				{
					JsonNode zones = mMapper.readTree(result.getDownloadStream()).path("items");
					synchronized (GBGeofenceManager.this)
					{
						resetGeofences();
						for (JsonNode zone : zones)
						{
							Geopush geopush = new Geopush(zone);
							locationManager().addProximityAlert(geopush.getLatitude(), geopush.getLongitude(), geopush.getRadius(), -1,
									pendingIntent(geopush));
						}
						preferences().edit().putString(KEY_ZONES, mMapper.writeValueAsString(zones)).apply();
					}
				}
				catch (IOException | SecurityException e)
				{
					GBLog.e(TAG, "Geofences not set", e);
				}
			}
		}).start();
	}

	/** Whether zones are watched. */
	public synchronized boolean hasGeofences()
	{
		return !getCachedGeopushes().isEmpty();
	}

	/** Stops watching the zones (they stay in the cache). */
	public synchronized void resetGeofences()
	{
		for (Geopush geopush : getCachedGeopushes())
			locationManager().removeProximityAlert(pendingIntent(geopush));
	}

	public synchronized void removeGeofencesFromCache()
	{
		preferences().edit().remove(KEY_ZONES).apply();
	}

	private List<Geopush> getCachedGeopushes()
	{
		List<Geopush> geopushes = new ArrayList<>();
		try
		{
			JsonNode zones = mMapper.readTree(preferences().getString(KEY_ZONES, "[]"));
			if (zones instanceof ArrayNode)
				for (JsonNode zone : zones)
					geopushes.add(new Geopush(zone));
		}
		catch (IOException e)
		{
			GBLog.e(TAG, "Cached geofences unreadable", e);
		}
		return geopushes;
	}

	/** What entering the geopush's zone starts: its modal (mutable: the location service adds its extras). */
	private static PendingIntent pendingIntent(Geopush geopush)
	{
		Context context = GBApplication.getAppContext();
		Intent intent = new Intent(context, NotifViewActivity.class);
		intent.putExtra("geopush", geopush);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, geopush.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}

	private static LocationManager locationManager()
	{
		return (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
	}

	private static SharedPreferences preferences()
	{
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
	}
}
