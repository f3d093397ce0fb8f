/*
 * Turns a data list into one paged banner of map places for the polaroid display. At most mNbItems
 * items are kept. Each GBMaps among them becomes a GBWidgetMap whose click opens the map detail
 * screen at that item's index within the kept list. The map items are wrapped in a single
 * GBWidgetBannerItem with a pager indicator and pager swipe effect. Its height is derived from the
 * screen height, the navbar height and the widget padding. mWidgetItems is cleared first, and
 * notifyDataRefreshed is called at the end in every case.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
 * {@link WidgetLoader} used to format the widget for the polaroid map banner display.
 */
public class WidgetLoaderMapBannerPolaroid extends WidgetLoaderMapBase {

    /**
     * Instantiate a loader to display a map banner.
     *
     * @param context
     * @param widgetId
     * @param listener called when the widget has been refreshed
     */
    public WidgetLoaderMapBannerPolaroid(Context context, String widgetId,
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
        // Read once before the loop; only the banner's top border depends on it.
        final boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        List<GBWidgetItem> widgetItemsList = new ArrayList<>();
        for (int i = 0, size = items.size(); i < size; ++i) {
            // A final copy of the loop index is needed for capture by the anonymous listener. It
            // counts positions in items, non-map entries included, which matches the list passed
            // to createMapDetailIntent.
            final int itemPosition = i;
            // Non-map entries are skipped here but still occupy their index in items, so the
            // detail screen receives them too.
            if (items.get(i) instanceof GBMaps) {
                GBMaps map =
                        (GBMaps) items.get(i);
                widgetItemsList.add(new GBWidgetMap.Builder(mWidgetId, 50)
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
            // The banner's height is the screen height minus the navbar height and twice the
            // common padding. For example, 1920 − 168 − 2 × 48 = 1656 px.
            Resources resources = mContext.getResources();
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId,
                    20).setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(
                            UiUtils.getScreenDimensions(mContext).y -
                            resources.getDimensionPixelSize(R.dimen.navbar_height) -
                            resources.getDimensionPixelOffset(R.dimen.widget_common_padding) * 2
                    )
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
