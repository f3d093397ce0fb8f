package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * Button whose text takes its colour, size and typeface from a settings font.
 */
public class GBButtonFont extends Button {

	public GBButtonFont(Context context) {
		super(context);
	}

	public GBButtonFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBButtonFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setGBSettingsFont(GBSettingsFont font) {
		GBTextView.applyFont(this, font);
	}
}
