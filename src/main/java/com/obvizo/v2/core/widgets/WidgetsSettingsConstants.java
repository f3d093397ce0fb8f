/*
 * Holds the fixed value sets that widget settings are read into. HorizontalAlign is a plain value
 * set, while WidgetType ties each widget type to a constructor reference that builds its loader,
 * so picking a type also picks the code that builds that widget's cells. Each enum constant is
 * built once when the enum class is first used. Its factory is kept in a final field that every
 * widget of that type shares. Callers read the factory through getLoaderFactory and must handle
 * the null factory of UNKNOWN before creating a loader.
 */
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
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerMinimal;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerPolaroid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerVisual;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListCard;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListSplit;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListUneClassic;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerMinimal;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerPolaroid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerVisual;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCard;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCardSplit;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListClassic;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListUneClassic;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUserBannerClassicRounded;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerMinimal;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerMinimal;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerPolaroid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerVisual;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListCard;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListUneClassic;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListCard;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListClassic;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListSplit;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerClassic;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerMinimal;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerPolaroid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerVisual;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListEdgeToEdge;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListGrid;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationBigCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallCarousel;
import com.obvizo.v2.core.widgets.navigation.loaders.WidgetLoaderBannerNavigationSmallSlideshow;

/**
 * Value sets of the widgets' settings (lower-cased constant names in the settings).
 */
public class WidgetsSettingsConstants
{
	/**
	 * Horizontal alignment read from the settings, for example a widget header's title alignment.
	 */
	public enum HorizontalAlign
	{
		/**
		 * Declaration order fixes ordinal() and the order of values(), so reordering these changes
		 * any code that relies on positions.
		 */
		LEFT, CENTER, RIGHT
	}

