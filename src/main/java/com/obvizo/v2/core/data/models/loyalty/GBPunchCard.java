package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;

/** A punch card of the user: "title", the stamps got ("stamps") out of those needed for its gift ("stampsNeeded"). */
public class GBPunchCard extends GBBaseModel
{
	public GBPunchCard(JsonNode json)
	{
		super(json);
	}

	public String getTitle()
	{
		return mJson.path("title").asText(null);
	}

	public int getStamps()
	{
		return mJson.path("stamps").asInt(0);
	}

	public int getStampsNeeded()
	{
		return mJson.path("stampsNeeded").asInt(0);
	}
}
