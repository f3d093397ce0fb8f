/*
 * Shows a list of events as pins on a Google map and opens an event's detail screen when its info
 * window is tapped. onResume obtains the map asynchronously and sets up the location layer, top
 * padding and info window click handling. refreshEventPoints can only draw after that map has
 * arrived; otherwise it just logs. Each refresh clears the map and adds one marker per distinct
 * event id with nonzero coordinates. It records the markers in mCurrentMarkers, widens the
 * bounding box and requests each pin icon, and the image callback later replaces the default pin.
 * The camera is placed by a one-shot listener that a one-pixel scroll triggers.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventMapListFragment extends SupportMapFragment implements IDataManager.ImageListener, GoogleMap.InfoWindowAdapter {

    private static String TAG =  EventMapListFragment.class.getSimpleName();

    /**
     * Bounding box of the markers placed by the current refresh. refreshEventPoints resets it
     * before each redraw, setMaxAndMinLatAndLg widens it, and it feeds the camera bounds.
     */
    private float latMin =  160, lgMin = 160, latMax = -160, lgMax = -160;
    /**
     * Section whose settings and detail screens this map uses; onCreate reads it from the
     * arguments.
     */
    private String mSectionId = "";
    private int mSubsectionIndex = -1;
    private GoogleMap mMap;
    /**
     * Display density used by createScaledPin to size pin icons; set in onResume.
     */
    private float screenDensity = 1f;
    /**
     * Markers of the current refresh keyed by event id, kept in insertion order; a later event
     * whose id is already present gets no marker.
     */
    private Map<String, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<>();

    // CONSTRUCTOR

    public EventMapListFragment () {
    }

    /** The section id goes into the arguments, so it survives re-creation through the empty constructor. */
    public EventMapListFragment (String sectionId) {
        Bundle b = new Bundle();
        b.putString("section_id", sectionId);
        setArguments(b);
    }

    // LIFECYCLE

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the fragment was created through the empty constructor without arguments,
        // getArguments returns null and this line throws.
        mSectionId = getArguments().getString("section_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        screenDensity = getResources().getDisplayMetrics().density;
        // Densities that truncate to 0 are replaced by 1, e.g. 0.75 gives (int) 0 and becomes 1,
        // so pins are never scaled below the 1x rate.
        screenDensity = ( (int) screenDensity == 0 )? 1 : screenDensity;

        // This runs on every resume. The callback stores the map that refreshEventPoints needs, so
        // a refresh made before it arrives only logs.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                // Without location permission there is no location layer; the navbar padding and
                // the info window click handling are set either way.
                if (mMap != null) {
                    if (PermissionsUtils.isLocationPermissionGranted()) {
                        mMap.setMyLocationEnabled(true);
                    }
                    // Shifts the map's controls and visible center down by the navbar height.
                    mMap.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.navbar_height), 0, 0);
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            if (mCurrentMarkers != null){
                                // markers are stored by place id, so find the keeper holding this marker
                                GBMapMarkerKeeper gbMapMarkerWrapper = null;
                                // Linear scan, because the click hands back only the Marker while
                                // the keepers are stored by event id.
                                for (GBMapMarkerKeeper keeper : mCurrentMarkers.values()) {
                                    if (marker.equals(keeper.getMarker())) {
                                        gbMapMarkerWrapper = keeper;
                                        break;
                                    }
                                }
                                if (gbMapMarkerWrapper != null) {
                                    // The detail screen receives a one-item list holding the
                                    // tapped event at index 0.
                                    ArrayList<GBItem> eventClicked = new ArrayList<GBItem>(1);
                                    eventClicked.add(gbMapMarkerWrapper.getItem());
                                    Activity activity = getActivity();
                                    Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, eventClicked, 0, activity);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                                }
                            }
                        }
                    });
                }else {
                    GBLog.w(TAG, "Map is null");
                }
            }
        });
        super.onResume();

    }

    // UTILS

	/**
	 * In order to compute the region visible on the map and center it automatically, here we find the max of the latitudes & longitudes and the min of the latitudes & longitudes
	 * values taken from events points.
	 ** @param latitude
	 * @param longitude
	 */
	private void setMaxAndMinLatAndLg(float latitude, float longitude) {
		//get the latitude max
		latMax = Math.max(latitude, latMax);
		//get the latitude min
		latMin = Math.min(latitude, latMin);
		//get the longitude max
		lgMax = Math.max(longitude, lgMax);
		//get the longitude min
		lgMin = Math.min(longitude, lgMin);
	}
	
    // PUBLIC METHODS

    public void refreshEventPoints(List<GBEvent> eventsList, int subsectionIndex) {

        // Without a map nothing is drawn and the call is not queued, so the caller must refresh
        // again once onResume's callback has delivered the map.
        if (mMap != null) {
            mSubsectionIndex = subsectionIndex;
            // Clearing the map removes every old marker, so the keeper map is emptied with it to
            // keep the two in step.
            mMap.clear();
            mCurrentMarkers.clear();

            // Resets the bounds so every placed point widens them, e.g. a single point at (48.8,
            // 2.3) leaves latMin = latMax = 48.8 and lgMin = lgMax = 2.3.
            latMin = 160;
            lgMin = 180;
            latMax = -160;
            lgMax = -180;

            if (eventsList != null && eventsList.size() != 0){

                // Counts list entries, including those skipped below; this is the count the camera
                // listener tests.
                final int nbPoints = eventsList.size();

                // Info windows take their body from getInfoContents.
                mMap.setInfoWindowAdapter(this);

                for (int i = 0; i < nbPoints; i++){
                    GBEvent place = eventsList.get(i);
                    float longitude = Float.valueOf(place.getLongitude());
                    float latitude = Float.valueOf(place.getLatitude());
                    // An event at exactly 0,0 is treated as having no location and gets no marker.
                    if (latitude != 0 || longitude != 0){
                        LatLng POI = new LatLng(latitude, longitude);
                        if (mCurrentMarkers.get(place.getId()) == null) {
                            Marker marker = mMap.addMarker(new MarkerOptions().position(POI).title(place.getTitle()).snippet(place.getAddress()));
                            // The keeper ties the marker to its event, list position and pin icon
                            // settings, which the click handler and updateMarker read later.
                            GBMapMarkerKeeper markerKeeper = new GBMapMarkerKeeper(marker, place.getId(), i, place.getPinIconUrl(), place.getPinIconColor(), place);
                            mCurrentMarkers.put(place.getId(), markerKeeper);
                            setMaxAndMinLatAndLg(latitude, longitude);

						 //request the pin icon image, the marker is updated once it is retrieved
						 DataManager.instance().getItemPhoto(place.getId(), place.getPinIconUrl(), this, -1, -1);
                        }
                    }
                }
                // With no event placed the bounds are still empty (south above north).
                if (mCurrentMarkers.isEmpty()) return;
                // The south-west corner comes from the minimums and the north-east corner from the
                // maximums, e.g. points (10,20) and (12,25) give (10,20) to (12,25).
                final LatLngBounds latLngBounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));
                GBLog.d(TAG, "mins: " + String.valueOf(latMin) + " " + String.valueOf(lgMin) + " maxs: " + String.valueOf(latMax) + " " + String.valueOf(lgMax));


                // The camera is not moved directly here; placing it is deferred until the map
                // reports a camera change, which the scroll below triggers.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                        float customLat =  Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
                        float customLong =  Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
                        int customZoom =  Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId);

                        // A latitude or longitude of -180 means no custom area is set for the
                        // section; otherwise the custom area wins over the event bounds.
                        if (customLat != -180f && customLong != -180f) {
                            // Clamps the zoom to 2..21, e.g. 25 becomes 21 and 0 becomes 2.
                            customZoom = Math.min(Math.max(2, customZoom), 21);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(customLat, customLong), customZoom));

                        } else if (nbPoints > 1) {
                            // 70 px of padding keeps pins at the edges inside the view.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 70));

                        } else {
                            // With a single list entry, that point is both corners of the box, so
                            // the max corner is the point itself, shown at zoom 17.
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17f));
                        }

                        // Removing the listener makes it one-shot; otherwise the moveCamera above
                        // would fire it again.
                        mMap.setOnCameraChangeListener(null);
                    }
                });

                // A one-pixel scroll changes the camera so the listener above runs.
                mMap.moveCamera(CameraUpdateFactory.scrollBy(1, 1));

            } else GBLog.w(TAG, "No places to draw");
        } else GBLog.w(TAG, "Map is null");
    }


    // GOOGLE MAPS LISTENER

    @Override
    public View getInfoContents(Marker marker) {

        // Getting view from the layout file maps_infos_window
        View v = getActivity().getLayoutInflater().inflate(R.layout.maps_infos_window, null);

        // A fresh view is built on each call from the marker's title and its snippet, which holds
        // the event address.
        TextView title 		= (TextView)v.findViewById(R.id.maps_info_title);
        TextView subtitle 	= (TextView)v.findViewById(R.id.maps_info_subtitle);
        ImageView icon 		= (ImageView)v.findViewById(R.id.maps_info_icon);

        title.setText(marker.getTitle());
        subtitle.setText(marker.getSnippet());

        // The icon is tinted a fixed gray whatever the pin color.
        icon.setColorFilter(Color.GRAY);

        // Returning the view containing InfoWindow contents
        return v;

    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the default window frame, so the map asks getInfoContents for the
        // body.
        return null;
    }

    // IMAGE INTERFACE

    @Override
    public void imageRetrieved(String photoId, final String absoluteUrl) {
        GBLog.i(TAG, "image retrieved: " + absoluteUrl + "    id = " + (photoId));
        // photoId is the event id that refreshEventPoints passed to getItemPhoto, which is how
        // updateMarker finds the keeper.
        updateMarker(photoId, absoluteUrl);
    }

    // PRIVATE METHODS

	private void updateMarker(String markerId, String iconAbsoluteUrl) {
        // Images arriving before any refresh, or after one that left no markers, are dropped.
        if (mMap != null && !mCurrentMarkers.isEmpty()) {
            Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
            GBMapMarkerKeeper wrapperMarkerToUpdate = null;
            boolean markerFound = false;
            // Stops at the first keeper with the matching place id; wrapperMarkerToUpdate holds
            // that keeper only when markerFound is true.
            while (it.hasNext() && !markerFound) {
                wrapperMarkerToUpdate = it.next();
                if (markerId.contentEquals(wrapperMarkerToUpdate.getPlaceId())) {
                    markerFound = true;
                }
            }
            if (markerFound) {
                try {
                    // If the file can't be decoded, decodeFile returns null and createScaledPin
                    // throws. The catch below logs this and the default pin stays.
                    Bitmap bitmap = BitmapFactory.decodeFile(iconAbsoluteUrl);
                    // Scales the pin to the density, then tints it with the event's pin color.
                    wrapperMarkerToUpdate.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(UiUtils.createColoredBitmap(createScaledPin(bitmap), wrapperMarkerToUpdate.getPinIconColor())));
                    // Anchors the icon at its center instead of the default bottom center.
                    wrapperMarkerToUpdate.getMarker().setAnchor(0.5F, 0.5F);
                } catch (Exception e){
                    GBLog.e(TAG, e.getMessage(), e);
                }
            }
        }
	}

    private Bitmap createScaledPin(Bitmap bitmap) {
        // Example: a 90x90 file becomes 60x60 at density 3 and 20x20 at density 1.
        int width = (int) (bitmap.getWidth() * screenDensity / 4.5f);
        int height = (int) (bitmap.getHeight() * screenDensity / 4.5f);
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

}
