/*
 * Binds one photo to a cell of a two-column grid. initCell styles a WPhotoListGridCell from plain
 * common parameters, which is also what getUIParameters returns. refreshCell loads the square
 * image and then sets margins from the cell's column, so that the two columns are laid out as a
 * pair.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListGridCell;

/**
 * A photo of a grid of two columns: the square thumbnail.
 */
public class GBWidgetPhotoListGridIndicator extends WidgetBaseIndicator
{
	public GBWidgetPhotoListGridIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPhotoListGridCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPhotoListGridCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPhotoListGridCell cell = (WPhotoListGridCell) viewHolder.itemView;
		GBPhoto photo = getObjectData().getGbPhoto();

		// The square image URL suits the grid's square cells. The parameters' default bitmap is
		// passed along.
		DataManager.instance().loadItemImage(photo.getPhotoImageSquare().getUrl(), cell.getImageView(), uiParameters.mDefaultBitmap);

		// The column index is passed together with a column count of 2, so values 0 and 1 are the
		// expected positions. The final false is passed as is to manageMargins.
		manageMargins(cell, uiParameters, columnPosition, 2, false);
	}

	/**
	 * List parameters keyed by the section and this widget's id.
	 */
	@Override
	public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
	{
		return new WidgetCommonBaseUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetPhoto.
	 */
	@Override
	public GBWidgetPhoto getObjectData()
	{
		return (GBWidgetPhoto) super.getObjectData();
	}
}
