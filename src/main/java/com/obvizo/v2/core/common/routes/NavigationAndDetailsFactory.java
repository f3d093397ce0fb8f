package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.data.Settings;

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

	/**
	 * The detail screen of the section's items showing items[position] (subsectionIndex -1: none);
	 * null when the section's type has no detail screen in the build.
	 */
	public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, ArrayList<GBItem> items, int position, int subsectionIndex)
	{
		switch (Settings.getGbsettingsSectionsType(sectionId))
		{
			// each area adds the case of its detail screen
			case EVENT:
				return createEventDetailIntent(sectionId, items, position, context);
			case MAPS_DISTANT:
				return createMapDetailIntent(sectionId, items, position, context);
			default:
				GBLog.d(TAG, "No detail screen for section " + sectionId);
				return null;
		}
	}

	/** The event detail screen over the events of the list, showing items[position]. */
	public static Intent createEventDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createItemsDetailIntent(context, EventDetailClassicActivity.class, sectionId, items, position);
	}

	/** The place detail screen (MapsDetailClassicActivity) over the places of the list, showing items[position]. */
	public static Intent createMapDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context)
	{
		return createItemsDetailIntent(context, MapsDetailClassicActivity.class, sectionId, items, position);
	}

	/** A detail screen paging through the items from the item cache (extras items_ids, selectedItem, sectionIndex, subsectionIndex). */
	private static Intent createItemsDetailIntent(Context context, Class<? extends Activity> detailClass, String sectionId, List<? extends GBItem> items, int position)
	{
		ArrayList<String> ids = new ArrayList<>();
		for (GBItem item : items)
			ids.add(item.getId());
		Intent intent = new Intent(context, detailClass);
		intent.putStringArrayListExtra("items_ids", ids);
		intent.putExtra("selectedItem", position);
		intent.putExtra("sectionIndex", sectionId);
		intent.putExtra("subsectionIndex", -1);
		return intent;
	}
}
