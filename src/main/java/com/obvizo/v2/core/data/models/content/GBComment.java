package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** A comment on an item: "author", "authorAvatarUrl", "content" and "date". */
public class GBComment extends GBItem
{
	public GBComment(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.COMMENT;
	}
}
