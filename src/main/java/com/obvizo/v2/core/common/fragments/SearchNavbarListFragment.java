package com.obvizo.v2.core.common.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * A navbar list whose section may have search on: the search row (mSearchLL), shown by the list,
 * runs search with the words typed. The base search fills [KEYWORDS] of the section's search url
 * and loads its results into the list.
 */
public abstract class SearchNavbarListFragment extends SimpleNavbarListFragment {

	protected boolean mSearchEnabled;
	protected View mSearchLL;

	public SearchNavbarListFragment() {
		super();
	}

	public SearchNavbarListFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		mSearchEnabled = Settings.getGbsettingsSectionsSearchenabled(mSectionId);
		if (mSearchEnabled && mSearchLL == null) {
			mSearchLL = SearchMulticatListFragment.createSearchRow(inflater, mSectionId, new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (!SearchMulticatListFragment.onSearchAction(getActivity(), v, actionId, event))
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
}
