/*
 * Lays out up to mNbItems photos as a grid of half-width cells, led by one extra cell that opens
 * the widget's section. That leading cell is half or full width depending on the item count, so
 * the grid has no gap. The first photo's top border and the last two photos' bottom borders are
 * set to match the resulting rows. Tapping a photo opens the photo detail screen at its index;
 * tapping the leading cell starts HomeRootActivity with the section id. Listeners are notified
 * after every rebuild.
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

public class WidgetLoaderPhotosHighlightGrid extends WidgetLoaderContent {

    public WidgetLoaderPhotosHighlightGrid() {
    }

    public WidgetLoaderPhotosHighlightGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }


    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {

        // A copy of at most mNbItems entries, captured by the photo click listeners so their
        // indices stay stable. A negative mNbItems makes subList throw.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0, Math.min(itemsList.size(), mNbItems)));
        mWidgetItems.clear();
        // The count includes non-photo entries, so the span and border arithmetic below assumes
        // every entry is a photo.
        int nbDynamicItems = items.size();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // Examples: with 4 items the leading cell takes a full row and the photos fill two rows of
        // two. With 3 items the leading cell shares the first row with photo 0, and photos 1 and 2
        // fill the second row.
        boolean isFirstCellFullSpan = nbDynamicItems % 2 == 0;  // we always want CTA cell to be full span, except when we have odd number of cell 3, 5, 7 etc...

        // With no items, nothing is built at all, not even the leading cell. The even-count rule
        // would otherwise have made it full width.
        if(!items.isEmpty()) {
            // The bottom border applies only when there are fewer than 2 items; in practice that
            // means exactly 1. Then the leading cell and photo 0 form the only row, which is also
            // the last row.
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, 51)
                    .setId(mWidgetId)
                    .setSpanWidth(isFirstCellFullSpan ? 1 : 0.5f)
                    .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                    .setShowBorderTop(!isHeaderEnabled)
                    .setShowBorderBottom(nbDynamicItems < 2)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the root activity with the widget's section id in the
                            // "sectionId" extra, instead of opening a photo.
                            Intent intent = new Intent(mContext, HomeRootActivity.class);
                            intent.putExtra("sectionId", WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                            startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
                                    R.anim.activity_forward_exit_lateral_animation);
                        }
                    })
                    .build());
        }

        // These photo cells are added directly to mWidgetItems, after the leading cell, rather
        // than being wrapped in a banner.
        for (int i = 0; i < items.size(); i++) {
            final int itemPosition = i;

            // A non-photo entry leaves a hole in the grid, because the span and border rules count
            // it as a cell.
            if (items.get(i) instanceof GBPhoto) {
                GBPhoto gbPhoto = (GBPhoto) items.get(i);
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 55)
                                .setGBPhoto(gbPhoto)
                                .setId(gbPhoto.getId())
                                .setSpanWidth(0.5f)
                                .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                                .setClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // The detail intent receives the full trimmed list and the
                                        // tapped index.
                                        Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation,
                                                R.anim.activity_forward_exit_lateral_animation);
                                    }
                                })
                                .setShowBorderTop(i == 0 && !isFirstCellFullSpan && !isHeaderEnabled)
                                .setShowBorderBottom((i == nbDynamicItems - 1) || (i == nbDynamicItems - 2))
                                .build());
            }
        }

        // when we finished creating our list, notify any registered listener that we've finished
        notifyDataRefreshed();
    }
}
