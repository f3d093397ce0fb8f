package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;

/**
 * The map of a map widget: once the cell's map is ready, a marker per place of the item. The cell
 * follows the lifecycle of the screen that its adapter forwards (the adapter passes it on to the
 * cells that implement OnActivityLifecycleMethod, as WMapViewCell does).
 */
public class GBWidgetMapViewIndicator extends WidgetBaseIndicator
{
	public GBWidgetMapViewIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WMapViewCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WMapViewCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		final WMapViewCell cell = (WMapViewCell) viewHolder.itemView;
		final GBWidgetMapViewItem item = getObjectData();

		cell.getMapView().getMapAsync(new OnMapReadyCallback()
		{
			@Override
			public void onMapReady(GoogleMap map)
			{
				cell.refreshMapPoints(map, item.getWidgetItemsList(), item.getParentWidgetSectionId());
			}
		});

		manageMargins(cell, uiParameters, 0, 1, true);
	}

	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
	{
		return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetMapViewItem getObjectData()
	{
		return (GBWidgetMapViewItem) super.getObjectData();
	}
}
