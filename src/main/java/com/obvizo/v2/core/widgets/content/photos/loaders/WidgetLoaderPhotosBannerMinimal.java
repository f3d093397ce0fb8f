/*
 * Builds a swipeable, screen-tall photo banner for one widget from loaded content items. Each
 * photo in the first mNbItems items becomes a photo widget item whose click opens the photo detail
 * screen. The resulting items are nested inside one banner item with pager dots. The banner's
 * height and its start under the navigation bar both depend on the same isUnderNavbarEnabled(0)
 * check. notifyDataRefreshed runs at the end whether or not any photo was found.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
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

public class WidgetLoaderPhotosBannerMinimal extends WidgetLoaderContent {

    public WidgetLoaderPhotosBannerMinimal() {
    }

    public WidgetLoaderPhotosBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {

        // Takes a snapshot of at most mNbItems entries. The click listeners keep a reference to
        // it, so it must not be the caller's list. mNbItems must not be negative, or subList
        // throws.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        // The inherited list is rebuilt from scratch on each call, so repeated refreshes never
        // accumulate banners.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0; i < items.size(); i++) {
            // The position counts skipped non-photo entries as well, so it always matches an index
            // in items, which is the list passed to the detail screen.
            final int itemPosition = i;

            // Entries of any other type are dropped from the banner but stay in items.
            if (items.get(i) instanceof GBPhoto) {
                GBPhoto gbPhoto = (GBPhoto) items.get(i);
                widgetItemsList.add(new GBWidgetPhoto.Builder(mWidgetId, 30)
                                .setGBPhoto(gbPhoto)
                                .setId(gbPhoto.getId())
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // Passes the full trimmed list, so the detail screen gets
                                        // the same entries and the tapped index.
                                        Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
                                                R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .build());
            }
        }

        // Only a banner with at least one photo is added.
        if (!widgetItemsList.isEmpty()) {
            // The pager indicator and PAGER_EFFECT make this banner swipeable page by page. The
            // height is the screen height minus the status bar, computed with the navbar flag, and
            // setShouldBeginUnderNavbar receives that same flag. The top border is shown only when
            // the header is disabled.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, 20)
                    .setWidgetItemsList(widgetItemsList)
                    .setDisplayPagerIndicator(true)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, isUnderNavbarEnabled(0)))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(true)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .build());
        }

        // when we finished creating our list, notify any registered listener that we've finished
        notifyDataRefreshed();
    }
}
