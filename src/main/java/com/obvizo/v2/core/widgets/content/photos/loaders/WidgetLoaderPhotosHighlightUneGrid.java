/*
 * Turns a data list into the widget's display items for a grid layout. The list is first capped at
 * mNbItems. If any items remain, a full-width item of type 52 comes first, and tapping it opens
 * HomeRootActivity on the widget's section. Photos then follow two to a row at half width, except
 * that the last photo of an odd count spans the whole row. After mWidgetItems is rebuilt,
 * notifyDataRefreshed is called so listeners see the new list.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos grid widget loader : "Highlight une grid" type
 *
 */
public class WidgetLoaderPhotosHighlightUneGrid extends WidgetLoaderContent {

    public WidgetLoaderPhotosHighlightUneGrid() {
        super();
    }

    public WidgetLoaderPhotosHighlightUneGrid(final Context context, final String widgetId, WidgetLoader.WidgetLoaderListener loaderListener) {
        super(context, widgetId, loaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // Copies at most mNbItems entries into a new ArrayList, and the click listeners capture
        // this copy. Math.min keeps subList in range when the source has fewer entries than
        // mNbItems, so 3 photos with mNbItems 6 give a 3-element list.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        // The old widget items are discarded so that each call rebuilds the list from scratch
        // instead of appending to it.
        mWidgetItems.clear();

        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        int nbDynamicItems = items.size();

        if (!items.isEmpty()) {
            // Added only when the capped list is non-empty. It draws a top border only when the
            // widget header is disabled, so the header and this item never both draw an edge.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 52)
                    .setId(mWidgetId)
                    .setSpanWidth(1)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(items.isEmpty())
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, HomeRootActivity.class);
                            // The section id comes from the same WidgetsSettings lookup used for
                            // setParentWidgetSectionId, so the activity opens the section this
                            // widget belongs to.
                            intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                            startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                        }
                    }).build());
        }

        for (int i = 0; i < items.size(); i++) {
            final int itemPosition = i;
            // Entries that are not GBPhoto add no item, but they still count in items.size() for
            // the odd/even layout and for the border checks, and they keep their index in the list
            // passed to the detail screen.
            if (items.get(itemPosition) instanceof GBPhoto) {
                final GBPhoto gbPhoto = (GBPhoto) items.get(itemPosition);
                int gbItemType;
                // With 5 items, indices 0 to 3 get type 55 and index 4 gets type 56. With 4 items,
                // every photo gets type 55, giving two full rows of two.
                if (itemPosition + 1 == items.size() && items.size() % 2 != 0) { //The last item of an odd count takes the full width
                    gbItemType = 56;
                } else {
                    gbItemType = 55;
                }
                // The span follows the type: 0.5 for 55 and 1 for 56. The bottom border goes on
                // the last index, and for an even count also on the one before it, so both cells
                // of the final row get it. With 4 items that is indices 2 and 3; with 5 items it
                // is only index 4.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, gbItemType)
                        .setGBPhoto(gbPhoto)
                        .setId(gbPhoto.getId())
                        .setSpanWidth(gbItemType == 55 ? 0.5f : 1f)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setShowBorderTop(false)
                        .setShowBorderBottom(i == nbDynamicItems-1 || (nbDynamicItems%2 == 0 && i == nbDynamicItems-2))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The detail intent receives the whole capped list and the tapped
                                // index, not just the single photo, so the index must stay aligned
                                // with items.
                                Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).build());
            }
        }

        // Called once, after every item has been added, so listeners never see a half-built list.
        notifyDataRefreshed();
    }

}
