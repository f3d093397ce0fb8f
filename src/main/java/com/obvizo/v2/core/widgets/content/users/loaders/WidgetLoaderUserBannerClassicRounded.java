/*
 * Turns the loaded items into one banner entry that holds a row of user cells. The input is cut to
 * mNbItems, and entries that are not users are skipped. Each remaining user becomes a child
 * GBWidgetUser whose click opens the detail screen at that user's index. The children are wrapped
 * in a single GBWidgetBannerItem, and listeners are told to refresh once the list is rebuilt.
 */
package com.obvizo.v2.core.widgets.content.users.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderUserBannerClassicRounded extends WidgetLoaderContent {

    public WidgetLoaderUserBannerClassicRounded(Context context, String widgetId, WidgetLoader.WidgetLoaderListener callback) {
        super(context, widgetId, callback);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> newItems) {
        // Copies the first min(size, mNbItems) entries: 10 loaded items with mNbItems 4 give 4.
        // The copy detaches the list that the click listeners hold from newItems.
        final List<GBItem> items = new ArrayList<>(newItems.subList(0, Math.min(newItems.size(), mNbItems)));
        // Cleared first so that each call replaces the previous banner instead of appending a
        // second one.
        mWidgetItems.clear();

        // This flag is set on every rebuild; it is read outside this class.
        mHeaderOnlyVerticalMargins = true;

        boolean showHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<>();
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            // Final copy of the loop index for the anonymous listener. It counts skipped non-user
            // entries too, so it matches the user's position in items.
            final int itemPosition = i;

            if (items.get(i) instanceof GBUser) {
                final GBUser user = (GBUser) items.get(i);

                widgetItemsList.add(
                        new GBWidgetUser.Builder(mWidgetId, 46)
                                .setGBUser(user)
                                .setId(user.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(i == 0)
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The whole truncated list, including any non-user
                                        // entries, is passed with the index, so the detail screen
                                        // can page through neighbours.
                                        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, itemPosition);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build());
            }
        }

        // If no entry is a user, no banner is added and the widget ends up with no items.
        if (!widgetItemsList.isEmpty()) {
            mWidgetItems.add(
                    new GBWidgetBannerItem.Builder(mWidgetId, 20)
                            .setWidgetItemsList(widgetItemsList)
                            .setWidgetHeight(GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_h))
                            .setId(mWidgetId + "_BANNER")
                            .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                            .setShowBorderTop(!showHeader)
                            .setShowBorderBottom(true)
                            .build());
        }

        // Called after mWidgetItems is fully rebuilt, so listeners never see a partial list.
        notifyDataRefreshed();
    }

    @Override
    public void selfInit() {
        super.selfInit();
        //Manages its own clicks
        mStandalone = true;
    }
}
