/*
 * Lays out one equal-width tab per given name, in the section's sorting font. initUIWithTabsName
 * rebuilds the tabs and selects the first. setSelection sets each tab's selected state and text
 * colour, then hands the tab to drawTab, which each subclass implements to paint its background.
 */
package com.obvizo.v2.core.common.views.sorting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * A row of tabs of equal width (the section's sorting template draws them: block, capsule or
 * material). A tap selects a tab and tells the listener its index; the first tab starts selected.
 */
public abstract class SortingTab extends LinearLayout {

	protected String mSectionId;
	private RootActivity.SortingChangeListener mListener;

	public SortingTab(Context context) {
		super(context);
		init();
	}

	public SortingTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.sorting_tab_height)));
	}

	public void initUIWithTabsName(Context context, String sectionId, RootActivity.SortingChangeListener listener, List<String> tabsNames) {
		mSectionId = sectionId;
		mListener = listener;
		// Tabs from an earlier call are removed first.
		removeAllViews();
		for (int i = 0; i < tabsNames.size(); i++) {
			final int index = i;
			GBTextView tab = new GBTextView(context);
			tab.setGBSettingsFont(Settings.getGbsettingsSectionsSortingTitlefont(sectionId));
			tab.setText(tabsNames.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelection(index);
					if (mListener != null)
						mListener.notifyChangeSorting(index);
				}
			});
			// A width of 0 with weight 1 splits the row evenly: 3 tabs on 360 px get 120 each.
			addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
		}
		// With an empty list no tab exists, and this styles nothing.
		setSelection(0);
	}

	/**
	 * Only taps call the listener, not this method. An index out of range leaves every tab
	 * unselected.
	 */
	public void setSelection(int index) {
		for (int i = 0; i < getChildCount(); i++) {
			GBTextView tab = (GBTextView) getChildAt(i);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? Settings.getGbsettingsSectionsSortingTitleselectedcolor(mSectionId)
					: Settings.getGbsettingsSectionsSortingTitlefont(mSectionId).getColor());
			// The tab's place and the count are passed so that the end tabs can be told apart.
			drawTab(tab, i == index, i, getChildCount());
		}
	}

	/** Draws the tab selected or not (its place: index of count). */
	protected abstract void drawTab(GBTextView tab, boolean selected, int index, int count);
}
