/*
 * Binds a navigation link to an icon cell laid out either as a fixed-height visual row or as a
 * square grid tile. The TypeView given at construction is handed to the cell when it is created
 * and is checked again in refreshCell to pick the layout. In grid mode, the only item becomes a
 * square half the screen wide. refreshCell shows the title, subtitle and icon only when they have
 * content, tints uncoloured icons, and hides the button. Dividers depend on the column position
 * and on whether the item shows its own bottom border.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationIconCell;

/**
 * This class represents any widget displayable in a widget collection grid type.
 *
 */
public class GBWidgetListNavigationIconIndicator extends WidgetBaseIndicator {

    public enum TypeView {
        GRID,
        VISUAL;
    }

    /**
     * Fixed at construction and used both when creating the cell and on each refresh.
     */
    private TypeView typeView;

    public GBWidgetListNavigationIconIndicator(GBWidgetItem widgetItem , TypeView typeView) {
        super(widgetItem);
        this.typeView = typeView;
    }

    @Override
    public WListNavigationIconCell getViewCell(Context context, ViewGroup parent) {
        final WListNavigationIconCell view = new WListNavigationIconCell(context);
        // The cell receives the view type as soon as it is built, before any refresh.
        view.setTypeView(typeView);
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters) {
        final WListNavigationIconCell cell = (WListNavigationIconCell) viewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        WListNavigationIconCell cell = (WListNavigationIconCell) viewHolder.itemView;
        // The cast only holds if uiParameters came from this indicator's getUIParameters.
        WListNavigationIconCell.WNavigationIconUIParameters cellUiparameters = (WListNavigationIconCell.WNavigationIconUIParameters) uiParameters;

        //title
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())) {
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        } else { cell.getViewTextTitle().setVisibility(View.GONE); }

        //subtitle
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())){
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());
        } else { cell.getViewTextSubtitle().setVisibility(View.GONE); }

        //icon
        GBSettingsImage icon = getObjectData().getGbLinkNavigation().getIcon().getImage();
        if(icon != null && Utils.isStringNonNull(icon.getImageUrl())){
            cell.getViewImageIcon().setVisibility(View.VISIBLE);
            cell.getViewImageIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(icon.getImageUrl()));
            // Coloured icons keep their own colours through a transparent filter. Any other icon
            // is recoloured with mIconColor using SRC_IN, which keeps the icon's shape and
            // replaces its colour.
            if(icon.isColored()) {
                cell.getViewImageIcon().setColorFilter(Color.TRANSPARENT);
            } else { cell.getViewImageIcon().setColorFilter(cellUiparameters.mIconColor, PorterDuff.Mode.SRC_IN); }
        } else {
            cell.getViewImageIcon().setVisibility(View.GONE);
        }

        //button
        // the button is always hidden for this widget
        boolean showButton = false;
        if (showButton) {
            cell.getViewTextButton().setVisibility(View.VISIBLE);
            cell.getViewTextButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
        } else { cell.getViewTextButton().setVisibility(View.GONE); }

        //margins and borders adjustment
        switch (typeView) {
            case VISUAL:
                //view type 1
                cell.getViewSquareLayoutContainer().setSquareSizeEnabled(false);
                // Visual rows turn square sizing off and take a fixed height from the dimension
                // resource.
                RelativeLayout.LayoutParams lpFrame = (RelativeLayout.LayoutParams) cell.getViewSquareLayoutContainer().getLayoutParams();
                lpFrame.height  = cell.getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
                cell.getViewSquareLayoutContainer().setLayoutParams(lpFrame);
                cell.invalidate();

                manageBordersAndViewMargins(cell, uiParameters);

                //no right divider in view 1
                cell.showBorders(false, false, false, false);
                cell.showRightDivider(false);
                // A bottom divider is shown only when the item does not show its own bottom
                // border.
                cell.showBottomDivider(!getObjectData().showBorderBottom());
                break;
            default:
                if(getObjectData().isUnique()) {
                    //unique view type
                    FrameLayout.LayoutParams lpUniqueFrame = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();

                    // For example, a 1080 px wide screen gives a 540 px square.
                    final int squareSize = UiUtils.getScreenWidth(cell.getContext())/2;
                    lpUniqueFrame.height = squareSize;
                    lpUniqueFrame.width  = squareSize;
                    cell.getContent().setLayoutParams(lpUniqueFrame);
                } else {
                    //view type 2
                    // in view type a right divider margin is present if cell is a left one in grid
                    RelativeLayout.LayoutParams lpSquare = (RelativeLayout.LayoutParams) cell.getViewSquareLayoutContainer().getLayoutParams();
                    // Square sizing is switched on and the height set to WRAP_CONTENT, so the
                    // tile's height follows its square sizing instead of a fixed value.
                    cell.getViewSquareLayoutContainer().setSquareSizeEnabled(true);
                    lpSquare.height  = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cell.getViewSquareLayoutContainer().setLayoutParams(lpSquare);
                    // Only column 0 shows a right divider, which separates it from the tile beside
                    // it.
                    cell.showRightDivider(columnPosition == 0);
                }
                cell.invalidate();

                // All four borders are turned off in grid mode, the only item included.
                cell.showBorders(false, false, false, false);
                cell.showBottomDivider(!getObjectData().showBorderBottom());

                break;
        }
    }


    @Override
    public WListNavigationIconCell.WNavigationIconUIParameters getUIParameters(String sectionId) {
        // Builds the icon cell's UI parameters for the section and widget id. refreshCell later
        // reads mIconColor from them.
        return new
                WListNavigationIconCell.WNavigationIconUIParameters().
                generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data to the navigation list type that supplies the link.
        return (GBWidgetListNavigation) super.getObjectData();
    }

}
