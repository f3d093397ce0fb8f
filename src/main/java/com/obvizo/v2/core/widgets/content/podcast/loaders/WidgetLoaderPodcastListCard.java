/*
 * Builds podcast list card rows for one widget from a fetched content list, clearing mWidgetItems
 * first and signalling the refresh at the end. Only the first mNbItems entries are kept, and only
 * GBSound entries become rows. Tapping a row opens the sound detail screen with that truncated
 * list and the tapped index.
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

public class WidgetLoaderPodcastListCard extends WidgetLoaderContent
{
	public WidgetLoaderPodcastListCard()
	{
		super();
	}

	public WidgetLoaderPodcastListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
	{
		// Copying the subList view detaches the listeners' list from dataList. With 7 entries and
		// mNbItems 5 it holds indices 0 to 4.
		final ArrayList<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
		mWidgetItems.clear();

		boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++)
        {
	        final int itemPosition = i;
			if (items.get(i) instanceof GBSound)
			{
				// The top border goes only on index 0, and only when the widget shows no header.
				// The bottom border goes only on the last index of items, so 5 items put it on
				// index 4.
				GBSound gbSound = (GBSound) items.get(i);

				// 11: podcast list card view type; 4: navbar overlap tolerance
				mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 11)
							.setGBSound(gbSound)
							.setSpanWidth(1.0f)
							.setId(gbSound.getId())
						 	.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
				 			.setShowBorderTop(i == 0 && !headerEnabled)
				 			.setShowBorderBottom(i == items.size()-1)
				 			.setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 4))
				 			.setClickListener(new View.OnClickListener()
				 			{
								@Override
								public void onClick(View v)
								{
									SettingsConstants.Service sectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
									// The section id is read at click time, not when the row is
									// built. An id of "12" gives 12, while null or non-digit ids
									// fall back to -1.
									int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId)
										: -1;
									Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, sectionService, sectionId);
									WidgetLoaderPodcastListCard.this.startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
								}
				 			})
							.build());
			}
		}
		
		notifyDataRefreshed();
	}
}
