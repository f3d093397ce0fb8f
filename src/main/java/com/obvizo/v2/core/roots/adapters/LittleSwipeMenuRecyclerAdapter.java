package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.List;

/**
 * The rows of the little swipe menu's list (header, body, then the footer when the body is full).
 * The last row of each part is marked as the last of its group (no separator under it).
 */
public class LittleSwipeMenuRecyclerAdapter extends SwipeMenuRecyclerAdapter
{
	public LittleSwipeMenuRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId)
	{
		super(context, configs, sectionId);
	}

	@Override
	public void addListData(List<GBBaseBrowsingElementIndicator> listData, boolean cleanListBeforeAdd)
	{
		super.addListData(listData, cleanListBeforeAdd);
		for (int i = 0; i < getGBItemsCount(); i++) {
			GBBaseBrowsingElementIndicator indicator = (GBBaseBrowsingElementIndicator) getGBRecycleViewIndicator(i);
			GBBaseBrowsingElementIndicator next = (GBBaseBrowsingElementIndicator) getGBRecycleViewIndicator(i + 1);
			indicator.setTheLastInTheGroup(next == null || next.getRankPositionList() != indicator.getRankPositionList());
		}
	}
}
