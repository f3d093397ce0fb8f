package com.obvizo.v2.core.common.views.navbar;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

/**
 * An element of a section's navbar (settings: sections.&lt;id&gt;.navbar.elements.&lt;elementId&gt;):
 * its icon ("icon.image"), icon colour ("iconcolor"), title ("title"), title font ("titlefont"),
 * background colour ("backgroundcolor") and the link it opens ("link"). It is drawn as a navbar
 * button (NAVBAR: the icon colour defaults to the navbar's button colour) or as a row of the
 * "others" sheet (ACTION_SHEET: it defaults to the title's colour).
 */
public class GBNavbarElement {

	public enum ElementType {NAVBAR, ACTION_SHEET}

	private final GBSettingsImage mIcon;
	private final int mIconColor;
	private final String mTitle;
	private final GBSettingsFont mTitleFont;
	private final int mBackgroundColor;
	private final GBLinkNavigation mLinkNavigation;

	public GBNavbarElement(JsonNode element, String sectionId, ElementType type) {
		GBSettingsImage icon = Settings.readImage(Settings.at(element, "icon.image"));
		mIcon = icon.isValid() ? icon : null;
		mTitle = Settings.readString(element.path("title"), "");
		mTitleFont = Settings.readFont(element.path("titlefont"));
		int defaultIconColor = type == ElementType.NAVBAR ? Settings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId) : mTitleFont.getColor();
		mIconColor = Settings.readColor(element.path("iconcolor"), defaultIconColor);
		mBackgroundColor = Settings.readColor(element.path("backgroundcolor"), 0);
		mLinkNavigation = new GBLinkNavigation(element.path("link"));
	}

	/** The icon; null when the element has none. */
	public GBSettingsImage getIcon() {
		return mIcon;
	}

	public int getIconColor() {
		return mIconColor;
	}

	public String getTitle() {
		return mTitle;
	}

	public GBSettingsFont getTitleFont() {
		return mTitleFont;
	}

	/** 0 when the element names none. */
	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public GBLinkNavigation getLinkNavigation() {
		return mLinkNavigation;
	}
}
