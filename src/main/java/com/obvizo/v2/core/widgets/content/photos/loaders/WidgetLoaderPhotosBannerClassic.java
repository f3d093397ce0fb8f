/*
 * Turns a loaded list of content items into a single fixed-height photo banner for one widget,
 * with no swiping and no pager dots. createGBWidgetItemsFromDataList keeps at most mNbItems items
 * and makes one photo widget item per photo. Tapping a photo opens the photo detail screen. All
 * photo items are then wrapped in one banner item in the inherited mWidgetItems. Listeners are
 * notified after every rebuild, even when no banner was produced.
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

public class WidgetLoaderPhotosBannerClassic extends WidgetLoaderContent {

    public WidgetLoaderPhotosBannerClassic() {
    }

    public WidgetLoaderPhotosBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // Copies the leading items into a new list. The click listeners below capture this
        // snapshot, so later changes to itemsList cannot shift what a tapped position refers to. A
        // negative mNbItems makes subList throw.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        // Cleared first so that calling this again replaces the previous banner instead of adding
        // a second one.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // This is an index into items, and non-photo entries are counted too. For example,
            // with [photo, text, photo] the second photo opens the detail screen at position 2.
            final int itemPosition = i;
            if (items.get(i) instanceof GBPhoto) {
                GBPhoto gbPhoto = (GBPhoto) items.get(i);
                widgetItemsList.add(new GBWidgetPhoto.Builder(mWidgetId, 32)
                                .setGBPhoto(gbPhoto)
                                .setId(gbPhoto.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // The detail intent receives the whole trimmed list plus
                                        // this index, not just the single photo.
                                        Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items,  itemPosition, mContext);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
                                                R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build());
            }
        }

        // When no entry is a photo, nothing is added and mWidgetItems stays empty.
        if (!widgetItemsList.isEmpty()) {
            // The banner has no pager indicator and no swipe effect, and its height comes from a
            // dimension resource. The top border appears only when the widget header is disabled;
            // the bottom border always appears.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(false)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_photo_banner_classic_height))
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
