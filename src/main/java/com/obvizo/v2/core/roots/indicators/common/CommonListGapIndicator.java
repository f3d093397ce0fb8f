/*
 * Makes the blank rows that menus put between the parts of their lists. The height in pixels is
 * the indicator's data, and each bind gives the row a full-width layout of that height; no UI
 * values are read, so one id serves every gap.
 */
package com.obvizo.v2.core.roots.indicators.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.BaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;

/**
 * A blank row of a menu list, of the given height in pixels (the gap between its parts).
 */
public class CommonListGapIndicator extends GBRecyclerViewIndicator<View, Integer, BaseUIParameters>
{
	/**
	 * The int is boxed as the Integer data: new CommonListGapIndicator(24) yields a row 24 pixels
	 * tall.
	 */
	public CommonListGapIndicator(int heightPx)
	{
		super(heightPx);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parentView)
	{
		return new View(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> viewHolder, BaseUIParameters uiParameters)
	{
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> viewHolder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition)
	{
		// Set on every bind because a recycled row may come from a gap of another height;
		// getObjectData unboxes the height.
		viewHolder.getView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getObjectData()));
	}

	@Override
	public String getUIParamsId()
	{
		return "gap";
	}

	@Override
	public BaseUIParameters getUIParameters(String sectionId)
	{
		// Null is enough, since neither initCell nor refreshCell reads the parameters.
		return null;
	}
}
