package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A video: its "duration" text ("3:25"), "length" in seconds, "nbViews" (-1: unknown) and the address
 * of the video file that plays it ("streamUrl").
 */
public class GBVideo extends GBItem
{
	public GBVideo(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.VIDEO;
	}

	public String getDuration()
	{
		return string("duration");
	}

	public int getLength()
	{
		return mJson.path("length").asInt(0);
	}

	public String getStreamUrl()
	{
		return string("streamUrl");
	}

	public int getNbViews()
	{
		return mJson.path("nbViews").asInt(-1);
	}
}
