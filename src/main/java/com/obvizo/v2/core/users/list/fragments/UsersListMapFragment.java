/*
 * Shows a list of users as markers on a Google map and opens a user's detail screen when the
 * marker's info window is tapped. refreshMapPoints is the entry point: it clears the map, adds one
 * marker per user with coordinates, and records each marker in mCurrentMarkers while widening a
 * latitude/longitude box. Marker icons come later: a photo download calls back into
 * imageRetrieved, or a default bitmap is applied at once, and both paths find the marker by user
 * id. The camera is placed only after a camera change fires, using a section's configured area or
 * else the collected box. The map is obtained asynchronously in onResume, so refreshMapPoints does
 * nothing until that callback has stored mMap.
 */
package com.obvizo.v2.core.users.list.fragments;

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
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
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

public class UsersListMapFragment extends SupportMapFragment implements IDataManager.ImageListener, GoogleMap.InfoWindowAdapter
{

	private static String TAG = MapListFragment.class.getSimpleName();

	/**
	 * Pixel size of every marker icon, read from resources once when the class loads.
	 */
	private final static int ICON_SIZE = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.user_map_icon_size);

	private GoogleMap 										mMap;
	/**
	 * Running bounding box of the plotted users, widened by setMaxAndMinLatAndLg and reset at each
	 * refresh.
	 */
	private float 								    		latMin = 160, lgMin = 160, latMax = -160, lgMax = -160;

	private float screenDensity = 1;

	/**
	 * Insertion order matches the order of the input list minus skipped users, which the
	 * info-window click relies on to compute the detail screen's position.
	 */
	private Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<Marker, GBMapMarkerKeeper>();
	private String mSectionId;

	/********************************
	* 		METHODS : Constructors
	*********************************/

	public UsersListMapFragment()
	{
	}

	/** The section id goes into the arguments, so it survives re-creation through the empty constructor. */
	public UsersListMapFragment(String sectionId)
	{
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		setArguments(b);
	}

	/********************************
	*		METHODS : LifeCycle
	*********************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reads the section id written by the one-argument constructor; it selects the section
		// settings used for the default thumbnail and camera area.
		mSectionId = getArguments().getString("section_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume()
	{
		screenDensity = getResources().getDisplayMetrics().density;
		// Densities below 1 truncate to 0 in the int cast and are replaced by 1; for example 0.75
		// becomes 1, while 1.5 stays 1.5.
		screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;
		getMapAsync(new OnMapReadyCallback() {
			@Override
            public void onMapReady(GoogleMap googleMap) {
				mMap = googleMap;
				// Only the location layer needs the location permission; the click listener and
				// padding are set either way.
				if (mMap != null)
				{
					// The location layer is enabled only with the location permission; the click
					// listener and padding below are set either way.
					if (PermissionsUtils.isLocationPermissionGranted())
						mMap.setMyLocationEnabled(true);

					mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick(Marker marker) {
							if(mCurrentMarkers != null)
							{
								GBMapMarkerKeeper gbMapMarkerWrapper = mCurrentMarkers.get(marker);
								if(gbMapMarkerWrapper != null)
								{
									// Every marker's user goes into the list in map order, and
									// position is the index of the tapped one; with markers A, B,
									// C and a tap on B, position is 1.
									int nbItems = mCurrentMarkers.size();
									ArrayList<GBUser> itemsList = new ArrayList<>(nbItems);

									int position = 0;
									int i = 0;

									for (Map.Entry<Marker, GBMapMarkerKeeper> entry: mCurrentMarkers.entrySet())
									{
										itemsList.add((GBUser) entry.getValue().getItem());
										if(gbMapMarkerWrapper == entry.getValue())
											position = i;

										++i;
									}

									final Intent intent = NavigationAndDetailsFactory.createUserDetailIntent(mSectionId, itemsList, position, getActivity());
									startActivity(intent);
									NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
								}
							}
						}
					});

					// Bottom padding equals the floating button size plus the common padding, so
					// map controls and fitted bounds stay above that area.
					int bottomPadding = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_size) + getResources().getDimensionPixelSize(R.dimen.common_padding);
					mMap.setPadding(0, 0, 0, bottomPadding);
				}
				else GBLog.w(TAG, "Map is null");
			}
		});
		// The map callback is requested before super.onResume, and every resume registers the
		// listener and padding again on the map it receives.
		super.onResume();

	}

	private void setMaxAndMinLatAndLg(float lat, float lg)
	{
		latMax = Math.max(lat, latMax);
		latMin = Math.min(lat, latMin);
		lgMax = Math.max(lg, lgMax);
		lgMin = Math.min(lg, lgMin);
	}

	/********************************
	* 		METHODS : Map
	*********************************/

	public void refreshMapPoints(List<GBItem> userList)
	{
		GBLog.d(TAG, "refreshing map");
		if (mMap != null)
		{
			// Markers, their records and the bounds are all reset, so a refresh replaces the
			// previous points rather than adding to them.
			mMap.clear();
			mCurrentMarkers.clear();
			latMin = 160;
			lgMin = 180;
			latMax = -160;
			lgMax = -180;

			if(userList == null || userList.size() == 0)
			{
				GBLog.w(TAG, "No places to draw");
				return;
			}

			final int nbPoints = userList.size();

			// Routes info windows through getInfoContents and getInfoWindow below.
			mMap.setInfoWindowAdapter(this);

			for (int i = 0; i < nbPoints; i++)
			{
				GBUser user = (GBUser) userList.get(i);
				final float longitude = user.getLongitude();
				final float latitude = user.getLatitude();

				// Users with a zero latitude or zero longitude are skipped: they get no marker and
				// do not affect the bounds.
				if (longitude==0f || latitude ==0f)
					continue;

				LatLng POI = new LatLng(latitude, longitude);

				Marker marker = mMap.addMarker(new MarkerOptions()
						.position(POI)
						.title(user.getDisplayName())
						.snippet(user.getDescription()));

				// The keeper stores the user id that updateMarker later matches, the index in the
				// input list, the photo URL and the item itself for the detail screen.
				GBMapMarkerKeeper markerKeeper = new GBMapMarkerKeeper(marker, user.getId(), i, user.getUrlPhoto(), 0, userList.get(i));
				mCurrentMarkers.put(marker, markerKeeper);

				setMaxAndMinLatAndLg(latitude, longitude);

				if (Utils.isStringNonNull(user.getUrlPhoto()))
				{
					// The photo arrives later through imageRetrieved; until then the marker keeps
					// the map's default icon.
					DataManager.instance().getItemPhoto(user.getId(), user.getUrlPhoto(), this, -1, -1);
				}
				else
				{
					// Users without a photo URL get the section's default thumbnail applied
					// straight away.
					updateMarker(user.getId(), DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
				}

			}

			if (!mCurrentMarkers.isEmpty())
			{
				LatLngBounds latLngBounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));

				GBLog.d(TAG, "mins: " + String.valueOf(latMin) + " " + String.valueOf(lgMin) + " maxs: " + String.valueOf(latMax) + " " + String.valueOf(lgMax));

				// The camera is positioned once, on the next camera change, and the listener then
				// removes itself.
				mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition position) {
						final float customLat = Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
						final float customLong = Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
						int customZoom = Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId);
						// A custom area counts as set only when neither coordinate is -180; zoom
						// is clamped, so 25 becomes 21 and 0 becomes 2.
						if (customLat != -180f && customLong != -180f) { //if the publisher set some values
							customZoom = Math.min(Math.max(2, customZoom), 21); //zoom value is limited between 2 and 21
							mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(customLat, customLong), customZoom));
						} else if (nbPoints > 1)
							mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 70));
							else mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17));
						mMap.setOnCameraChangeListener(null);
					}
				});
				// This one-pixel scroll moves the camera, which fires the listener registered
				// above.
				mMap.moveCamera(CameraUpdateFactory.scrollBy(1,1));
			}
		}
		else GBLog.w(TAG, "Map is null");

	}

	@Override
	public View getInfoContents(Marker marker) {

		// Only the marker's title is shown, with the icon greyed; the snippet set on the marker is
		// not displayed.
		View v = getActivity().getLayoutInflater().inflate(R.layout.user_map_infos_window, null);
		TextView title = (TextView) v.findViewById(R.id.maps_info_title);
		ImageView icon = (ImageView) v.findViewById(R.id.maps_info_icon);

		title.setText(marker.getTitle());
		icon.setColorFilter(Color.GRAY);

		return v;
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		/* Returning null keeps the default info window frame and background;
		 * the contents come from getInfoContents.
		 */
		return null;
	}

	/********************************
	* 		METHODS : Load Image from url
	*********************************/

	@Override
	public void imageRetrieved(String photoId, String absoluteUrl) 
	{
		GBLog.i(TAG, "image retrieved: " + absoluteUrl);
		// The photo id is matched against the user id each marker was stored with.
		updateMarker(photoId, absoluteUrl);
	}

	/**
	 * Decodes the downloaded file, crops it to a circle, scales it to ICON_SIZE and centres it on
	 * the point.
	 */
	private void updateMarker(String markerId, String iconAbsoluteUrl)
	{
		if(mMap != null && !mCurrentMarkers.isEmpty())
		{
			Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
			boolean markerFound = false;
			GBMapMarkerKeeper wrapperMarkerToUpdate = null;
			// Linear search that stops at the first keeper whose stored id matches; later
			// duplicates are not updated.
			while (it.hasNext() && !markerFound)
			{
				wrapperMarkerToUpdate = it.next();
				if(markerId.contentEquals(wrapperMarkerToUpdate.getPlaceId()))
				{
					markerFound = true;
				}
			}
			if(markerFound)
			{
				try 
				{
					Bitmap b = UiUtils.getCircleBitmap(BitmapFactory.decodeFile(iconAbsoluteUrl));
					wrapperMarkerToUpdate.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(createScaledPin(b)));
					wrapperMarkerToUpdate.getMarker().setAnchor(0.5f,0.5f);
				}
				catch(Exception e){GBLog.e(TAG, e.getMessage(), e);}
			}
		}
	}

	/**
	 * Same lookup and icon steps as the file-path variant, but starting from a bitmap already in
	 * memory.
	 */
	private void updateMarker(String markerId, Bitmap bitmap)
	{
		if(mMap != null && !mCurrentMarkers.isEmpty())
		{
			Iterator<GBMapMarkerKeeper> it = mCurrentMarkers.values().iterator();
			boolean markerFound = false;
			GBMapMarkerKeeper wrapperMarkerToUpdate = null;
			while (it.hasNext() && !markerFound)
			{
				wrapperMarkerToUpdate = it.next();
				if(markerId.contentEquals(wrapperMarkerToUpdate.getPlaceId()))
				{
					markerFound = true;
				}
			}
			if(markerFound)
			{
				try
				{
					Bitmap b = UiUtils.getCircleBitmap(bitmap);
					wrapperMarkerToUpdate.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(createScaledPin(b)));
					wrapperMarkerToUpdate.getMarker().setAnchor(0.5f,0.5f);
				}
				catch(Exception e){GBLog.e(TAG, e.getMessage(), e);}
			}
		}
	}

	private Bitmap createScaledPin(Bitmap b)
	{
		// Scales to a square, so a non-square source is stretched to ICON_SIZE by ICON_SIZE, with
		// filtering.
		return Bitmap.createScaledBitmap(b, ICON_SIZE, ICON_SIZE, true);
	}
}
