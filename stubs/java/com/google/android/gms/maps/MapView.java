// Stand-in for Google Maps' MapView (com.google.android.gms.maps): the real library needs the
// Google Play services app. A plain map area (a solid colour) that owns one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

public class MapView extends FrameLayout {

	private static final String KEY_LATITUDE = "stand_in_map_latitude";
	private static final String KEY_LONGITUDE = "stand_in_map_longitude";
	private static final String KEY_ZOOM = "stand_in_map_zoom";

	private final GoogleMap mMap = new GoogleMap(this);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// light sea green: the plain map area
		setBackgroundColor(Color.rgb(0xB8, 0xE0, 0xD2));
	}

	/** Takes the room that the parent offers, as the real map's surface does (a wrap_content map is not empty). */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(fill(widthMeasureSpec), fill(heightMeasureSpec));
	}

	private static int fill(int measureSpec) {
		return MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY) : measureSpec;
	}

	/** Hands the map over on the next turn of the main loop, as the real view does once ready. */
	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(mMap);
			}
		});
	}

	/** Puts back the camera that onSaveInstanceState kept, if any. */
	public void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ZOOM)) {
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble(KEY_LATITUDE),
					savedInstanceState.getDouble(KEY_LONGITUDE)), savedInstanceState.getFloat(KEY_ZOOM)));
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putDouble(KEY_LATITUDE, mMap.getCameraPosition().target.latitude);
		outState.putDouble(KEY_LONGITUDE, mMap.getCameraPosition().target.longitude);
		outState.putFloat(KEY_ZOOM, mMap.getCameraPosition().zoom);
	}

	// The plain map area loads no tiles and follows no location, so the other lifecycle calls that
	// the host forwards have nothing to start or stop.

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}
}
