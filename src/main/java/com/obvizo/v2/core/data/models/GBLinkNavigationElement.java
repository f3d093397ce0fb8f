package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * A link shown as a card by the navigation widgets (an element of gbsettings.widgets.&lt;id&gt;.elements):
 * "title", "description", "cellbackgroundimage", "buttonenabled", "buttontitle", "icon" ("image")
 * and the "link" that a tap opens.
 */
public class GBLinkNavigationElement
{
	/** The icon of the element; its image is null when the settings give none. */
	public static class Icon
	{
		private final GBSettingsImage mImage;

		Icon(JsonNode node)
		{
			mImage = node.path("image").isObject() ? Settings.readImage(node.path("image")) : null;
		}

		public GBSettingsImage getImage()
		{
			return mImage;
		}
	}

	private final GBLinkNavigation mLink;
	private final String mTitle;
	private final String mDescription;
	private final GBSettingsImage mCellBackgroundImage;
	private final boolean mButtonEnabled;
	private final String mButtonTitle;
	private final Icon mIcon;

	public GBLinkNavigationElement(JsonNode node)
	{
		mLink = new GBLinkNavigation(node.path("link"));
		mTitle = Settings.readString(node.path("title"), null);
		mDescription = Settings.readString(node.path("description"), null);
		mCellBackgroundImage = node.path("cellbackgroundimage").isObject() ? Settings.readImage(node.path("cellbackgroundimage")) : null;
		mButtonEnabled = Settings.readBoolean(node.path("buttonenabled"), false);
		mButtonTitle = Settings.readString(node.path("buttontitle"), null);
		mIcon = new Icon(node.path("icon"));
	}

	public GBLinkNavigation getLink()
	{
		return mLink;
	}

	public String getTitle()
	{
		return mTitle;
	}

	public String getDescription()
	{
		return mDescription;
	}

	/** Null when the element has none. */
	public GBSettingsImage getCellBackgroundImage()
	{
		return mCellBackgroundImage;
	}

	public boolean isButtonEnabled()
	{
		return mButtonEnabled;
	}

	public String getButtonTitle()
	{
		return mButtonTitle;
	}

	public Icon getIcon()
	{
		return mIcon;
	}
}
