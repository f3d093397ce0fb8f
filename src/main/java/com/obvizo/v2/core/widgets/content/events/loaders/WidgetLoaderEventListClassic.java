/*
 * Turns a list of content items into event cells for a widget. The list returned by
 * filterOldEvents is cut to at most mNbItems entries. Each GBEvent entry becomes a one-span
 * GBWidgetEvent with display type 25. The rebuilt cells are announced through notifyDataRefreshed.
 * Tapping a cell opens the event detail screen for the whole truncated list at that cell's index,
 * using forward lateral animations.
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

public class WidgetLoaderEventListClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListClassic() {
        super();
    }

    public WidgetLoaderEventListClassic(final Context context,
                                        final String widgetId,
                                        final WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context,
                widgetId,
                widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> itemsList) {
        // Copies the first min(size, mNbItems) filtered entries into a new list; for example 10
        // events with mNbItems 4 keep indexes 0 to 3. That copy is what every click listener later
        // hands to the detail intent.
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0,
                Math.min(filteredItemsList.size(),
                        mNbItems)));
        // Clears the previous cells so a new data list replaces, rather than appends to, the
        // widget's content.
        mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            // Final copy of the index for the anonymous listener; it counts every entry of items,
            // so entries skipped below as non-events still shift the positions of later ones.
            final int itemPosition =  i;
            if (items.get(i) instanceof GBEvent) {
                final GBEvent gbEvent = (GBEvent) items.get(i);

                // Top border only on the first cell and only when the widget header is off; bottom
                // border only at index items.size() - 1, so with 4 kept items only index 3 gets
                // it.
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 25)
                        .setGBEvent(gbEvent)
                        .setSpanWidth(1)
                        .setId(gbEvent.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 &&
                                !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId,
                                        items,
                                        itemPosition,
                                        mContext);

                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).build());
            }
        }

        // Runs after the loop even when no cell was built, so an empty or fully filtered list
        // still reports a refresh with a cleared item list.
        notifyDataRefreshed();
    }
}
