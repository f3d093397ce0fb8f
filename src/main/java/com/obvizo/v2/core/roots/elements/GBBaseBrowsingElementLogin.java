package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * The login element of a root menu ("login"): the icon ("icon") and title ("title") shown while
 * logged out, and the colour ("color") of its text and of the icon when it is not colored. A tap
 * opens the profile section.
 */
public class GBBaseBrowsingElementLogin extends GBBaseBrowsingElementItem
{
	private final GBSettingsImage mIcon;
	private final String mTitle;
	private final int mColor;

	public GBBaseBrowsingElementLogin(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		mIcon = Settings.readImage(elementNode.path("icon"));
		mTitle = Settings.readString(elementNode.path("title"), "");
		mColor = Settings.readColor(elementNode.path("color"), Color.BLACK);
	}

	public GBSettingsImage getIcon()
	{
		return mIcon;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public int getColor()
	{
		return mColor;
	}
}
