/*
 * Builds a podcast list for a widget whose first sound row uses view type 8 and whose later sound
 * rows use type 9. It copies the first mNbItems entries, clears mWidgetItems, adds one
 * GBWidgetPodcast per GBSound while skipping other types, and calls notifyDataRefreshed at the
 * end. Tapping a row opens the sound detail screen on that row's index.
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

public class WidgetLoaderPodcastListUneClassic extends WidgetLoaderContent
{
	public WidgetLoaderPodcastListUneClassic()
	{
		super();
	}

	public WidgetLoaderPodcastListUneClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> dataList)
	{
		final ArrayList<GBItem> items = new ArrayList<GBItem>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));
		// The isEmpty checks below depend on mWidgetItems being cleared here, before the loop.
		mWidgetItems.clear();

		boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		for (int i = 0; i < items.size() && i < mNbItems; i++)
		{
			final int itemPosition = i;
			if (items.get(i) instanceof GBSound)
			{
				// Both the view type and the top border key off mWidgetItems being empty rather
				// than off i being 0. So if entry 0 is not a sound, the first sound found, say at
				// index 1, still gets type 8 and, with no header, the top border.
				GBSound gbSound = (GBSound) items.get(i);

				// first sound uses the "une" header view type (8), the rest the classic one (9)
				mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 
							mWidgetItems.isEmpty() ? 8 : 9)
							.setGBSound(gbSound)
							.setSpanWidth(1.0f)
							.setId(gbSound.getId())
						 	.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
				 			.setShowBorderTop(mWidgetItems.isEmpty() && !headerEnabled)
				 			.setShowBorderBottom(i == items.size()-1)
				 			.setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
				 			.setClickListener(new View.OnClickListener()
				 			{
								@Override
								public void onClick(View v)
								{
									SettingsConstants.Service sectionService = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);
									// Null or non-numeric parent section ids become -1 for the
									// detail intent.
									int sectionId = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId)
										: -1;
									Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, sectionService, sectionId);
									WidgetLoaderPodcastListUneClassic.this.startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
								}
				 			})
							.build());
						
			}
		}

		notifyDataRefreshed();
	}
}
