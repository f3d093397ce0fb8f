package com.obvizo.v2.core.articles.detail.fragments;

import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * An article's page without a banner: its title in the title font, the infos line, then the body
 * in the app's article template.
 */
public class ArticleDetailClassicFragment extends ArticleDetailBannerFragment {

	public ArticleDetailClassicFragment() {
		super();
	}

	public ArticleDetailClassicFragment(String sectionId, GBArticle article, int textSize, int paddingBottom) {
		super(sectionId, article, textSize, paddingBottom, null);
	}

	@Override
	protected boolean hasBanner() {
		return false;
	}
}
