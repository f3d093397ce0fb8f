/*
 * Maps a widget item's integer type to a function that builds that item's indicator. The map is a
 * static HashMap filled once when the class is initialised, and create only reads it. A lookup
 * goes from item.getType() to the stored function, which is then applied to the item, so each call
 * returns a new indicator bound to that one item and no indicator is shared between items. Several
 * types reuse one indicator class and differ only by a view type or grid type passed as a second
 * constructor argument. A type with no entry is logged and yields null, so callers of create must
 * handle null.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.widgets.common.header.indicators.GBWidgetHeaderIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticGridIndicator;
import com.obvizo.v2.core.widgets.common.indicators.GBWidgetCommonHighlightStaticUneGridIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListCardIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListCardIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListClassicIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListUneIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListCardIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListClassicIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapViewIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoListEdgeToEdgeIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoListGridIndicator;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListCardIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListClassicIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListUneIndicator;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUsersListClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListCardIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListVisualIndicator;
import com.obvizo.v2.core.widgets.navigation.indicators.GBWidgetBannerNavigationCarouselIndicator;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The indicator of each widget item type (the types that the loaders give their items): one line
 * per type. HomeListAdapter and the banners' lists ask it for their cells.
 */
public class WidgetIndicators
{
	/**
	 * Log tag for the warning in create, taken from the simple class name.
	 */
	private static final String TAG = WidgetIndicators.class.getSimpleName();

	/** The header cell of a widget (WidgetLoader adds it when the widget's header is on). */
	public static final int TYPE_HEADER = 0;

	/**
	 * Keyed by the boxed item type; the values are constructor references or lambdas. Putting a
	 * key a second time would quietly replace the earlier function, since HashMap.put overwrites;
	 * the keys put below are all distinct.
	 */
	private static final Map<Integer, Function<GBWidgetItem, WidgetBaseIndicator>> INDICATORS = new HashMap<>();

