/*
 * Builds a grid for a widget from a fetched item list. A full-width header tile opens the widget's
 * section in the home root screen. Below it, half-width event tiles each open their event's detail
 * screen. createGBWidgetItemsFromDataList filters out old events and caps the list at mNbItems.
 * When the count is odd, the final event switches to a full-width view type so the grid closes
 * evenly. Bottom borders follow the same parity. The rebuilt mWidgetItems is reported with
 * notifyDataRefreshed on every call.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderEventHighlightUneGrid extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventHighlightUneGrid() {
    }

    public WidgetLoaderEventHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // Math.min keeps subList within bounds when fewer than mNbItems events remain. The copy is
        // captured by the click listeners.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0, Math.min(filteredItemsList.size(), this.mNbItems)));
        // Earlier tiles are cleared so each refresh starts from an empty list.
        this.mWidgetItems.clear();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(this.mWidgetId);
        // Counts every capped entry, events or not, and is used for the parity checks below.
        final int nbDynamicItems = items.size();
        if (!items.isEmpty()) {
            // The header is added only when items exist. It always spans the full width and shows
            // a top border only when the widget header is off.
            this.mWidgetItems.add(new GBWidgetItem.Builder(this.mWidgetId, 52).
                    setId(this.mWidgetId).
                    setSpanWidth(1).
                    setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                    setShowBorderTop(!headerEnabled).
                    setShowBorderBottom(items.isEmpty()).
                    setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens HomeRootActivity with the widget's section id passed under the
                            // "sectionId" extra.
                            Intent intent = new Intent(WidgetLoaderEventHighlightUneGrid.this.mContext, HomeRootActivity.class);
                            intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(WidgetLoaderEventHighlightUneGrid.this.mWidgetId));
                            WidgetLoaderEventHighlightUneGrid.this.startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    }).
                    build());
        }
        // Entries that are not events are skipped, but their positions still count in the parity
        // and border checks.
        for (int i = 0; i < items.size(); i++) {
            final int itemPosition = i;
            if (items.get(itemPosition) instanceof GBEvent) {
                GBEvent gbEvent = (GBEvent) items.get(itemPosition);
                // The last item of an odd-sized list takes the full width
                int viewType;
                // For example, with 5 items, positions 0 to 3 use view type 57 and position 4 uses
                // 58. With 4 items, all positions use 57.
                if (itemPosition + 1 == items.size() && items.size() % 2 != 0) {
                    viewType = 58;
                } else {
                    viewType = 57;
                }
                // View type 57 spans half the width and 58 the full width. No event has a top
                // border. Because && binds tighter than ||, the bottom border goes on the last
                // position always, and on the second-to-last only when the count is even. For
                // example, 4 items give positions 2 and 3, while 5 items give only position 4.
                mWidgetItems.add(new GBWidgetEvent.Builder(this.mWidgetId, viewType).
                        setGBEvent(gbEvent).
                        setId(gbEvent.getId()).
                        setSpanWidth(viewType == 57 ? 0.5f : 1).
                        setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                        setShowBorderTop(false).
                        setShowBorderBottom(i == nbDynamicItems - 1 || nbDynamicItems % 2 == 0 && i == nbDynamicItems - 2).
                        setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen gets the full capped list and the tapped
                                // index.
                                Intent detailIntent = NavigationAndDetailsFactory.createEventDetailIntent(WidgetLoaderEventHighlightUneGrid.this.mParentSectionWidgetId, items, itemPosition, WidgetLoaderEventHighlightUneGrid.this.mContext);
                                WidgetLoaderEventHighlightUneGrid.this.startActivityWithAnim(detailIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).
                        build());
            }
        }
        // Runs even when no tiles were added.
        notifyDataRefreshed();
    }
}
