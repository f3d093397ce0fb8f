/*
 * Turns a list of keyword strings into one RecentSearchRecyclerIndicator each and lays them out in
 * a single-column linear list.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent searches' list: one RecentSearchRecyclerIndicator row per keywords.
 */
public class RecentSearchsRecyclerAdapter extends GBBaseRecyclerAdapter<String>
{
	public RecentSearchsRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String sectionId)
	{
		super(context, adapterConfigs, sectionId);
	}

	@Override
	public void addListData(List<String> listData, boolean cleanListBeforeAdd)
	{
		// Each string gets its own indicator, so a repeated keyword gives repeated rows.
		// cleanListBeforeAdd goes straight to addGBListIndicators, which decides whether the rows
		// are replaced or extended.
		List<RecentSearchRecyclerIndicator> indicators = new ArrayList<>();
		for (String keywords : listData)
			indicators.add(new RecentSearchRecyclerIndicator(keywords));
		addGBListIndicators(indicators, cleanListBeforeAdd);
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
