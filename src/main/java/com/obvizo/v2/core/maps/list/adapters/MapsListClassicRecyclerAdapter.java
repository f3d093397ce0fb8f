/*
 * Shows a page's places as a single-column vertical list. addListData wraps each place in a
 * MapsListClassicIndicator and passes the batch to the base adapter. Each indicator builds a
 * MapsListClassicCell and sets it up from the UI parameters generated for the section. It then
 * fills the cell with its place's title, formatted subtitle and distance, and the thumbnail when
 * thumbnails are on.
 */
package com.obvizo.v2.core.maps.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.views.MapsListClassicCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a MapsListClassicFragment page, one classic row each: title, infos line, thumbnail
 * and distance.
 */
public class MapsListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object>
{
	public MapsListClassicRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId)
	{
		super(fragment, sectionId);
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd)
	{
		// Each element must be a GBMaps, or the cast below throws; cleanListBeforeAdd is passed
		// through unchanged to the base adapter.
		List<MapsListClassicIndicator> indicators = new ArrayList<>();
		for (Object place : listData)
			indicators.add(new MapsListClassicIndicator((GBMaps) place));
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount()
	{
		// One column with the linear layout manager below gives one place per row.
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** A place in a classic row. */
	public static class MapsListClassicIndicator extends GBRecyclerViewIndicator<MapsListClassicCell, GBMaps, MapsListClassicCell.MapsListClassicCellUIParams>
	{
		public MapsListClassicIndicator(GBMaps place)
		{
			super(place);
		}

		@Override
		public MapsListClassicCell getViewCell(Context context, ViewGroup parentView)
		{
			return new MapsListClassicCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<MapsListClassicCell> viewHolder, MapsListClassicCell.MapsListClassicCellUIParams uiParameters)
		{
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<MapsListClassicCell> viewHolder, GBBaseRecyclerAdapter adapter,
				MapsListClassicCell.MapsListClassicCellUIParams uiParameters, int position, int columnPosition)
		{
			MapsListClassicCell cell = viewHolder.getView();
			GBMaps place = getObjectData();
			cell.getTitle().setText(place.getTitle());
			// formatSubtitle gets the section id from the UI parameters, so the infos line follows
			// that section's settings.
			cell.getSubtitle().setText(place.formatSubtitle(uiParameters.mSectionId));
			String distance = place.getDistanceString();
			cell.getDistance().setText(distance);
			// When isStringValid rejects the distance, the view is GONE, so it takes no room in
			// the row rather than leaving a blank gap.
			cell.getDistance().setVisibility(Utils.isStringValid(distance) ? View.VISIBLE : View.GONE);
			// The thumbnail is loaded only when the section shows thumbnails, with
			// uiParameters.mDefaultBitmap as the fallback image passed to loadItemImage.
			if (uiParameters.mShowThumb)
				DataManager.instance().loadItemImage(place.getThumbnail(), cell.getIcon(), uiParameters.mDefaultBitmap);
		}

		@Override
		public String getUIParamsId()
		{
			return "";
		}

		@Override
		public MapsListClassicCell.MapsListClassicCellUIParams getUIParameters(String sectionId)
		{
			// Builds fresh parameters from the section's settings on each call.
			return new MapsListClassicCell.MapsListClassicCellUIParams().generateParameters(sectionId);
		}
	}
}
