/*
 * Builds the split-style event list. It follows the classic list's path: filterOldEvents, a cut to
 * mNbItems, one GBWidgetEvent per GBEvent, then notifyDataRefreshed at the end. Cells here use
 * builder display type 28, and each cell also asks isUnderNavbarEnabled whether it should begin
 * under the navigation bar. A tap opens the event detail screen for the truncated list at the
 * cell's own index.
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

public class WidgetLoaderEventListSplit extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventListSplit() {
        super();
    }

    public WidgetLoaderEventListSplit(final Context context,
                                      final String widgetId,
                                      final WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context,
                widgetId,
                widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(final List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // The truncated copy is captured by every listener, so later changes to itemsList do not
        // change what a tap opens; with 2 filtered events and mNbItems 5 the copy holds 2.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0,
                Math.min(filteredItemsList.size(),
                        mNbItems)));
        // Old cells are dropped before rebuilding, so calling this again never duplicates cells.
        mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            // Index into items, not a count of built cells, so it stays aligned with the list
            // passed to the detail intent.
            final int itemPosition = i;
            if (items.get(i) instanceof GBEvent) {
                final GBEvent gbEvent = (GBEvent) items.get(i);


                // The under-navbar flag comes from the inherited isUnderNavbarEnabled, given the
                // cell index and 3; borders follow the classic rules: top at index 0 only without
                // a header, bottom only at the last kept index.
                mWidgetItems.add(new GBWidgetEvent.Builder(mWidgetId, 28)
                        .setGBEvent(gbEvent)
                        .setSpanWidth(1)
                        .setId(gbEvent.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 &&
                                !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 3))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The intent receives the full truncated list plus this cell's
                                // index, so the detail screen gets every kept item and not only
                                // the tapped one.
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

        // Signals completion once all cells are in mWidgetItems, including when the list ended up
        // empty.
        notifyDataRefreshed();
    }
}
