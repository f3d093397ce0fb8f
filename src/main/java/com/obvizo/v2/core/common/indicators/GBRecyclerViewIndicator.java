package com.obvizo.v2.core.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;

/**
 * One entry of a GBBaseRecyclerAdapter: it holds the entry's data and knows how to build, set up
 * and fill its cell.
 * <ul>
 * <li>getViewCell creates the cell view (once per recycled cell).</li>
 * <li>initCell sets up a new cell with the UI parameters (once per cell).</li>
 * <li>refreshCell fills the cell with this entry's data (at each bind).</li>
 * </ul>
 * Entries whose class and getUIParamsId are equal share cells, and getUIParameters is asked once
 * per such group.
 *
 * @param <V> the cell view
 * @param <D> the data of the entry
 * @param <U> the UI parameters of the cell
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, U> {

	private D mObjectData;

	public GBRecyclerViewIndicator(D objectData) {
		mObjectData = objectData;
	}

	public D getObjectData() {
		return mObjectData;
	}

	public abstract V getViewCell(Context context, ViewGroup parentView);

	public abstract void initCell(GBRecyclerViewHolder<V> viewHolder, U uiParameters);

	/**
	 * @param position the entry's index among the adapter's entries
	 * @param columnPosition the column of the entry in a grid (0 in a single column)
	 */
	public abstract void refreshCell(GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter adapter, U uiParameters, int position, int columnPosition);

	/** Entries with the same id (and class) share their cells and UI parameters. */
	public abstract String getUIParamsId();

	public abstract U getUIParameters(String sectionId);
}
