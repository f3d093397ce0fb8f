package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A loyalty gift ("id", "title", "subtitle", "image"); "redeemedOn" is the date it was redeemed
 * (ISO, so that text order is date order), empty or missing while it is not.
 */
public class GBGiftDetail extends GBBaseModel
{
	public GBGiftDetail(JsonNode json)
	{
		super(json);
	}

	public String getId()
	{
		return mJson.path("id").asText(null);
	}

	public String getTitle()
	{
		return mJson.path("title").asText(null);
	}

	public String getSubtitle()
	{
		return mJson.path("subtitle").asText(null);
	}

	public String getImage()
	{
		return mJson.path("image").asText(null);
	}

	public String getRedeemedOn()
	{
		return mJson.path("redeemedOn").asText(null);
	}
}
