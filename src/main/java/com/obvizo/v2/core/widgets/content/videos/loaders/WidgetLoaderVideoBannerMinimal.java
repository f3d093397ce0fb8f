/*
 * Builds a full-height, paged banner of video cards from a capped list of content items. Each
 * GBVideo among the first mNbItems entries becomes a GBWidgetVideo that opens the video detail
 * screen when clicked. The cards go into one GBWidgetBannerItem that swipes page by page and shows
 * a pager indicator. Its height follows the screen size minus the status bar, and whether the
 * banner starts under the navbar depends on isUnderNavbarEnabled.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoBannerMinimal extends WidgetLoaderContent {

    public WidgetLoaderVideoBannerMinimal(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // The copy keeps the click handlers' list independent of later changes to items and trims
        // it to mNbItems entries.
        List<GBItem> dataList = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Each call rebuilds the widget items from scratch instead of adding to the earlier
        // result.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean widgetHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0, len = dataList.size(); i < len; i++) {
            // This index refers to dataList, including non-video entries, which is the list passed
            // to the detail intent.
            final int itemPosition = i;
            if (dataList.get(i) instanceof GBVideo) {
                final GBVideo videoFromList = (GBVideo)dataList.get(i);

                GBWidgetVideo gbWidgetVideo = new GBWidgetVideo.Builder(mWidgetId, 35)
                    .setVideo(videoFromList)
                    .setId(videoFromList.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setClickListener(new View.OnClickListener() {
                         @Override
                        public void onClick(View v) {
                             Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, dataList, itemPosition, mContext);
                             startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    })
                    .build();
                widgetItemsList.add(gbWidgetVideo);
            }
        }

        if (!widgetItemsList.isEmpty()) {
            // The same flag feeds both the screen-height calculation and
            // setShouldBeginUnderNavbar, so the height and the placement stay in agreement.
            boolean shouldBeginUnderNavBar = isUnderNavbarEnabled(0);
            // PAGER_EFFECT with an indicator lets the user swipe one video at a time, and the
            // banner height comes from the screen instead of a fixed resource.
            GBWidgetBannerItem bannerItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                .setWidgetItemsList(widgetItemsList)
                .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                .setDisplayPagerIndicator(true)
                .setWidgetHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(mContext, shouldBeginUnderNavBar))
                .setShouldBeginUnderNavbar(shouldBeginUnderNavBar)
                .setId(mWidgetId + "_BANNER")
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setShowBorderTop(!widgetHeaderEnabled)
                .setShowBorderBottom(true)
                .build();
            mWidgetItems.add(bannerItem);
        }

        // Listeners are notified even when no banner was built.
        notifyDataRefreshed();
    }
}
