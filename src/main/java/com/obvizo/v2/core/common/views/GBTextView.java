package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * TextView that takes its colour, size and typeface from a settings font, and can switch to the
 * font's selected colour.
 */
public class GBTextView extends TextView {

	private GBSettingsFont mFont;

	public GBTextView(Context context) {
		super(context);
	}

	public GBTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Applies the font: its colour, its size in sp and its typeface (the font file of the settings,
	 * else the family named by its type). The font is kept for useSelectedColor.
	 */
	public void setGBSettingsFont(GBSettingsFont font) {
		mFont = font;
		applyFont(this, font);
	}

	/**
	 * Shows the selected colour of the font set last, or its normal colour.
	 */
	public void useSelectedColor(boolean selected) {
		if (mFont != null)
			setTextColor(selected ? mFont.getSelectedColor() : mFont.getColor());
	}

	/** The font's colour, size (sp) and typeface on any TextView. */
	static void applyFont(TextView view, GBSettingsFont font) {
		view.setTextColor(font.getColor());
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
		Typeface typeface = font.getTypeFace();
		if (typeface != null)
			view.setTypeface(typeface);
	}
}
