/*
 * Turns a loaded list of content items into one full-screen, horizontally paged banner of podcast
 * cards. createGBWidgetItemsFromDataList trims the input to mNbItems and builds a type 43
 * GBWidgetPodcast for each GBSound. It wraps those cards in a single GBWidgetBannerItem and then
 * calls notifyDataRefreshed, so mWidgetItems ends with zero or one entry. Each card's click
 * handler opens the sound detail screen at that card's position in the trimmed list.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastBannerMinimal extends WidgetLoaderContent
{
	public WidgetLoaderPodcastBannerMinimal()
	{}

	public WidgetLoaderPodcastBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> itemsList)
	{
		// Keeps the first min(size, mNbItems) entries in a new list, which the click handlers
		// capture. For example, 8 items with mNbItems 5 keep indices 0 to 4.
		final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
		// Clearing first means a repeated call rebuilds the result instead of appending to it.
		mWidgetItems.clear();
		mHeaderOnlyVerticalMargins = true;

		boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		List<GBWidgetItem> widgetItemsList = new ArrayList<>();

		for (int i = 0; i < items.size(); i++)
		{
			if(items.get(i) instanceof GBSound)
			{
				// The index counts positions in items, not in widgetItemsList, so it matches the
				// list passed to the detail intent even when non-sound entries are skipped.
				final int itemPosition = i;
				GBSound gbSound = (GBSound)items.get(i);

				widgetItemsList.add(new GBWidgetPodcast.Builder(mWidgetId, 43)
						.setGBSound(gbSound)
						.setId(gbSound.getId())
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// mParentSectionWidgetId is read when the card is clicked, not
								// when it is built.
								SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);

								// A digit-only id such as "12" becomes 12, while null, empty or
								// non-numeric ids give -1.
								int parentSectionIdNumber = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
								Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, service,parentSectionIdNumber);

								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
							}
						})
						.build());
			}
		}

		// When the trimmed list holds no GBSound, no banner is added and mWidgetItems stays empty.
		if(!widgetItemsList.isEmpty())
		{
			mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
					.setWidgetItemsList(widgetItemsList)
					.setDisplayPagerIndicator(true)
					.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
					.setWidgetHeight((UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, isUnderNavbarEnabled(0))))
					.setId(mWidgetId + "_BANNER")
					.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShowBorderTop(!isHeaderEnabled)
					.setShowBorderBottom(true)
					.setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
					.build());
		}

		// Called after mWidgetItems is rebuilt, even when it ended up empty.
		notifyDataRefreshed();
	}

}
