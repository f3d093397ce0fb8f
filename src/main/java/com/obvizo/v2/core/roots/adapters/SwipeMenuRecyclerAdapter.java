package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;

/**
 * The rows of the swipe menu's list (floating header, body, floating footer): one column of
 * element indicators, as the tab bar's menu has them.
 */
public class SwipeMenuRecyclerAdapter extends TabBarMenuRecyclerAdapter
{
	public SwipeMenuRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId)
	{
		super(context, configs, sectionId);
	}
}
