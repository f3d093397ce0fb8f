package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A sound or podcast episode: its "downloadUrl", "purchaseUrl" and whether comments are on. */
public class GBSound extends GBItem
{
	public GBSound(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.SOUND;
	}

	public String getDownloadUrl()
	{
		return string("downloadUrl");
	}

	public String getPurchaseUrl()
	{
		return string("purchaseUrl");
	}

	public boolean isCommentsEnabled()
	{
		return mJson.path("commentsEnabled").asBoolean(false);
	}
}
