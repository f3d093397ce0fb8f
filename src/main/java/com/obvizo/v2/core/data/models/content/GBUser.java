package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A user of the app's community: "displayName", "description", "location", "urlPhoto", position and "distance". */
public class GBUser extends GBItem
{
	public GBUser(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.USER;
	}

	public String getDisplayName()
	{
		return string("displayName");
	}

	public String getDescription()
	{
		return string("description");
	}

	public String getLocation()
	{
		return string("location");
	}
}
