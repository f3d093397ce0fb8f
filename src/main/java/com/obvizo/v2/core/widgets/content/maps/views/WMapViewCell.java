/*
 * Shows a list of places as markers on an embedded Google map inside a widget cell and opens a
 * detail screen when a marker's info window is tapped. refreshMapPoints clears the map, adds one
 * marker per place, records each in mCurrentMarkers and widens the latitude and longitude bounds,
 * then frames the camera once. Places with their own pin icon get it later: the icon is requested
 * from DataManager, and imageRetrieved finds the matching marker, scales and colors the image,
 * caches it and sets it as the marker's icon. The host forwards Activity lifecycle events so the
 * MapView gets the lifecycle calls it needs.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBMapView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapViewIndicator;
import com.obvizo.v2.data.Settings;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptor;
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

public class WMapViewCell extends WidgetCommonCell implements GBBaseRecyclerAdapter.OnActivityLifecycleMethod,
		IDataManager.ImageListener, GoogleMap.InfoWindowAdapter {

	public GBMapView mMapView;
	private static String TAG = GBWidgetMapViewIndicator.class.getSimpleName();

	/**
	 * Running bounds of the drawn places, pushed outward by setMaxAndMinLatAndLg and reset at the
	 * start of every refresh so that the first place sets them.
	 */
	private float latMin = 160;
	private float lgMin = 160;
	private float latMax = -160;
	private float lgMax = -160;

	/**
	 * Display density used to size pins; it stays 1 until initUI reads the real value.
	 */
	private float screenDensity = 1;
	/**
	 * Linked map, so iteration follows insertion order, which is the index of the place in the
	 * list; the info window click relies on this so that the position of the selected item matches
	 * its index in the list of ids.
	 */
	private Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<Marker, GBMapMarkerKeeper>();

	/**
	 * The memory cache
	 */
	private LruCache<String, Bitmap> mIconsCache;

	/**
	 * Each constructor inflates the cell layout into mContent, which the superclass provides, and
	 * then creates the icon cache.
	 */
	public WMapViewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.widget_map_view_cell, mContent, true);

		initCache();
	}

	public WMapViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.widget_map_view_cell, mContent, true);

		initCache();
	}

	public WMapViewCell(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.widget_map_view_cell, mContent, true);

		initCache();
	}

	/**
	 * Init the in-memory cache used to keep the multiple types of pin icons.
	 */
	private void initCache() {
		// Cache size, in kilobytes: sizeOf counts kilobytes, so this limit is 1,048,576 KB.
		final int cacheSize = 1024 * 1024;
		// Example: a 96x96 ARGB_8888 pin holds 36,864 bytes, so it counts as 36 units toward the
		// limit.
		mIconsCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// The cache size will be measured in kilobytes rather than
				// number of items.
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters params) {
		super.initUI(params);

		// Configure the map view
		screenDensity = getResources().getDisplayMetrics().density;
		// Only the whole-number part is tested, so a density below 1 such as 0.75 truncates to 0
		// and is replaced by 1, while 1.5 stays 1.5.
		screenDensity = ((int)screenDensity) == 0 ? 1 : screenDensity;

		int padding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
		mContent.setPadding(padding, padding, padding, padding);

		mMapView = (GBMapView) findViewById(R.id.map_widget);

		ViewGroup.LayoutParams lp = mMapView.getLayoutParams();
		// Sets the map height to the screen width, giving a map about as tall as the screen is
		// wide.
		lp.height = getResources().getDisplayMetrics().widthPixels;
		mMapView.setLayoutParams(lp);

		// Runs the MapView's create, start and resume steps right away with an empty bundle, so
		// the map renders before any lifecycle event arrives from the host.
		mMapView.onCreate(new Bundle());
		mMapView.onStart();
		mMapView.onResume();

		// to manage touches when map is in scrollview
		mMapView.disableParentTouch();
	}

	public MapView getMapView() {
		return mMapView;
	}

	/**
	 * Finds the map view again; the same lookup also happens in initUI.
	 */
	@Override
	protected void findViews() {
		mMapView = (GBMapView) findViewById(R.id.map_widget);
	}

	/**
	 * Passes each host lifecycle event to the same MapView method. On ONSAVEINSTANCESTATE the map
	 * writes its state into the bundle it was given.
	 */
	@Override
	public void onActivityMethodCalled(GBBaseRecyclerAdapter.ActivityLifeCycleMethod method, Bundle savedInstanceState) {
		switch (method) {
		case ONCREATE:
			mMapView.onCreate(savedInstanceState);
			break;
		case ONSTART:
			mMapView.onStart();
			break;
		case ONRESUME:
			mMapView.onResume();
			break;
		case ONPAUSE:
			mMapView.onPause();
			break;
		case ONSTOP:
			mMapView.onStop();
			break;
		case ONDESTROY:
			mMapView.onDestroy();
			break;
		case ONSAVEINSTANCESTATE:
			mMapView.onSaveInstanceState(savedInstanceState);
			break;
		case ONLOWMEMORY:
			mMapView.onLowMemory();
			break;

		default:
			break;
		}		
	}

	/**
	 * Does nothing but log a warning when googleMap is null. Every item in placesList must be a
	 * GBWidgetMap, because each one is cast. An empty or null list leaves the map cleared with no
	 * markers and no camera move.
	 */
	public void refreshMapPoints(final GoogleMap googleMap, List<GBWidgetItem> placesList, final String sectionId) {
		if (googleMap != null) {
			googleMap.clear();
			// Init pins list
			mCurrentMarkers.clear();
			latMin = 160;
			lgMin = 180;
			latMax = -160;
			lgMax = -180;

			if (placesList == null || placesList.isEmpty()) {
				GBLog.w(TAG, "No places to draw");
				return;
			}

			final int nbPoints = placesList.size();

			// Set custom info window
			googleMap.setInfoWindowAdapter(this);

			// Set on info window click listener
			googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				@Override
				public void onInfoWindowClick(Marker marker) {
					// The ids are collected in the map's insertion order, so the index stored in
					// the marker's keeper points at that place's own id in items_ids.
					if (mCurrentMarkers != null) {
						GBMapMarkerKeeper gbMapMarkerWrapper = mCurrentMarkers.get(marker);
						if (gbMapMarkerWrapper != null) {	
							Intent i = new Intent(getContext(), MapsDetailClassicActivity.class);
							int nbItems = mCurrentMarkers.size();
							ArrayList<String> ids = new ArrayList<String>(nbItems);
							for (Map.Entry<Marker, GBMapMarkerKeeper> entry : mCurrentMarkers.entrySet()) {
								ids.add(entry.getValue().getPlaceId());
							}														
							i.putStringArrayListExtra("items_ids", ids);
							i.putExtra("subsectionIndex", 0);
							i.putExtra("selectedItem", gbMapMarkerWrapper.getItemPositionInList());
							i.putExtra("sectionIndex", sectionId);							
							getContext().startActivity(i);								
							((Activity) getContext()).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);							
						}
					}
				}
			});		

			// Get the default pin from settings
			Bitmap defaultPinBitmap = null;
			// The default pin is loaded, scaled and tinted only once, and the resulting descriptor
			// is shared by every marker that has no icon of its own.
			if (Utils.isStringValid(Settings.getGbsettingsSectionsDefaultpiniconImageurl(sectionId))) {
				defaultPinBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultpiniconImageurl(sectionId));
			}

			BitmapDescriptor defaultPinBitmapDescriptor = null;
			if (defaultPinBitmap != null) {
				defaultPinBitmap = UiUtils.createColoredBitmap(createScaledPin(defaultPinBitmap), Settings.getGbsettingsSectionsDefaultpiniconcolor(sectionId));
				defaultPinBitmapDescriptor =  BitmapDescriptorFactory.fromBitmap(defaultPinBitmap);
			}

			String pinIconUrl;
			for (int i = 0; i < nbPoints; i++) {
				GBMaps place = ((GBWidgetMap) placesList.get(i)).getPlace();				
				final float longitude = place.getLongitude();
				final float latitude = place.getLatitude();
				LatLng POI = new LatLng(latitude, longitude);

				Marker marker = googleMap.addMarker(new MarkerOptions().position(POI)
						.title(place.getTitle())
						.snippet(place.getAddress()));

				// If there is only one pin, show title/snippet bubble directly
				if (nbPoints == 1) {
					marker.showInfoWindow();
				}

				// Create the marker wrapper and add it to the current list of markers
				GBMapMarkerKeeper gbMapMarkerWrapper = new GBMapMarkerKeeper(marker, place.getId(), i, place.getPinIconUrl(), place.getPinIconColor(), null);
				mCurrentMarkers.put(marker, gbMapMarkerWrapper);

				// Extend the bounds with this place
				setMaxAndMinLatAndLg(latitude, longitude);				

				// Update the marker if it has a custom icon
				pinIconUrl = place.getPinIconUrl();
				if (Utils.isStringValid(pinIconUrl)) {
					// The icon arrives later through imageRetrieved, which receives the place id
					// as photoId. Until then the marker keeps the map's default pin.
					DataManager.instance().getItemPhoto(place.getId(), pinIconUrl, this, -1, -1);
				} else {
					// Set default icon with a centered anchor point
					if (defaultPinBitmapDescriptor != null) {
						marker.setIcon(defaultPinBitmapDescriptor);
						marker.setAnchor(0.5f, 0.5f);			
					}					
				}
			}
			// Finally, refresh the map area: the section's default area if set, otherwise the places' bounds or the single place.
			final LatLngBounds bounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));

			// The framing runs once, on the first camera change after the nudge below. A section's
			// default area takes priority over the places' bounds.
			googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

				@Override
				public void onCameraChange(final CameraPosition position) {
					final float defaultLat = Settings.getGbsettingsSectionsDefaultmapareaLat(sectionId);
					final float defaultLong = Settings.getGbsettingsSectionsDefaultmapareaLon(sectionId);
					int defaultZoom = Settings.getGbsettingsSectionsDefaultmapareaZoom(sectionId);
					// -180 in both coordinates marks the default area as unset.
					if (defaultLat != -180.0F
							&& defaultLong != -180.0F) {
						// Clamps the zoom to 2..21. Example: 0 becomes 2 and 25 becomes 21.
						defaultZoom = Math.min(Math.max(2, defaultZoom), 21);
						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(defaultLat, defaultLong), defaultZoom));

					} else {
						if (nbPoints>1) {
							// Fits all markers with 70 px of padding around them.
							googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));

						} else {
							// With a single place, latMax and lgMax both equal that place's
							// coordinates, so the camera centers on it at zoom 17.
							googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax) , 17));
						}
					}
					// Only apply the initial camera position once
					googleMap.setOnCameraChangeListener(null);
				}
			});

			// Nudge the camera so the camera change listener fires
			googleMap.moveCamera(CameraUpdateFactory.scrollBy(1, 1));			
		} else {
			GBLog.w(TAG, "Map is null");
		}
	}

	/**
	 * Widens the bounds to include the point. Example: after the reset, a place at (48.8, 2.3)
	 * sets all four values, and a second place at (45.7, 4.8) leaves latMax=48.8, latMin=45.7,
	 * lgMax=4.8 and lgMin=2.3.
	 */
	private void setMaxAndMinLatAndLg(float lat, float lg) {
		latMax = Math.max(lat, latMax);
		latMin = Math.min(lat, latMin);
		lgMax = Math.max(lg, lgMax);
		lgMin = Math.min(lg, lgMin);
	}

	/**
	 * Scales by density/4.5. Example: a 135 px wide icon at density 3 becomes 135*3/4.5 = 90 px
	 * wide.
	 */
	private Bitmap createScaledPin(final Bitmap bitmap) {
		int width = (int) (bitmap.getWidth() * screenDensity / 4.5f);
		int height = (int) (bitmap.getHeight() * screenDensity / 4.5f);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Use the default info window
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Use the default info contents
		return null;
	}

	@Override
	public void imageRetrieved(final String photoId, final String absoluteUrl) {
		GBLog.i(TAG, "image retrieved: " + absoluteUrl);
		updateMarker(photoId, absoluteUrl);
	}

	/**
	 * Searches the markers in order and stops at the first one whose place id matches, so when
	 * several markers share an id only the first one is updated.
	 */
	private void updateMarker(final String markerId, final String iconAbsoluteUrl) {
		if (mMapView != null && !mCurrentMarkers.isEmpty()) {
			Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
			GBMapMarkerKeeper wrapperMarkerToUpdate = null;
			boolean markerFound = false;
			while (it.hasNext() && !markerFound) {
				wrapperMarkerToUpdate = it.next();
				if (markerId.contentEquals(wrapperMarkerToUpdate.getPlaceId())) {
					markerFound = true;
				}
			}
			if (markerFound) {
				try {
					// Try to retrieve from cache
					Bitmap bmp;
					// The color is part of the key, so the same icon file tinted with two colors
					// is cached as two separate bitmaps.
					String cacheKey = iconAbsoluteUrl + wrapperMarkerToUpdate.getPinIconColor();
					bmp = getBitmapFromMemCache(cacheKey);
					if (bmp == null) {
						// If the file can't be decoded, the bitmap is null and the scaling call
						// throws. The catch logs the error and the marker keeps its current icon.
						bmp = BitmapFactory.decodeFile(iconAbsoluteUrl);
						// Scale and color
						bmp = UiUtils.createColoredBitmap(createScaledPin(bmp), wrapperMarkerToUpdate.getPinIconColor());
						addBitmapToMemoryCache(cacheKey, bmp);
					}										
					wrapperMarkerToUpdate.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(bmp));
					wrapperMarkerToUpdate.getMarker().setAnchor(0.5f, 0.5f);
				} catch (Exception e) {
					GBLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	//Put newly generated pin into cache.
	public  void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Adds the bitmap only when the key is absent, so an entry already in the cache is kept
		// and the new bitmap is dropped.
		if (getBitmapFromMemCache(key) == null) {
			mIconsCache.put(key, bitmap);
		}
	}

	//Get pin from cache if it was cached.
	public Bitmap getBitmapFromMemCache(String key) {
		return mIconsCache.get(key);
	}

}
