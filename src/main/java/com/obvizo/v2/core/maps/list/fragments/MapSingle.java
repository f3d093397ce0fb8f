/*
 * Shows one map of a section's configured points inside a bordered, colored container placed below
 * the navbar. onCreateView pads the content view with the section margins, inflates the map
 * layout, colors the borders and embeds a nested MapFragment as a child fragment in the border
 * container. As a sliding-pane listener, it shows a progress bar instead of the map while the pane
 * moves and picks between them when it opens or closes. On each resume, MapFragment fetches the
 * map asynchronously, puts one marker per point and moves the camera once to a configured area or
 * to the points' bounding box.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.roots.activities.LittleSwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapSingle extends SimpleNavbarFragment implements SlidingPaneLayout.PanelSlideListener {

	private static final String TAG = MapSingle.class.getSimpleName();

	private ProgressBar mapProgress;
	private RelativeLayout borderContainer;

	/**
	 * Passes -1 as the parent's second argument; the public no-arg constructor below lets the
	 * framework recreate the fragment, with the section id then left to the parent.
	 */
	public MapSingle(String pSectionId) {
		super(pSectionId, -1);
	}

	public MapSingle() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
		// The navbar height is added to the configured top margin so the map starts below the
		// navbar.
		int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + getResources().getDimensionPixelOffset(R.dimen.navbar_height);
		int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
		int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
		getContentView().setPadding(marginLeft, marginTop, marginRight, marginBottom);

		// Inflated into the content view, which is why the map views are then found through the
		// root view v.
		inflater.inflate(R.layout.map_fragment,getContentView());

		mapProgress = (ProgressBar) v.findViewById(R.id.map_progress);
		borderContainer = (RelativeLayout) v.findViewById(R.id.border_container);
		// The container background is the section's list background color with its configured
		// opacity applied through UiUtils.addOpacity.
		borderContainer.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId)));

		addMap(borderContainer);

		int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);
		v.findViewById(R.id.cell_border_top).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_left).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_right).setBackgroundColor(borderColor);
		v.findViewById(R.id.cell_border_bottom).setBackgroundColor(borderColor);

		// In both swipe root activities the progress bar starts visible and the container keeps
		// its layout visibility until a panel callback switches them; elsewhere the map is shown
		// directly.
		if (getActivity() instanceof SwipeRootBrowsingActivity) {
			mapProgress.setVisibility(View.VISIBLE);
		} else if (getActivity() instanceof LittleSwipeRootBrowsingActivity) {
			mapProgress.setVisibility(View.VISIBLE);
		} else {
			mapProgress.setVisibility(View.INVISIBLE);
			borderContainer.setVisibility(View.VISIBLE);
		}
		return v;
	}

	private void addMap(RelativeLayout mapContainer) {
        // The container's id and the child fragment's tag both come from this instance's hash
        // code, so replace targets this fragment's own container.
        mapContainer.setId(hashCode());
		MapFragment mapFragment = new MapFragment();
		// MapFragment's private section id can be set here because Java lets an outer class reach
		// a nested class's private members.
		mapFragment.mSectionId = mSectionId;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(mapContainer.getId(), mapFragment, "map"+hashCode());
        ft.commit();
	}

	public void onSwipeAnimationStart(boolean isMenuCurrentlyOpen) {
		mapProgress.setVisibility(View.VISIBLE);
		borderContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * With the pane open the progress bar shows and the map hides; when it closes (false) the map
	 * shows again and the progress bar hides.
	 */
	public void onSwipeAnimationEnd(boolean isCurrentlyOpen) {
		mapProgress.setVisibility(isCurrentlyOpen ? View.VISIBLE : View.INVISIBLE);
		borderContainer.setVisibility(isCurrentlyOpen ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onPanelClosed(View panel) {
		onSwipeAnimationEnd(false);
	}

	@Override
	public void onPanelOpened(View panel) {
		onSwipeAnimationEnd(true);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Every slide event hides the map, whatever the offset, until onPanelOpened or
		// onPanelClosed decides the final state.
		onSwipeAnimationStart(false);
	}

	/**
	 * Static, as the support library adds only public static fragment classes; MapSingle gives it
	 * its section id.
	 */
	public static class MapFragment extends SupportMapFragment {

		private String mSectionId;
		private GoogleMap mMap;
		/**
		 * The extremes (90 and -90 for latitude, 180 and -180 for longitude), so the first point
		 * always replaces them.
		 */
		private float latMin = 90;
		private float lgMin = 180;
		private float latMax = -90;
		private float lgMax = -180;

		@Override
		public void onResume() {

			// The map arrives later through the callback, so super.onResume below runs before any
			// marker is added.
			getMapAsync(new OnMapReadyCallback() {

				@Override
				public void onMapReady(GoogleMap googleMap) {

					mMap = googleMap;
					// Markers are only drawn when a map was returned and location permission is
					// granted; otherwise only a warning is logged.
					if (mMap == null || !PermissionsUtils.isLocationPermissionGranted())
						GBLog.w(TAG, "Map is null");
					else {

						// Clearing first removes the markers of an earlier resume, so points are
						// not drawn twice.
						mMap.clear();
						int nbPoints = Settings.getGbsettingsSectionsPointsCount(mSectionId);
						// With zero points no click listener is set and the camera is not moved.
						if (nbPoints > 0) {
							for (int i = 0; i < nbPoints; i++) {

								float longitude = Settings.getGbsettingsSectionsPointsLongitude(mSectionId, i);
								float latitude = Settings.getGbsettingsSectionsPointsLatitude(mSectionId, i);
								String location = Settings.getGbsettingsSectionsPointsLocation(mSectionId, i);
								String adress = Settings.getGbsettingsSectionsPointsAddress(mSectionId, i);

								LatLng POI = new LatLng(latitude, longitude);
								Marker marker = mMap.addMarker(new MarkerOptions().position(POI).title(location).snippet(adress));
								// Google Maps keeps a single info window open, so after the loop
								// the last point's window is the one displayed.
								marker.showInfoWindow();
								// Each point widens the bounding box; the fields keep their values
								// from an earlier resume.
								setMaxAndMinLatAndLg(latitude, longitude);
							}

							// Tapping an info window builds a maps URL with the marker's latitude
							// and longitude as saddr and opens it through ACTION_VIEW.
							mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
								@Override
								public void onInfoWindowClick(Marker marker) {

									// Generate a URI for maps app
									String uri = "http://maps.google.com/maps?saddr=" + marker.getPosition().latitude + "," + marker.getPosition().longitude;
									// Create an intent using ACTION_VIEW and the generated URI
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
									// Attempt to start an activity that can handle the Intent
									startActivity(intent);

								}
							});

							// Southwest corner is (latMin, lgMin), northeast is (latMax, lgMax);
							// points at (48.8, 2.3) and (45.7, 4.8) give SW (45.7, 2.3) and NE
							// (48.8, 4.8).
							final LatLngBounds latLngBounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));

							GBLog.d(TAG, "mins: " + String.valueOf(latMin) + " " + String.valueOf(lgMin) + " maxs: " + String.valueOf(latMax) + " " + String.valueOf(lgMax));

							// Used as a one-shot hook: the camera is placed at the map's first
							// camera change, once it has been laid out, which newLatLngBounds
							// needs.
							mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
								@Override
								public void onCameraChange(CameraPosition position) {

									float customLat = Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
									float customLong = Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
									int customZoom = Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId);

									/* Customized values for settings, else, bounding box */
									if (customLat != -180 && customLong != -180) {
										// Zoom is clamped to 2..21: 0 becomes 2, 25 becomes 21.
										customZoom = Math.min(Math.max(2, customZoom), 21);
										mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(customLat, customLong), customZoom));
									} else if (nbPoints > 1) {
										// Fits all points with 70 pixels of padding around the
										// box.
										mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 70));
									} else {
										// With one point latMax and lgMax both equal that point,
										// so the camera centers on it at zoom 17.
										mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17f));
									}
									// Removing the listener keeps later pans and zooms by the user
									// from snapping the camera back.
									mMap.setOnCameraChangeListener(null);
								}
							});
						}
					}
				}
			});

			super.onResume();
		}

		/**
		 * Set the max and min lat/lg accordingly to the nexwest location
		 * 
		 * @param lat
		 *            the new location latitude
		 * @param lg
		 *            the new location longitude
		 */
		private void setMaxAndMinLatAndLg(float lat, float lg) {
			// Starting from the extremes, one point at (10, 20) sets both max and min to 10 and
			// 20.
			latMax = Math.max(lat, latMax);
			latMin = Math.min(lat, latMin);
			lgMax = Math.max(lg, lgMax);
			lgMin = Math.min(lg, lgMin);
		}
	}

}
