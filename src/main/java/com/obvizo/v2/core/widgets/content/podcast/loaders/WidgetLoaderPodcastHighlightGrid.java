/*
 * Lays out a two-column grid made of a highlight cell followed by one half-width podcast card,
 * type 53, for each GBSound. The highlight cell is a GBWidgetArticle of type 51 that opens
 * HomeRootActivity for the widget's section. The highlight's width is picked from the item count
 * so that the half-width cells fill whole rows. Cards are added straight to mWidgetItems, with no
 * banner wrapper, and notifyDataRefreshed runs at the end.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class WidgetLoaderPodcastHighlightGrid extends WidgetLoaderContent
{
	public WidgetLoaderPodcastHighlightGrid()
	{
	}

	public WidgetLoaderPodcastHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> itemsList)
	{
		// Limits the data to the first mNbItems entries. With 9 items and mNbItems 6, indices 0 to
		// 5 remain.
		final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
		mWidgetItems.clear();

		int nbDynamicItems = items.size();
		boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		// An even count gives the highlight a full row of its own, and an odd count makes it half
		// width so it pairs with the first card. With 4 items that is one full row plus two pairs.
		// With 3 items the highlight and 3 cards make 4 halves, which is two rows.
		final boolean isFirstCellFullSpan = nbDynamicItems%2 == 0;

		// Highlight cell by default
		if (!items.isEmpty()) {
			// Added whenever the trimmed list is non-empty, even if it holds no GBSound. Its
			// bottom border shows only below 2 items: with 1 item, the highlight and that card
			// form the only row.
			mWidgetItems.add(new GBWidgetArticle.Builder(mWidgetId, 51)
					.setId(mWidgetId)
					.setSpanWidth(isFirstCellFullSpan ? 1f : 0.5f)
					.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShowBorderTop(!isHeaderEnabled)
					.setShowBorderBottom(nbDynamicItems < 2)
					.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The highlight opens HomeRootActivity with a "sectionId" extra set to
							// the widget's section id, not a sound detail screen.
							Intent intent = new Intent(mContext, HomeRootActivity.class);
							intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
							startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
						}
					}).build());
		}

		for (int i = 0; i < items.size(); i++)
		{
			if(items.get(i) instanceof GBSound)
			{
				// This index is into items, the list the detail intent receives.
				final int itemPosition = i;
				GBSound gbSound = (GBSound)items.get(i);

				// The top border goes only on index 0, and only when the highlight is half width
				// and no header is shown. The bottom border goes on the last two indices.
				mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, 53)
						.setGBSound(gbSound)
						.setId(gbSound.getId())
						.setSpanWidth(0.5f)
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The service is looked up from mParentSectionWidgetId at click
								// time.
								SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);

								// "21" becomes 21; null, empty or non-numeric ids become -1.
								int parentSectionIdNumber = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
								Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, service,parentSectionIdNumber);

								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
							}
						})
						.setShowBorderTop(i == 0 && !isFirstCellFullSpan && !isHeaderEnabled)
						.setShowBorderBottom(i == items.size() -1 || i == items.size() -2)
						.build());
			}
		}

		// Called after the highlight and all cards have been added.
		notifyDataRefreshed();
	}

}
