package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The copyright line of a root menu ("copyright"): its text ("title") in its font ("titlefont").
 */
public class SwipeBrowsingElementCopyright extends GBBaseBrowsingElementItem
{
	private final String mTitle;
	private final GBSettingsFont mTitleFont;

	public SwipeBrowsingElementCopyright(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		// An absent "title" gives an empty text rather than null, and Jackson's path returns a
		// missing node for an absent key, never null.
		mTitle = Settings.readString(elementNode.path("title"), "");
		mTitleFont = Settings.readFont(elementNode.path("titlefont"));
	}

	public String getTitle()
	{
		return mTitle;
	}

	public GBSettingsFont getTitleFont()
	{
		return mTitleFont;
	}
}
