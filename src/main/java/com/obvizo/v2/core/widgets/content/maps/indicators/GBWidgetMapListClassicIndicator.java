/*
 * Binds one place to a classic list row built from a WMapListClassicCell. initCell styles the row
 * with plain WidgetCommonBaseUIParameters, which is also what getUIParameters returns. refreshCell
 * writes the title and address, places the distance in one of two views depending on mShowThumb,
 * loads the medium thumbnail when it is enabled, and finally applies borders and margins.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell;

/**
 * A place in a classic list row: the thumbnail with the distance under it (beside the address when there is no thumbnail), the title and the address.
 */
public class GBWidgetMapListClassicIndicator extends WidgetBaseIndicator
{
	public GBWidgetMapListClassicIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WMapListClassicCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WMapListClassicCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WMapListClassicCell cell = (WMapListClassicCell) viewHolder.itemView;
		GBMaps place = getObjectData().getPlace();
		String distance = place.getDistanceString();
		cell.mTitle.setText(place.getTitle());
		cell.mSubtitle.setText(place.getAddress());
		// Only the address decides this container's visibility. The distance is handled by its own
		// two views below.
		cell.mAddressContainer.setVisibility(Utils.isStringValid(place.getAddress()) ? View.VISIBLE : View.GONE);
		// The distance goes into both views, and at most one of them is visible. With mShowThumb
		// true and a valid distance, mImageDistance shows and mNoImageDistance is GONE. With
		// mShowThumb false it is the reverse. An invalid distance hides both.
		cell.mImageDistance.setText(distance);
		cell.mImageDistance.setVisibility(uiParameters.mShowThumb && Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
		cell.mNoImageDistance.setText(distance);
		cell.mNoImageDistance.setVisibility(!uiParameters.mShowThumb && Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
		// The medium thumbnail is loaded only when thumbnails are enabled. There is no else
		// branch, so the image view's visibility is not changed here.
		if (uiParameters.mShowThumb)
			DataManager.instance().loadItemImage(place.getMediumThumbnailByDensity(), cell.mImage, uiParameters.mDefaultBitmap);

		// Borders and margins are applied last, from the same parameters.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	/**
	 * Plain common parameters, matching the casts in initCell and refreshCell.
	 */
	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
	{
		return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetMap, and throws ClassCastException for any other item type.
	 */
	@Override
	public GBWidgetMap getObjectData()
	{
		return (GBWidgetMap) super.getObjectData();
	}
}
