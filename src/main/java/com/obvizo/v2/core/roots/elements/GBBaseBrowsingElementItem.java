package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.data.Settings;

/**
 * One element of a root menu, read from gbsettings.root.browsing.&lt;mode&gt;.&lt;location&gt;.elements:
 * its id ("id"), its kind ("type", an ElementItemType without "GBELEMENT_", lower-cased) and the link
 * it opens ("link"). Subclasses read the rest of their element node.
 */
public abstract class GBBaseBrowsingElementItem
{
	/** Where the element sits in its menu. ROOT holds the elements of menus without parts (tab bar). */
	public enum BrowsingElementLocation
	{
		HEADER, BODY, FOOTER, ROOT
	}

	/** The kind of an element, as the settings name it ("classiclink", "login"...). */
	public enum ElementItemType
	{
		GBELEMENT_CLASSICLINK, GBELEMENT_LOGIN, GBELEMENT_SHORTCUTS, GBELEMENT_TABBAROTHERMENU, GBELEMENT_LOGO,
		GBELEMENT_COPYRIGHT, GBELEMENT_TITLEBREAK;

		/** The constant for a settings value; null when the value names none. */
		public static ElementItemType fromSettingsValue(String value)
		{
			for (ElementItemType type : values()) {
				if (type.name().equalsIgnoreCase("GBELEMENT_" + value)) {
					return type;
				}
			}
			return null;
		}
	}

	private final String mElementId;
	private final ElementItemType mElementItemType;
	private final BrowsingElementLocation mBrowsingElementLocation;
	private final GBLinkNavigation mLinkNavigation;

	/** Login and "other menu" elements have no link; the others read theirs (UNKNOWN without one: opening it does nothing). */
	protected GBBaseBrowsingElementItem(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		mElementId = Settings.readString(elementNode.path("id"), "");
		mElementItemType = elementItemType;
		mBrowsingElementLocation = browsingElementLocation;
		JsonNode link = elementNode.path("link");
		mLinkNavigation = link.isObject() || (elementItemType != ElementItemType.GBELEMENT_LOGIN
				&& elementItemType != ElementItemType.GBELEMENT_TABBAROTHERMENU) ? new GBLinkNavigation(link) : null;
	}

	public String getElementId()
	{
		return mElementId;
	}

	public ElementItemType getElementItemType()
	{
		return mElementItemType;
	}

	public BrowsingElementLocation getBrowsingElementLocation()
	{
		return mBrowsingElementLocation;
	}

	/** The link the element opens; null for elements without one (login, other menu). */
	public GBLinkNavigation getLinkNavigation()
	{
		return mLinkNavigation;
	}
}
