/*
 * Builds the cells for a video list widget in its classic layout. It keeps the first mNbItems
 * entries, makes one cell per GBVideo with top and bottom borders, and sets a click that opens the
 * video detail screen. It then notifies that the data changed. Unlike the card and split loaders,
 * it sets no navbar flag.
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

public class WidgetLoaderVideoListClassic extends WidgetLoaderContent {


    public WidgetLoaderVideoListClassic(Context context, String id, WidgetLoader.WidgetLoaderListener callBack) {
        super(context, id, callBack);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Copies at most mNbItems leading entries into a new list, for example 3 of 3 when
        // mNbItems is 5, so the listeners keep a fixed list.
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data.subList(0, java.lang.Math.min(data.size(), mNbItems)));
        // Emptied before rebuilding, so each call yields only this data's cells.
        mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0, m = items.size(); i < m; i++) {
            // Captured by the listener; the loop index itself cannot be captured because it is
            // reassigned.
            final int itemPosition = i;
            // Other item types are skipped without shifting i. A top border therefore needs a
            // video at index 0 with no header, and a bottom border needs a video at the last
            // index.
            if (items.get(i) instanceof GBVideo) {
                GBVideo video = (GBVideo) items.get(i);
                // 12: list classic cell type
                mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 12)
                        .setVideo(video)
                        .setSpanWidth(1)
                        .setId(video.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the whole truncated list and the tapped index, so the
                                // detail screen can work from the same list the widget shows.
                                Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);

                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }
        // Signals listeners only after the loop has finished filling mWidgetItems.
        notifyDataRefreshed();
    }
}
