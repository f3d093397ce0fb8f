package com.obvizo.v2.core.maps.utils;

import com.google.android.gms.maps.model.Marker;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * One marker of a map and what it stands for: the place (or event, user) id, its position in the
 * list that the map shows, its pin colour and the item itself (null when the caller keeps none).
 * The pin icon (pinIconUrl) is fetched by the map, which tints it with the colour once it arrives.
 */
public class GBMapMarkerKeeper
{
	private final Marker mMarker;
	private final String mPlaceId;
	private final int mItemPositionInList;
	private final int mPinIconColor;
	private final GBItem mItem;

	public GBMapMarkerKeeper(Marker marker, String placeId, int itemPositionInList, String pinIconUrl, int pinIconColor, GBItem item)
	{
		mMarker = marker;
		mPlaceId = placeId;
		mItemPositionInList = itemPositionInList;
		mPinIconColor = pinIconColor;
		mItem = item;
	}

	public Marker getMarker()
	{
		return mMarker;
	}

	public String getPlaceId()
	{
		return mPlaceId;
	}

	public int getItemPositionInList()
	{
		return mItemPositionInList;
	}

	public int getPinIconColor()
	{
		return mPinIconColor;
	}

	public GBItem getItem()
	{
		return mItem;
	}
}
