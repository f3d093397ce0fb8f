package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerMinimal;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerPolaroid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerVisual;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListCard;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListSplit;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListUneClassic;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallSlideshow;

/**
 * Value sets of the widgets' settings (lower-cased constant names in the settings).
 */
public class WidgetsSettingsConstants
{
	public enum HorizontalAlign
	{
		LEFT, CENTER, RIGHT
	}

	/**
	 * Widget types (gbsettings.widgets.&lt;id&gt;.type), each with the loader that builds its cells:
	 * one line per type.
	 */
	public enum WidgetType
	{
		ARTICLE_LIST_CLASSIC(WidgetLoaderArticleListClassic::new),
		ARTICLE_LIST_UNE_CLASSIC(WidgetLoaderArticleListUneClassic::new),
		ARTICLE_LIST_SPLIT(WidgetLoaderArticleListSplit::new),
		ARTICLE_LIST_CARD(WidgetLoaderArticleListCard::new),
		ARTICLE_BANNER_CLASSIC(WidgetLoaderArticleBannerClassic::new),
		ARTICLE_BANNER_VISUAL(WidgetLoaderArticleBannerVisual::new),
		ARTICLE_BANNER_MINIMAL(WidgetLoaderArticleBannerMinimal::new),
		ARTICLE_BANNER_POLAROID(WidgetLoaderArticleBannerPolaroid::new),
		ARTICLE_HIGHLIGHT_GRID(WidgetLoaderArticleHighlightGrid::new),
		ARTICLE_HIGHLIGHT_UNE_GRID(WidgetLoaderArticleHighlightUneGrid::new),
		BANNER_NAVIGATION_BIG_CAROUSEL(WidgetLoaderBannerNavigationBigCarousel::new),
		BANNER_NAVIGATION_SMALL_CAROUSEL(WidgetLoaderBannerNavigationSmallCarousel::new),
		BANNER_NAVIGATION_SMALL_SLIDESHOW(WidgetLoaderBannerNavigationSmallSlideshow::new),
		/** A missing or unknown type: the widget shows nothing. */
		UNKNOWN(null);

		private final WidgetLoader.Factory mLoaderFactory;

		WidgetType(WidgetLoader.Factory loaderFactory)
		{
			mLoaderFactory = loaderFactory;
		}

		/** The loader factory of the type; null for UNKNOWN. */
		public WidgetLoader.Factory getLoaderFactory()
		{
			return mLoaderFactory;
		}
	}
}
