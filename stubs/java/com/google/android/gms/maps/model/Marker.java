// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): the real library cannot be
// had here. A placed pin; its map shows one info window at a time.
package com.google.android.gms.maps.model;

public class Marker {

	private final LatLng mPosition;
	private final String mTitle;
	private final String mSnippet;
	/** Shared with the map and its other markers: slot 0 is the marker whose info window shows. */
	private final Marker[] mShownInfoWindow;
	private BitmapDescriptor mIcon;
	private float mAnchorU = 0.5f;
	private float mAnchorV = 1f;

	public Marker(MarkerOptions options, Marker[] shownInfoWindow) {
		mPosition = options.getPosition();
		mTitle = options.getTitle();
		mSnippet = options.getSnippet();
		mShownInfoWindow = shownInfoWindow;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void showInfoWindow() {
		mShownInfoWindow[0] = this;
	}

	public boolean isInfoWindowShown() {
		return mShownInfoWindow[0] == this;
	}

	/** Null keeps the stock pin. */
	public void setIcon(BitmapDescriptor icon) {
		mIcon = icon;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	/** Where the icon is pinned, as fractions of its width and height (stock: bottom centre). */
	public void setAnchor(float anchorU, float anchorV) {
		mAnchorU = anchorU;
		mAnchorV = anchorV;
	}

	public float[] getAnchor() {
		return new float[] { mAnchorU, mAnchorV };
	}
}
