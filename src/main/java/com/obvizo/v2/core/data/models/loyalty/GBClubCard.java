package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;

/** The user's club card: its "title", "number" and the "holder" it belongs to. */
public class GBClubCard extends GBBaseModel
{
	public GBClubCard(JsonNode json)
	{
		super(json);
	}

	public String getTitle()
	{
		return mJson.path("title").asText(null);
	}

	public String getNumber()
	{
		return mJson.path("number").asText(null);
	}

	public String getHolder()
	{
		return mJson.path("holder").asText(null);
	}
}
