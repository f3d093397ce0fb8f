package com.obvizo.v2.core.common.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * A page of a multi-category list whose section may have search on: the search row (mSearchLL),
 * which the list shows after its first cell, runs search with the words typed. The base search
 * fills [KEYWORDS] of the section's search url and loads its results into the list.
 */
public abstract class SearchMulticatListFragment extends SimpleMulticatListFragment {

	protected boolean mSearchEnabled;
	protected View mSearchLL;

	public SearchMulticatListFragment() {
		super();
	}

	public SearchMulticatListFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		mSearchEnabled = Settings.getGbsettingsSectionsSearchenabled(mSectionId);
		if (mSearchEnabled && mSearchLL == null) {
			mSearchLL = createSearchRow(inflater, mSectionId, new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (!onSearchAction(getActivity(), v, actionId, event))
						return false;
					search(v.getText().toString());
					return true;
				}
			});
		}
		return rootView;
	}

	public boolean isSearchEnabled() {
		return mSearchEnabled;
	}

	public View getSearchLL() {
		return mSearchLL;
	}

	/** The height of the category band (and sorting tabs) under the navbar. */
	protected int getCategoryOffset() {
		return mCircleHeight;
	}

	/** The search row then spans the full width of the list. */
	protected void removeSearchViewMargin() {
		if (mSearchLL != null)
			mSearchLL.setPadding(0, mSearchLL.getPaddingTop(), 0, mSearchLL.getPaddingBottom());
	}

	/** Loads the items that match the words into the list (the search url with [KEYWORDS] filled). */
	public void search(String keywords) {
		String url = getSearchUrlPattern();
		if (Utils.isStringValid(url)) {
			url = url.replace("[KEYWORDS]", Uri.encode(keywords.trim()));
			DataManager.instance().getItems(this, url, mSectionId, mSubsectionIndex, mSortingName, false, false, false, true, false);
		}
	}

	/** The section's search url, holding [KEYWORDS]. */
	protected String getSearchUrlPattern() {
		return Settings.getGbsettingsSectionsSearchurl(mSectionId);
	}

	/**
	 * The search row of a list: a field (R.id.search_field) with the search hint, in the colours
	 * of the section's title font; the listener gets its search key.
	 */
	static View createSearchRow(LayoutInflater inflater, String sectionId, TextView.OnEditorActionListener listener) {
		View row = inflater.inflate(R.layout.search_list_row, null, false);
		EditText field = (EditText) row.findViewById(R.id.search_field);
		field.setHint(Languages.getSearchPlaceholder());
		int color = Settings.getGbsettingsSectionsTitlefont(sectionId).getColor();
		field.setTextColor(color);
		field.setHintTextColor(UiUtils.addOpacity(color, 0.5f));
		field.setOnEditorActionListener(listener);
		return row;
	}

	/** Whether the key is the field's search (or enter) key; the keyboard then closes. */
	static boolean onSearchAction(Activity activity, TextView field, int actionId, KeyEvent event) {
		boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
		if (search && activity != null)
			UiUtils.hideSoftKeyboard(activity);
		return search;
	}
}
