/*
 * Builds and fills one row of the recent-searches list. The recycler framework asks getViewCell
 * for a fresh RecentSearchCellView and styles it once through initCell with the parameters from
 * getUIParameters. refreshCell then writes the keywords held as this indicator's object data into
 * the cell's text view each time the row is bound.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView;

/**
 * One row of the recent searches: the keywords searched, in a RecentSearchCellView.
 */
public class RecentSearchRecyclerIndicator extends GBRecyclerViewIndicator<RecentSearchCellView, String, RecentSearchCellView.SearchCellUIParams>
{
	public RecentSearchRecyclerIndicator(String keywords)
	{
		super(keywords);
	}

	@Override
	public RecentSearchCellView getViewCell(Context context, ViewGroup parentView)
	{
		RecentSearchCellView cell = new RecentSearchCellView(context);
		// Recycler layout params: the row spans the list's width and its height follows the text.
		cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return cell;
	}

	@Override
	public void initCell(GBRecyclerViewHolder<RecentSearchCellView> viewHolder, RecentSearchCellView.SearchCellUIParams uiParameters)
	{
		viewHolder.getView().initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<RecentSearchCellView> viewHolder, GBBaseRecyclerAdapter adapter,
			RecentSearchCellView.SearchCellUIParams uiParameters, int position, int columnPosition)
	{
		// Only the text changes on rebind; the styling stays the one initCell applied.
		viewHolder.getView().getSearchTextview().setText(getObjectData());
	}

	@Override
	public String getUIParamsId()
	{
		// A fixed id, the same for every recent-search row.
		return "recentsearch";
	}

	@Override
	public RecentSearchCellView.SearchCellUIParams getUIParameters(String sectionId)
	{
		return new RecentSearchCellView.SearchCellUIParams(sectionId);
	}
}
