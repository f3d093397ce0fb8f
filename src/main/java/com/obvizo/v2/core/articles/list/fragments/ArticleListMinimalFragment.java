/*
 * Sets up the horizontal minimal article list on top of ArticleBaseListHorizontalFragment.
 * onCreateView first lets the base class build the view, then turns on the pager indicator with
 * colours taken from the section's settings. generateAdapter picks the adapter's mode from the
 * section template and builds an ArticleListMinimalRecyclerAdapter.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.CommonConstants.MinimalMode;
import com.obvizo.v2.core.articles.list.adapters.ArticleListMinimalRecyclerAdapter;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A horizontal article list page, one screen-wide cell per article (ARTICLE_LIST_MINIMAL_PHOTOS
 * over the pictures, ARTICLE_LIST_MINIMAL_COLOR on the list colour).
 */
public class ArticleListMinimalFragment extends ArticleBaseListHorizontalFragment {

	public ArticleListMinimalFragment() {}

	public ArticleListMinimalFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	/** The list's page dots take the section's minimal pager colours. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Each dot colour is the section's colour with its own opacity applied by
		// UiUtils.addOpacity: one pair for the current page and one for the others. This runs
		// after the base class has created the view.
		enablePagerIndicator(UiUtils.addOpacity(Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId), Settings.getGbsettingsSectionsMinimalPagerOnopacity(mSectionId)),
				UiUtils.addOpacity(Settings.getGbsettingsSectionsMinimalPagerOffcolor(mSectionId), Settings.getGbsettingsSectionsMinimalPagerOffopacity(mSectionId)));
		return view;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs baseAdapterConfigs, String sectionId) {
		// Only ARTICLE_LIST_MINIMAL_COLOR gives COLOR. Any other template,
		// ARTICLE_LIST_MINIMAL_PHOTOS included, gives PICTURE.
		MinimalMode mode = Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.ARTICLE_LIST_MINIMAL_COLOR
				? MinimalMode.COLOR : MinimalMode.PICTURE;
		return new ArticleListMinimalRecyclerAdapter(context, baseAdapterConfigs, sectionId, mode);
	}
}
