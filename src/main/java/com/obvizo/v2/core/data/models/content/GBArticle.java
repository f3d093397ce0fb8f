package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** An article: "summary" besides the common fields. */
public class GBArticle extends GBItem
{
	public GBArticle(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.ARTICLE;
	}

	/** The item's tags and [TITLE] replaced by the article's values. */
	@Override
	public String replaceTagsInString(String text)
	{
		return super.replaceTagsInString(text.replace("[TITLE]", getTitle() == null ? "" : getTitle()));
	}

	/** The summary cut before the word that passes maxLength characters, with "..." when cut. */
	public String getSummaryWithCesure(int maxLength)
	{
		String summary = string("summary");
		if (summary == null || summary.length() <= maxLength)
			return summary;
		int cut = summary.lastIndexOf(' ', maxLength);
		return summary.substring(0, cut > 0 ? cut : maxLength) + "...";
	}
}
