package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;

/** An object of the loyalty API (gift, punch card...), parsed from the backend's JSON. */
public class GBBaseModel
{
	protected final JsonNode mJson;

	public GBBaseModel(JsonNode json)
	{
		mJson = json;
	}
}
