/*
 * Turns a page of list data into Pinterest photo cells and lays them out in two vertical staggered
 * columns. addListData keeps only the GBPhoto items, wraps each in a PinterestIndicator and hands
 * them to the base adapter. The base adapter then calls the indicator's getViewCell, initCell and
 * refreshCell. Every view holder the base adapter builds that is not a PhotoListPinterestCell is
 * made to span both columns. The layout manager is kept and returned again until a caller asks for
 * a new one.
 */
package com.obvizo.v2.core.photos.list.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.photos.list.views.PhotoListPinterestCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a Pinterest list page, one PhotoListPinterestCell each, in two staggered columns
 * (each photo as high as its ratio makes it); the first cell and the search row span both.
 */
public class PhotoListPinterestRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	/**
	 * Used both as the column count reported to the base adapter and as the span count of the
	 * staggered layout manager, so the two stay equal.
	 */
	private static final int COLUMNS = 2;

	private RecyclerView.LayoutManager mLayoutManager;

	public PhotoListPinterestRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId) {
		super(fragment, sectionId);
	}

	@Override
	public void addListData(List<Object> listData, boolean cleanListBeforeAdd) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		// Items of any other type are dropped; a list with no photos still calls
		// addGBListIndicators, with an empty list and the same cleanListBeforeAdd.
		for (Object data : listData) {
			if (data instanceof GBPhoto) {
				indicators.add(new PinterestIndicator((GBPhoto) data));
			}
		}
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount() {
		return COLUMNS;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.GRID_LAYOUT;
	}

	@Override
	public RecyclerView.LayoutManager getLayoutManager(boolean createNew) {
		// A new manager is made on the first call or when createNew is true; otherwise the same
		// instance is returned.
		if (mLayoutManager == null || createNew) {
			mLayoutManager = new StaggeredGridLayoutManager(COLUMNS, StaggeredGridLayoutManager.VERTICAL);
		}
		return mLayoutManager;
	}

	@Override
	public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		GBRecyclerViewHolder holder = super.onCreateViewHolder(parent, viewType);
		// Any holder whose view is not a photo cell gets full-span params, so it fills a whole row
		// instead of one of the two columns; the copy constructor keeps the view's existing width
		// and height.
		if (!(holder.itemView instanceof PhotoListPinterestCell)) {
			StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(holder.itemView.getLayoutParams());
			params.setFullSpan(true);
			holder.itemView.setLayoutParams(params);
		}
		return holder;
	}

	static class PinterestIndicator extends GBRecyclerViewIndicator<PhotoListPinterestCell, GBPhoto, PhotoListPinterestCell.PhotoListPinterestCellUIParameters> {

		PinterestIndicator(GBPhoto photo) {
			super(photo);
		}

		@Override
		public PhotoListPinterestCell getViewCell(Context context, ViewGroup parentView) {
			PhotoListPinterestCell cell = new PhotoListPinterestCell(context);
			// MATCH_PARENT fills the column's width; with adjustViewBounds set by the cell, the
			// WRAP_CONTENT height follows the photo's ratio.
			cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return cell;
		}

		@Override
		public void initCell(GBRecyclerViewHolder<PhotoListPinterestCell> viewHolder, PhotoListPinterestCell.PhotoListPinterestCellUIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<PhotoListPinterestCell> viewHolder, GBBaseRecyclerAdapter adapter,
				PhotoListPinterestCell.PhotoListPinterestCellUIParameters uiParameters, int position, int columnPosition) {
			// Pinterest cells load the full photo URL, not the thumbnail, with the default bitmap
			// from the section's parameters.
			DataManager.instance().loadItemImage(getObjectData().getUrlPhoto(), viewHolder.getView(), uiParameters.mDefaultBitmap);
		}

		@Override
		public String getUIParamsId() {
			return "pinterest";
		}

		@Override
		public PhotoListPinterestCell.PhotoListPinterestCellUIParameters getUIParameters(String sectionId) {
			// The parameters are the section's common list cell settings; the subclass only
			// narrows the return type.
			return new PhotoListPinterestCell.PhotoListPinterestCellUIParameters().generateParameters(sectionId);
		}
	}
}
