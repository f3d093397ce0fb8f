/*
 * Builds one paged, swipeable banner of event cards from a fetched item list. The banner is sized
 * to fill the screen height below the nav bar. createGBWidgetItemsFromDataList filters out old
 * events, caps the list at mNbItems, and wraps each GBEvent in a GBWidgetEvent. Tapping a card
 * opens the detail screen for its position in the capped list. The cards go into a single
 * GBWidgetBannerItem in mWidgetItems, and notifyDataRefreshed is called at the end whether or not
 * anything was added.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class WidgetLoaderEventBannerPolaroid extends BaseWidgetLoaderEvent {

    public WidgetLoaderEventBannerPolaroid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        List<GBItem> filteredItemsList = filterOldEvents(itemsList);
        // The cap is the smaller of the filtered size and mNbItems, so a shorter list is kept
        // whole. The copy is what the click listeners hold on to.
        final ArrayList<GBItem> items = new ArrayList<>(filteredItemsList.subList(0, Math.min(filteredItemsList.size(), this.mNbItems)));
        // Clearing first means a refresh replaces the earlier cards rather than adding to them.
        this.mWidgetItems.clear();
        this.mHeaderOnlyVerticalMargins = true;
        // Resources are read once here for the two dimensions used in the banner height.
        final Resources resources = this.mContext.getResources();
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(this.mWidgetId);
        List<GBWidgetItem> eventItems = new ArrayList<>();
        int nbDynamicItems = items.size();
        for (int i = 0; i < nbDynamicItems; i++) {
            final int itemPosition = i;
            // Entries that are not events are skipped but still count toward itemPosition, which
            // therefore matches indices in items.
            if (items.get(itemPosition) instanceof GBEvent) {
                GBEvent event = (GBEvent) items.get(itemPosition);
                eventItems.add(new GBWidgetEvent.Builder(this.mWidgetId, 40).setGBEvent(event).setId(event.getId()).setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the full capped list plus the tapped index, so
                        // positions must refer to items and not to eventItems.
                        Intent detailIntent = NavigationAndDetailsFactory.createEventDetailIntent(WidgetLoaderEventBannerPolaroid.this.mParentSectionWidgetId, items, itemPosition, WidgetLoaderEventBannerPolaroid.this.mContext);
                        WidgetLoaderEventBannerPolaroid.this.startActivityWithAnim(detailIntent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                }).build());
            }
        }
        // No events means no banner at all.
        if (!eventItems.isEmpty()) {
            // The height is the raw screen height minus the nav bar height minus the common
            // padding on both sides. For example, 1920 − 168 − 2 × 24 = 1704 pixels. The top
            // border appears only when the widget header is off.
            this.mWidgetItems.add(new GBWidgetBannerItem.Builder(this.mWidgetId, 20).
                    setWidgetItemsList(eventItems).
                    setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT).
                    setDisplayPagerIndicator(true).
                    setWidgetHeight(UiUtils.getScreenDimensions(this.mContext).y - resources.getDimensionPixelSize(R.dimen.navbar_height) - resources.getDimensionPixelOffset(R.dimen.widget_common_padding) * 2).
                    setId(this.mWidgetId + "_BANNER").
                    setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(this.mWidgetId)).
                    setShowBorderTop(!headerEnabled).
                    setShowBorderBottom(true).
                    build());
        }
        // Called even when mWidgetItems ended up empty.
        notifyDataRefreshed();
    }
}
