package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * A separator line of a root menu: its height ("height", in dp) and colour ("color").
 */
public class GBBaseBrowsingElementSeparator extends GBBaseBrowsingElementItem
{
	private final int mHeight;
	private final int mColor;

	public GBBaseBrowsingElementSeparator(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
		mHeight = UiUtils.convertDpToPixel(Settings.readInt(elementNode.path("height"), 1));
		mColor = Settings.readColor(elementNode.path("color"), Color.LTGRAY);
	}

	/** In pixels. */
	public int getHeight()
	{
		return mHeight;
	}

	public int getColor()
	{
		return mColor;
	}
}
