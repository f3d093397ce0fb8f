/*
 * A vertical LinearLayout for one group of the settings screen. initContainer sets its background
 * and adds a padded title TextView as the first child, aligned right for right-to-left layouts.
 * The rows the screen adds afterwards stack below the title.
 */
package com.obvizo.v2.core.settings.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;

/**
 * A part of the settings screen: its title, then the rows that the screen adds.
 */
public class SettingsListClassicCellContainer extends LinearLayout
{
	public SettingsListClassicCellContainer(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	public void initContainer(int backgroundColor, String title, int titleColor, int titleSize, Typeface titleTypeface, boolean isRTL)
	{
		setBackgroundColor(backgroundColor);
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setTextColor(titleColor);
		titleView.setTextSize(titleSize);
		// The default typeface is kept when none is given.
		if (titleTypeface != null)
			titleView.setTypeface(titleTypeface);
		titleView.setGravity((isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		titleView.setPadding(padding, padding, padding, padding);
		addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
