package com.obvizo.v2.core.maps.list.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map of a maps list: one marker per place with a position (not 0,0), its pin icon fetched and
 * tinted with its colour; the camera goes once to the section's default area, else around the
 * places, else on the single place. Points given before the map is ready are drawn once it is.
 * With the location permission the map shows the user's position, and a tap on a place's info
 * window opens the place detail over the places given.
 */
public class MapListFragment extends SupportMapFragment implements IDataManager.ImageListener, GoogleMap.InfoWindowAdapter
{
	private static final String TAG = MapListFragment.class.getSimpleName();

	private String mSectionId;
	private GoogleMap mMap;
	private float mScreenDensity = 1f;
	private float latMin, lgMin, latMax, lgMax;
	/** The places drawn last (or to draw once the map is ready). */
	private List<GBItem> mPoints;
	private int mSubsectionIndex = -1;
	/** By place id, in the order of the places. */
	private final Map<String, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<>();

	public MapListFragment()
	{
	}

	/** The section id goes into the arguments, so it survives re-creation through the empty constructor. */
	public MapListFragment(String sectionId)
	{
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSectionId = getArguments().getString("section_id");
	}

	@Override
	public void onResume()
	{
		float density = getResources().getDisplayMetrics().density;
		mScreenDensity = (int) density == 0 ? 1 : density;
		getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap googleMap)
			{
				mMap = googleMap;
				if (PermissionsUtils.isLocationPermissionGranted())
					mMap.setMyLocationEnabled(true);
				mMap.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.navbar_height), 0, 0);
				mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
				{
					@Override
					public void onInfoWindowClick(Marker marker)
					{
						for (GBMapMarkerKeeper keeper : mCurrentMarkers.values())
							if (marker.equals(keeper.getMarker()))
							{
								Activity activity = getActivity();
								activity.startActivity(NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, mPoints, keeper.getItemPositionInList(), activity));
								activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
								return;
							}
					}
				});
				if (mPoints != null)
					refreshMapPoints(mPoints, mSubsectionIndex);
			}
		});
		super.onResume();
	}

	/** Shows these places (null: none) instead of the former ones. */
	public void refreshMapPoints(List<GBItem> points, int subsectionIndex)
	{
		mPoints = points;
		mSubsectionIndex = subsectionIndex;
		if (mMap == null)
		{
			GBLog.d(TAG, "Map not ready: the places wait for it");
			return;
		}
		mMap.clear();
		mCurrentMarkers.clear();
		latMin = 160;
		lgMin = 180;
		latMax = -160;
		lgMax = -180;
		if (points == null || points.isEmpty())
		{
			GBLog.w(TAG, "No places to draw");
			return;
		}
		mMap.setInfoWindowAdapter(this);
		for (int i = 0; i < points.size(); i++)
		{
			GBItem place = points.get(i);
			float latitude = place.getLatitude();
			float longitude = place.getLongitude();
			if ((latitude != 0 || longitude != 0) && !mCurrentMarkers.containsKey(place.getId()))
			{
				Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(place.getTitle()).snippet(place.getAddress()));
				mCurrentMarkers.put(place.getId(), new GBMapMarkerKeeper(marker, place.getId(), i, place.getPinIconUrl(), place.getPinIconColor(), place));
				latMax = Math.max(latitude, latMax);
				latMin = Math.min(latitude, latMin);
				lgMax = Math.max(longitude, lgMax);
				lgMin = Math.min(longitude, lgMin);
				if (Utils.isStringValid(place.getPinIconUrl()))
					DataManager.instance().getItemPhoto(place.getId(), place.getPinIconUrl(), this, -1, -1);
			}
		}
		final int nbPoints = mCurrentMarkers.size();
		if (nbPoints == 0)
			return;
		final LatLngBounds bounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener()
		{
			@Override
			public void onCameraChange(CameraPosition cameraPosition)
			{
				float customLat = Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
				float customLong = Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
				if (customLat != -180f && customLong != -180f)
				{
					int zoom = Math.min(Math.max(2, Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId)), 21);
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(customLat, customLong), zoom));
				}
				else if (nbPoints > 1)
					mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
				else
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17f));
				mMap.setOnCameraChangeListener(null);
			}
		});
		mMap.moveCamera(CameraUpdateFactory.scrollBy(1, 1));
	}

	@Override
	public View getInfoContents(Marker marker)
	{
		View v = getActivity().getLayoutInflater().inflate(R.layout.maps_infos_window, null);
		((TextView) v.findViewById(R.id.maps_info_title)).setText(marker.getTitle());
		((TextView) v.findViewById(R.id.maps_info_subtitle)).setText(marker.getSnippet());
		((ImageView) v.findViewById(R.id.maps_info_icon)).setColorFilter(Color.GRAY);
		return v;
	}

	@Override
	public View getInfoWindow(Marker marker)
	{
		return null;
	}

	/** The pin icon of a place: scaled to the screen density, tinted with its colour, centred on the place. */
	@Override
	public void imageRetrieved(String placeId, String absoluteUrl)
	{
		GBMapMarkerKeeper keeper = mCurrentMarkers.get(placeId);
		Bitmap bitmap = BitmapFactory.decodeFile(absoluteUrl);
		if (mMap == null || keeper == null || bitmap == null)
			return;
		int width = Math.max(1, (int) (bitmap.getWidth() * mScreenDensity / 4.5f));
		int height = Math.max(1, (int) (bitmap.getHeight() * mScreenDensity / 4.5f));
		Bitmap pin = UiUtils.createColoredBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true), keeper.getPinIconColor());
		keeper.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(pin));
		keeper.getMarker().setAnchor(0.5F, 0.5F);
	}
}
