/*
 * Shows a section's subsection titles, read from Settings, in one horizontal row that scrolls.
 * initUI must run first: it loads the section's font and background colour, replaces any earlier
 * items and wires each item's tap to selectSubsection and then the listener. selectSubsection
 * restyles every item through styleItem, which subclasses extend, and scrolls to the chosen one
 * after the next layout pass.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * Scrolling band of the subsections' titles under the navbar. A tap on a title selects it and
 * tells the listener; the selected title takes the selected colour of the categories' font and is
 * scrolled into the middle.
 */
public class CircleBand extends HorizontalScrollView {

	/**
	 * The scroll view's single child; item i is child i, which selectSubsection relies on.
	 */
	protected LinearLayout mItemsContainer;
	protected String mSectionId;
	protected GBSettingsFont mTitleFont;
	private RootActivity.SubsectionChangeListener mListener;
	/**
	 * -1 until something is selected; initUI puts it back to -1.
	 */
	private int mSelectedIndex = -1;

	public CircleBand(Context context) {
		super(context);
		init();
	}

	public CircleBand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleBand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setHorizontalScrollBarEnabled(false);
		mItemsContainer = new LinearLayout(getContext());
		mItemsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItemsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** One item per subsection of the section, none selected yet. */
	public void initUI(Context context, String sectionId, RootActivity.SubsectionChangeListener listener) {
		mSectionId = sectionId;
		mListener = listener;
		// Read before the loop, because createItemView sets it on each title.
		mTitleFont = Settings.getGbsettingsSectionsCategoriesTitlefont(sectionId);
		setBackgroundColor(Settings.getGbsettingsSectionsCategoriesBackgroundcolor(sectionId));
		// initUI may run again, for another section, so the old items and the old selection are
		// dropped here.
		mItemsContainer.removeAllViews();
		mSelectedIndex = -1;
		int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		for (int i = 0; i < count; i++) {
			final int index = i;
			View item = createItemView(context, i);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selecting first means the listener already sees the new index through
					// getSelectedSubsection.
					selectSubsection(index);
					if (mListener != null)
						mListener.notifyChangeSubsection(index);
				}
			});
			mItemsContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			styleItem(item, false);
		}
	}

	/** The subsection's title. */
	protected View createItemView(Context context, int index) {
		GBTextView title = new GBTextView(context);
		title.setGBSettingsFont(mTitleFont);
		title.setText(Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, index));
		title.setGravity(Gravity.CENTER);
		int padding = getResources().getDimensionPixelOffset(R.dimen.categories_item_padding);
		title.setPadding(padding, 0, padding, 0);
		return title;
	}

	/** Selected or not: the title's colour. */
	protected void styleItem(View item, boolean selected) {
		((GBTextView) item).useSelectedColor(selected);
	}

	public void selectSubsection(int index) {
		// An index outside the items leaves all of them unselected.
		mSelectedIndex = index;
		for (int i = 0; i < mItemsContainer.getChildCount(); i++) {
			styleItem(mItemsContainer.getChildAt(i), i == index);
		}
		// Posted so that the items' positions and widths are laid out. It reads mSelectedIndex
		// when it runs, so the last of several quick selections wins, and getChildAt gives null
		// for an index out of range.
		post(new Runnable() {
			@Override
			public void run() {
				View item = mItemsContainer.getChildAt(mSelectedIndex);
				// Centres the item: in a band 400 wide, an item at left 500 and 100 wide scrolls
				// to 500 - 150 = 350, which puts it between 150 and 250 on screen.
				if (item != null)
					smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
			}
		});
	}

	public int getSelectedSubsection() {
		return mSelectedIndex;
	}
}
