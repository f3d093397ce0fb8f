/*
 * Lays out a grid that starts with a full-width highlight cell and continues with podcast cards in
 * pairs. The highlight, a GBWidgetItem of type 52, opens HomeRootActivity for the widget's
 * section. Each GBSound becomes a GBWidgetPodcast that is half width, type 53, except the last one
 * of an odd count, which is full width, type 54. Bottom borders go on the cards of the last row,
 * and notifyDataRefreshed is called after mWidgetItems is rebuilt.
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

public class WidgetLoaderPodcastHighlightUneGrid extends WidgetLoaderContent
{
	public WidgetLoaderPodcastHighlightUneGrid()
	{}

	public WidgetLoaderPodcastHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> itemsList)
	{
		// Keeps the first min(size, mNbItems) entries. For example, 10 items with mNbItems 5 keep
		// indices 0 to 4.
		final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
		// Clearing first makes each call a full rebuild.
		mWidgetItems.clear();

		boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

		// Equal to items.size() and used below for the last-row border test.
		int nbDynamicItems = items.size();

		// Highlight item (GBWidgetItem)
		if (!items.isEmpty()) {
			// Added whenever the trimmed list is non-empty, spans the full width, and shows a top
			// border only when the widget header is disabled.
			mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
					.setId(mWidgetId)
					.setSpanWidth(1f) // Item is always full-span
					.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
					.setShowBorderTop(!isHeaderEnabled)
					.setShowBorderBottom(items.isEmpty())
					.setClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The click opens HomeRootActivity with a "sectionId" extra rather
							// than a sound detail screen.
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
				final int itemPosition = i;
				// The card type and width depend only on the index and the trimmed count.
				GBSound gbSound = (GBSound)items.get(i);

				// Define widget type according to position and remaining items (full/half)
				int gbItemType = 53;
				// Only the final index of an odd-length list is switched to type 54. With 5 items,
				// 0-1 and 2-3 form pairs and 4 spans the row. With 4 items, every card is half
				// width.
				if(itemPosition+1 == items.size() && items.size()%2!=0) {
					// Last item alone
					gbItemType = 54;
				}

				// The bottom border marks the last row: index n-1, plus n-2 when n is even. With
				// n=4, indices 2 and 3 get it; with n=5, only index 4 does. No card draws a top
				// border.
				mWidgetItems.add(new GBWidgetPodcast.Builder(mWidgetId, gbItemType)
						.setGBSound(gbSound)
						.setId(gbSound.getId())
						.setSpanWidth(gbItemType == 53 ? 0.5f : 1f)
						.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
						.setShowBorderTop(false)
						.setShowBorderBottom(i == nbDynamicItems-1 || (nbDynamicItems%2==0 && i == nbDynamicItems-2)) // last row
						.setClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// The parent section id is read when the card is clicked.
								SettingsConstants.Service service = Settings.getGbsettingsSectionsService(mParentSectionWidgetId);

								// "30" parses to 30, and anything that is not all digits gives -1.
								int parentSectionIdNumber = StringUtils.isNumeric(mParentSectionWidgetId) ? Integer.parseInt(mParentSectionWidgetId) : -1;
								Intent intent = NavigationAndDetailsFactory.createSoundDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext, service,parentSectionIdNumber);

								startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
							}
						})
						.build());
			}
		}

		// Called after the highlight and all podcast cards are in place.
		notifyDataRefreshed();
	}

}
