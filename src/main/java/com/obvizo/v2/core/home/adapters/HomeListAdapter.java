package com.obvizo.v2.core.home.adapters;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetIndicators;
import com.obvizo.v2.core.widgets.WidgetsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a home section: its first cell, then one cell per widget item (the indicator that
 * WidgetIndicators gives its type) in a grid of two columns where each item takes the share of the
 * row its span width says (1: the whole row, 0.5: half).
 */
public class HomeListAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> implements WidgetsManager.WidgetManagerListener
{
	private static final int COLUMNS = 2;

	private final List<GBWidgetItem> mItems = new ArrayList<>();

	public HomeListAdapter(Activity activity, GBBaseAdapterConfigs adapterConfigs, String sectionId)
	{
		super(activity, adapterConfigs, sectionId);
	}

	@Override
	public void addListData(List<GBWidgetItem> listData, boolean cleanListBeforeAdd)
	{
		if (cleanListBeforeAdd)
			mItems.clear();
		List<WidgetBaseIndicator> indicators = new ArrayList<>();
		for (GBWidgetItem item : listData)
		{
			WidgetBaseIndicator indicator = WidgetIndicators.create(item);
			if (indicator != null)
			{
				indicators.add(indicator);
				mItems.add(item);
			}
		}
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public void onDataRefreshedSuccess(List<GBWidgetItem> widgetItems, boolean cleanPreviousData)
	{
		addListData(widgetItems, cleanPreviousData);
	}

	@Override
	public void onDataRefreshedError()
	{
		// the rows shown stay
	}

	@Override
	public int getGBColumnsCount()
	{
		return COLUMNS;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.GRID_LAYOUT;
	}

	/** A grid whose rows hold the items by their span width; the first cell takes a whole row. */
	@Override
	public RecyclerView.LayoutManager getLayoutManager(boolean createNew)
	{
		RecyclerView.LayoutManager layoutManager = super.getLayoutManager(createNew);
		((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int position)
			{
				int index = position - getHeadersCount();
				return index < 0 ? COLUMNS : spanOf(mItems.get(index));
			}
		});
		return layoutManager;
	}

	@Override
	protected int getColumnPosition(int position, int index)
	{
		// the columns that the rows before it leave, as the grid lays them
		int column = 0;
		for (int i = 0; i <= index; i++)
		{
			int span = spanOf(mItems.get(i));
			if (column + span > COLUMNS)
				column = 0;
			if (i == index)
				return column;
			column = (column + span) % COLUMNS;
		}
		return 0;
	}

	private int getHeadersCount()
	{
		return getItemCount() - getGBItemsCount();
	}

	private static int spanOf(GBWidgetItem item)
	{
		return Math.max(1, Math.min(COLUMNS, Math.round(item.getSpanWidth() * COLUMNS)));
	}
}
