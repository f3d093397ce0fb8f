/*
 * Lays out a grid that starts with a full-width header tile followed by video cards in pairs. The
 * header opens HomeRootActivity for the widget's section, and each card opens the video detail
 * screen at its position in the capped list. When the count is odd, the last video switches to
 * item type 62 and spans the full width, so no half-empty row is left. Bottom borders mark
 * whichever items make up the final row.
 */
package com.obvizo.v2.core.widgets.content.videos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderVideoHighlightUneGrid extends WidgetLoaderContent {

    /**
     * This constructor leaves mContext and mWidgetId to the superclass's no-argument constructor,
     * and both are read when building items.
     */
    public WidgetLoaderVideoHighlightUneGrid(){
        super();
    }

    public WidgetLoaderVideoHighlightUneGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // The copied, capped list is shared by every click handler in this call.
        final List<GBItem> dataList = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();

        boolean widgetHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        int nbDynamicItems = dataList.size();

        // The header is added only when at least one entry exists.
        if(!dataList.isEmpty()){
            // Inside this branch dataList is never empty, so the header never gets a bottom
            // border, and its top border depends only on whether the widget header is disabled.
            GBWidgetItem item = new GBWidgetItem.Builder(mWidgetId, 52)
                .setId(mWidgetId)
                .setSpanWidth(1f)
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setShowBorderTop(!widgetHeaderEnabled)
                .setShowBorderBottom(dataList.isEmpty())
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, HomeRootActivity.class);
                        intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                })
                .build();
            mWidgetItems.add(item);
        }


        for (int i = 0; i < dataList.size(); i++) {
            final int itemPosition = i;
            if (dataList.get(i) instanceof GBVideo) {
                GBVideo gbVideo = (GBVideo) dataList.get(i);
                int itemType;
                // Example: with 5 entries, indices 0 to 3 form two half-width rows and index 4
                // takes type 62. With 4 entries, every card uses type 61.
                if (itemPosition + 1 == dataList.size() && dataList.size() % 2 != 0) { // Odd last element spans the full width
                    itemType = 62;
                }else{
                    itemType = 61;
                }

                // With 5 entries, only index 4 gets a bottom border. With 4 entries, indices 2 and
                // 3 both do because they share the final row. Top borders are left to the header
                // tile.
                GBWidgetVideo item = new GBWidgetVideo.Builder(mWidgetId, itemType)
                    .setVideo(gbVideo)
                    .setId(gbVideo.getId())
                    .setSpanWidth(itemType == 61 ? 0.5f : 1f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(false)
                    .setShowBorderBottom(i == nbDynamicItems - 1 || (nbDynamicItems % 2 == 0 && i == nbDynamicItems - 2))
                    .setClickListener(new View.OnClickListener() {
                         @Override
                        public void onClick(View v) {
                             Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, dataList, itemPosition, mContext);
                             startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    })
                    .build();

                mWidgetItems.add(item);
            }
        }
        // Listeners are notified after the header and all cards are in place, or with an empty
        // list.
        notifyDataRefreshed();
    }
}
