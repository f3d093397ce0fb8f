package com.obvizo.v2.core.common.indicators;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of one cell of a GBBaseRecyclerAdapter, with the entry (indicator) bound to it last.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

	private GBRecyclerViewIndicator mCurrentRecyclerViewIndicator;

	public GBRecyclerViewHolder(V view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public V getView() {
		return (V) itemView;
	}

	/** The entry bound to this cell; null for the first cell and the search row. */
	public GBRecyclerViewIndicator getCurrentRecyclerViewIndicator() {
		return mCurrentRecyclerViewIndicator;
	}

	public void setCurrentRecyclerViewIndicator(GBRecyclerViewIndicator indicator) {
		mCurrentRecyclerViewIndicator = indicator;
	}
}