	/**
	 * Widget types (gbsettings.widgets.&lt;id&gt;.type), each with the loader that builds its cells:
	 * one line per type.
	 */
	public enum WidgetType
	{
		/**
		 * Each argument is a constructor reference that the compiler turns into a
		 * WidgetLoader.Factory. No loader is built here; one is created only each time the factory
		 * is invoked. Adding a widget type means adding a constant with its factory here, plus the
		 * matching import.
		 */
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
		/**
		 * The navigation types take their loaders from the navigation package rather than a
		 * content package, unlike the types around them.
		 */
		BANNER_NAVIGATION_BIG_CAROUSEL(WidgetLoaderBannerNavigationBigCarousel::new),
		BANNER_NAVIGATION_SMALL_CAROUSEL(WidgetLoaderBannerNavigationSmallCarousel::new),
		BANNER_NAVIGATION_SMALL_SLIDESHOW(WidgetLoaderBannerNavigationSmallSlideshow::new),
		/**
		 * The video types have the same layout variants as the article types.
		 */
		VIDEO_BANNER_CLASSIC(WidgetLoaderVideoBannerClassic::new),
		VIDEO_BANNER_MINIMAL(WidgetLoaderVideoBannerMinimal::new),
		VIDEO_BANNER_POLAROID(WidgetLoaderVideoBannerPolaroid::new),
		VIDEO_BANNER_VISUAL(WidgetLoaderVideoBannerVisual::new),
		VIDEO_HIGHLIGHT_GRID(WidgetLoaderVideoHighlightGrid::new),
		VIDEO_HIGHLIGHT_UNE_GRID(WidgetLoaderVideoHighlightUneGrid::new),
		VIDEO_LIST_CARD(WidgetLoaderVideoListCard::new),
		VIDEO_LIST_CLASSIC(WidgetLoaderVideoListClassic::new),
		VIDEO_LIST_SPLIT(WidgetLoaderVideoListSplit::new),
		VIDEO_LIST_UNE_CLASSIC(WidgetLoaderVideoListUneClassic::new),
		/**
		 * The podcast set has no BANNER_CLASSIC, and its split card list is LIST_CARD_SPLIT rather
		 * than LIST_SPLIT.
		 */
		PODCAST_BANNER_MINIMAL(WidgetLoaderPodcastBannerMinimal::new),
		PODCAST_BANNER_POLAROID(WidgetLoaderPodcastBannerPolaroid::new),
		PODCAST_BANNER_VISUAL(WidgetLoaderPodcastBannerVisual::new),
		PODCAST_HIGHLIGHT_GRID(WidgetLoaderPodcastHighlightGrid::new),
		PODCAST_HIGHLIGHT_UNE_GRID(WidgetLoaderPodcastHighlightUneGrid::new),
		PODCAST_LIST_CARD(WidgetLoaderPodcastListCard::new),
		PODCAST_LIST_CARD_SPLIT(WidgetLoaderPodcastListCardSplit::new),
		PODCAST_LIST_CLASSIC(WidgetLoaderPodcastListClassic::new),
		PODCAST_LIST_UNE_CLASSIC(WidgetLoaderPodcastListUneClassic::new),
		/**
		 * The user types are one rounded classic banner and one classic list.
		 */
		USER_BANNER_CLASSIC_ROUNDED(WidgetLoaderUserBannerClassicRounded::new),
		USERS_LIST_CLASSIC(WidgetLoaderUsersListClassic::new),
		/**
		 * Live content has only a minimal banner.
		 */
		LIVE_BANNER_MINIMAL(WidgetLoaderLiveBannerMinimal::new),
		/**
		 * The event set matches the video set except that it has no BANNER_CLASSIC.
		 */
		EVENT_BANNER_MINIMAL(WidgetLoaderEventBannerMinimal::new),
		EVENT_BANNER_POLAROID(WidgetLoaderEventBannerPolaroid::new),
		EVENT_BANNER_VISUAL(WidgetLoaderEventBannerVisual::new),
		EVENT_HIGHLIGHT_GRID(WidgetLoaderEventHighlightGrid::new),
		EVENT_HIGHLIGHT_UNE_GRID(WidgetLoaderEventHighlightUneGrid::new),
		EVENT_LIST_CARD(WidgetLoaderEventListCard::new),
		EVENT_LIST_CLASSIC(WidgetLoaderEventListClassic::new),
		EVENT_LIST_SPLIT(WidgetLoaderEventListSplit::new),
		EVENT_LIST_UNE_CLASSIC(WidgetLoaderEventListUneClassic::new),
		/**
		 * The map set adds LIST_VISUAL and MAP_VIEW, which no other content kind has.
		 */
		MAP_BANNER_MINIMAL(WidgetLoaderMapBannerMinimal::new),
		MAP_BANNER_POLAROID(WidgetLoaderMapBannerPolaroid::new),
		MAP_BANNER_VISUAL(WidgetLoaderMapBannerVisual::new),
		MAP_HIGHLIGHT_GRID(WidgetLoaderMapHighlightGrid::new),
		MAP_HIGHLIGHT_UNE_GRID(WidgetLoaderMapHighlightUneGrid::new),
		MAP_LIST_CARD(WidgetLoaderMapListCard::new),
		MAP_LIST_CLASSIC(WidgetLoaderMapListClassic::new),
		MAP_LIST_SPLIT(WidgetLoaderMapListSplit::new),
		MAP_LIST_VISUAL(WidgetLoaderMapListVisual::new),
		MAP_VIEW(WidgetLoaderMapView::new),
		/**
		 * The photo lists are EDGE_TO_EDGE and GRID in place of the classic, card and split lists
		 * of the other kinds.
		 */
		PHOTOS_BANNER_CLASSIC(WidgetLoaderPhotosBannerClassic::new),
		PHOTOS_BANNER_MINIMAL(WidgetLoaderPhotosBannerMinimal::new),
		PHOTOS_BANNER_POLAROID(WidgetLoaderPhotosBannerPolaroid::new),
		PHOTOS_BANNER_VISUAL(WidgetLoaderPhotosBannerVisual::new),
		PHOTOS_HIGHLIGHT_GRID(WidgetLoaderPhotosHighlightGrid::new),
		PHOTOS_HIGHLIGHT_UNE_GRID(WidgetLoaderPhotosHighlightUneGrid::new),
		PHOTOS_LIST_EDGE_TO_EDGE(WidgetLoaderPhotosListEdgeToEdge::new),
		/**
		 * The last type before UNKNOWN, which is the only constant built with a null factory.
		 */
		PHOTOS_LIST_GRID(WidgetLoaderPhotosListGrid::new),
		/** A missing or unknown type: the widget shows nothing. */
		UNKNOWN(null);

		/**
		 * Set once per constant when the enum is initialised and never changed afterwards, so all
		 * widgets of a type share the same factory object.
		 */
		private final WidgetLoader.Factory mLoaderFactory;

		/**
		 * Enum constructors are implicitly private and run once per constant, in declaration
		 * order.
		 */
		WidgetType(WidgetLoader.Factory loaderFactory)
		{
			mLoaderFactory = loaderFactory;
		}

		/** The loader factory of the type; null for UNKNOWN. */
		public WidgetLoader.Factory getLoaderFactory()
		{
			// Calling a method on the value returned for UNKNOWN throws NullPointerException, so
			// callers must test for null first.
			return mLoaderFactory;
		}
	}
}
