/*
 * Paints each tab a flat background: the section's selected colour for the selected tab and its
 * normal colour for the rest.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

/**
 * Tabs as plain blocks: the selected one in the selected background colour.
 */
public class SortingTabBlock extends SortingTab {

	public SortingTabBlock(Context context) {
		super(context);
	}

	public SortingTabBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawTab(GBTextView tab, boolean selected, int index, int count) {
		// The tab's place is not used here, so every tab looks alike except for the selection.
		tab.setBackgroundColor(selected ? Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(mSectionId)
				: Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(mSectionId));
	}
}
