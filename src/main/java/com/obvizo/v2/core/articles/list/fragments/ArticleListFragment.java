/*
 * Supplies the vertical article list's recycler adapter. Both constructors pass their arguments to
 * ArticleBaseListFragment, and generateAdapter builds an ArticleListRecyclerAdapter for the
 * section it is given, with that section's list template from Settings.
 */
package com.obvizo.v2.core.articles.list.fragments;

import com.obvizo.v2.core.articles.list.adapters.ArticleListRecyclerAdapter;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.data.Settings;

/**
 * A vertical article list page, in the cells of the section's list template.
 */
public class ArticleListFragment extends ArticleBaseListFragment {

	public ArticleListFragment() {}

	public ArticleListFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment fragment, String sectionId) {
		// The template is read on each call, so an adapter built later uses the section's current
		// template setting.
		return new ArticleListRecyclerAdapter(fragment, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}
}
