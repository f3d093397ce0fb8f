package com.obvizo.v2.core.common.utils;

import android.location.Location;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Where a section (or one of its categories) takes its items from: the settings' "contentsource"
 * object, whose "url" is the feed request, relative to the backend's address or absolute. The url
 * may hold [SORT] (the sorting chosen), [GROUP] (the category's ids) and [LAT]/[LNG] (the phone's
 * position).
 */
public class GBContentSource
{
	private final String mUrl;

	public GBContentSource(JsonNode contentSource)
	{
		mUrl = contentSource == null ? null : contentSource.path("url").asText(null);
	}

	public boolean isValid()
	{
		return mUrl != null && !mUrl.isEmpty();
	}

	public String getRequestString()
	{
		return mUrl;
	}

	/** The url with [LAT] and [LNG] replaced by the position; left empty without one. */
	public static String putGeolocInUrl(String url, Location location)
	{
		return url.replace("[LAT]", location == null ? "" : String.valueOf(location.getLatitude()))
				.replace("[LNG]", location == null ? "" : String.valueOf(location.getLongitude()));
	}
}
