/*
 * Binds one place to the visual list cell WMapListVisualCell. initCell styles the cell from the
 * widget parameters. refreshCell then sets the title, the address and the distance, each hidden
 * when its text is invalid, and loads the large thumbnail only when mShowThumb is on. It applies
 * borders and margins last. getUIParameters returns WMapListVisualCell.UIParameters, which
 * initCell casts to WidgetCommonBaseUIParameters.
 */
package com.obvizo.v2.core.widgets.content.maps.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell;

/**
 * The leading place of a visual list: a large image with the distance on it, and the title and address over it.
 */
public class GBWidgetMapListVisualIndicator extends WidgetBaseIndicator
{
	public GBWidgetMapListVisualIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WMapListVisualCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WMapListVisualCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WMapListVisualCell cell = (WMapListVisualCell) viewHolder.itemView;
		GBMaps place = getObjectData().getPlace();
		String distance = place.getDistanceString();
		cell.mTitle.setText(place.getTitle());
		cell.mAddressText.setText(place.getAddress());
		// The address container is GONE when Utils.isStringValid rejects the address.
		cell.mAddressContainer.setVisibility(Utils.isStringValid(place.getAddress()) ? View.VISIBLE : View.GONE);
		cell.mDistance.setText(distance);
		// The distance is hidden on its own, independently of the address container.
		cell.mDistance.setVisibility(Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
		// The large density-based thumbnail is loaded only when mShowThumb is on. Otherwise the
		// image view is left untouched.
		if (uiParameters.mShowThumb)
			DataManager.instance().loadItemImage(place.getLargeThumbnailByDensity(), cell.mImage, uiParameters.mDefaultBitmap);

		// Borders and margins are applied after the content is set.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WMapListVisualCell.UIParameters getUIParameters(String sectionId)
	{
		return new WMapListVisualCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetMap; any other item type throws ClassCastException.
	 */
	@Override
	public GBWidgetMap getObjectData()
	{
		return (GBWidgetMap) super.getObjectData();
	}
}
