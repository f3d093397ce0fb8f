package com.obvizo.v2.core.articles.detail.activities;

import com.obvizo.v2.core.articles.detail.views.ArticleDetailClassicToolbar;

/**
 * Article pages with the classic toolbar at the bottom of the screen.
 */
public class ArticleDetailClassicActivity extends ArticleDetailActivity
{
	@Override
	protected void initToolbar()
	{
		ArticleDetailClassicToolbar toolbar = new ArticleDetailClassicToolbar(this);
		toolbar.initUI(this, mSectionId, this);
		mToolbarContainer.addView(toolbar);
		mToolbar = toolbar;
	}
}
