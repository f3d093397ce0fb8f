// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps): the real library needs
// the Google Play services app, and its served versions extend the AndroidX Fragment, not the
// support-library Fragment that the code subclasses. Shows a MapView stand-in.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

	private MapView mMapView;
	/** Callbacks asked for before the view exists. */
	private final List<OnMapReadyCallback> mPendingCallbacks = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMapView = new MapView(getActivity());
		mMapView.onCreate(savedInstanceState);
		for (OnMapReadyCallback callback : mPendingCallbacks) {
			mMapView.getMapAsync(callback);
		}
		mPendingCallbacks.clear();
		return mMapView;
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (mMapView == null) {
			mPendingCallbacks.add(callback);
		} else {
			mMapView.getMapAsync(callback);
		}
	}
}
