package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

import org.json.JSONException;
import org.json.JSONObject;

/** A place: "address", "latitude", "longitude", pin, "headLine" and its "filtering" values. */
public class GBMaps extends GBItem
{
	public GBMaps(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.MAPS;
	}

	public boolean isHeadLine()
	{
		return mJson.path("headLine").asBoolean(false);
	}

	/** The place's filter values (name to value); null when it has none. */
	public JSONObject getFiltering()
	{
		JsonNode filtering = mJson.get("filtering");
		try
		{
			return filtering == null || !filtering.isObject() ? null : new JSONObject(filtering.toString());
		}
		catch (JSONException e)
		{
			return null;
		}
	}
}
