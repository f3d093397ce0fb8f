// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps): the real library
// cannot be had here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, null, 0, 0, 0);
	}

	/** Fits the box in the map, keeping padding px clear on each side. */
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		return new CameraUpdate(null, 0, bounds, padding, 0, 0);
	}

	/** Pans by px: positive x to the east, positive y to the south. */
	public static CameraUpdate scrollBy(float xPixel, float yPixel) {
		return new CameraUpdate(null, 0, null, 0, xPixel, yPixel);
	}
}
