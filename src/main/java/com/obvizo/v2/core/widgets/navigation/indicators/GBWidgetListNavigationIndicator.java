/*
 * Binds a navigation link to a text cell with an optional background image and button, laid out as
 * a visual row or a grid tile. refreshCell first gives the TypeView to the cell, then runs the
 * base refresh, then sets the texts, padding, margins, background and button. The spacing flag
 * from the UI parameters is applied as padding on the inner content, with a bottom gap only when
 * the item shows no bottom border. The border overrides limit left and right borders in grid mode
 * to the outer columns.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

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
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationCell;

/**
 * This class represents any widget displayable in a widget collection grid type.
 *
 */
public class GBWidgetListNavigationIndicator extends WidgetBaseIndicator {

    public enum TypeView {
        GRID,
        VISUAL;
    }

    private TypeView typeView;

    public GBWidgetListNavigationIndicator(GBWidgetItem widgetItem , TypeView typeView) {
        super(widgetItem);
        this.typeView = typeView;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters) {
        final WListNavigationCell cell = (WListNavigationCell) viewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        final WListNavigationCell cell = (WListNavigationCell) viewHolder.itemView;

        // This is done before super.refreshCell, so the cell is already set up for its type when
        // the base refresh runs.
        cell.setupViewType(typeView);

        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        //title
        final String title = getObjectData().getGbLinkNavigation().getTitle();
        // The text is set even when it is empty, and is then hidden with GONE so it takes no
        // space.
        cell.getViewTextTitle().setText(title);
        cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

        //subtitle
        final String subtitle = getObjectData().getGbLinkNavigation().getDescription();
        cell.getViewTextDescription().setText(subtitle);
        cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(subtitle) ? View.VISIBLE : View.GONE);

        // The bottom gap is the highlight margin only when no bottom border is shown, and 0
        // otherwise.
        int bottomMargin = 0;
        if (!getObjectData().showBorderBottom()) {
            bottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        }
        // The cast only holds if uiParameters came from this indicator's getUIParameters.
        final boolean spacingEnabled =
                ((WListNavigationCell.WListNavigationUIParameters) uiParameters).mSpacingEnabled;

        switch (typeView) {
            case VISUAL:
                //view type 1
                manageBordersAndViewMargins(cell, uiParameters);

                // Visual rows keep the title to one line, while grid tiles allow two.
                cell.getViewTextTitle().setMaxLines(1);
                if (spacingEnabled) {
                    //the content is set using padding in order to keep it visible
                    cell.getWidgetContent().setPadding(0, 0, 0, bottomMargin);
                } else {
                    cell.getWidgetContent().setPadding(0, 0, 0, 0);
                }

                break;
            default:
                // The only item becomes a square half the screen wide with no inner padding,
                // whatever the spacing flag says.
                if(getObjectData().isUnique()) {
                    //unique view type
                    //reduce cell size and margin
                    FrameLayout.LayoutParams lpUniqueFrame = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();

                    final int squareSize = UiUtils.getScreenWidth(cell.getContext())/2;
                    lpUniqueFrame.height = squareSize;
                    lpUniqueFrame.width = squareSize;
                    cell.getContent().setLayoutParams(lpUniqueFrame);
                    cell.getWidgetContent().setPadding(0, 0, 0, 0);

                } else {
                    //view type 2
                    //reduce cell size and margin for content
                    //the content is set using padding in order to keep it visible
                    if (spacingEnabled) {
                        final int sideMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
                        // The left column pads on its right and the other column pads on its left.
                        // For example, with a sideMargin of 8 px, the two contents sit 16 px
                        // apart.
                        if (columnPosition == 0) {
                            cell.getWidgetContent().setPadding(0, 0, sideMargin, bottomMargin);
                        } else {
                            cell.getWidgetContent().setPadding(sideMargin, 0, 0, bottomMargin);
                        }
                    } else {
                        cell.getWidgetContent().setPadding(0, 0, 0, 0);
                    }

                }

                // Passes 2 as the column count, which matches the left and right split of the
                // padding above.
                manageMargins(cell, uiParameters, columnPosition, 2, false);

                cell.getViewTextTitle().setMaxLines(2);
                break;
        }

        //background
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null &&
                Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            // Unlike the carousel, the bitmap is requested without a target size. With no image or
            // an empty URL the view is INVISIBLE and keeps its space.
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(
                    getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl()));
        } else {
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        //button
        if(getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            // The button is shown with its title only when the link enables it, and is otherwise
            // GONE.
            cell.getViewTextButton().setVisibility(View.VISIBLE);
            cell.getViewTextButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
        } else {
            cell.getViewTextButton().setVisibility(View.GONE);
        }
    }


    @Override
    public WListNavigationCell.WListNavigationUIParameters getUIParameters(String sectionId) {
        // Builds UI parameters for the section and widget id. refreshCell reads mSpacingEnabled
        // from them.
        return new
                WListNavigationCell.WListNavigationUIParameters().
                generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data to the navigation list type that supplies the link.
        return (GBWidgetListNavigation) super.getObjectData();
    }

    /**
     * In grid mode a left border needs both the base rule and column 0. With 2 columns, column 1
     * never gets one. Visual mode uses the base rule alone.
     */
    @Override
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters,
                                     int columnPosition, int nbColumns) {

        if(typeView == TypeView.GRID) {
            return super.showLeftBorder(uiParameters, columnPosition, nbColumns)
                    && columnPosition == 0;
        } else {
            return super.showLeftBorder(uiParameters, columnPosition, nbColumns);
        }

    }

    /**
     * In grid mode a right border needs both the base rule and the last column, nbColumns - 1.
     * With 3 columns, only column 2 qualifies. Visual mode uses the base rule alone.
     */
    @Override
    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters,
                                      int columnPosition, int nbColumns) {

        if(typeView == TypeView.GRID) {
            return super.showRightBorder(uiParameters, columnPosition, nbColumns)
                    && columnPosition == nbColumns-1;
        } else {
            return super.showRightBorder(uiParameters, columnPosition, nbColumns);
        }

    }
}
