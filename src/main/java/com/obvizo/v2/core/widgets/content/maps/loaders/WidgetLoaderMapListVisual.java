/*
 * Creates one full-width visual row of item type 19 per GBMaps entry in the content list, capped
 * at mNbItems. A click on a row opens the map detail for that index. The top border applies to the
 * first row only when the header is off, and the bottom border to the last position. Each row's
 * navigation-bar placement comes from isUnderNavbarEnabled with the index alone.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapListVisual extends WidgetLoaderMapBase {

  public WidgetLoaderMapListVisual() {
  }

  public WidgetLoaderMapListVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
    super(context, widgetId, listener);
  }

  @Override
  public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
    // The copy lets the click listeners keep a fixed list and index after this method ends.
    final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
    mWidgetItems.clear();

    boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

    for (int i = 0; i < items.size(); i++) {
      final int itemPos = i;
      // Entries that are not GBMaps are skipped, but they still use up an index and can be the
      // last position that takes the bottom border.
      if (items.get(i) instanceof GBMaps) {
        GBMaps gbItem = (GBMaps) items.get(i);
        mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 19)
            .setPlace(gbItem)
            .setSpanWidth(1.0f)
            .setId(gbItem.getId())
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShowBorderTop(i == 0 && !isHeaderEnabled)
            .setShowBorderBottom(i == items.size() - 1)
            .setClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPos, mContext);
                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
              }
            })
            .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
            .build());
      }
    }
    // This runs once after the loop finishes.
    notifyDataRefreshed();
  }
}
