package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A sound of a SoundCloud feed (type "soundcloud"). */
public class GBSoundCloud extends GBSound
{
	public GBSoundCloud(JsonNode json)
	{
		super(json);
	}
}
