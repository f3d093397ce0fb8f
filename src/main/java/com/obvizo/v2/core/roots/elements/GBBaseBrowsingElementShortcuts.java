package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of shortcuts of a root menu ("shortcuts"): its links ("links", each with "title", "icon"
 * and "link"), their title font ("titlefont") and the colour of their icons ("iconcolor").
 */
public class GBBaseBrowsingElementShortcuts extends GBBaseBrowsingElementItem
{
	/** One shortcut: a tap opens its link (a shortcuts element is opened by its link). */
	public static class ElementShortcutLink extends GBBaseBrowsingElementItem
	{
		private final GBSettingsImage mIcon;
		private final String mTitle;

		public ElementShortcutLink(JsonNode linkNode, BrowsingElementLocation browsingElementLocation)
		{
			super(linkNode, ElementItemType.GBELEMENT_SHORTCUTS, browsingElementLocation);
			mIcon = Settings.readImage(linkNode.path("icon"));
			mTitle = Settings.readString(linkNode.path("title"), "");
		}

		public GBSettingsImage getIcon()
		{
			return mIcon;
		}

		public String getTitle()
		{
			return mTitle;
		}
	}

	private final GBSettingsFont mTitleFont;
	private final int mIconColor;
	private final List<ElementShortcutLink> mListLinks = new ArrayList<>();

	public GBBaseBrowsingElementShortcuts(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		mTitleFont = Settings.readFont(elementNode.path("titlefont"));
		mIconColor = Settings.readColor(elementNode.path("iconcolor"), Color.BLACK);
		for (JsonNode linkNode : elementNode.path("links")) {
			mListLinks.add(new ElementShortcutLink(linkNode, browsingElementLocation));
		}
	}

	public GBSettingsFont getTitleFont()
	{
		return mTitleFont;
	}

	public int getIconColor()
	{
		return mIconColor;
	}

	public List<ElementShortcutLink> getListLinks()
	{
		return mListLinks;
	}
}
