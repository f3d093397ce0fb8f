/*
 * Paints each tab in the normal background colour. For the selected tab, it layers a bar of the
 * selected colour over the bottom.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

/**
 * Tabs on the normal background colour, the selected one underlined by a bar of the selected
 * background colour.
 */
public class SortingTabMaterial extends SortingTab {

	public SortingTabMaterial(Context context) {
		super(context);
	}

	public SortingTabMaterial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawTab(GBTextView tab, boolean selected, int index, int count) {
		Drawable background = new ColorDrawable(Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(mSectionId));
		if (selected) {
			LayerDrawable underlined = new LayerDrawable(new Drawable[] {background,
					new ColorDrawable(Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(mSectionId))});
			// the bar: the bottom of the tab only
			int barHeight = getResources().getDimensionPixelSize(R.dimen.sorting_tab_material_bar_height);
			// The top inset leaves only the last barHeight pixels covered. Before layout the tab's
			// height is 0, so the row's dimension height is used instead: with a 48 px row and a 2
			// px bar, the inset is 46.
			underlined.setLayerInset(1, 0, tab.getHeight() > 0 ? tab.getHeight() - barHeight : getResources().getDimensionPixelSize(R.dimen.sorting_tab_height) - barHeight, 0, 0);
			background = underlined;
		}
		// A new drawable is built on each call, so no tabs share one.
		tab.setBackground(background);
	}
}
