/*
 * Builds event cells like the classic list, except that the entry at index 0 uses display type 26
 * while every later entry uses 25. Each cell's under-navbar flag also comes from the one-argument
 * isUnderNavbarEnabled. Entries are filtered by filterOldEvents and cut to mNbItems before any
 * cell is built. The items are then announced with notifyDataRefreshed. Each cell opens the event
 * detail screen for the truncated list at its own index.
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

public class WidgetLoaderEventListUneClassic extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListUneClassic() {
        super();
    }

    public WidgetLoaderEventListUneClassic(final Context context,
                                           final String widgetId,
                                           final WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context,
                widgetId,
                widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // Keeps at most mNbItems entries in a copied list; with mNbItems 3 and 7 filtered entries,
        // indexes 0 to 2 remain and index 0 gets the first-element type.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0,
                Math.min(filteredItemsList.size(),
                        mNbItems)));
        // Resets the cell list first so a reload replaces the earlier cells.
        mWidgetItems.clear();
        // Read once per rebuild; when the header is enabled no cell gets a top border.
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            // Also decides the display type and the under-navbar flag, both keyed on the position
            // in items.
            final int itemPosition = i;
            // Only GBEvent entries produce a cell; if the entry at index 0 is not one, no cell
            // receives display type 26, since the choice uses itemPosition, not a count of built
            // cells.
            if (items.get(i) instanceof GBEvent) {
                final GBEvent gbEvent = (GBEvent) items.get(i);

                // the first element uses its own display type
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, itemPosition == 0
                        ? 26
                        : 25)
                        .setGBEvent(gbEvent)
                        .setSpanWidth(1)
                        .setId(gbEvent.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 &&
                                !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(itemPosition))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Hands the whole truncated list with this cell's index, so the
                                // detail screen gets every kept item and not only the tapped one.
                                final Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mParentSectionWidgetId,
                                        items,
                                        itemPosition,
                                        mContext);

                                // Opens the detail activity with the forward lateral enter and
                                // exit animations, the same pair used by the other event lists.
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).build());
            }
        }

        // Called after the loop whatever its outcome, so an empty list still refreshes the widget
        // with no cells.
        notifyDataRefreshed();
    }
}
