/*
 * Binds one cell of a highlight grid widget to its settings. getViewCell creates the cell,
 * initCell styles it once through initUI, and refreshCell, on each bind, fills the title, subtitle
 * and background bitmap. It then sets the paddings that space the columns and sizes the background
 * image by the widget's span width. getUIParameters builds, for this widget's id, the parameters
 * that initCell and refreshCell later cast.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters;

public class GBWidgetCommonHighlightStaticGridIndicator extends WidgetBaseIndicator {
  public GBWidgetCommonHighlightStaticGridIndicator(final GBWidgetItem objectData) {
    super(objectData);
  }

  @Override
  public View getViewCell(final Context context, final ViewGroup parent) {
    return new WCommonHighlightStaticGridCell(context);
  }

  @Override
  public void initCell(final GBRecyclerViewHolder gbRecyclerViewHolder, final CommonListCellBaseUIParameters cellParameters) {
    // The holder's view must be the cell made by getViewCell, or this cast throws
    // ClassCastException; the same holds for the cast in refreshCell.
    final WCommonHighlightStaticGridCell cellView = (WCommonHighlightStaticGridCell) gbRecyclerViewHolder.itemView;
    cellView.initUI((WidgetCommonBaseUIParameters) cellParameters);
  }

  @Override
  public void refreshCell(final GBRecyclerViewHolder viewHolder, final GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters cellParameters, final int position, int columnPosition) {
    super.refreshCell(viewHolder, adapter, cellParameters, position, columnPosition);
    final WCommonHighlightStaticGridCell cellView = (WCommonHighlightStaticGridCell) viewHolder.itemView;
    // cellParameters must come from getUIParameters, since it is cast to the grid's own parameter
    // type.
    final WHighlightStaticGridUIParameters cellUiParameteres = (WHighlightStaticGridUIParameters) cellParameters;

    //Text
    cellView.getViewTextTitle().setText(cellUiParameteres.mTitle);
    cellView.getViewTextSubtitle().setText(cellUiParameteres.mDescription);

    //Background image
    cellView.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(cellUiParameteres.mCellBackgroundImage));

    //Margins
    final int marginSides = cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
    // No bottom gap when the widget draws a bottom border.
    final int marginBottom = getObjectData().showBorderBottom() ? 0 : cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
    // Only the gap between cells is padded: the first column pads its right side and every other
    // column its left. With marginSides of 8px, column 0 gets (0, 0, 8, bottom) and column 1 gets
    // (8, 0, 0, bottom), putting 16px between their contents; a span width of 1 leaves column 0
    // with no side padding at all.
    if (columnPosition == 0) {
      cellView.getWidgetContent().setPadding(0, 0, getObjectData().getSpanWidth() == 1 ? 0 : marginSides, marginBottom);
    } else {
      cellView.getWidgetContent().setPadding(marginSides, 0, 0, marginBottom);
    }

    final RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) cellView.getViewImageBackground().getLayoutParams();
    final int screenSize = UiUtils.getScreenWidth(GBApplication.getAppContext());
    // A span width of 1 gives a fixed height of half the screen width by integer division, so
    // 1080px gives 540px and 1081px also gives 540px. Other spans switch to square sizing with
    // WRAP_CONTENT. Layout params are reassigned only when the height actually changes, since
    // setLayoutParams requests a new layout pass.
    if (getObjectData().getSpanWidth() == 1) {
      cellView.getViewImageBackground().setSquareSizeEnabled(false);
      if (lpImage.height != screenSize / 2) {
        lpImage.height = screenSize / 2;
        cellView.getViewImageBackground().setLayoutParams(lpImage);
      }
    } else {
      if (lpImage.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
        cellView.getViewImageBackground().setSquareSizeEnabled(true);
        lpImage.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cellView.getViewImageBackground().setLayoutParams(lpImage);
      }
    }

    manageMargins(cellView, cellParameters, columnPosition, 2, false);
  }

  @Override
  public WHighlightStaticGridUIParameters getUIParameters(final String sectionId) {
    // A fresh parameters object is made on each call, so calls share no parameter state.
    final WHighlightStaticGridUIParameters params = new WHighlightStaticGridUIParameters();
    // The params are built for this widget's id.
    return params.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
  }
}
