package com.obvizo.v2.core.data.models.loyalty;

import com.fasterxml.jackson.databind.JsonNode;

/** A loyalty gift; "redeemedOn" is the date it was redeemed, empty or missing while it is not. */
public class GBGiftDetail extends GBBaseModel
{
	public GBGiftDetail(JsonNode json)
	{
		super(json);
	}

	public String getRedeemedOn()
	{
		return mJson.path("redeemedOn").asText(null);
	}
}
