/*
 * Produces classic podcast list rows for a widget. The first mNbItems entries of the content list
 * are copied, and each GBSound among them becomes a full-width GBWidgetPodcast of view type 9,
 * with borders set by position. The listener is notified once the rows are rebuilt. No
 * under-navbar flag is set on these rows.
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

public class WidgetLoaderPodcastListClassic extends WidgetLoaderContent
{
	public WidgetLoaderPodcastListClassic()
	{
		super();
	}

	public WidgetLoaderPodcastListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
	{
		// The copy is final because each anonymous click listener captures it. With 3 entries and
		// mNbItems 5 it keeps all 3.
		final ArrayList<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
		mWidgetItems.clear();

		boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++)
        {
	        final int itemPosition = i;
			if (items.get(i) instanceof GBSound)
			{
				// With no header, row 0 draws a top border, and the last index of items draws the
				// bottom one, so 3 items put borders on 0 and 2.
				GBSound gbSound = (GBSound) items.get(i);

				// 9: podcast list classic view type
				mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 9)
							.setGBSound(gbSound)
							.setSpanWidth(1.0f)
							.setId(gbSound.getId())
						 	.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
				 			.setShowBorderTop(i == 0 && !headerEnabled)
				 			.setShowBorderBottom(i == items.size()-1)
				 			.setClickListener(new View.OnClickListener()
				 			{
								@Override
								public void onClick(View v)
								{
									SettingsConstants.Service sectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
									int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId)
										: -1;
									// The detail intent receives the whole truncated list and the
									// tapped index, not just the tapped sound.
									Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, sectionService, sectionId);
									WidgetLoaderPodcastListClassic.this.startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
								}
				 			})
							.build());
			}
		}
		
		notifyDataRefreshed();
	}
}
