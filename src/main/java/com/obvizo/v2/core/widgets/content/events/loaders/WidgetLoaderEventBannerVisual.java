/*
 * Builds one banner of event cards from a fetched item list, sized by a fixed dimension resource.
 * createGBWidgetItemsFromDataList removes old events, keeps at most mNbItems entries, and wraps
 * each GBEvent in a GBWidgetEvent. Each card opens the event detail screen for its position and
 * carries its own top and bottom borders. The cards sit inside a single GBWidgetBannerItem in
 * mWidgetItems. No pager indicator or swipe effect is set, so the banner uses whatever the builder
 * defaults to. Every pass ends with notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventBannerVisual extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // Math.min stops subList from running past a list shorter than mNbItems. The copy is the
        // list each click listener captures.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0, Math.min(filteredItemsList.size(), this.mNbItems)));
        // Earlier cards are dropped so each call rebuilds the widget from scratch.
        this.mWidgetItems.clear();
        this.mHeaderOnlyVerticalMargins = true;
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(this.mWidgetId);
        List<GBWidgetItem> eventItems = new ArrayList<>();
        int nbDynamicItems = items.size();
        for (int i = 0; i < nbDynamicItems; i++) {
            final int itemPosition = i;
            if (items.get(itemPosition) instanceof GBEvent) {
                GBEvent event = (GBEvent) items.get(itemPosition);
                // The top border goes only on position 0 and the bottom border only on the last
                // position of items. Both checks use positions in items, so when the first or last
                // entry is not an event, no card gets that border.
                eventItems.add(new GBWidgetEvent.Builder(this.mWidgetId, 38).setGBEvent(event).setId(event.getId()).setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).setShowBorderTop(itemPosition == 0)
                        .setShowBorderBottom(i == items.size() - 1).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The full capped list and the tapped index go to the detail screen, so
                        // the index must point into items.
                        Intent detailIntent = NavigationAndDetailsFactory.createEventDetailIntent(WidgetLoaderEventBannerVisual.this.mParentSectionWidgetId, items, itemPosition, WidgetLoaderEventBannerVisual.this.mContext);
                        WidgetLoaderEventBannerVisual.this.startActivityWithAnim(detailIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                }).build());
            }
        }
        int heightResId;
        // The height resource depends on the widget's show-infos setting. It is read on every
        // call, so a change in the setting takes effect at the next refresh.
        if (WidgetsSettings.getGbsettingsWidgetsShowinfos(this.mWidgetId)) {
            heightResId = R.dimen.widget_event_banner_visual_height;
        } else {
            heightResId = R.dimen.widget_common_banner_visual_height;
        }
        // With no events, no banner is added.
        if (!eventItems.isEmpty()) {
            // The banner draws a top border only when the widget header is off, and always draws a
            // bottom border.
            this.mWidgetItems.add(new GBWidgetBannerItem.Builder(this.mWidgetId, 20).
                    setWidgetItemsList(eventItems).
                    setWidgetHeight(this.mContext.getResources().getDimensionPixelSize(heightResId)).
                    setId(this.mWidgetId + "_BANNER").
                    setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                    setShowBorderTop(!headerEnabled).
                    setShowBorderBottom(true).
                    build());
        }
        // Listeners are notified even when nothing was added.
        notifyDataRefreshed();
    }
}
