/*
 * Binds one photo to a list cell that spans the full width. initCell casts the parameters to
 * WPhotoListEdgeToEdgeUIParameters, the type returned by getUIParameters. refreshCell reads only
 * common fields: it casts to WidgetCommonBaseUIParameters just to reach mInfosContentType. It
 * loads the full photo, writes the title and infos line, and applies borders and margins last.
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
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoListEdgeToEdgeCell;

/**
 * A photo across the list's width: the square photo with its title and infos line over it.
 */
public class GBWidgetPhotoListEdgeToEdgeIndicator extends WidgetBaseIndicator
{
	public GBWidgetPhotoListEdgeToEdgeIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WPhotoListEdgeToEdgeCell(context);
	}

	/**
	 * The cast fails unless the parameters come from this indicator's getUIParameters.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WPhotoListEdgeToEdgeCell) viewHolder.itemView).initUI((WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WPhotoListEdgeToEdgeCell cell = (WPhotoListEdgeToEdgeCell) viewHolder.itemView;
		GBPhoto photo = getObjectData().getGbPhoto();

		// Loads the full photo image, not the square one.
		DataManager.instance().loadItemImage(photo.getPhotoImage().getUrl(), cell.getViewIvImage(), uiParameters.mDefaultBitmap);
		cell.getViewTvTitle().setText(photo.getTitle());
		// Casting to the common parameter type is enough to read the infos content type.
		cell.getViewTvSubtitle().setText(photo.formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) uiParameters).mInfosContentType));
		// The infos line is hidden only by the mShowInfos flag, not by an empty result.
		cell.getViewTvSubtitle().setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);

		// Borders and margins are applied after the content.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	/**
	 * List parameters, built with generateWidgetParameters rather than the banner generator.
	 */
	@Override
	public WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters getUIParameters(String sectionId)
	{
		return new WPhotoListEdgeToEdgeCell.WPhotoListEdgeToEdgeUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	@Override
	public GBWidgetPhoto getObjectData()
	{
		return (GBWidgetPhoto) super.getObjectData();
	}
}
