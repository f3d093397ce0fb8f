/*
 * Puts the toolbar inside the navbar and adds a row of page dots, one per item, to the bottom
 * container; setCurrentSelection is extended so the dots follow every page change.
 */
package com.obvizo.v2.core.articles.detail.activities;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUpViewPager;
import com.obvizo.v2.data.Settings;

/**
 * Article pages whose toolbar sits in the navbar, with a dot per page at the bottom of the screen.
 */
public class ArticleDetailToolbarUpActivity extends ArticleDetailActivity
{
	private ArticleDetailToolbarUpViewPager mPageDots;

	@Override
	protected void initToolbar()
	{
		ArticleDetailToolbarUp toolbar = new ArticleDetailToolbarUp(this);
		toolbar.initUI(this, mSectionId, this);
		mNavbar.addToolbar(toolbar, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
		mToolbar = toolbar;

		mPageDots = new ArticleDetailToolbarUpViewPager(this);
		mToolbarContainer.addView(mPageDots);
		mPageDots.initUI(this, mSectionId, mItems.size());
	}

	@Override
	protected void setCurrentSelection()
	{
		super.setCurrentSelection();
		// mPageDots already exists here, because onCreate runs initToolbar before its first
		// setCurrentSelection.
		mPageDots.setSelection(mSelectedIndex);
	}
}
