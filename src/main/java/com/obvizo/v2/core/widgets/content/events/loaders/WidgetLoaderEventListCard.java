/*
 * Turns a fetched item list into a vertical stack of full-width event cards, one per event. Each
 * card opens that event's detail screen when tapped. createGBWidgetItemsFromDataList filters out
 * old events and caps the list at mNbItems. It rebuilds mWidgetItems with border and under-navbar
 * flags chosen by each card's position, then calls notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventListCard extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListCard() {
    }

    public WidgetLoaderEventListCard(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // Math.min keeps subList in range when fewer than mNbItems entries remain. The copy is
        // what each click listener holds.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0, Math.min(filteredItemsList.size(), this.mNbItems)));
        // Earlier cards are dropped so a refresh rebuilds the list rather than appending.
        this.mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(this.mWidgetId);
        for (int i = 0; i < items.size() && i < this.mNbItems; i++) {
            final int itemPosition = i;
            // Entries that are not events are skipped, but their positions still count for borders
            // and for the detail index.
            if (items.get(itemPosition) instanceof GBEvent) {
                GBEvent event = (GBEvent) items.get(itemPosition);
                // The top border appears only on position 0 with the widget header off, and the
                // bottom border only on the last position of items. The under-navbar flag is asked
                // for each position, with 4 as the second argument.
                mWidgetItems.add(new GBWidgetEvent.Builder(this.mWidgetId, 27).
                        setGBEvent(event).
                        setSpanWidth(1).
                        setId(event.getId()).
                        setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                        setShowBorderTop(i == 0 && !isHeaderEnabled).
                        setShowBorderBottom(i == items.size() - 1).setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 4)).
                        setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The full capped list and the tapped position are passed to the
                                // detail screen.
                                Intent detailIntent = NavigationAndDetailsFactory.createEventDetailIntent(WidgetLoaderEventListCard.this.mParentSectionWidgetId, items, itemPosition, WidgetLoaderEventListCard.this.mContext);
                                WidgetLoaderEventListCard.this.startActivityWithAnim(detailIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).
                        build());
            }
        }
        // Listeners are notified even when no cards were built.
        notifyDataRefreshed();
    }
}
