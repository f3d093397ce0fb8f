package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A video: its "duration" text ("3:25"), "length" in seconds and "nbViews" (-1: unknown). */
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

	public int getNbViews()
	{
		return mJson.path("nbViews").asInt(-1);
	}
}
