/*
 * Builds the cells for a video list widget in its split layout. It truncates the data to mNbItems
 * and rebuilds mWidgetItems with one list split cell per GBVideo. Each cell gets borders, a navbar
 * flag from isUnderNavbarEnabled(i, 3), and a click that opens the video detail intent over the
 * truncated list. Listeners are notified at the end.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoListSplit extends WidgetLoaderContent {

    public WidgetLoaderVideoListSplit() {
        super();
    }

    public WidgetLoaderVideoListSplit(Context context, String id, WidgetLoader.WidgetLoaderListener callBack) {
        super(context, id, callBack);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Takes min(size, mNbItems) entries: 2 items with mNbItems 6 gives both. Copying keeps the
        // captured list apart from the caller's data.
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data.subList(0, java.lang.Math.min(data.size(), mNbItems)));
        // Old cells are dropped so that repeated loads do not stack up.
        mWidgetItems.clear();
        // Read once, because it only depends on the widget id and not on the item.
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0, m = items.size(); i < m; i++) {
            // A final copy of i for the anonymous click listener.
            final int itemPosition = i;
            // Non-video entries are skipped, but i still counts them. A non-video first or last
            // entry means no cell gets that border, and itemPosition keeps matching positions in
            // items.
            if (items.get(i) instanceof GBVideo) {
                GBVideo video = (GBVideo) items.get(i);
                // 14: list split cell type
                mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 14)
                        .setVideo(video)
                        .setSpanWidth(1)
                        .setId(video.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping opens details for index itemPosition of the same
                                // truncated items list.
                                Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 3))
                        .build());
            }
        }
        // Runs after the whole list has been rebuilt.
        notifyDataRefreshed();
    }
}
