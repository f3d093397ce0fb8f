/*
 * Builds the cells for a video list where the first video is shown as a highlighted cell and the
 * rest as classic list rows. The first video is found by checking whether mWidgetItems is still
 * empty, not by checking whether the index is 0. The same check decides the top border. After
 * truncating to mNbItems and adding every GBVideo cell with its click-to-detail listener, it
 * notifies that the data changed.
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

public class WidgetLoaderVideoListUneClassic extends WidgetLoaderContent {


    public WidgetLoaderVideoListUneClassic() {
        super();
    }

    public WidgetLoaderVideoListUneClassic(Context context, String id, WidgetLoader.WidgetLoaderListener callBack) {
        super(context, id, callBack);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> data) {
        // Keeps up to mNbItems entries in a separate list; that list is the one the click
        // listeners pass to the detail screen.
        final ArrayList<GBItem> items = new ArrayList<GBItem>(data.subList(0, java.lang.Math.min(data.size(), mNbItems)));
        // Must be emptied first, because the cell type and top border below depend on mWidgetItems
        // being empty.
        mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // The size is read on each pass; items does not change inside the loop.
        for (int i = 0; i < items.size(); i++) {
            // Captured by the listener in place of the changing i.
            final int itemPosition = i;
            // First video uses the une cell type (13), the others the list classic one (12)
            int itemType = mWidgetItems.isEmpty() ? 13 : 12;
            // The type is chosen before this check, from what has been added so far. For items
            // [article, video, video] with mNbItems 3, the video at i=1 gets type 13 and the one
            // at i=2 gets 12.
            if (items.get(i) instanceof GBVideo) {
                GBVideo video = (GBVideo) items.get(i);
                // The builder chain runs before add, so mWidgetItems.isEmpty() in setShowBorderTop
                // is true only for the first video cell. That cell gets the border only when the
                // header is off. The navbar flag here uses the one-argument
                // isUnderNavbarEnabled(i).
                mWidgetItems.add(new GBWidgetVideo.Builder(mWidgetId, itemType)
                        .setVideo(video)
                        .setSpanWidth(1)
                        .setId(video.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(mWidgetItems.isEmpty() && !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size() - 1)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(i))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        })
                        .build());
            }
        }
        // Fires once all cells for this data are in place.
        notifyDataRefreshed();
    }
}
