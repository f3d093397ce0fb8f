/*
 * Turns a list of content items into at most one live banner entry for its widget. It scans the
 * first mNbItems items and wraps the first GBLivePlus found in a GBWidgetLive whose click opens
 * the detail screen, then notifies listeners of the refresh. The loader marks itself standalone on
 * self-initialisation. The banner may start under the navbar only when its widget is the first one
 * and the header setting is off.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderLiveBannerMinimal extends WidgetLoaderContent {

	@Override
	protected boolean isUnderNavbarEnabled(int listItemPosition) {
		// Only the first item of the first widget, and only when no header (potential navbar) is shown
		boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
		// Example: with the header setting off and mIsFirstWidget true, position 0 gives true and
		// position 1 gives false; turning the header on makes every position false.
		return mIsFirstWidget && listItemPosition == 0 && isHeaderEnabled == false;
	}

	public WidgetLoaderLiveBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
		super(context, widgetId, listener);
	}

	@Override
	public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
		// Copies at most mNbItems items, so a shorter list is taken whole. Because it is a copy
		// and not a subList view, the list captured by the click listener does not follow later
		// structural changes to itemsList. Example: 5 items with mNbItems 3 keep indices 0 to 2.
		final List<GBItem> items = new ArrayList<GBItem>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
		// Previous entries are dropped before rebuilding. If no GBLivePlus is found, including on
		// an empty list, the widget ends up with no items but listeners are still notified.
		mWidgetItems.clear();
		mHeaderOnlyVerticalMargins = true;
		for (int i = 0, size = items.size(); i < size; i++) {
			if (items.get(i) instanceof GBLivePlus) {
				// Keep only the first available live
			    final int itemPosition = i;
			    final GBLivePlus live = (GBLivePlus) items.get(i);
			    // The banner is the only entry, so under-navbar placement is checked for list
			    // position 0 whatever index the live had in the source list.
			    mWidgetItems.add(new GBWidgetLive.Builder(mWidgetId, 42)
	                                     .setLive(live)
	                                     .setId(live.getId())
	                                     .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
	                                     .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
	                                     .setClickListener(new View.OnClickListener() {
	                                         @Override
	                                         public void onClick(View v) {
	                                             // Example: if the live was at index 1 of three kept
	                                             // items, the detail screen receives all three items
	                                             // with position 1, not the live alone.
	                                             Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext,
	                                                                                                                                         mParentSectionWidgetId,
	                                                                                                                                         items,
	                                                                                                                                         itemPosition);
	                                             startActivityWithAnim(intent,
	                                                                   R.anim.activity_forward_enter_lateral_animation,
	                                                                   R.anim.activity_forward_exit_lateral_animation);
	                                         }
	                                     })
	                                     .build()
                    );
			    // Stops after the first live, so any later GBLivePlus items are ignored.
			    break;
			}
		}
		notifyDataRefreshed();
	}

	@Override
	public void selfInit() {
		super.selfInit();
		// Assigned after super.selfInit(), so this value wins over anything the base
		// initialisation assigns.
		mStandalone = true;
	}

}
