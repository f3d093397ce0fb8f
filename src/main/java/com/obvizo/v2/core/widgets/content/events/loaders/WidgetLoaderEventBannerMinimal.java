/*
 * Turns a fetched item list into one horizontally paged banner of event cards.
 * createGBWidgetItemsFromDataList first drops old events with the inherited filterOldEvents and
 * keeps at most mNbItems entries. It then wraps each GBEvent in a GBWidgetEvent whose click opens
 * the event detail screen. All of these cards go inside a single GBWidgetBannerItem stored in the
 * shared mWidgetItems list. The banner is as tall as the screen less the status bar, and every
 * pass ends with notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventBannerMinimal extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // Math.min keeps subList in range for short lists. With mNbItems 5, a list of 3 events
        // keeps all 3 and a list of 8 keeps the first 5. Copying the sublist into a new ArrayList
        // gives the click listeners a list that later changes to the source cannot touch.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0, Math.min(filteredItemsList.size(), this.mNbItems)));
        // Earlier output is thrown away, so each refresh rebuilds the widget instead of appending
        // to it.
        this.mWidgetItems.clear();
        this.mHeaderOnlyVerticalMargins = true;
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(this.mWidgetId);
        List<GBWidgetItem> eventItems = new ArrayList<>();
        int nbDynamicItems = items.size();
        for (int i = 0; i < nbDynamicItems; i++) {
            final int itemPosition = i;
            // Entries that are not events are skipped but keep their slot in items, so
            // itemPosition still indexes the list handed to the detail screen.
            if (items.get(itemPosition) instanceof GBEvent) {
                GBEvent event = (GBEvent) items.get(itemPosition);
                eventItems.add(new GBWidgetEvent.Builder(this.mWidgetId, 39).setGBEvent(event).setId(event.getId()).setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole capped list and the tapped position are passed, not just the
                        // one event.
                        Intent detailIntent = NavigationAndDetailsFactory.createEventDetailIntent(WidgetLoaderEventBannerMinimal.this.mParentSectionWidgetId, items, itemPosition, WidgetLoaderEventBannerMinimal.this.mContext);
                        WidgetLoaderEventBannerMinimal.this.startActivityWithAnim(detailIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                }).build());
            }
        }
        // With no events, no banner is added and mWidgetItems stays empty. The refresh is still
        // reported below.
        if (!eventItems.isEmpty()) {
            // The banner draws its own top border only when the widget header is turned off.
            this.mWidgetItems.add(new GBWidgetBannerItem.Builder(this.mWidgetId, 20).
                    setWidgetItemsList(eventItems).
                    setDisplayPagerIndicator(true).setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT).
                    setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(this.mContext, isUnderNavbarEnabled(0))).
                    setId(this.mWidgetId + "_BANNER").
                    setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                    setShowBorderTop(!headerEnabled).
                    setShowBorderBottom(true).
                    setShouldBeginUnderNavbar(isUnderNavbarEnabled(0)).
                    build());
        }
        // Runs on every pass, including an empty one, so listeners always see the cleared or
        // rebuilt list.
        notifyDataRefreshed();
    }
}
