package com.obvizo.v2.core.data.geoloc;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.PermissionsUtils;

/**
 * The device's position as the location service last knew it.
 */
public class GBGeolocManager
{
	private static GBGeolocManager sInstance;

	public static GBGeolocManager getInstance()
	{
		if (sInstance == null)
			sInstance = new GBGeolocManager();
		return sInstance;
	}

	/** The most recent position of the device's providers; null without the permission or any position. */
	public Location getLastLocation()
	{
		if (!PermissionsUtils.isLocationPermissionGranted())
			return null;
		LocationManager locationManager = (LocationManager) GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : locationManager.getProviders(true))
		{
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime()))
				best = location;
		}
		return best;
	}
}
