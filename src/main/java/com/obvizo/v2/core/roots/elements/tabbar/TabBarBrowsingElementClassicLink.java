package com.obvizo.v2.core.roots.elements.tabbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * A tab bar element: a link ("classiclink") or the tab that opens the "other" menu
 * ("tabbarothermenu"), with its icon ("icon") and title ("title"). A link with
 * "isonfullscreenmenu" is listed in the "other" menu instead of the bottom bar.
 */
public class TabBarBrowsingElementClassicLink extends GBBaseBrowsingElementItem implements ITabBarElementValidation
{
	private final GBSettingsImage mIcon;
	private final String mTitle;
	private final boolean mOnFullscreenMenu;

	public TabBarBrowsingElementClassicLink(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		mIcon = Settings.readImage(elementNode.path("icon"));
		mTitle = Settings.readString(elementNode.path("title"), "");
		// the tab of the "other" menu is always in the bar
		mOnFullscreenMenu = elementItemType != ElementItemType.GBELEMENT_TABBAROTHERMENU
				&& Settings.readBoolean(elementNode.path("isonfullscreenmenu"), false);
	}

	public GBSettingsImage getIcon()
	{
		return mIcon;
	}

	public String getTitle()
	{
		return mTitle;
	}

	@Override
	public boolean isOnFullscreenMenu()
	{
		return mOnFullscreenMenu;
	}
}
