/*
 * Builds a banner of video cards with a fixed height from the visual banner dimension resource and
 * no pager indicator. Each GBVideo among the first mNbItems entries becomes a GBWidgetVideo that
 * opens the video detail screen on click. Each card also carries its own top or bottom border
 * depending on where it sits in the list. The cards are wrapped in one GBWidgetBannerItem stored
 * in mWidgetItems, and then listeners are notified.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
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

public class WidgetLoaderVideoBannerVisual extends WidgetLoaderContent {

    public WidgetLoaderVideoBannerVisual(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // The copied, capped list is what each click handler passes to the detail screen.
        List<GBItem> dataList = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Clearing keeps repeated loads from stacking banners.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean widgetHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0, len = dataList.size(); i < len; i++) {
            // Positions count every entry in dataList, not only videos.
            final int itemPosition = i;
            if (dataList.get(i) instanceof GBVideo) {
                final GBVideo videoFromList = (GBVideo) dataList.get(i);

                // Borders are based on dataList positions. With 4 entries, the card at index 0
                // gets a top border and the card at index 3 gets a bottom border. If the last
                // entry is not a video, no card gets a bottom border.
                GBWidgetVideo gbWidgetVideo = new GBWidgetVideo.Builder(mWidgetId, 37)
                    .setVideo(videoFromList)
                    .setId(videoFromList.getId())
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(itemPosition == 0)
                    .setShowBorderBottom(i == (dataList.size() - 1))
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

        // Without any video card, the banner is skipped entirely.
        if (!widgetItemsList.isEmpty()) {
            Resources res = mContext.getResources();
            // The height comes from a dimension resource, so it does not depend on screen size.
            int bannerHeight = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_height);
            GBWidgetBannerItem bannerItem = new GBWidgetBannerItem.Builder(mWidgetId, 20)
                .setWidgetItemsList(widgetItemsList)
                .setDisplayPagerIndicator(false)
                .setWidgetHeight(bannerHeight)
                .setId(mWidgetId + "_BANNER")
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setShowBorderTop(!widgetHeaderEnabled)
                .setShowBorderBottom(true)
                .build();
            mWidgetItems.add(bannerItem);
        }

        // Listeners are notified whether or not a banner was added.
        notifyDataRefreshed();
    }
}
