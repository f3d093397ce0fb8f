/*
 * Turns a data list into one horizontal visual banner of map places. The banner has a fixed height
 * read from a dimension resource. At most mNbItems items are kept. Each GBMaps among them becomes
 * a GBWidgetMap whose top and bottom border flags mark the first and last index of the kept list,
 * and whose click opens the map detail screen at that index. The map items are wrapped in a single
 * GBWidgetBannerItem. mWidgetItems is cleared first, and notifyDataRefreshed is called at the end
 * in every case.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link WidgetLoader} used to format the widget for the visual map banner display.
 */
public class WidgetLoaderMapBannerVisual extends WidgetLoaderMapBase {

    /**
     * Instantiate a loader to display a map banner.
     *
     * @param context
     * @param widgetId
     * @param listener called when the widget has been refreshed
     */
    public WidgetLoaderMapBannerVisual(Context context, String widgetId,
            WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // Keeps the first mNbItems entries, or all of them if fewer. The copy means the list
        // captured by the click listeners does not follow later changes to itemsList.
        ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItemsList = new ArrayList<>();
        for (int i = 0, size = items.size(); i < size; ++i) {
            // A final copy of the loop index is needed for capture by the anonymous listener; it
            // is also the index handed to createMapDetailIntent with items.
            final int itemPosition = i;
            if (items.get(i) instanceof GBMaps) {
                GBMaps map =
                        (GBMaps) items.get(i);
                // Border flags follow the index in items. With 3 maps, index 0 gets the top
                // border, index 2 the bottom one and index 1 neither; a single map gets both,
                // which GBWidgetMapBannerVisualIndicator.initCell treats as a full-width item. A
                // non-map entry at either end leaves that border on no widget item.
                widgetItemsList.add(new GBWidgetMap.Builder(mWidgetId, 48)
                        .setPlace(map)
                        .setId(map.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(itemPosition == 0)
                        .setShowBorderBottom(i == (items.size() - 1))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory
                                        .createMapDetailIntent(mParentSectionWidgetId, items,
                                                itemPosition, mContext);
                                startActivityWithAnim(intent,
                                        R.anim.activity_forward_enter_lateral_animation,
                                        R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }
        // With no map in the list, no banner is added and mWidgetItems stays empty.
        if (!widgetItemsList.isEmpty()) {
            // No pager indicator or swipe effect is set here. The expression !isHeaderEnabled ?
            // true : false equals !isHeaderEnabled, so the top border appears only without a
            // header.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId,
                    20).setWidgetItemsList(widgetItemsList)
                .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                .setId(mWidgetId + "_BANNER")
                .setParentWidgetSectionId(
                        WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setShowBorderTop(!isHeaderEnabled ? true : false)
                .setShowBorderBottom(true)
                .build());
        }
        // Runs even when no banner was built, so an empty result is reported too.
        notifyDataRefreshed();
    }
}
