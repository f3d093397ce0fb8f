// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): the real library cannot be
// had here. One camera move, worked out on a Web Mercator world of 256 dp tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdate {

	static final float MIN_ZOOM = 2;
	static final float MAX_ZOOM = 21;

	/** Set for a move to a point at a zoom. */
	final LatLng target;
	final float zoom;
	/** Set for a move that fits a box, with padding in px on each side. */
	final LatLngBounds bounds;
	final int padding;
	/** A pan in px. */
	final float scrollX;
	final float scrollY;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding, float scrollX, float scrollY) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
		this.scrollX = scrollX;
		this.scrollY = scrollY;
	}

	/**
	 * The camera after this move, from the current one, on a map of the given size in px (0 when
	 * not laid out yet: a box then keeps the current zoom, as it does when the padding fills the map).
	 */
	CameraPosition apply(CameraPosition current, int width, int height, float density) {
		if (target != null) {
			return new CameraPosition(target, clampZoom(zoom));
		}
		if (bounds != null) {
			float newZoom = current.zoom;
			if (width > 2 * padding && height > 2 * padding) {
				double lngSpan = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
				double latSpan = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
				double tile = 256 * density;
				double zoomX = log2((width - 2 * padding) / (tile * lngSpan));
				double zoomY = log2((height - 2 * padding) / (tile * latSpan));
				newZoom = clampZoom((float) Math.min(zoomX, zoomY));
			}
			LatLng center = new LatLng(
					latitude((mercatorY(bounds.southwest.latitude) + mercatorY(bounds.northeast.latitude)) / 2),
					bounds.getCenter().longitude);
			return new CameraPosition(center, newZoom);
		}
		double world = 256 * density * Math.pow(2, current.zoom);
		LatLng moved = new LatLng(latitude(mercatorY(current.target.latitude) + scrollY / world),
				current.target.longitude + 360 * scrollX / world);
		return new CameraPosition(moved, current.zoom);
	}

	private static float clampZoom(float zoom) {
		return Math.min(Math.max(MIN_ZOOM, zoom), MAX_ZOOM);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}

	/** Latitude to a share of the world's height, 0 at the top, 1 at the bottom. */
	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double latitude(double mercatorY) {
		return Math.toDegrees(2 * Math.atan(Math.exp((0.5 - mercatorY) * 2 * Math.PI)) - Math.PI / 2);
	}
}
