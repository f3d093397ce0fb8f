/*
 * Binds one map place to a WMapBannerVisualCell shown inside a horizontal visual banner.
 * getViewCell creates the cell, and initCell sizes and pads it from the item's top and bottom
 * border flags. refreshCell fills the title, address, distance and image from the GBMaps place
 * held by the GBWidgetMap data. initCell and refreshCell both cast the holder's itemView, so they
 * depend on the holder wrapping a view built by getViewCell. initCell also casts its parameters to
 * the type that getUIParameters returns.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerVisualCell;

public class GBWidgetMapBannerVisualIndicator extends WidgetBaseIndicator {

    /**
     * Constructs a map banner item indicator.
     */
    public GBWidgetMapBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter,
            CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {

        // Base binding runs first, so the cell-specific values set below are applied after it.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        WMapBannerVisualCell cell = (WMapBannerVisualCell) viewHolder.itemView;
        GBMaps place = getObjectData().getPlace();
        cell.mTitle.setText(place.getTitle());
        cell.mSubtitle.setText(place.getAddress());

        // Distance :
        if (Utils.isStringValid(place.getDistanceString())) {
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(place.getDistanceString());
        } else {
            cell.mDistance.setVisibility(View.INVISIBLE);
        }
        // Image
        DataManager.instance().loadItemImage(place.getLargeThumbnailByDensity(), cell.mImage,
                uiParameters.mDefaultBitmap);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapBannerVisualCell(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder,
            CommonListCellBaseUIParameters uiParameters) {
        // The cast succeeds only for parameters built by this indicator's getUIParameters; any
        // other CommonListCellBaseUIParameters throws a ClassCastException here.
        WMapBannerVisualCell cell = (WMapBannerVisualCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WMapBannerVisualCell.UIParameters) uiParameters);
        // Three pixel sizes are read from dimension resources: the gap on the right of each item,
        // the left margin used for a first item, and the padding for top and bottom.
        final int paddingRight = cell.getResources()
                .getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        final int paddingLeft = cell.getResources()
                .getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        final int paddingTopBottom = cell.getResources()
                .getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);
        // Both flags are set together on an item that is first and last at once, as
        // WidgetLoaderMapBannerVisual does for a banner holding one place. That item takes the
        // screen width instead of sharing it.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            // Screen width in pixels becomes the fixed width of the widget content. For example,
            // 1080 on a 1080×1920 display.
            final int widgetWidth = UiUtils.getScreenDimensions(cell.getContext()).x;

            // Content container :
            FrameLayout.LayoutParams content_params = (FrameLayout.LayoutParams) cell.getContent()
                    .getLayoutParams();
            // The content fills its parent, so it follows the fixed widget-content width set just
            // below.
            content_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(content_params);
            cell.invalidate();

            // A single item takes the full screen width
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell.getWidgetContent()
                    .getLayoutParams();
            params.width = widgetWidth;
            cell.getWidgetContent().setLayoutParams(params);
            cell.invalidate();

            // Inside this branch showBorderTop is already true, so the left padding is
            // paddingLeft. That gives equal side gaps around the lone item, plus top and bottom
            // padding.
            cell.setWidgetPadding(widgetItem.showBorderTop() ? paddingLeft : 0, paddingTopBottom,
                    paddingLeft, paddingTopBottom);
        } else {
            // Only the first item gets the left margin
            int leftPadding = widgetItem.showBorderTop() ? paddingLeft : 0;

            // A middle or last item gets 0 on the left and paddingRight on the right. The gap
            // between two neighbours therefore comes only from the right padding of the first one.
            cell.setWidgetPadding(leftPadding, paddingTopBottom, paddingRight, paddingTopBottom);
        }
    }

    /**
     * Builds banner parameters from the section id and this item's widget id; initCell casts its
     * argument back to this type.
     */
    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String widgetSectionId) {
        return new WMapBannerVisualCell.UIParameters()
                .generateWidgetBannerParameters(widgetSectionId, widgetItem.getWidgetId());
    }

    /**
     * Narrows the base data to GBWidgetMap so getPlace is reachable; data of any other type makes
     * the cast throw.
     */
    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
