package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

/**
 * A TabLayout whose tabs show their titles in a font of the settings (its normal and selected
 * colours), at a given width, each with a background colour of its own.
 */
public class CommonTabLayout extends TabLayout
{
	public CommonTabLayout(Context context)
	{
		super(context);
	}

	public CommonTabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/** The tabs fill the bar's width between them. */
	public void init()
	{
		setTabGravity(GRAVITY_FILL);
	}

	/**
	 * Shows each tab's title in the font (its colour; its selected colour on the selected tab), each
	 * tab tabWidth wide (0: the width that the tab mode gives). Runs once the tabs exist and their
	 * mode is set.
	 */
	public void setupTabs(GBSettingsFont font, int tabWidth)
	{
		ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
				new int[]{font.getSelectedColor(), font.getColor()});
		for (int i = 0; i < getTabCount(); i++)
		{
			TextView title = new TextView(getContext());
			// the tab puts its title in the custom view's text1
			title.setId(android.R.id.text1);
			title.setGravity(Gravity.CENTER);
			title.setTypeface(font.getTypeFace());
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize());
			title.setTextColor(colors);
			getTabAt(i).setCustomView(title);
			if (tabWidth > 0)
			{
				View tab = getTabView(i);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
				params.width = tabWidth;
				params.weight = 0;
				tab.setLayoutParams(params);
			}
		}
	}

	/** Paints the background of the tab at this position. */
	public void setTabBackgroundColor(int position, int color)
	{
		getTabView(position).setBackgroundColor(color);
	}

	/** The view of the tab at this position (in the tabs' strip, the layout's only child). */
	private View getTabView(int position)
	{
		return ((ViewGroup) getChildAt(0)).getChildAt(position);
	}
}
