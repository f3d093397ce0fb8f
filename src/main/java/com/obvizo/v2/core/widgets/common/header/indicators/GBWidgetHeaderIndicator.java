/*
 * Binds a widget's header cell in the recycler list. getViewCell makes a new WHeaderCell, initCell
 * applies the parameters once per view, and refreshCell sets the title and margins on each bind.
 * The casts in initCell and refreshCell hold only for parameters produced by getUIParameters.
 */
package com.obvizo.v2.core.widgets.common.header.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;

/**
 * The header cell of a widget: its title over a separator.
 */
public class GBWidgetHeaderIndicator extends WidgetBaseIndicator
{
	public GBWidgetHeaderIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WHeaderCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WHeaderCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WHeaderCell cell = (WHeaderCell) viewHolder.itemView;
		// The cast fails with ClassCastException if the parameters did not come from
		// getUIParameters.
		cell.mTitle.setText(((WidgetHeaderUIParameters) uiParameters).mTitle);
		// Whether only vertical margins apply is taken from the widget item.
		manageMargins(cell, uiParameters, 0, 1, widgetItem.isHeaderOnlyVerticalMargins());
	}

	@Override
	public WidgetHeaderUIParameters getUIParameters(String sectionId)
	{
		// A new parameters object is built on every call, re-reading the header settings for this
		// widget's id.
		return new WidgetHeaderUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}
}
