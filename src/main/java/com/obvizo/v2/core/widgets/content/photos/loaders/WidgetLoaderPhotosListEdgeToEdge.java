/*
 * Builds a full-width, one-per-row photo list from a data list capped at mNbItems. Each photo
 * becomes an item of type 6 whose click opens the photo detail screen with the whole capped list
 * and the tapped index. Borders follow the item's position: a top border on the first photo only
 * when there is no widget header, and a bottom border on the last index. notifyDataRefreshed ends
 * each rebuild.
 */
package com.obvizo.v2.core.widgets.content.photos.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos list widget loader : "Edge to edge" type
 *
 */
public class WidgetLoaderPhotosListEdgeToEdge extends WidgetLoaderContent {

    public WidgetLoaderPhotosListEdgeToEdge() {
        super();
    }

    public WidgetLoaderPhotosListEdgeToEdge(final Context context,
                                            final String widgetId, WidgetLoader.WidgetLoaderListener loaderListener) {
        super(context, widgetId, loaderListener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemsList) {
        // The capped list is a copy that the click listeners capture, and Math.min avoids an
        // out-of-range subList when the data is shorter than mNbItems.
        final ArrayList<GBItem> items = new ArrayList<>(itemsList.subList(0,Math.min(itemsList.size(), mNbItems)));
        mWidgetItems.clear();

        boolean isHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // This inherited flag is turned on for every rebuild of this layout, before any items are
        // created.
        mHeaderOnlyVerticalMargins = true;

        for (int i = 0; i < items.size() && i < mNbItems; i++) {
            final int itemPosition = i;
            if (items.get(i) instanceof GBPhoto) {
                final GBPhoto gbPhoto = (GBPhoto) items.get(i);
                // isUnderNavbarEnabled is asked per position, so whether an item begins under the
                // navbar can differ from one index to the next. When the header is enabled, no
                // photo draws a top border; the bottom border goes to index items.size() - 1 even
                // if that entry is not a photo.
                mWidgetItems.add(new GBWidgetPhoto.Builder(mWidgetId, 6)
                        .setGBPhoto(gbPhoto)
                        .setId(gbPhoto.getId())
                        .setSpanWidth(1f)
                        .setShouldBeginUnderNavbar(isUnderNavbarEnabled(itemPosition))
                        .setShowBorderTop(i == 0 && !isHeaderEnabled)
                        .setShowBorderBottom(i == items.size()-1)
                        .setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same capped list and the item's index are handed on, so the
                                // index must keep matching items.
                                Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mParentSectionWidgetId, items, itemPosition, mContext);
                                startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                            }
                        }).build());
            }
        }

        // Notifies listeners once the full item list is in place.
        notifyDataRefreshed();
    }

}
