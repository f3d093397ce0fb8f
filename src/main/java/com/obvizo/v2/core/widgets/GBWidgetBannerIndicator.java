/*
 * Turns a banner item into one cell of a widget list. getViewCell makes a WidgetBannerCell and
 * initCell styles it. refreshCell then sizes the cell's inner horizontal list to the banner's
 * height, fills it with a new BannerAdapter of the banner's children, and sets its snapping and
 * pager dots. getUIParameters zeroes the side margins that manageBordersAndViewMargins later
 * applies. BannerAdapter turns each child into its indicator through WidgetIndicators.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner (GBWidgetBannerItem) in a WidgetBannerCell: its children in a horizontal list of the
 * banner's height, snapping as the banner says, with pager dots when it shows them.
 */
public class GBWidgetBannerIndicator extends WidgetBaseIndicator
{
	public GBWidgetBannerIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent)
	{
		return new WidgetBannerCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters)
	{
		((WidgetBannerCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition)
	{
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		WidgetBannerCell cell = (WidgetBannerCell) viewHolder.itemView;
		// This cast holds because this indicator's getUIParameters builds
		// WidgetBannerCellUIParameters.
		WidgetBannerCell.WidgetBannerCellUIParameters params = (WidgetBannerCell.WidgetBannerCellUIParameters) uiParameters;
		GBWidgetBannerItem banner = getObjectData();

		ViewGroup.LayoutParams lp = cell.getRecyclerView().getLayoutParams();
		// The height is set again only when it differs, so a recycled cell of the same height
		// skips the new layout pass that setLayoutParams requests.
		if (lp.height != banner.getWidgetHeight())
		{
			lp.height = banner.getWidgetHeight();
			cell.getRecyclerView().setLayoutParams(lp);
		}

		// A new adapter is made on each refresh because a recycled cell may have shown another
		// banner's children; passing true to addListData clears any earlier list.
		BannerAdapter bannerAdapter = new BannerAdapter(cell.getContext(), params.mSectionId);
		bannerAdapter.addListData(banner.getWidgetItemsList(), true);
		cell.getRecyclerView().setGBAdapter(bannerAdapter);
		cell.getRecyclerView().setSwipeHorizontalEffect(banner.getSwipeHorizontalEffect());

		// With dots off, disablePagerIndicator runs explicitly, so a recycled cell does not keep
		// dots from a banner that showed them.
		if (banner.isDisplayPagerIndicator())
			cell.enablePagerIndicator(params.pagerOnColor, params.pagerOffColor);
		else
			cell.disablePagerIndicator();

		manageBordersAndViewMargins(cell, uiParameters);
	}

	@Override
	public WidgetBannerCell.WidgetBannerCellUIParameters getUIParameters(String sectionId)
	{
		WidgetBannerCell.WidgetBannerCellUIParameters params = new WidgetBannerCell.WidgetBannerCellUIParameters().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
		// the banner's list spans the screen
		params.mMarginLeft = 0;
		params.mMarginRight = 0;
		return params;
	}

	@Override
	public GBWidgetBannerItem getObjectData()
	{
		return (GBWidgetBannerItem) super.getObjectData();
	}

	/** The horizontal list of a banner's children, each with its indicator. */
	static class BannerAdapter extends GBBaseRecyclerAdapter<GBWidgetItem>
	{
		BannerAdapter(Context context, String sectionId)
		{
			super(context, new GBBaseAdapterConfigs.Builder()
					.setUseFirstCell(false)
					.setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL)
					.build(), sectionId);
		}

		@Override
		public void addListData(List<GBWidgetItem> listData, boolean cleanListBeforeAdd)
		{
			List<WidgetBaseIndicator> indicators = new ArrayList<>();
			for (GBWidgetItem item : listData)
			{
				// A child whose type has no indicator comes back null and is left out, e.g. three
				// children with one unknown type give a two-item list.
				WidgetBaseIndicator indicator = WidgetIndicators.create(item);
				if (indicator != null)
					indicators.add(indicator);
			}
			addGBListIndicators(indicators, cleanListBeforeAdd);
		}

		@Override
		public int getGBColumnsCount()
		{
			// One column, so each child takes a whole position of the horizontal list.
			return 1;
		}

		@Override
		public GBRecyclerLayoutManagerType getLayoutManagerType()
		{
			return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
		}
	}
}
