/*
 * Gives each tab a shape with rounded outer ends, so that the row reads as one outlined capsule.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

/**
 * Tabs joined in a capsule: the outer ends rounded, each outlined in the selected background
 * colour and the selected one filled with it.
 */
public class SortingTabCapsule extends SortingTab {

	public SortingTabCapsule(Context context) {
		super(context);
	}

	public SortingTabCapsule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawTab(GBTextView tab, boolean selected, int index, int count) {
		int selectedColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(mSectionId);
		float radius = getResources().getDimension(R.dimen.sorting_tab_capsule_radius);
		// Only the first tab rounds its left corners, and only the last its right. A single tab
		// (count 1) gets both, so it is rounded at both ends.
		float left = index == 0 ? radius : 0;
		float right = index == count - 1 ? radius : 0;
		GradientDrawable shape = new GradientDrawable();
		// Pairs of x and y radii, clockwise from the top-left corner.
		shape.setCornerRadii(new float[] {left, left, right, right, right, right, left, left});
		shape.setColor(selected ? selectedColor : Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(mSectionId));
		// Every tab is outlined in the selected colour, so unselected tabs still show the
		// capsule's edge.
		shape.setStroke(getResources().getDimensionPixelSize(R.dimen.sorting_tab_capsule_stroke), selectedColor);
		tab.setBackground(shape);
	}
}
