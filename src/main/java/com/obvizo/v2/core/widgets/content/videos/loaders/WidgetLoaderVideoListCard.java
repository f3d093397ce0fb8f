/*
 * Builds the cells for a video list widget in its card layout, then tells listeners that the data
 * changed. createGBWidgetItemsFromDataList cuts the input to mNbItems and rebuilds mWidgetItems
 * from its GBVideo entries only. Each cell gets its borders, a navbar flag from
 * isUnderNavbarEnabled(i, 4), and a click listener that opens the video detail screen over the cut
 * list.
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

public class WidgetLoaderVideoListCard extends WidgetLoaderContent {

    public WidgetLoaderVideoListCard() {
        super();
    }

    public WidgetLoaderVideoListCard(Context context, String id, WidgetLoader.WidgetLoaderListener callBack) {
        super(context, id, callBack);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Keeps at most mNbItems leading entries: 10 items with mNbItems 4 keep indices 0 to 3.
        // Copying the subList view gives the click listeners a list that later changes to data do
        // not reach.
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data.subList(0, java.lang.Math.min(data.size(), mNbItems)));
        // Cleared first so that a second call replaces the cells instead of adding to them.
        mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0, m = items.size(); i < m; i++) {
            // The anonymous listener needs a final copy, because the loop variable i keeps
            // changing.
            final int itemPosition = i;
            // Non-video entries get no cell but still count in i. So if the first or last entry is
            // not a video, no cell gets the top or bottom border, and itemPosition stays an index
            // into items, the list passed to the detail intent.
            if (items.get(i) instanceof GBVideo) {
                GBVideo video = (GBVideo) items.get(i);
                // 15: list card cell type
                mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, 15)
                        .setVideo(video)
                        .setSpanWidth(1)
                        .setId(video.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i, 4))
                        .build());
            }
        }
        // Runs once, after mWidgetItems holds every cell for this data.
        notifyDataRefreshed();
    }
}
