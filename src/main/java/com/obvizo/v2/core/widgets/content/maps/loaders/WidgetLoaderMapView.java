/*
 * Collects every GBMaps entry of the content list, capped at mNbItems, into place items, and then
 * wraps them all in one map view item added as the widget's only tile. Each place item still
 * carries its own click listener, which opens the map detail for its index in the capped list. The
 * wrapper takes its height from a dimension resource and an id derived from the widget id.
 * mHeaderOnlyVerticalMargins is set to true on every rebuild before the items are built.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapView extends WidgetLoaderMapBase {

  public WidgetLoaderMapView(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
    super(context, widgetId, listener);
  }

  @Override
  public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
    // The copy is captured by the place click listeners, so their indexes stay valid.
    final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
    mWidgetItems.clear();
    mHeaderOnlyVerticalMargins = true;
    boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

    // Place items go into this local list instead of mWidgetItems, because they are only reachable
    // through the wrapper tile built below.
    List<GBWidgetItem>  widgetItemsList = new ArrayList<>();
    final int size = items.size();

    for (int i = 0; i < size; i++) {
      final int itemPos = i;
      if (items.get(i) instanceof GBMaps) {
        GBMaps gbItem = (GBMaps) items.get(i);
        // Place items get no span width. The top border marks index 0 whether or not a header is
        // enabled, and the bottom border marks the last capped position.
        widgetItemsList.add(new GBWidgetMap.Builder(mWidgetId, 74)
            .setPlace(gbItem)
            .setId(gbItem.getId())
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShowBorderTop(itemPos == 0)
            .setShowBorderBottom(i == items.size() - 1)
                .setClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPos, mContext);
                    startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                  }
                })
            .build());
      }
    }

    // All places are grouped into a single map view item
    if (!widgetItemsList.isEmpty()) {
      // The wrapper tile is added only when at least one GBMaps entry exists, so input without
      // places leaves the widget with no tiles. The "_MAPVIEW" suffix makes its id differ from
      // mWidgetId. Its top border shows only without a header, and its bottom border always shows.
      mWidgetItems.add(new GBWidgetMapViewItem.Builder(mWidgetId, 74)
          .setWidgetItemsList(widgetItemsList)
          .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
          .setId(mWidgetId + "_MAPVIEW")
          .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
          .setShowBorderTop(!isHeaderEnabled ? true : false)
          .setShowBorderBottom(true)
          .build());
    }

    // This is called even when no wrapper tile was added, so listeners see the cleared list.
    notifyDataRefreshed();
  }
}
