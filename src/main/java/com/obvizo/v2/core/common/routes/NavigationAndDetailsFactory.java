package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;
import com.obvizo.v2.core.roots.activities.LittleSwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.OldGridRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.ScratchRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SlateRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarAndroidActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarSwipeActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity;
import com.obvizo.v2.core.twitter.detail.activities.TweetDetailActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Routes of the app: the root activity of the settings' root type, the screen that opens each
 * section (its navigation path, built once the settings are loaded) and the detail screens of items.
 */
public class NavigationAndDetailsFactory
{
	private static final String TAG = NavigationAndDetailsFactory.class.getSimpleName();

	private static NavigationAndDetailsFactory sInstance;

	/** Section id to the creator of its first screen (sections without a screen have none). */
	private final Map<String, FragmentFactory.SectionFragmentCreator> mNavigationPaths = new HashMap<>();

	public static NavigationAndDetailsFactory instance()
	{
		if (sInstance == null)
			sInstance = new NavigationAndDetailsFactory();
		return sInstance;
	}

	/** Works out, for each section of the loaded settings, the screen that its type and template open. */
	public void createNavigationPathForEachSection()
	{
		mNavigationPaths.clear();
		JsonNode sections = Settings.getGbsettingsSections();
		if (sections == null)
			return;
		for (Iterator<String> ids = sections.fieldNames(); ids.hasNext(); )
		{
			String sectionId = ids.next();
			FragmentFactory.SectionFragmentCreator creator = FragmentFactory.getSectionFragmentCreator(
					Settings.getGbsettingsSectionsType(sectionId), Settings.getGbsettingsSectionsTemplate(sectionId));
			if (creator != null)
				mNavigationPaths.put(sectionId, creator);
			else
				GBLog.d(TAG, "No screen for section " + sectionId);
		}
	}

	/** The creator of the section's first screen; null when the section has none. */
	FragmentFactory.SectionFragmentCreator getNavigationPath(String sectionId)
	{
		return mNavigationPaths.get(sectionId);
	}

	/** The activity of a root type; null for a root type that the build does not have. One case per root. */
	private static Class<? extends Activity> getRootActivityClass()
	{
		switch (Settings.getGbsettingsRootType())
		{
			case BROWSING_MODE_TABBAR: return TabBarRootBrowsingActivity.class;
			case BROWSING_MODE_SWIPE: return SwipeRootBrowsingActivity.class;
			case BROWSING_MODE_LITTLE_SWIPE: return LittleSwipeRootBrowsingActivity.class;
			case BROWSING_MODE_SLATE: return SlateRootBrowsingActivity.class;
			case BROWSING_MODE_OLDGRID: return OldGridRootBrowsingActivity.class;
			case BROWSING_MODE_SCRATCH: return ScratchRootBrowsingActivity.class;
			default: return null;
		}
	}

	/**
	 * The intent of the root activity, opening the section when one is given (else the settings'
	 * first section); null when the root type has no activity.
	 */
	public static Intent getNavigationIntent(Context context, String sectionId)
	{
		Class<? extends Activity> rootClass = getRootActivityClass();
		if (rootClass == null)
		{
			GBLog.e(TAG, "No root activity for " + Settings.getGbsettingsRootType());
			return null;
		}
		Intent intent = new Intent(context, rootClass);
		if (sectionId != null)
			intent.putExtra("sectionId", sectionId);
		return intent;
	}

	/** The intent opening the section on its own (HomeRootActivity); null when the section has no screen. */
	public static Intent createSectionIntent(Context context, String sectionId)
	{
		if (instance().getNavigationPath(sectionId) == null)
			return null;
		Intent intent = new Intent(context, HomeRootActivity.class);
		intent.putExtra("sectionId", sectionId);
		return intent;
	}

	/** The article detail screen of the section's detail template over the articles of the list, showing items[position]. */
	public static Intent createArticleDetailIntent(String sectionId, List<GBItem> items, int position, Context context)
	{
		return createArticleDetailIntent(sectionId, items, position, context, -1);
	}

	private static Intent createArticleDetailIntent(String sectionId, List<GBItem> items, int position, Context context, int subsectionIndex)
	{
		Class<? extends Activity> detailClass;
		switch (Settings.getGbsettingsSectionDetailTemplate(sectionId))
		{
			case ARTICLE_DETAIL_TOOLBARUP: detailClass = ArticleDetailToolbarUpActivity.class; break;
			case ARTICLE_DETAIL_TOOLBAR_SWIPE: detailClass = ArticleDetailToolbarSwipeActivity.class; break;
			case ARTICLE_DETAIL_TOOLBAR_ANDROID: detailClass = ArticleDetailToolbarAndroidActivity.class; break;
			default: detailClass = ArticleDetailClassicActivity.class; break;
		}
		Intent intent = createItemsDetailIntent(detailClass, GBArticle.class, sectionId, items, position, context);
		intent.putExtra("subsectionIndex", subsectionIndex);
		return intent;
	}

