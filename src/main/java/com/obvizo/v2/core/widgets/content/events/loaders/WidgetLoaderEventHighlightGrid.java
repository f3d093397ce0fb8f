/*
 * Lays out a grid with one header tile followed by half-width event tiles. Tapping the header
 * opens the home root screen for the widget's section, and tapping an event opens its detail
 * screen. createGBWidgetItemsFromDataList filters old events and caps the list at mNbItems. The
 * parity of that count decides the header's width: full width for an even count, half width for an
 * odd one, so the half-width header and the first event fill 0.5 + 0.5 together. Border flags
 * depend on both the parity and the header setting. notifyDataRefreshed closes every pass.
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

public class WidgetLoaderEventHighlightGrid extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventHighlightGrid() {
    }

    public WidgetLoaderEventHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // The list is capped with Math.min so subList stays in range. The copy is what the click
        // listeners capture.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0, Math.min(filteredItemsList.size(), this.mNbItems)));
        // The earlier header and tiles are cleared so a refresh does not duplicate them.
        this.mWidgetItems.clear();
        int nbDynamicItems = items.size();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(this.mWidgetId);
        // Parity is taken over all capped entries, not only the events. For example, 4 items give
        // a full-width header and 3 items give a half-width one.
        boolean spanWidthIsFullScreen = nbDynamicItems % 2 == 0;
        if (!items.isEmpty()) {
            // The header is added only when at least one item exists. It has a top border only
            // when the widget header is off, and a bottom border only when fewer than two items
            // follow it.
            this.mWidgetItems.add(new GBWidgetItem.Builder(this.mWidgetId, 51).
                    setId(this.mWidgetId).
                    setSpanWidth(spanWidthIsFullScreen ? 1 : 0.5f).
                    setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                    setShowBorderTop(!headerEnabled).
                    setShowBorderBottom(nbDynamicItems < 2).
                    setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The header's click starts HomeRootActivity with the widget's section
                            // id under the "sectionId" extra.
                            Intent intent = new Intent(WidgetLoaderEventHighlightGrid.this.mContext, HomeRootActivity.class);
                            intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(WidgetLoaderEventHighlightGrid.this.mWidgetId));
                            WidgetLoaderEventHighlightGrid.this.startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    }).
                    build());
        }
        // Entries that are not events are skipped, but their positions still count for the border
        // checks and the detail index.
        for (int i = 0; i < items.size(); i++) {
            final int itemPosition = i;
            if (items.get(itemPosition) instanceof GBEvent) {
                GBEvent gbEvent = (GBEvent) items.get(itemPosition);
                // Every event tile spans half the width. Only the first tile can have a top
                // border, and only when it shares the header's row: odd count with the widget
                // header off. The last two positions get bottom borders. For example, 5 items give
                // bottom borders at positions 3 and 4.
                mWidgetItems.add(new GBWidgetEvent.Builder(this.mWidgetId, 57).
                        setGBEvent(gbEvent).
                        setId(gbEvent.getId()).
                        setSpanWidth(0.5f).
                        setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                        setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail screen receives the full capped list and the tapped
                                // position.
                                Intent detailIntent = NavigationAndDetailsFactory.createEventDetailIntent(WidgetLoaderEventHighlightGrid.this.mParentSectionWidgetId, items, itemPosition, WidgetLoaderEventHighlightGrid.this.mContext);
                                WidgetLoaderEventHighlightGrid.this.startActivityWithAnim(detailIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).
                        setShowBorderTop(i == 0 && (!spanWidthIsFullScreen && !headerEnabled)).
                        setShowBorderBottom(i == nbDynamicItems - 1 || i == nbDynamicItems - 2).
                        build());
            }
        }
        // Listeners are notified even when the list was empty and nothing was added.
        notifyDataRefreshed();
    }
}
