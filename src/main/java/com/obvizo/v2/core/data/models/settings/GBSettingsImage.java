package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An image of the settings: its url ("imageurl") and whether it keeps its own colours ("colored")
 * instead of being tinted.
 */
public class GBSettingsImage
{
	private final String mImageUrl;
	private final boolean mColored;

	public GBSettingsImage(JsonNode node)
	{
		mImageUrl = node.path("imageurl").asText("");
		mColored = node.path("colored").asBoolean(false);
	}

	public String getImageUrl()
	{
		return mImageUrl;
	}

	public boolean isColored()
	{
		return mColored;
	}

	public boolean isValid()
	{
		return mImageUrl != null && !mImageUrl.trim().isEmpty();
	}
}
