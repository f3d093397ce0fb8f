/*
 * Binds one place to a card cell whose layout type is fixed for each indicator. The constructor
 * stores the card view type, and getViewCell applies it to each WMapListCardCell it creates.
 * initCell then styles the cell from WMapListCardCell.UIParameters. On each bind, refreshCell
 * writes the place's texts, its optional image, and the borders and margins. getUIParameters
 * supplies those parameters for a section and this widget's id, and both initCell and refreshCell
 * cast to that type.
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
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;

/**
 * A place as a full-screen card (CARD: texts under a tall image; SPLIT: shorter image with a triangle): title, infos line, address and distance.
 */
public class GBWidgetMapListCardIndicator extends WidgetBaseIndicator
{
	/**
	 * Set once in the constructor and given to every cell this indicator creates, so all of its
	 * cells share one card layout.
	 */
	private final WMapListCardCell.CardViewType mCardViewType;

	public GBWidgetMapListCardIndicator(GBWidgetItem widgetItem, WMapListCardCell.CardViewType cardViewType)
	{
		super(widgetItem);
		mCardViewType = cardViewType;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		WMapListCardCell cell = new WMapListCardCell(context);
		// The type is set at creation, before initCell or refreshCell touch the cell.
		cell.setCurrentCardViewType(mCardViewType);
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WMapListCardCell) viewHolder.itemView).initUI((WMapListCardCell.UIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WMapListCardCell cell = (WMapListCardCell) viewHolder.itemView;
		GBMaps place = getObjectData().getPlace();
		String distance = place.getDistanceString();
		WMapListCardCell.UIParameters params = (WMapListCardCell.UIParameters) uiParameters;

		cell.getViewTextTitle().setText(place.getTitle());
		// The infos line is formatted with the content type from these card parameters. Only its
		// text is written here; its visibility is left as it is.
		cell.getViewTextSubtitle().setText(place.formatSubtitleWithInfosContentType(params.mInfosContentType));
		cell.getViewTextAddress().setText(place.getAddress());
		cell.getViewTextDistance().setText(distance);
		// The distance view is GONE whenever Utils.isStringValid rejects the distance string.
		cell.getViewTextDistance().setVisibility(Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
		// mShowThumb chooses between loading the large density-based thumbnail into the image view
		// and setting that view to GONE.
		if (params.mShowThumb)
			DataManager.instance().loadItemImage(place.getLargeThumbnailByDensity(), cell.getViewImageThumbnail(), params.mDefaultBitmap);
		else
			cell.getViewImageThumbnail().setVisibility(View.GONE);

		// Borders and margins are applied after all the content, using the same parameters passed
		// to this refresh.
		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WMapListCardCell.UIParameters getUIParameters(String sectionId)
	{
		return new WMapListCardCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetMap so that getPlace is reachable. Any other item type
	 * throws ClassCastException.
	 */
	@Override
	public GBWidgetMap getObjectData()
	{
		return (GBWidgetMap) super.getObjectData();
	}
}
