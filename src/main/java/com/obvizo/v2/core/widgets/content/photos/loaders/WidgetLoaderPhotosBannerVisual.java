/*
 * Produces a static photo banner for one widget from loaded content items. The first mNbItems
 * items are kept, and each photo becomes a widget item with its own top and bottom borders and a
 * click that opens the photo detail screen. The photo items go into a single banner with no pager
 * dots or swipe effect, whose height comes from a shared dimension resource. Listeners are
 * notified after the rebuild in every case.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderPhotosBannerVisual extends WidgetLoaderContent {

    public WidgetLoaderPhotosBannerVisual() {
    }

    public WidgetLoaderPhotosBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // Snapshot of at most mNbItems items. The listeners below capture it, so the indices they
        // pass stay valid even if the source list changes. A negative mNbItems makes subList
        // throw.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        // Emptied before rebuilding so a second call does not leave two banners.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0; i < items.size(); i++) {
            // The index into items, including non-photo entries, which is what the detail intent
            // and the border checks below rely on.
            final int itemPosition = i;

            // Only photos get a widget item. The border checks still compare against items.size(),
            // so if the last entry is not a photo, no photo gets the bottom border, and if the
            // first entry is not a photo, no photo gets the top border.
            if (items.get(i) instanceof GBPhoto) {
                GBPhoto gbPhoto = (GBPhoto) items.get(i);
                widgetItemsList.add(new GBWidgetPhoto.Builder(mWidgetId, 33)
                                .setGBPhoto(gbPhoto)
                                .setId(gbPhoto.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setShowBorderTop(itemPosition == 0)
                                .setShowBorderBottom(i == items.size() - 1)
                                .setClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(final View v) {
                                        // Hands the full trimmed list and this index to the detail
                                        // screen.
                                        Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
                                                R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build());
            }
        }

        // With no photos, no banner is added and only the refresh notification follows.
        if (!widgetItemsList.isEmpty()) {
            // No pager dots, no swipe effect, and a height from a dimension resource. The banner's
            // top border depends on whether the header is enabled, in addition to the per-photo
            // borders set above.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build());
        }

        // when we finished creating our list, notify any registered listener that we've finished
        notifyDataRefreshed();
    }
}
