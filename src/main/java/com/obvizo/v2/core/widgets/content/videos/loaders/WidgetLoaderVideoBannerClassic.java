/*
 * Turns a capped list of content items into one horizontal banner of video cards with a fixed
 * height taken from a dimension resource. createGBWidgetItemsFromDataList keeps at most mNbItems
 * entries and wraps each GBVideo in a GBWidgetVideo whose click opens the video detail screen. It
 * then wraps those cards in a single GBWidgetBannerItem, stores it in the inherited mWidgetItems
 * and notifies listeners. Non-video entries get no card, but they still count toward the cap.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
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

public class WidgetLoaderVideoBannerClassic extends WidgetLoaderContent {


    public WidgetLoaderVideoBannerClassic(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Copying the subList detaches the working list from the caller's list, which the click
        // handlers keep a reference to. With 10 items and mNbItems of 4, only indices 0 to 3 are
        // kept.
        List<GBItem> dataList = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        // Clearing first makes each call replace the previous widget items instead of appending to
        // them.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        boolean widgetHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        final List<GBWidgetItem> widgetItemsList = new ArrayList<GBWidgetItem>();
        for (int i = 0, len = dataList.size(); i < len; i++) {
            // itemPosition indexes dataList, not widgetItemsList, so the detail screen opens on
            // the tapped entry even when earlier non-video entries were skipped.
            final int itemPosition = i;
            if (dataList.get(i) instanceof GBVideo) {
                final GBVideo videoFromList = (GBVideo) dataList.get(i);
                GBWidgetVideo gbWidgetVideo =
                    new GBWidgetVideo.Builder(mWidgetId, 34).setVideo(videoFromList)
                        .setId(videoFromList.getId())
                        .setShowBorderTop(itemPosition == 0)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, dataList, itemPosition, mContext);
                                    startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                                }
                            }
                        ).build();
                widgetItemsList.add(gbWidgetVideo);
            }
        }

        // Empty or all-non-video input adds no banner, yet listeners are still notified below.
        if (!widgetItemsList.isEmpty()) {
            mContext.getResources();
            // The banner shows a top border only when the widget header is disabled, and it always
            // shows a bottom border.
            GBWidgetBannerItem bannerItem =
                new GBWidgetBannerItem.Builder(mWidgetId, 20).setWidgetItemsList(widgetItemsList)
                    .setWidgetHeight(GBApplication.getAppResources()
                    .getDimensionPixelSize(R.dimen.widget_common_banner_classic_h))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!widgetHeaderEnabled)
                    .setShowBorderBottom(true)
                    .build();
            mWidgetItems.add(bannerItem);
        }

        // Runs even when nothing was added, so listeners also see the cleared state.
        notifyDataRefreshed();
    }
}
