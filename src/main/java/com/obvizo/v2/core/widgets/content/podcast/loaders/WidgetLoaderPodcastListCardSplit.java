/*
 * Rebuilds the split-card podcast rows of a widget from a content list. It keeps the first
 * mNbItems entries, turns each GBSound into a full-width GBWidgetPodcast, skips other item types,
 * and ends with notifyDataRefreshed so the loader's listener can redraw. Each row's click handler
 * opens the sound detail screen on the tapped position.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastListCardSplit extends WidgetLoaderContent
{
	public WidgetLoaderPodcastListCardSplit()
	{
		super();
	}

	public WidgetLoaderPodcastListCardSplit(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
	{
		// Empty input or an mNbItems of 0 yields an empty list. No rows are built, yet
		// mWidgetItems is still cleared and the refresh still fires.
		final ArrayList<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
		mWidgetItems.clear();

		boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++)
        {
	        // Captured for the listener. Skipped entries still advance i, so this value indexes
	        // items, which is the list handed to the detail screen.
	        final int itemPosition = i;
			if (items.get(i) instanceof GBSound)
			{
				GBSound gbSound = (GBSound) items.get(i);

				// 10: podcast list card split view type; 3: navbar overlap tolerance
				mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 10)
							.setGBSound(gbSound)
							.setSpanWidth(1.0f)
							.setId(gbSound.getId())
						 	.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
				 			.setShowBorderTop(i == 0 && !headerEnabled)
				 			.setShowBorderBottom(i == items.size()-1)
				 			.setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 3))
				 			.setClickListener(new View.OnClickListener()
				 			{
								@Override
								public void onClick(View v)
								{
									// Resolves the service and the numeric id from
									// mParentSectionWidgetId when the row is tapped. An id like
									// "7" gives 7, and anything not all digits gives -1. Digit
									// strings beyond int range make parseInt throw
									// NumberFormatException.
									SettingsConstants.Service sectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
									int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId)
										: -1;
									Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, sectionService, sectionId);
									WidgetLoaderPodcastListCardSplit.this.startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
								}
				 			})
							.build());
			}
		}
		
		notifyDataRefreshed();
	}
}