	/**
	 * The detail screen of the section's items showing items[position] (subsectionIndex -1: none);
	 * null when the section's type has no detail screen in the build.
	 */
	public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, ArrayList<GBItem> items, int position, int subsectionIndex)
	{
		switch (Settings.getGbsettingsSectionsType(sectionId))
		{
			case VIDEO: return createVideoDetailIntent(sectionId, items, position, context);
			case PHOTO: return createPhotoDetailIntent(sectionId, items, position, context);
			// each area adds the case of its detail screen
			case EVENT: return createEventDetailIntent(sectionId, items, position, context);
			case MAPS_DISTANT: return createMapDetailIntent(sectionId, items, position, context);
			case ARTICLE:
				return createArticleDetailIntent(sectionId, items, position, context, subsectionIndex);
			case USERLIST: return createUserDetailIntent(sectionId, items, position, context);
			case SOUND: return createSoundDetailIntent(sectionId, items, position, context, Settings.getGbsettingsSectionsService(sectionId), subsectionIndex);
			default:
				GBLog.d(TAG, "No detail screen for section " + sectionId);
				return null;
		}
	}

	/** The same, without a subsection. */
	public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<GBItem> items, int position)
	{
		return createDetailActivityIntentToDisplayItem(context, sectionId, new ArrayList<>(items), position, -1);
	}

	/**
	 * The podcast detail screen of the section's detail template (toolbar android or swipe, else up)
	 * from items[position] (extras as the article's, subsectionIndex the given one, "service" the
	 * section's service).
	 */
	public static Intent createSoundDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context, Service service, int subsectionIndex)
	{
		Class<? extends Activity> detailClass;
		switch (Settings.getGbsettingsSectionDetailTemplate(sectionId))
		{
			case ARTICLE_DETAIL_TOOLBAR_ANDROID: detailClass = SoundPodcastDetailToolbarAndroidActivity.class; break;
			case ARTICLE_DETAIL_TOOLBAR_SWIPE: detailClass = SoundPodcastDetailToolbarSwipeActivity.class; break;
			default: detailClass = SoundPodcastDetailToolbarUpActivity.class; break;
		}
		Intent intent = createDetailIntent(context, detailClass.getName(), sectionId, items, position, subsectionIndex);
		intent.putExtra("service", service.name());
		return intent;
	}

	/** The tweet detail screen over the tweets of the list, showing tweets[position] (extras tweets, selectedItem, sectionIndex). */
	public static Intent createTweetDetailIntent(String sectionId, ArrayList<GBTwitter> tweets, int position, Context context)
	{
		Intent intent = new Intent(context, TweetDetailActivity.class);
		intent.putParcelableArrayListExtra("tweets", tweets);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		return intent;
	}

	/** The event detail screen from items[position]. */
	public static Intent createEventDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createDetailIntent(context, "com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity", sectionId, items, position, -1);
	}

	/** The place detail screen (MapsDetailClassicActivity) from items[position]. */
	public static Intent createMapDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createDetailIntent(context, "com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity", sectionId, items, position, -1);
	}

	/** The public profile screen (ProfilPublicDetailActivity) from items[position]. */
	public static Intent createUserDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createDetailIntent(context, "com.obvizo.v2.core.users.profile.activities.ProfilPublicDetailActivity", sectionId, items, position, -1);
	}

	/** The activity paging through the items' ids (items_ids) from selectedItem, with sectionIndex and subsectionIndex. */
	private static Intent createDetailIntent(Context context, String activity, String sectionId, List<? extends GBItem> items, int position, int subsectionIndex)
	{
		ArrayList<String> ids = new ArrayList<>();
		for (GBItem item : items)
			ids.add(item.getId());
		Intent intent = new Intent().setClassName(context, activity);
		intent.putStringArrayListExtra("items_ids", ids);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		intent.putExtra("subsectionIndex", subsectionIndex);
		return intent;
	}

	/** The video detail screen over the videos of the list, showing items[position]. */
	public static Intent createVideoDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createItemsDetailIntent(VideoDetailActivity.class, GBVideo.class, sectionId, items, position, context);
	}

	/** The photo detail screen over the photos of the list, showing items[position]. */
	public static Intent createPhotoDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createItemsDetailIntent(PhotoDetailActivity.class, GBPhoto.class, sectionId, items, position, context);
	}

	/**
	 * The detail activity over the items of this type in the list (extras items_ids, selectedItem:
	 * the index of items[position] among them, sectionIndex: the section id).
	 */
	private static Intent createItemsDetailIntent(Class<? extends Activity> activity, Class<? extends GBItem> type, String sectionId,
			List<? extends GBItem> items, int position, Context context)
	{
		ArrayList<String> ids = new ArrayList<>();
		int selected = position;
		for (int i = 0; i < items.size(); i++)
		{
			if (type.isInstance(items.get(i)))
				ids.add(items.get(i).getId());
			else if (i < position)
				selected--;
		}
		Intent intent = new Intent(context, activity);
		intent.putStringArrayListExtra("items_ids", ids);
		intent.putExtra("selectedItem", selected);
		intent.putExtra("sectionIndex", sectionId);
		return intent;
	}
}