	/**
	 * Runs once, at class initialisation, before create can read the map; the order of the puts
	 * does not matter, because lookups go by key only.
	 */
	static
	{
		// The header uses the shared constant, so it stays in step with the header item that
		// WidgetLoader builds with the same type.
		INDICATORS.put(TYPE_HEADER, GBWidgetHeaderIndicator::new);
		// Article lists: 2 (classic) and 3 (visual) take the item alone; 4 and 5 share the card
		// indicator, with 4 as SPLIT and 5 as CARD.
		INDICATORS.put(2, GBWidgetArticleListClassicIndicator::new);
		INDICATORS.put(3, GBWidgetArticleListVisualIndicator::new);
		INDICATORS.put(4, item -> new GBWidgetArticleListCardIndicator(item, WArticleListCardCell.CardViewType.SPLIT));
		INDICATORS.put(5, item -> new GBWidgetArticleListCardIndicator(item, WArticleListCardCell.CardViewType.CARD));
		// 20 is the generic banner indicator; 21 to 24 are the article banners (classic, visual,
		// minimal, polaroid).
		INDICATORS.put(20, GBWidgetBannerIndicator::new);
		INDICATORS.put(21, GBWidgetArticleBannerClassicIndicator::new);
		INDICATORS.put(22, GBWidgetArticleBannerVisualIndicator::new);
		INDICATORS.put(23, GBWidgetArticleBannerMinimalIndicator::new);
		INDICATORS.put(24, GBWidgetArticleBannerPolaroidIndicator::new);
		// 51 and 52 take the highlight grid indicators from the widgets' common package rather
		// than from a content package.
		INDICATORS.put(51, GBWidgetCommonHighlightStaticGridIndicator::new);
		INDICATORS.put(52, GBWidgetCommonHighlightStaticUneGridIndicator::new);
		// 59 and 60 share the article highlight grid indicator: 59 builds GRID_CELL cells and 60
		// builds UNEGRID_CELL cells. The podcast (53, 54), video (61, 62), photo (55, 56), event
		// (57, 58) and map (63, 64) highlight grids follow the same pattern: the lower type is
		// GRID_CELL and the higher is UNEGRID_CELL.
		INDICATORS.put(59, item -> new GBWidgetArticleHighlightGridIndicator(item, GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType.GRID_CELL));
		INDICATORS.put(60, item -> new GBWidgetArticleHighlightGridIndicator(item, GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType.UNEGRID_CELL));
		// Podcast lists: 8 is une and 9 is classic; the card indicator follows with 10 as SPLIT
		// and 11 as CARD, the same order as articles 4 and 5.
		INDICATORS.put(8, GBWidgetPodcastListUneIndicator::new);
		INDICATORS.put(9, GBWidgetPodcastListClassicIndicator::new);
		INDICATORS.put(10, item -> new GBWidgetPodcastListCardIndicator(item, WPodcastListCardCell.CardViewType.SPLIT));
		INDICATORS.put(11, item -> new GBWidgetPodcastListCardIndicator(item, WPodcastListCardCell.CardViewType.CARD));
		// Video lists: 12 is classic and 13 is visual. The card types, 14 as SPLIT and 15 as CARD,
		// pass the article card cell's view type, because the video card indicator is constructed
		// with WArticleListCardCell.CardViewType.
		INDICATORS.put(12, GBWidgetVideoListClassicIndicator::new);
		INDICATORS.put(13, GBWidgetVideoListVisualIndicator::new);
		INDICATORS.put(14, item -> new GBWidgetVideoListCardIndicator(item, WArticleListCardCell.CardViewType.SPLIT));
		INDICATORS.put(15, item -> new GBWidgetVideoListCardIndicator(item, WArticleListCardCell.CardViewType.CARD));
		// 29 is the only users list type mapped here.
		INDICATORS.put(29, GBWidgetUsersListClassicIndicator::new);
		// Video banners 34 to 37: classic, minimal, polaroid, visual.
		INDICATORS.put(34, GBWidgetVideoBannerClassicIndicator::new);
		INDICATORS.put(35, GBWidgetVideoBannerMinimalIndicator::new);
		INDICATORS.put(36, GBWidgetVideoBannerPolaroidIndicator::new);
		INDICATORS.put(37, GBWidgetVideoBannerVisualIndicator::new);
		// 42 is the only live type mapped; 43 to 45 are the podcast banners (minimal, polaroid,
		// visual).
		INDICATORS.put(42, GBWidgetLiveBannerMinimalIndicator::new);
		INDICATORS.put(43, GBWidgetPodcastBannerMinimalIndicator::new);
		INDICATORS.put(44, GBWidgetPodcastBannerPolaroidIndicator::new);
		INDICATORS.put(45, GBWidgetPodcastBannerVisualIndicator::new);
		// 46 builds the user banner with a fixed second argument of 0 for every item of this type.
		INDICATORS.put(46, item -> new GBWidgetUserBannerClassicIndicator(item, 0));
		INDICATORS.put(53, item -> new GBWidgetPodcastHighlightGridIndicator(item, GBWidgetPodcastHighlightGridIndicator.PodcastHighlightGridType.GRID_CELL));
		INDICATORS.put(54, item -> new GBWidgetPodcastHighlightGridIndicator(item, GBWidgetPodcastHighlightGridIndicator.PodcastHighlightGridType.UNEGRID_CELL));
		INDICATORS.put(61, item -> new GBWidgetVideoHighlightGridIndicator(item, GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType.GRID_CELL));
		INDICATORS.put(62, item -> new GBWidgetVideoHighlightGridIndicator(item, GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType.UNEGRID_CELL));
		// Photo lists: 6 (edge to edge) and 7 (grid), both built from the item alone.
		INDICATORS.put(6, GBWidgetPhotoListEdgeToEdgeIndicator::new);
		INDICATORS.put(7, GBWidgetPhotoListGridIndicator::new);
		// Map lists: 16 is classic and 19 is visual. The card types run the other way from
		// articles and podcasts, with 17 as CARD and 18 as SPLIT, so when adding one, check the
		// enum rather than relying on the order of the types.
		INDICATORS.put(16, GBWidgetMapListClassicIndicator::new);
		INDICATORS.put(17, item -> new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.CARD));
		INDICATORS.put(18, item -> new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.SPLIT));
		INDICATORS.put(19, GBWidgetMapListVisualIndicator::new);
		// Event lists: 25 is classic and 26 is une; the cards follow the map order, with 27 as
		// CARD and 28 as SPLIT.
		INDICATORS.put(25, GBWidgetEventListClassicIndicator::new);
		INDICATORS.put(26, GBWidgetEventListUneIndicator::new);
		INDICATORS.put(27, item -> new GBWidgetEventListCardIndicator(item, WEventListCardCell.CardViewType.CARD));
		INDICATORS.put(28, item -> new GBWidgetEventListCardIndicator(item, WEventListCardCell.CardViewType.SPLIT));
		// Photo banners 30 to 33 run minimal, polaroid, classic, visual, which is not the order of
		// the video banners 34 to 37.
		INDICATORS.put(30, GBWidgetPhotoBannerMinimalIndicator::new);
		INDICATORS.put(31, GBWidgetPhotoBannerPolaroidIndicator::new);
		INDICATORS.put(32, GBWidgetPhotoBannerClassicIndicator::new);
		INDICATORS.put(33, GBWidgetPhotoBannerVisualIndicator::new);
		// Event banners 38 to 40 run visual, minimal, polaroid, and map banners 48 to 50 use the
		// same order. 41 and 47 have no entry, so create returns null for them.
		INDICATORS.put(38, GBWidgetEventBannerVisualIndicator::new);
		INDICATORS.put(39, GBWidgetEventBannerMinimalIndicator::new);
		INDICATORS.put(40, GBWidgetEventBannerPolaroidIndicator::new);
		INDICATORS.put(48, GBWidgetMapBannerVisualIndicator::new);
		INDICATORS.put(49, GBWidgetMapBannerMinimalIndicator::new);
		INDICATORS.put(50, GBWidgetMapBannerPolaroidIndicator::new);
		INDICATORS.put(55, item -> new GBWidgetPhotoHighlightGridIndicator(item, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.GRID_CELL));
		INDICATORS.put(56, item -> new GBWidgetPhotoHighlightGridIndicator(item, GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType.UNEGRID_CELL));
		INDICATORS.put(57, item -> new GBWidgetEventHighlightGridIndicator(item, GBWidgetEventHighlightGridIndicator.EventHighlightGridType.GRID_CELL));
		INDICATORS.put(58, item -> new GBWidgetEventHighlightGridIndicator(item, GBWidgetEventHighlightGridIndicator.EventHighlightGridType.UNEGRID_CELL));
		INDICATORS.put(63, item -> new GBWidgetMapHighlightGridIndicator(item, GBWidgetMapHighlightGridIndicator.MapHighlightGridType.GRID_CELL));
		INDICATORS.put(64, item -> new GBWidgetMapHighlightGridIndicator(item, GBWidgetMapHighlightGridIndicator.MapHighlightGridType.UNEGRID_CELL));
		// 74 builds the map view indicator from the item alone.
		INDICATORS.put(74, GBWidgetMapViewIndicator::new);
		// 69 and 71 both build the small carousel and 72 builds the big one; 70 and 73 are not
		// mapped.
		INDICATORS.put(69, item -> new GBWidgetBannerNavigationCarouselIndicator(item, GBWidgetBannerNavigationCarouselIndicator.TypeView.SMALL_CARROUSSEL));
		INDICATORS.put(71, item -> new GBWidgetBannerNavigationCarouselIndicator(item, GBWidgetBannerNavigationCarouselIndicator.TypeView.SMALL_CARROUSSEL));
		INDICATORS.put(72, item -> new GBWidgetBannerNavigationCarouselIndicator(item, GBWidgetBannerNavigationCarouselIndicator.TypeView.BIG_CARROUSSEL));
	}

	/** The indicator of the item; null for a type without one. */
	public static WidgetBaseIndicator create(GBWidgetItem item)
	{
		// getType() is boxed to an Integer for the lookup. A missing key and a key mapped to null
		// would both give null here, and none of the puts above stores null.
		Function<GBWidgetItem, WidgetBaseIndicator> creator = INDICATORS.get(item.getType());
		// Without this check, apply would be called on null and throw a NullPointerException for
		// an unmapped type.
		if (creator == null)
		{
			// The warning carries the numeric type, so an unmapped type can be found in the log.
			GBLog.w(TAG, "No indicator for widget item type " + item.getType());
			return null;
		}
		// Each apply runs the constructor again, so the result is a fresh indicator holding this
		// item; for a lambda entry, its view or grid type is fixed at this point.
		return creator.apply(item);
	}
}
