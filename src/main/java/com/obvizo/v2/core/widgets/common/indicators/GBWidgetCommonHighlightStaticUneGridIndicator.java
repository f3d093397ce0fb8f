/*
 * Binds one cell of a highlight grid widget, a simpler variant of the static grid. getViewCell
 * creates the cell, initCell styles it once through initUI, and refreshCell fills the title,
 * subtitle and background bitmap on each bind. Unlike the static grid, it adds no column-dependent
 * side padding and leaves the background image at its laid-out size.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticUneGridCell;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters;

public class GBWidgetCommonHighlightStaticUneGridIndicator extends WidgetBaseIndicator {
  public GBWidgetCommonHighlightStaticUneGridIndicator(final GBWidgetItem objectData) {
    super(objectData);
  }

  @Override
  public View getViewCell(final Context context, final ViewGroup parent) {
    return new WCommonHighlightStaticUneGridCell(context);
  }

  @Override
  public void initCell(final GBRecyclerViewHolder gbRecyclerViewHolder, final CommonListCellBaseUIParameters cellParameters) {
    // The cast needs the view built by getViewCell; any other view throws ClassCastException, as
    // does the cast in refreshCell.
    final WCommonHighlightStaticUneGridCell cellView = (WCommonHighlightStaticUneGridCell) gbRecyclerViewHolder.itemView;
    cellView.initUI((WidgetCommonBaseUIParameters) cellParameters);
  }

  @Override
  public void refreshCell(final GBRecyclerViewHolder viewHolder, final GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters cellParameters, final int position, int columnPosition) {
    super.refreshCell(viewHolder, adapter, cellParameters, position, columnPosition);
    final WCommonHighlightStaticUneGridCell cellView = (WCommonHighlightStaticUneGridCell) viewHolder.itemView;
    // cellParameters must be the object built by getUIParameters, or this cast throws.
    final WCommonHighlightStaticUneGridUIParameters cellUiParameteres = (WCommonHighlightStaticUneGridUIParameters) cellParameters;

    //Text
    cellView.getViewTextTitle().setText(cellUiParameteres.mTitle);
    cellView.getViewTextSubtitle().setText(cellUiParameteres.mDescription);

    //Background image
    cellView.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(cellUiParameteres.mCellBackgroundImage));

    //Margins
    final int marginBottom = getObjectData().showBorderBottom() ? 0 : cellView.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
    cellView.getWidgetContent().setPadding(0, 0, 0, marginBottom);
    // Runs after the padding has been reset, with the same arguments the static grid passes.
    manageMargins(cellView, cellParameters, columnPosition, 2, false);
  }

  @Override
  public WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters getUIParameters(final String sectionId) {
    // A new parameters object is created on each call.
    final WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters params = new WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters();
    // The params are built for this widget's id.
    return params.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
  }
}
