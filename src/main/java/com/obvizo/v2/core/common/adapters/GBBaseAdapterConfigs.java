package com.obvizo.v2.core.common.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * How a GBBaseRecyclerAdapter lays out its list: whether row 0 is a first cell (the space under
 * the navbar and categories, or the view given), whether a search row follows it, the
 * orientation of the list, and a fixed height for the first cell. Made with the Builder.
 */
public class GBBaseAdapterConfigs {

	private boolean mUseFirstCell = true;
	private View mFirstCell;
	private boolean mSearchEnabled = false;
	private int mLayoutManagerOrientation = LinearLayoutManager.VERTICAL;
	/** -1: the first cell's height follows the navbar and the categories of the section. */
	private int mCustomFirstCellHeight = -1;

	private GBBaseAdapterConfigs() {
	}

	public boolean isUseFirstCell() {
		return mUseFirstCell;
	}

	public void setUseFirstCell(boolean useFirstCell) {
		mUseFirstCell = useFirstCell;
	}

	public View getFirstCell() {
		return mFirstCell;
	}

	public boolean isSearchEnabled() {
		return mSearchEnabled;
	}

	public int getLayoutManagerOrientation() {
		return mLayoutManagerOrientation;
	}

	public int getCustomFirstCellHeight() {
		return mCustomFirstCellHeight;
	}

	public static class Builder {

		private final GBBaseAdapterConfigs mConfigs = new GBBaseAdapterConfigs();

		/** Default true. */
		public Builder setUseFirstCell(boolean useFirstCell) {
			mConfigs.mUseFirstCell = useFirstCell;
			return this;
		}

		/** The view of the first cell; null: a blank view. */
		public Builder setFirstCell(View firstCell) {
			mConfigs.mFirstCell = firstCell;
			return this;
		}

		/** Default false. */
		public Builder setSearchEnabled(boolean searchEnabled) {
			mConfigs.mSearchEnabled = searchEnabled;
			return this;
		}

		/** LinearLayoutManager.VERTICAL (default) or HORIZONTAL. */
		public Builder setLayoutManagerOrientation(int orientation) {
			mConfigs.mLayoutManagerOrientation = orientation;
			return this;
		}

		/** A fixed height in pixels for the first cell. */
		public Builder setCustomFirstCellHeight(int height) {
			mConfigs.mCustomFirstCellHeight = height;
			return this;
		}

		public GBBaseAdapterConfigs build() {
			return mConfigs;
		}
	}
}
