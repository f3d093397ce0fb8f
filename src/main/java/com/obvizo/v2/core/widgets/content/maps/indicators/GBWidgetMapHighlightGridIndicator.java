/*
 * Binds one map place to a WMapHighlightGridCell laid out either as a GRID_CELL, whose padding
 * depends on its column position, or as an UNEGRID_CELL. The grid type is fixed at construction.
 * It decides which thumbnail size is loaded, how side padding is split and whether the image is
 * square or of fixed height. refreshCell reads all content from the GBWidgetMap data. It reads
 * display flags, default bitmap and alignment from the parameters built by getUIParameters, which
 * it casts back to WMapHighlightGridUIParameters.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell;

public class GBWidgetMapHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL selects medium thumbnails, square images and column-based side padding;
     * UNEGRID_CELL selects large thumbnails and an image of fixed height.
     */
    public enum MapHighlightGridType {
        GRID_CELL, UNEGRID_CELL
    }

    /**
     * Set once by the constructor and read on every refreshCell; a null value reaching the switch
     * in refreshCell throws a NullPointerException.
     */
    private MapHighlightGridType gridType;

    public GBWidgetMapHighlightGridIndicator(GBWidgetItem widgetItem,
            MapHighlightGridType gridType) {
        super(widgetItem);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WMapHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder,
            CommonListCellBaseUIParameters uiParameters) {
        WMapHighlightGridCell cell = (WMapHighlightGridCell) gbRecyclerViewHolder.itemView;
        // Only the common widget parameter type is needed here; the grid-specific fields are read
        // in refreshCell.
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter,
            CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        WMapHighlightGridCell cell = (WMapHighlightGridCell) viewHolder.itemView;
        // This cast needs the parameters from getUIParameters; any other
        // CommonListCellBaseUIParameters fails here.
        WMapHighlightGridCell.WMapHighlightGridUIParameters cellUiParameteres = (WMapHighlightGridCell.WMapHighlightGridUIParameters) uiParameters;

        cell.getViewTextTitle().setText(getObjectData().getPlace().getTitle());
        // The address shows only when the infos flag is on and the address passes isStringNonNull.
        // Otherwise GONE removes its space, so the title stands alone.
        if (uiParameters.mShowInfos
                && Utils.isStringNonNull(getObjectData().getPlace().getAddress())) {
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getPlace().getAddress());
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }

        // Distance
        if (Utils.isStringNonNull(getObjectData().getPlace().getDistanceString())) {
            cell.getViewContainerDistance().setVisibility(View.VISIBLE);
            cell.getViewTextDistanceTxt().setText(getObjectData().getPlace().getDistanceString());
        } else {
            cell.getViewContainerDistance().setVisibility(View.GONE);
        }

        // With thumbnails off, the image view is removed and no image load is started.
        if (uiParameters.mShowThumb) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // Grid cells use the medium thumbnail, unegrid cells the large one
            DataManager.instance().loadItemImage(gridType == MapHighlightGridType.GRID_CELL
                    ? getObjectData().getPlace().getMediumThumbnailByDensity()
                    : getObjectData().getPlace().getLargeThumbnailByDensity(),
                    cell.getViewImageBackground(), cellUiParameteres.mDefaultBitmap);
        } else {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        // Margins et paddings:
        int bottomSpacing = 0;
        // Items without a bottom border get the highlight bottom margin; an item with the border
        // gets 0.
        if (!getObjectData().showBorderBottom()) {
            bottomSpacing = cell.getResources()
                    .getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }
        // In GRID_CELL mode, column 0 gets the gap on its right and any other column gets it on
        // its left. With an 8 px margin, two adjacent cells are split by 16 px and the outer edges
        // get 0.
        if (gridType == MapHighlightGridType.GRID_CELL) {
            int horizontalSpacing = cell.getResources()
                    .getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
            if (columnPosition == 0) {
                cell.getWidgetContent().setPadding(0, 0, horizontalSpacing, bottomSpacing);
            } else {
                cell.getWidgetContent().setPadding(horizontalSpacing, 0, 0, bottomSpacing);
            }
        } else {
            cell.getWidgetContent().setPadding(0, 0, 0, bottomSpacing);
        }

        cell.getViewLinearContainer().setGravity(cellUiParameteres.mContentAlignGravity);
        // Masking keeps only the horizontal part for the texts. For example, Gravity.CENTER (0x11)
        // & 0x07 gives CENTER_HORIZONTAL (0x01), while the container keeps the full value.
        cell.getViewTextTitle().setGravity(cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getViewTextSubtitle().setGravity(cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Both cases set square mode and height, so the image shape depends only on gridType and
        // not on values the cell held before.
        switch (gridType) {
            case UNEGRID_CELL:
                cell.getViewImageBackground().setSquareSizeEnabled(false);
                // the image is not square anymore, so its height must be set explicitly
                FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground()
                        .getLayoutParams();
                // The fixed height comes from a dimension resource named for podcast unegrid
                // cells, shared here by map cells.
                lpFrame.height = cell.getResources().getDimensionPixelSize(
                        R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(lpFrame);
                cell.invalidate();
                break;
            default:
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                // lpFrame is declared in the UNEGRID_CELL case; Java scopes it over the whole
                // switch body, so this case reuses the name but must assign it before use.
                lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground()
                        .getLayoutParams();
                lpFrame.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(lpFrame);
                cell.invalidate();
                break;
        }
        // Base margins are applied after all paddings are set, and the final invalidate requests a
        // redraw of the whole cell.
        manageMargins(cell, uiParameters, columnPosition, 2, false);
        cell.invalidate();
    }

    @Override
    public WMapHighlightGridCell.WMapHighlightGridUIParameters getUIParameters(String widgetSectionId) {
        // The widget id comes from the object data; refreshCell depends on this return type for
        // its cast.
        return new WMapHighlightGridCell.WMapHighlightGridUIParameters()
                .generateWidgetParameters(widgetSectionId, getObjectData().getWidgetId());
    }

    /**
     * Narrows the base data to GBWidgetMap so getPlace is reachable; other data types make the
     * cast throw.
     */
    @Override
    public GBWidgetMap getObjectData() {
        return (GBWidgetMap) super.getObjectData();
    }
}
