/*
 * Binds one video into a highlight cell whose layout is fixed at construction by a
 * VideoHighlightGridType. GRID_CELL uses a square medium thumbnail and side padding that depends
 * on the column. UNEGRID_CELL uses a fixed-height large thumbnail with no side padding.
 * refreshCell casts its parameters to WVideoHighlightGridUIParameters, so it depends on
 * getUIParameters supplying that type. It reads the avatar switch, content alignment, info type
 * and placeholder bitmap from them. Avatar placement follows the horizontal alignment: centred
 * content shows the avatar above the text, and other alignments show it beside the text.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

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
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoHighlightGridCell;

public class GBWidgetVideoHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * The type stays fixed for the indicator's life. A null type would make the switch in
     * refreshCell throw NullPointerException.
     */
    public GBWidgetVideoHighlightGridIndicator(GBWidgetItem widgetItem, VideoHighlightGridType type) {
        super(widgetItem);

        this.gridType = type;
    }

    /**
     * The choice between the two members decides thumbnail size, image height and padding in
     * refreshCell.
     */
    public static enum VideoHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL;
    }

    private VideoHighlightGridType gridType;

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoHighlightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters baseUiParams) {
        WVideoHighlightGridCell cell = (WVideoHighlightGridCell) gbRecyclerViewHolder.itemView;

        cell.initUI((WidgetCommonBaseUIParameters) baseUiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiCommonBaseParams,
                            final int pos, final int columnPos) {
        super.refreshCell(viewHolder, adapter, uiCommonBaseParams, pos, columnPos);
        WVideoHighlightGridCell cell = (WVideoHighlightGridCell) viewHolder.itemView;
        // Valid only when the parameters come from this class's getUIParameters.
        final WVideoHighlightGridCell.WVideoHighlightGridUIParameters cellUiParameteres = (WVideoHighlightGridCell.WVideoHighlightGridUIParameters) uiCommonBaseParams;

        // Set grid content
        cell.getViewTextTitle().setText(getObjectData().getVideo().getTitle());
        // A view count of -1 hides the info line. The content type is taken from the UI
        // parameters, not from WidgetsSettings as the banner indicators do.
        if (uiCommonBaseParams.mShowInfos && getObjectData().getVideo().getNbViews() > -1) {
            cell.getViewTextInfos().setVisibility(View.VISIBLE);
            cell.getViewTextInfos().setText(getObjectData().getVideo().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) uiCommonBaseParams).mInfosContentType));
        } else {
            cell.getViewTextInfos().setVisibility(View.GONE);
        }

        // Both checks must pass: a positive length and a duration string that passes
        // isStringNonNull.
        if (getObjectData().getVideo().getLength() > 0 && Utils.isStringNonNull(getObjectData().getVideo().getDuration())) {
            cell.getViewTextDuration().setVisibility(View.VISIBLE);
            cell.getViewTextDuration().setText(getObjectData().getVideo().getDuration());
        } else {
            cell.getViewTextDuration().setVisibility(View.GONE);
        }

        //Refresh avatar visibility
        boolean bAlignCenterInHorizontal = (cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        if (cellUiParameteres.mEnableAuthorAvatar) {
            // Exactly one of the two avatar views is made visible, and only that one receives the
            // author data.
            AuthorDefaultAvatarView viewImageAvatarToDisplay = bAlignCenterInHorizontal ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();

            cell.getViewImageAvatar().setVisibility(bAlignCenterInHorizontal ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(bAlignCenterInHorizontal ? View.VISIBLE : View.GONE);

            viewImageAvatarToDisplay.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if (uiCommonBaseParams.mShowThumb) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);

            // Square grid cells use the medium thumbnail, and the taller fixed-height layout uses
            // the large one.
            String thumbUrl = (gridType == VideoHighlightGridType.GRID_CELL) ?
                    getObjectData().getVideo().getMediumThumbnailByDensity() :
                    getObjectData().getVideo().getLargeThumbnailByDensity();

            DataManager.instance().loadItemImage(thumbUrl, cell.getViewImageBackground(), cellUiParameteres.mDefaultBitmap);
        } else {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        // The bottom-border flag is read from the bound data item rather than from widgetItem.
        // Showing the border removes the bottom gap.
        int bottomMarginInPixels =
                (getObjectData().showBorderBottom()) ?
                        0 :
                        cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);

        if (gridType == VideoHighlightGridType.GRID_CELL) {
            int horizontalSpacingInPixels = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);

            // Any columnPos other than 0 is treated as the right cell. With 6px spacing, the left
            // cell pads 6px on its right and the right cell 6px on its left, leaving 12px between
            // them.
            if (columnPos == 0) //left cell
            {
                cell.getWidgetContent().setPadding(0, 0, horizontalSpacingInPixels, bottomMarginInPixels);
            } else //right cell
            {
                cell.getWidgetContent().setPadding(horizontalSpacingInPixels, 0, 0, bottomMarginInPixels);
            }
        } else {
            // Full-width cells get no side padding, only the bottom gap.
            cell.getWidgetContent().setPadding(0, 0, 0, bottomMarginInPixels);
        }

        cell.getViewLinearContainer().setGravity(cellUiParameteres.mContentAlignGravity);
        // Text views take only the horizontal part of the gravity, because vertical placement is
        // handled by the container above.
        cell.getViewTextTitle().setGravity(cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getViewTextInfos().setGravity(cellUiParameteres.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        FrameLayout.LayoutParams lp;
        switch (gridType) {
            case UNEGRID_CELL:
                //use a fixed image height
                cell.getViewImageBackground().setSquareSizeEnabled(false);

                lp = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lp.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(lp);

                cell.invalidate();
                break;

            // GRID_CELL reaches this branch. Square sizing with WRAP_CONTENT height makes the
            // image as tall as it is wide.
            default:
                //use Square format
                cell.getViewImageBackground().setSquareSizeEnabled(true);

                lp = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(lp);

                cell.invalidate();
        }

        // The base indicator's margin handling runs last, after the padding above, receiving the
        // column position, 2 and false.
        manageMargins(cell, uiCommonBaseParams, columnPos, 2, false);
        cell.invalidate();
    }

    @Override
    public WVideoHighlightGridCell.WVideoHighlightGridUIParameters getUIParameters(String sectionId) {
        // The widget id is read from the bound data item, whereas the banner indicators read it
        // from widgetItem.
        return new WVideoHighlightGridCell.WVideoHighlightGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo) super.getObjectData();
    }
}
