package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the swipe menu's list (floating header, body, floating footer): one column of
 * element indicators.
 */
public class SwipeMenuRecyclerAdapter extends GBBaseRecyclerAdapter<GBBaseBrowsingElementIndicator>
{
	public SwipeMenuRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId)
	{
		super(context, configs, sectionId);
	}

	@Override
	public void addListData(List<GBBaseBrowsingElementIndicator> listData, boolean cleanListBeforeAdd)
	{
		addGBListIndicators(new ArrayList<>(listData), cleanListBeforeAdd);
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
