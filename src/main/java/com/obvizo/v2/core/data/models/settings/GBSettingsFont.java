package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;
import android.graphics.Typeface;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * A font of the settings: colour ("color"), colour when selected ("selectedcolor", else the colour),
 * size in sp ("size"), font file url ("url") and font family name ("fonttype").
 */
public class GBSettingsFont
{
	public static final int DEFAULT_SIZE = 14;

	private int mColor;
	private int mSelectedColor;
	private int mSize;
	private String mUrlFont;
	private String mFontType;

	public GBSettingsFont(JsonNode node)
	{
		mColor = Settings.readColor(node.path("color"), Color.BLACK);
		mSelectedColor = Settings.readColor(node.path("selectedcolor"), mColor);
		mSize = Settings.readInt(node.path("size"), DEFAULT_SIZE);
		mUrlFont = Settings.readString(node.path("url"), "");
		mFontType = Settings.readString(node.path("fonttype"), "");
	}

	public int getColor()
	{
		return mColor;
	}

	public int getSelectedColor()
	{
		return mSelectedColor;
	}

	public void setSelectedColor(int selectedColor)
	{
		mSelectedColor = selectedColor;
	}

	public int getSize()
	{
		return mSize;
	}

	public void setSize(int size)
	{
		mSize = size;
	}

	public String getUrlFont()
	{
		return mUrlFont;
	}

	public String getFontType()
	{
		return mFontType;
	}

	/** The typeface of the font file of the settings, else of the family named by its type; null: the default one. */
	public Typeface getTypeFace()
	{
		Typeface typeface = DataManager.instance().getTypeface(mUrlFont);
		if (typeface == null && Utils.isStringValid(mFontType))
			typeface = Typeface.create(mFontType, Typeface.NORMAL);
		return typeface;
	}
}
