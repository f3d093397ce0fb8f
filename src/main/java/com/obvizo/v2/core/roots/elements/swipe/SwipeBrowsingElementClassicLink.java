package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

/**
 * A link of a root menu ("classiclink"): its icon ("icon"), title ("title") and link ("link"). An
 * element with its own "overridable" block (titlefont, iconnormalcolor, iconselectedcolor,
 * showicon, backgroundcolor, selectedbackgroundcolor) is drawn with those values instead of the
 * menu's. A logout link is only shown to a logged-in user.
 */
public class SwipeBrowsingElementClassicLink extends GBBaseBrowsingElementItem
{
	private final GBSettingsImage mIcon;
	private final String mTitle;
	private final JsonNode mOverridable;

	public SwipeBrowsingElementClassicLink(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		mIcon = Settings.readImage(elementNode.path("icon"));
		mTitle = Settings.readString(elementNode.path("title"), "");
		mOverridable = elementNode.path("overridable");
	}

	public GBSettingsImage getIcon()
	{
		return mIcon;
	}

	public String getTitleText()
	{
		return mTitle;
	}

	/** False for a logout link while nobody is logged in: its cell collapses. */
	public boolean isValidToDisplay()
	{
		return getLinkNavigation().getType() != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT
				|| GBApiUserManager.instance().isLoggedIn();
	}

	public boolean isOverridable()
	{
		return mOverridable.isObject();
	}

	public GBSettingsFont getOverridableTitlefont()
	{
		return Settings.readFont(mOverridable.path("titlefont"));
	}

	public int getOverridableIconNormalColor()
	{
		return Settings.readColor(mOverridable.path("iconnormalcolor"), Color.GRAY);
	}

	public int getOverridableIconSelectedColor()
	{
		return Settings.readColor(mOverridable.path("iconselectedcolor"), Color.BLACK);
	}

	public boolean isOverridableShowicon()
	{
		return Settings.readBoolean(mOverridable.path("showicon"), true);
	}

	/** 0 (transparent) when not set: the menu's background shows. */
	public int getOverridableBackgroundColor()
	{
		return Settings.readColor(mOverridable.path("backgroundcolor"), Color.TRANSPARENT);
	}

	/** 0 (transparent) when not set. */
	public int getOverridableSelectedBackgroundColor()
	{
		return Settings.readColor(mOverridable.path("selectedbackgroundcolor"), Color.TRANSPARENT);
	}
}
