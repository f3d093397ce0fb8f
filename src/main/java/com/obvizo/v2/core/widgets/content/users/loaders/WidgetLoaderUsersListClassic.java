/*
 * Builds a vertical list with one full-width GBWidgetUser row per user among the first mNbItems
 * loaded items; entries that are not users are skipped. The first row gets a top border only when
 * the header is off. Each row's click opens the detail screen at its position in the truncated
 * list, and listeners are notified once the rows are rebuilt.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderUsersListClassic extends WidgetLoaderContent {

    public WidgetLoaderUsersListClassic() {
    }

    public WidgetLoaderUsersListClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener callback) {
        super(context, widgetId, callback);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> newItems) {

        // Example: 7 items with mNbItems 5 give 5 entries, copied so the click listeners keep a
        // fixed list.
        final List<GBItem> items = new ArrayList<>(newItems.subList(0, Math.min(newItems.size(), mNbItems)));
        // Cleared so that a reload replaces the rows instead of appending duplicates.
        mWidgetItems.clear();

        boolean showHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            // Final copy of the loop index for the listener. It indexes items, non-user entries
            // included.
            final int itemPosition = i;
            if (items.get(i) instanceof GBUser) {
                final GBUser user = (GBUser) items.get(i);

                mWidgetItems.add(
                        new GBWidgetUser.Builder(mWidgetId, 29)
                                .setGBUser(user)
                                .setSpanWidth(1f)
                                .setId(user.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0 && !showHeader)
                                .setShowBorderBottom(i == items.size() - 1)
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Opens the detail screen on the full truncated list at
                                        // this row's index.
                                        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, itemPosition);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build()
                );
            }
        }
        // Fires once, after all rows are added.
        notifyDataRefreshed();

    }

    @Override
    public void selfInit() {
        // mStandalone is set after super.selfInit, so it ends up true regardless of the base.
        super.selfInit();
        //Manages its own clicks
        mStandalone = true;
    }
}
