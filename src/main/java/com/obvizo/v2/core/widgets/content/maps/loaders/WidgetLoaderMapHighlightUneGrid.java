/*
 * Builds a grid of map tiles beneath a full-width leading tile that opens the widget's section.
 * The input is first capped at mNbItems. Each GBMaps entry becomes a half-width tile, except the
 * last entry of an odd count, which is given a different item type and full width so that it fills
 * a row alone. Clicking a tile opens the map detail for its position in the capped list.
 * notifyDataRefreshed runs after the list is rebuilt.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapHighlightUneGrid extends WidgetLoaderContent {

  public WidgetLoaderMapHighlightUneGrid() {
  }

  public WidgetLoaderMapHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
    super(context, widgetId, listener);
  }

  @Override
  public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
    // The copy holds at most mNbItems entries and stays fixed for the click listeners that capture
    // it below.
    final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
    mWidgetItems.clear();

    boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
    int nbDynamicItems = items.size();

    if (!items.isEmpty()) {
      // The leading tile is added only when items remain, and its top border is shown only when no
      // header is enabled.
      mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
          .setId(mWidgetId)
          .setSpanWidth(1.0f)
          .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
          .setShowBorderTop(!isHeaderEnabled)
          .setShowBorderBottom(items.isEmpty())
          .setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Opens HomeRootActivity with this widget's section id under the "sectionId" extra,
              // using the forward lateral animation pair.
              Intent intent = new Intent(mContext, HomeRootActivity.class);
              intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
              startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
          })
          .build());
    }

    // This is reassigned on every iteration, so no item inherits the type chosen for the previous
    // one.
    int gbItemType;
    final int size = items.size();

    for (int i = 0; i < size; i++) {
      final int itemPos = i;

      if (items.get(i) instanceof GBMaps) {
        GBMaps gbItem = (GBMaps) items.get(i);
        // The last item of an odd-sized list takes the full width
        if (itemPos + 1 == items.size() && items.size() % 2 != 0) {
          gbItemType = 64;
        } else {
          gbItemType = 63;
        }

        // Type 63 gets width 0.5 and any other type gets 1.0. With 5 items, indexes 0 to 3 take
        // 0.5 each and index 4 takes 1.0, for 3.0 in total. The last index always gets a bottom
        // border, and with an even count so does the one before it: 4 items mark indexes 2 and 3,
        // while 5 items mark only index 4.
        mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, gbItemType)
            .setPlace(gbItem)
            .setId(gbItem.getId())
            .setSpanWidth(gbItemType == 63 ? 0.5f : 1.0f)
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShowBorderTop(false)
            .setShowBorderBottom(i == nbDynamicItems - 1 || (nbDynamicItems % 2 == 0 && i == nbDynamicItems - 2))
                .setClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // The click passes the whole capped list plus this index, so entries that are
                    // not GBMaps still shift the position.
                    Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, itemPos, mContext);
                    startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                  }
                })
            .build());
      }
    }
    notifyDataRefreshed();
  }
}
