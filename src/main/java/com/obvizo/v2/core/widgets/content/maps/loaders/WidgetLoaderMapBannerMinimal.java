/*
 * Turns a data list into one paged banner of map places, as tall as the screen minus the status
 * bar. At most mNbItems items are kept. Each GBMaps among them becomes a GBWidgetMap whose click
 * opens the map detail screen at that item's index. The map items are wrapped in a single
 * GBWidgetBannerItem with a pager indicator and a pager swipe effect. mWidgetItems is cleared
 * first, and notifyDataRefreshed is called at the end in every case.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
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
 * Widget used to display a simple banner with a pager indicator.
 */
public class WidgetLoaderMapBannerMinimal extends WidgetLoaderMapBase {

    /**
     * Instantiate a loader to display a map banner.
     *
     * @param context
     * @param widgetId
     * @param listener called when the widget has been refreshed
     */
    public WidgetLoaderMapBannerMinimal(Context context, String widgetId,
            WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // Keeps the first mNbItems entries: 7 items with mNbItems 5 keep 5, and 3 items keep all
        // 3. The copy into a new ArrayList means the list captured by the click listeners does not
        // follow later changes to itemsList.
        ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        // Read once before the loop; it decides whether the banner draws its top border.
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItemsList = new ArrayList<>();
        for (int i = 0, size = items.size(); i < size; ++i) {
            // Copied to a final local because the click listener captures it. It is the index in
            // items, non-map entries included, and createMapDetailIntent receives it together with
            // items.
            final int itemPosition = i;
            // Entries of other types add no page, so the banner can have fewer pages than items.
            if (items.get(i) instanceof GBMaps) {
                GBMaps map =
                        (GBMaps) items.get(i);
                widgetItemsList.add(new GBWidgetMap.Builder(mWidgetId, 49)
                        .setPlace(map)
                        .setId(map.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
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
            // isUnderNavbarEnabled(0) feeds both the height computation and
            // setShouldBeginUnderNavbar. The top border is drawn only when the widget has no
            // header, and the bottom border always.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId,
                    20).setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext,
                            isUnderNavbarEnabled(0)))
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(
                            WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }
        // Runs even when no banner was built, so an empty result is reported too.
        notifyDataRefreshed();
    }
}
