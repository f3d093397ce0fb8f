/*
 * Rebuilds the widget's tile list as a grid. The input is capped at mNbItems. If any items remain,
 * a leading tile that opens the widget's section comes first, and each GBMaps entry becomes a
 * half-width tile whose click opens the map detail for its position. The leading tile's width is
 * chosen from the item count so that all spans add up to a whole number. Border flags come from
 * each item's position in the capped list. notifyDataRefreshed runs once the rebuilt list is
 * complete.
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

public class WidgetLoaderMapHighlightGrid extends WidgetLoaderContent {

  public WidgetLoaderMapHighlightGrid() {
  }

  public WidgetLoaderMapHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
    super(context, widgetId, listener);
  }

  @Override
  public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
    // The capped entries are copied into a new list because every click listener below keeps this
    // list and an index into it after the method returns. An empty input list produces an empty
    // grid with no leading tile.
    final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
    mWidgetItems.clear();

    int nbDynamicItems = items.size();
    boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
    boolean isFirstCellFullSpan;
    // With an even count the leading tile is full width, and with an odd count it is half width,
    // so the spans always sum to a whole number. For example, 4 items give 1 + 4×0.5 = 3.0 and 3
    // items give 0.5 + 3×0.5 = 2.0.
    if (nbDynamicItems % 2 == 0) {
      isFirstCellFullSpan = true;
    } else {
      isFirstCellFullSpan = false;
    }

    if (!items.isEmpty()) {
      // The leading tile shows a bottom border only when fewer than two items follow it.
      mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51)
          .setId(mWidgetId)
          .setSpanWidth(isFirstCellFullSpan ? 1 : 0.5f)
          .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
          .setShowBorderTop(!isHeaderEnabled)
          .setShowBorderBottom(nbDynamicItems < 2)
          .setClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Reopens HomeRootActivity scoped to this widget's section through the "sectionId"
              // extra, using the forward lateral animation pair.
              Intent intent = new Intent(mContext, HomeRootActivity.class);
              intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
              startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
          })
          .build());
    }

    final int size = items.size();

    // Entries that are not GBMaps get no tile, but they still count in nbDynamicItems, so border
    // positions and the click index refer to the capped list and not to the tiles actually added.
    for (int i = 0; i < size; i++) {
      final int itemPos = i;

      if (items.get(i) instanceof GBMaps) {
        GBMaps gbItem = (GBMaps) items.get(i);
        // Only index 0 can get a top border, and only when the leading tile is half width and no
        // header is shown. The last two positions get bottom borders: with 5 items, indexes 3 and
        // 4.
        mWidgetItems.add(new GBWidgetMap.Builder(mWidgetId, 63)
            .setPlace(gbItem)
            .setId(gbItem.getId())
            .setSpanWidth(0.5f)
            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
            .setShowBorderTop(i == 0 && !isFirstCellFullSpan && !isHeaderEnabled)
            .setShowBorderBottom(i == nbDynamicItems - 1 || i == nbDynamicItems - 2)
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
    // This runs even when no tile was added, so listeners also see a cleared list.
    notifyDataRefreshed();
  }
}
