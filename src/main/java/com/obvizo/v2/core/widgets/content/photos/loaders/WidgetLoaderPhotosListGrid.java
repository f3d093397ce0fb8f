/*
 * Lays out photos in a two-column grid, where every photo is an item of type 7 spanning half the
 * width. The data list is capped at mNbItems and copied. Borders are decided per cell from its
 * index and a column count of 2, and a tap opens the photo detail screen with the capped list and
 * the index. notifyDataRefreshed closes the rebuild.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos list widget loader : "Grid" type
 *
 */
public class WidgetLoaderPhotosListGrid extends WidgetLoaderContent {

    public WidgetLoaderPhotosListGrid() {
        super();
    }

    public WidgetLoaderPhotosListGrid(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // The copy caps the list at mNbItems and keeps click positions valid even if the caller
        // later changes itemsList.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0,Math.min(itemsList.size(), mNbItems)));
        mWidgetItems.clear();
        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            final int itemPosition = i;
            if (items.get(itemPosition) instanceof GBPhoto) {
                final GBPhoto gbPhoto = (GBPhoto) items.get(itemPosition);
                // The top border requires both no header and Utils.calculateRawPositionOfItem(i,
                // 2) returning 0. The bottom border comes from isItemPositionInLastRaw with the
                // same column count of 2. Keep both counts in line with the 0.5 span if the number
                // of columns changes.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 7)
                        .setGBPhoto(gbPhoto)
                        .setId(gbPhoto.getId())
                        .setSpanWidth(0.5f)
                        .setShowBorderTop(!isHeaderEnabled && Utils.calculateRawPositionOfItem(i, 2) == 0)
                        .setShowBorderBottom(isItemPositionInLastRaw(i, items.size(), 2))
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Passes the tapped index into the full capped list, including any
                                // non-photo entries, so the positions stay aligned.
                                Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).build());
            }
        }

        // Listeners are told once, after every cell is built.
        notifyDataRefreshed();
    }
}
