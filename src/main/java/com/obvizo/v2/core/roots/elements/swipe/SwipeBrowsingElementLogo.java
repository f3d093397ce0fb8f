/*
 * Reads a logo element's JSON node once, at construction, into fields that never change; the
 * indicators then choose between title and image through isShowTitle. The title, its font and the
 * image are read whatever the flag is, so either one can be drawn.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The logo of a root menu ("logo"): its title ("title" in "titlefont") when "showtitle", else its
 * image ("image").
 */
public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementItem
{
	private final boolean mShowTitle;
	private final String mTitle;
	private final GBSettingsFont mTitleFont;
	private final GBSettingsImage mImage;

	public SwipeBrowsingElementLogo(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		// An absent "showtitle" gives false, so the image is what shows by default.
		mShowTitle = Settings.readBoolean(elementNode.path("showtitle"), false);
		mTitle = Settings.readString(elementNode.path("title"), "");
		mTitleFont = Settings.readFont(elementNode.path("titlefont"));
		mImage = Settings.readImage(elementNode.path("image"));
	}

	public boolean isShowTitle()
	{
		return mShowTitle;
	}

	public String getTitleText()
	{
		return mTitle;
	}

	public GBSettingsFont getTitleFont()
	{
		return mTitleFont;
	}

	public GBSettingsImage getImage()
	{
		return mImage;
	}
}
