/*
 * Reads a group title element's JSON node once, at construction, into fields that never change.
 * The height is converted from dp to pixels here, so callers never convert it again. Absent keys
 * give an empty title, a transparent background and a height of zero.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * A group title of the swipe menu ("titlebreak"): its text ("title", "titlefont"), background
 * colour ("backgroundcolor") and least height ("cellheight", in dp).
 */
public class SwipeBrowsingElementTitleBreak extends GBBaseBrowsingElementItem
{
	private final String mTitle;
	private final GBSettingsFont mTitleFont;
	private final int mBackgroundColor;
	private final int mCellHeight;

	public SwipeBrowsingElementTitleBreak(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		mTitle = Settings.readString(elementNode.path("title"), "");
		mTitleFont = Settings.readFont(elementNode.path("titlefont"));
		// Transparent lets whatever lies behind the row show through when no colour is set.
		mBackgroundColor = Settings.readColor(elementNode.path("backgroundcolor"), Color.TRANSPARENT);
		// readInt gives 0 when "cellheight" is absent, and the conversion runs once here rather
		// than on every draw.
		mCellHeight = UiUtils.convertDpToPixel(Settings.readInt(elementNode.path("cellheight"), 0));
	}

	public String getTitle()
	{
		return mTitle;
	}

	public GBSettingsFont getTitleFont()
	{
		return mTitleFont;
	}

	public int getBackgroundColor()
	{
		return mBackgroundColor;
	}

	/** In pixels. */
	public int getCellHeight()
	{
		return mCellHeight;
	}
}
