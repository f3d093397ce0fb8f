/*
 * Binds an article widget item to a highlight grid cell that can show a title, infos text, an
 * author avatar and a background thumbnail. The ArticleHighlightGridType fixed at construction
 * chooses between two layouts. GRID_CELL uses square medium thumbnails and padding that depends on
 * the column position. UNEGRID_CELL uses a fixed-height large thumbnail. getViewCell creates the
 * WCommonAvatarHighglightGridCell, getUIParameters builds its
 * WCommonAvatarHighlightGridUIParameters, initCell applies them, and refreshCell rebinds text,
 * avatar, image, padding, gravity and image size on every call. refreshCell casts uiParameters to
 * that parameter type, so it needs the object produced by getUIParameters.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

public class GBWidgetArticleHighlightGridIndicator extends WidgetBaseIndicator
{
    /**
     * Fixed for the indicator's lifetime; it selects thumbnail size, padding scheme and image
     * height. It must not be null, because the switch in refreshCell would throw
     * NullPointerException.
     */
    private ArticleHighlightGridType gridType;

    public GBWidgetArticleHighlightGridIndicator(GBWidgetItem widgetItem, ArticleHighlightGridType gridType)
    {
        super(widgetItem);
        this.gridType = gridType;
    }

    @Override
    public View getViewCell(Context context, ViewGroup container)
    {
        return new WCommonAvatarHighglightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        final WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell)holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters)uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParameters, final int position, int columnPosition) {
        super.refreshCell(holder, adapter, uiParameters, position, columnPosition);
        final WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell)holder.itemView;
        // p and uiParameters are the same object seen through two types; the cast fails unless the
        // parameters came from getUIParameters.
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters p = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters)uiParameters;

        cell.getViewTextTitle().setText(getObjectData().getArticle().getTitle());

        if (uiParameters.mShowInfos)
        {
            cell.getInfosTextView().setVisibility(View.VISIBLE);
            // The infos content type comes from the UI parameters rather than being read from
            // WidgetsSettings on each bind.
            cell.getInfosTextView().setText(getObjectData().getArticle().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) uiParameters).mInfosContentType));
        }
        else
        {
            cell.getInfosTextView().setVisibility(View.GONE);
        }

        // Masking with HORIZONTAL_GRAVITY_MASK keeps only the horizontal bits. Gravity.CENTER
        // therefore counts as centered, because it contains CENTER_HORIZONTAL, while START or LEFT
        // do not.
        boolean alignsCenter = (p.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        AuthorDefaultAvatarView avatarToDisplayView;
        // With centered content the avatar shown is the one above the text; otherwise it is the
        // inline one. Exactly one of the two is visible, and only that one receives the author's
        // avatar URL and name.
        if (p.mEnableAuthorAvatar)
        {
            avatarToDisplayView = alignsCenter ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();
            cell.getViewImageAvatar().setVisibility(alignsCenter ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(alignsCenter ? View.VISIBLE : View.GONE);
            avatarToDisplayView.setAvatarUI(getObjectData().getArticle().getAuthorAvatarUrl(),
                                    getObjectData().getArticle().getAuthor());
        }
        else
        {
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if (uiParameters.mShowThumb)
        {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // GRID_CELL loads the medium thumbnail; any other type loads the large one.
            DataManager.instance().loadItemImage((gridType == ArticleHighlightGridType.GRID_CELL) ? getObjectData().getArticle().getMediumThumbnailByDensity()
                                                                    : getObjectData().getArticle().getLargeThumbnailByDensity(),
                                                        cell.getViewImageBackground(),
                                                        p.mDefaultBitmap);
        }
        else
        {
            cell.getViewImageBackground().setVisibility(View.GONE);
        }

        // Bottom padding is added only when the item shows no bottom border; with a border it
        // stays 0.
        int bottomMargin = 0;
        if (!getObjectData().showBorderBottom())
        {
            bottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }

        if (gridType == ArticleHighlightGridType.GRID_CELL)
        {
            int horizontalMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);

            // Column 0 pads on its right and every other column pads on its left, so in a
            // two-column row the side margin falls between the cells. With a 16px side margin and
            // bottom b, column 0 pads (0, 0, 16, b) and column 1 pads (16, 0, 0, b).
            if (columnPosition == 0)
            {
                cell.getWidgetContent().setPadding(0, 0, horizontalMargin, bottomMargin);
            }
            else
            {
                cell.getWidgetContent().setPadding(horizontalMargin, 0, 0, bottomMargin);
            }
        }
        else
        {
            // Non-grid cells get no side padding, only the bottom value.
            cell.getWidgetContent().setPadding(0, 0, 0, bottomMargin);
        }

        // The container takes the full gravity, including vertical bits, while the title and infos
        // text get only the horizontal part.
        int horizontalAligment = (p.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getViewLinearContainer().setGravity(p.mContentAlignGravity);
        cell.getViewTextTitle().setGravity(horizontalAligment);
        cell.getInfosTextView().setGravity(horizontalAligment);

        FrameLayout.LayoutParams lpFrame;
        switch (gridType)
        {
            // UNEGRID_CELL turns off square sizing and gives the image an explicit height taken
            // from a dimension.
            case UNEGRID_CELL:
                cell.getViewImageBackground().setSquareSizeEnabled(false);
                lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
                cell.getViewImageBackground().setLayoutParams(lpFrame);
                cell.invalidate();
                break;

            case GRID_CELL:
            // GRID_CELL and any other value make the image square and set its height back to
            // WRAP_CONTENT, so no fixed height from the other branch remains.
            default:
                cell.getViewImageBackground().setSquareSizeEnabled(true);
                lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                lpFrame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(lpFrame);
                cell.invalidate();
                break;
        }

        // Runs last so it acts on the cell after the padding and image size above are set; it
        // passes the column position, 2 and false.
        manageMargins(cell, uiParameters, columnPosition, 2, false);
        cell.invalidate();

    }

    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String sectionId)
    {
        return new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        return (GBWidgetArticle) super.getObjectData();
    }

    /**
     * Passed to the constructor to pick the layout; GRID_CELL also serves as the switch default.
     */
    public enum ArticleHighlightGridType
    {
        GRID_CELL,
        UNEGRID_CELL;
    }
}
