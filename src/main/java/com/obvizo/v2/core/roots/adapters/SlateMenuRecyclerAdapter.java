package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the slate menu (element indicators and the gaps between its parts): one column; a
 * row's id is its indicator's, so that it stays the same when the list is refreshed.
 */
public class SlateMenuRecyclerAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator>
{
	public SlateMenuRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId)
	{
		super(context, configs, sectionId);
	}

	@Override
	public void addListData(List<GBRecyclerViewIndicator> listData, boolean cleanListBeforeAdd)
	{
		addGBListIndicators(new ArrayList<>(listData), cleanListBeforeAdd);
	}

	@Override
	public long getItemId(int position)
	{
		return System.identityHashCode(getGBRecycleViewIndicator(position));
	}

	@Override
	public int getGBColumnsCount()
	{
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}
}
