/*
 * Binds one place to a page of a polaroid banner. getViewCell creates a bare
 * WMapBannerPolaroidCell, and initCell styles it from the widget's UI parameters. Each time the
 * cell is bound, refreshCell fills it from the GBMaps place wrapped in the GBWidgetMap item.
 * getUIParameters builds the parameters for a section and this widget's id. initCell and
 * refreshCell cast what they receive to WidgetCommonBaseUIParameters, so they depend on getting
 * the object that getUIParameters produced.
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
import com.obvizo.v2.core.widgets.content.maps.views.WMapBannerPolaroidCell;

/**
 * A page of a polaroid place banner: the image, the header (the infos line), the title, the address and the distance.
 */
public class GBWidgetMapBannerPolaroidIndicator extends WidgetBaseIndicator
{
	public GBWidgetMapBannerPolaroidIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WMapBannerPolaroidCell(context);
	}

	/**
	 * The cast holds only if the parameters passed in are a WidgetCommonBaseUIParameters, as the
	 * object built by getUIParameters is expected to be.
	 */
	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WMapBannerPolaroidCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WMapBannerPolaroidCell cell = (WMapBannerPolaroidCell) viewHolder.itemView;
		GBMaps place = getObjectData().getPlace();
		String distance = place.getDistanceString();
		// The infos text is formatted once and used twice: as the header's text and in the
		// header's visibility test.
		String infos = place.formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) uiParameters).mInfosContentType);

		cell.mHeader.setText(infos);
		// The header shows only when mShowInfos is on and the formatted text passes
		// Utils.isStringValid. For example, mShowInfos true with a text that the check rejects
		// still gives GONE.
		cell.mHeader.setVisibility(uiParameters.mShowInfos && Utils.isStringValid(infos) ? View.VISIBLE : View.GONE);
		cell.mTitle.setText(place.getTitle());
		cell.mAddress.setText(place.getAddress());
		// The address container is removed only when both the address and the distance fail
		// Utils.isStringValid. A place with a valid distance but no valid address keeps it
		// visible.
		cell.mAddressContainer.setVisibility(Utils.isStringValid(place.getAddress()) || Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
		cell.mDistance.setText(distance);
		// The large density-based thumbnail is loaded on every refresh, with no mShowThumb check,
		// and the parameters' default bitmap is passed along.
		DataManager.instance().loadItemImage(place.getLargeThumbnailByDensity(), cell.mBackground, uiParameters.mDefaultBitmap);
	}

	@Override
	public WMapBannerPolaroidCell.UIParameters getUIParameters(String sectionId)
	{
		return new WMapBannerPolaroidCell.UIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
	}

	/**
	 * Narrows the base data to GBWidgetMap. An item of another type would fail with
	 * ClassCastException here, at refresh time.
	 */
	@Override
	public GBWidgetMap getObjectData()
	{
		return (GBWidgetMap) super.getObjectData();
	}
}
