/*
 * Lays out a two-column grid that starts with a header tile followed by one half-width card per
 * video. The header tile opens HomeRootActivity for the widget's section, and each video card
 * opens the video detail screen at its position. The parity of the capped item count decides the
 * header width. An even count makes the header span a full row, while an odd count makes it
 * half-width, so it pairs with the first video and the rows stay full. Bottom borders go on the
 * final row.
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

public class WidgetLoaderVideoHighlightGrid extends WidgetLoaderContent {

    /**
     * This constructor supplies no context, widget id or listener, yet
     * createGBWidgetItemsFromDataList reads mContext and mWidgetId.
     */
    public WidgetLoaderVideoHighlightGrid(){
        super();
    }

    public WidgetLoaderVideoHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> items) {
        // Copying the capped subList gives the click handlers a list that later changes to items
        // cannot alter.
        final List<GBItem> dataList = new ArrayList<GBItem>(items.subList(0, Math.min(items.size(), mNbItems)));
        mWidgetItems.clear();
        int nbDynamicItems = dataList.size();

        final boolean widgetHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        // Example: 4 entries make the header full width, followed by two rows of two videos. 3
        // entries make the header half width, so it pairs with video 0 and videos 1 and 2 fill the
        // second row.
        final boolean isFirstElementVisualHeader = ((nbDynamicItems % 2 == 0));

        // An empty list gets no header tile, so the grid ends up with no items.
        if(!dataList.isEmpty()){
            // The header takes the bottom border only when there are fewer than 2 entries. With a
            // single entry, it shares the last row with that video.
            GBWidgetItem item = new GBWidgetItem.Builder(mWidgetId, 51)
                .setId(mWidgetId)
                .setSpanWidth(isFirstElementVisualHeader ? 1f : 0.5f)
                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                .setShowBorderTop(!widgetHeaderEnabled)
                .setShowBorderBottom(nbDynamicItems < 2)
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, HomeRootActivity.class);
                        // The section id is passed as the sectionId extra so HomeRootActivity
                        // receives this widget's section.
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

                // The first video gets a top border only when it shares the top row with a
                // half-width header and no widget header exists. The last two indices get bottom
                // borders because together they form the final row.
                GBWidgetVideo item = new GBWidgetVideo.Builder(mWidgetId, 61)
                    .setVideo(gbVideo)
                    .setId(gbVideo.getId())
                    .setSpanWidth(0.5f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setClickListener(new View.OnClickListener() {
                         @Override
                        public void onClick(View v) {
                             Intent intent = NavigationAndDetailsFactory.createVideoDetailIntent(mParentSectionWidgetId, dataList, itemPosition, mContext);
                             startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    })
                    .setShowBorderTop(i == 0
                        && !isFirstElementVisualHeader
                        && !widgetHeaderEnabled)
                    .setShowBorderBottom(i == nbDynamicItems - 1 || i == nbDynamicItems - 2)
                    .build();

                mWidgetItems.add(item);
            }
        }

         // Runs after both the header tile and the video cards have been added.
         notifyDataRefreshed();
    }
}
