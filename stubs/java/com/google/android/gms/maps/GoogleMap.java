// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): the real library needs the
// Google Play services app. This map keeps the markers, camera, padding and listeners that the code
// sets, so that they can be read off it; its MapView draws a plain map area.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	private final View mView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private final Marker[] mShownInfoWindow = new Marker[1];
	private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM);
	private LatLngBounds mCameraBounds;
	private final int[] mPadding = new int[4];
	private boolean mMyLocationEnabled;
	private InfoWindowAdapter mInfoWindowAdapter;
	private OnInfoWindowClickListener mOnInfoWindowClickListener;
	private OnCameraChangeListener mOnCameraChangeListener;

	GoogleMap(View view) {
		mView = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, mShownInfoWindow);
		mMarkers.add(marker);
		return marker;
	}

	/** Removes every marker and the open info window. */
	public void clear() {
		mMarkers.clear();
		mShownInfoWindow[0] = null;
	}

	/**
	 * Moves the camera, then tells the camera-change listener on the next turn of the main loop,
	 * as the real map does once it has redrawn.
	 */
	public void moveCamera(CameraUpdate update) {
		int width = mView.getWidth() - mPadding[0] - mPadding[2];
		int height = mView.getHeight() - mPadding[1] - mPadding[3];
		mCameraPosition = update.apply(mCameraPosition, width, height, mView.getResources().getDisplayMetrics().density);
		mCameraBounds = update.bounds;
		postCameraChange();
	}

	/**
	 * The stand-in map is drawn at once, so a new listener hears the current camera on the next
	 * turn of the main loop, as after the real map's first draw. Null removes the listener.
	 */
	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		mOnCameraChangeListener = listener;
		if (listener != null) {
			postCameraChange();
		}
	}

	private void postCameraChange() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// the listener set by then hears it
				if (mOnCameraChangeListener != null) {
					mOnCameraChangeListener.onCameraChange(mCameraPosition);
				}
			}
		});
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		mInfoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mOnInfoWindowClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	/** Space in px kept clear at the map's edges; camera moves fit within the rest. */
	public void setPadding(int left, int top, int right, int bottom) {
		mPadding[0] = left;
		mPadding[1] = top;
		mPadding[2] = right;
		mPadding[3] = bottom;
	}

	// What the code has set, to be read off the stand-in.

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(mMarkers);
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	/** The box of the last camera move if it fitted one, else null. */
	public LatLngBounds getCameraBounds() {
		return mCameraBounds;
	}

	/** Left, top, right, bottom. */
	public int[] getPadding() {
		return mPadding.clone();
	}

	public boolean isMyLocationEnabled() {
		return mMyLocationEnabled;
	}

	public InfoWindowAdapter getInfoWindowAdapter() {
		return mInfoWindowAdapter;
	}

	public OnInfoWindowClickListener getOnInfoWindowClickListener() {
		return mOnInfoWindowClickListener;
	}

	public OnCameraChangeListener getOnCameraChangeListener() {
		return mOnCameraChangeListener;
	}
}
