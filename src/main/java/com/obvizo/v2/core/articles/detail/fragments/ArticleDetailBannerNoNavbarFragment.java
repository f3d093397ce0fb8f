package com.obvizo.v2.core.articles.detail.fragments;

import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * The banner page whose picture starts at the top of the screen, under the navbar.
 */
public class ArticleDetailBannerNoNavbarFragment extends ArticleDetailBannerFragment {

	public ArticleDetailBannerNoNavbarFragment() {
		super();
	}

	public ArticleDetailBannerNoNavbarFragment(String sectionId, GBArticle article, int textSize, int paddingBottom) {
		super(sectionId, article, textSize, paddingBottom, null);
	}

	@Override
	protected int getTopPadding() {
		return 0;
	}
}
