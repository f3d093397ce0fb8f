package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * The indicator of a widget cell (see WidgetIndicators for which one an item gets). refreshCell
 * sets what every widget cell shares: the item's click, its top and bottom borders, the under-navbar
 * mode, and tells a dynamic cell that its data changed. The cells of one widget share their UI
 * parameters.
 */
public abstract class WidgetBaseIndicator extends GBRecyclerViewIndicator<View, GBWidgetItem, CommonListCellBaseUIParameters>
{
	protected GBWidgetItem widgetItem;

	public WidgetBaseIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
		this.widgetItem = widgetItem;
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		View cell = viewHolder.itemView;
		cell.setOnClickListener(widgetItem.getClickListener());
		cell.setClickable(widgetItem.getClickListener() != null);

		if (cell instanceof WidgetCommonCell)
			((WidgetCommonCell) cell).showBorders(false, widgetItem.showBorderTop(), false, widgetItem.showBorderBottom());
		if (cell instanceof WidgetUnderNavbarCommonCell)
			((WidgetUnderNavbarCommonCell) cell).initNavbarRules(widgetItem.shouldBeginUnderNavbar());
		if (cell instanceof IWidgetDynamicCell)
			((IWidgetDynamicCell) cell).notifyDataSetChanged();
	}

	@Override
	public String getUIParamsId()
	{
		return widgetItem.getWidgetId();
	}

	/**
	 * Sets the side margins of a cell in a row of nbColumns (the section's margins at the screen's
	 * edges, none between columns; a full-width cell touches both edges) and its borders: top and
	 * bottom as the item says, sides by showLeftBorder and showRightBorder.
	 * @param onlyVerticalMargins the cell spans the screen: no side margins
	 */
	protected void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters, int columnPosition, int nbColumns, boolean onlyVerticalMargins)
	{
		WidgetCommonBaseUIParameters params = (WidgetCommonBaseUIParameters) uiParameters;
		boolean fullWidth = widgetItem.getSpanWidth() >= 1f;
		int left = !onlyVerticalMargins && columnPosition == 0 ? params.mMarginLeft : 0;
		int right = !onlyVerticalMargins && (fullWidth || columnPosition == nbColumns - 1) ? params.mMarginRight : 0;
		cell.setWidgetMargins(left, 0, right, 0);
		cell.showBorders(showLeftBorder(params, columnPosition, fullWidth ? 1 : nbColumns),
				widgetItem.showBorderTop(),
				showRightBorder(params, fullWidth ? 0 : columnPosition, fullWidth ? 1 : nbColumns),
				widgetItem.showBorderBottom());
	}

	/** The margins and borders of a cell alone in its row. */
	protected void manageBordersAndViewMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters uiParameters)
	{
		manageMargins(cell, uiParameters, 0, 1, false);
	}

	/** A cell has side borders when its widget stands off the screen's edges (side margins). */
	protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int nbColumns)
	{
		return uiParameters.mMarginLeft > 0;
	}

	protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParameters, int columnPosition, int nbColumns)
	{
		return uiParameters.mMarginRight > 0;
	}
}
