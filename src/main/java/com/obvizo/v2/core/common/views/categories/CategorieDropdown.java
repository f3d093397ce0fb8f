/*
 * A vertical layout with a fixed-height top bar, holding the title and an arrow, above a list of
 * subsection titles that starts hidden. initUI fills the list for one section from Settings and
 * must run before selectSubsection, which reads that section's titles. Tapping the bar toggles the
 * list. Tapping an item runs selectSubsection, which sets the bar title, marks the item and closes
 * the list, then passes the item's index to the listener. showList keeps the arrow's rotation
 * matched to the list's visibility.
 */
package com.obvizo.v2.core.common.views.categories;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * Dropdown of the subsections under the navbar (the DROPDOWN template): its top bar shows the
 * selected subsection's title; a tap opens the list of the subsections over the content, a pick
 * selects one, closes the list and tells the listener.
 */
public class CategorieDropdown extends LinearLayout {

	private GBTextView mSelectedTitle;
	private ImageView mArrow;
	private LinearLayout mList;
	private String mSectionId;
	private RootActivity.SubsectionChangeListener mListener;

	public CategorieDropdown(Context context) {
		super(context);
		init();
	}

	public CategorieDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CategorieDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		LinearLayout top = new LinearLayout(getContext());
		top.setOrientation(HORIZONTAL);
		top.setGravity(Gravity.CENTER);
		mSelectedTitle = new GBTextView(getContext());
		mArrow = new ImageView(getContext());
		mArrow.setImageResource(R.drawable.circleband_arrow);
		top.addView(mSelectedTitle);
		top.addView(mArrow);
		// The bar has a fixed height from resources; the list below wraps its content, so the view
		// grows by the list's height when it opens.
		addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.categorie_dropdown_top_container_height)));
		top.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list when it is hidden, else closes it.
				showList(mList.getVisibility() != VISIBLE);
			}
		});
		mList = new LinearLayout(getContext());
		mList.setOrientation(VERTICAL);
		mList.setVisibility(GONE);
		addView(mList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** The list of the section's subsections, closed. */
	public void initUI(Context context, String sectionId, RootActivity.SubsectionChangeListener listener) {
		mSectionId = sectionId;
		mListener = listener;
		// One font styles the bar title, the arrow's tint and every item.
		GBSettingsFont font = Settings.getGbsettingsSectionsCategoriesTitlefont(sectionId);
		int backgroundColor = Settings.getGbsettingsSectionsCategoriesBackgroundcolor(sectionId);
		setBackgroundColor(backgroundColor);
		mSelectedTitle.setGBSettingsFont(font);
		// The arrow takes the font's normal colour, never its selected one.
		mArrow.setColorFilter(font.getColor());
		// Cleared so calling initUI again, for this or another section, does not add items after
		// the old ones.
		mList.removeAllViews();
		int padding = getResources().getDimensionPixelOffset(R.dimen.categories_item_padding);
		int count = Settings.getGbsettingsSectionsSubsectionsCount(sectionId);
		for (int i = 0; i < count; i++) {
			// A final copy lets each item's listener keep its own position, which is also its
			// index in Settings.
			final int index = i;
			GBTextView item = new GBTextView(context);
			item.setGBSettingsFont(font);
			item.setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, i));
			item.setGravity(Gravity.CENTER);
			item.setPadding(padding, padding, padding, padding);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Bar, list and marks are updated, and the list closed, before the listener
					// hears of the change.
					selectSubsection(index);
					if (mListener != null)
						mListener.notifyChangeSubsection(index);
				}
			});
			mList.addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The bar's title is not set here; it stays as it was until selectSubsection is called.
		showList(false);
	}

	/** Shows the subsection's title on the bar, marks it in the list and closes the list. */
	public void selectSubsection(int index) {
		// The index is both the list position and the Settings index, since initUI adds the items
		// in Settings order. mSectionId is still null if initUI has not run.
		mSelectedTitle.setText(Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, index));
		// Every item is repainted, so the one selected before goes back to the normal colour.
		for (int i = 0; i < mList.getChildCount(); i++) {
			((GBTextView) mList.getChildAt(i)).useSelectedColor(i == index);
		}
		showList(false);
	}

	private void showList(boolean show) {
		mList.setVisibility(show ? VISIBLE : GONE);
		// Turned 180 degrees while the list is open and back to 0 when it closes.
		mArrow.setRotation(show ? 180 : 0);
	}
}
