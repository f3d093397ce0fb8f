package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A live radio stream, played as a sound (its "downloadUrl" is the stream): its "title", the picture
 * of the song on air ("songImage") and whether it is on air ("onAir", on unless false).
 */
public class GBLivePlus extends GBSound
{
	public GBLivePlus(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.LIVE;
	}

	public String getSongImage()
	{
		return string("songImage");
	}

	public boolean isOnAir()
	{
		return mJson.path("onAir").asBoolean(true);
	}
}
