/*
 * Binds a navigation link to a slideshow banner cell in a recycler list. getViewCell creates the
 * cell, initCell applies the widget UI parameters to it, and refreshCell fills in the title, the
 * description, an optional background image and an optional button from the link, then sizes the
 * content frame. The TypeView given at construction sets how many text lines the title and
 * description may use. Width and side margins depend on whether the item is first, last or the
 * only one in the list.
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
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

public class GBWidgetBannerNavigationCarouselIndicator extends WidgetBaseIndicator {

    /**
     * Set once in the constructor and read only by refreshCell, to choose between two lines and
     * one line of text.
     */
    private TypeView typeView;

    public enum TypeView{
        BIG_CARROUSSEL,
        SMALL_CARROUSSEL;
    }

    public GBWidgetBannerNavigationCarouselIndicator(GBWidgetItem widgetItem, TypeView typeView) {
        super(widgetItem);
        this.typeView = typeView;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WBannerNavigationSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters) {
        // The cast only holds if the holder's view was created by getViewCell.
        final WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) viewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // The base refresh runs first, and the link-specific content below is applied after it.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) viewHolder.itemView;

        //main content
        cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());

        //background
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null &&
                Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            // The bitmap is requested at full screen width and height. With no image or an empty
            // URL the view becomes INVISIBLE, so it keeps its space, unlike the button, which
            // becomes GONE.
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(
                    getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl(),
                    UiUtils.getScreenWidth(cell.getContext()),
                    UiUtils.getScreenHeight(cell.getContext()) ));
        } else { cell.getViewImageBackground().setVisibility(View.INVISIBLE); }

        //button
        if(getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewTextButton().setVisibility(View.VISIBLE);
            cell.getViewTextButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
        } else { cell.getViewTextButton().setVisibility(View.GONE); }

        //lines number adapted
        if(typeView == TypeView.BIG_CARROUSSEL) {
            // The big carousel allows two lines each for title and description, and the small one
            // allows a single line each.
            cell.getViewTextTitle().setMaxLines(2);
            cell.getViewTextDescription().setMaxLines(2);
        } else {
            cell.getViewTextTitle().setMaxLines(1);
            cell.getViewTextDescription().setMaxLines(1);
        }

        //cell width adapted
        final FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) cell.getViewContent().getLayoutParams();
        // An item that shows both its top and bottom borders is treated as the only one in the
        // list.
        boolean isUniqueElementInList = getObjectData().showBorderBottom() && getObjectData().showBorderTop();
        // The only item takes the full screen width, and any other item takes 80 percent of it.
        // For example, a 1080 px screen gives a width of 864 px.
        lpFrameContainerParams.width = isUniqueElementInList ? UiUtils.getScreenWidth(cell.getContext()) : (int)(UiUtils.getScreenWidth(cell.getContext()) * 0.8f);
        // Half of the side padding goes on each inner side, so two neighbouring items are
        // separated by the full padding. The first item gets no left margin, the last gets no
        // right margin, and the only item gets neither.
        int sidesMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_navigation_side_padding) / 2;
        lpFrameContainerParams.setMargins(
                getObjectData().isFirstItem() || isUniqueElementInList ? 0 : sidesMargin,
                0,
                getObjectData().isLastItem() || isUniqueElementInList ? 0 : sidesMargin,
                0);
        // The layout params must be set back on the view for the new width and margins to take
        // effect.
        cell.getViewContent().setLayoutParams(lpFrameContainerParams);

        cell.invalidate();
    }


    @Override
    public WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters getUIParameters(String sectionId) {
        // Builds UI parameters for the given section and this widget's id. initCell and
        // refreshCell later receive them.
        return new
                WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters().
                generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the base data to the navigation list type whose link drives every field shown.
        return (GBWidgetListNavigation) super.getObjectData();
    }
}
