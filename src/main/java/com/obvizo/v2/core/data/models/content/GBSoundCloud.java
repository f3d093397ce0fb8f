package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A sound of a SoundCloud feed (type "soundcloud"): a track with its "playsCount", "likesCount" and "duration" (seconds). */
public class GBSoundCloud extends GBSound
{
	public GBSoundCloud(JsonNode json)
	{
		super(json);
	}

	public int getPlaysCount()
	{
		return mJson.path("playsCount").asInt(0);
	}

	public int getLikesCount()
	{
		return mJson.path("likesCount").asInt(0);
	}

	public int getDuration()
	{
		return mJson.path("duration").asInt(0);
	}
}
