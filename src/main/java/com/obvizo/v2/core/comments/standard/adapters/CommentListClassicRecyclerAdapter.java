/*
 * Shows comments through the generic recycler adapter. Each comment is wrapped in a
 * CommentIndicator, which creates its cell, styles it with parameters built for the section and
 * fills it with the comment. The adapter itself only fixes one column in a linear layout.
 */
package com.obvizo.v2.core.comments.standard.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.comments.standard.views.CommentListCell;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an item, one CommentListCell each in a single column, under the configured first
 * cell.
 */
public class CommentListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<GBComment> {

	public CommentListClassicRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
		super(context, adapterConfigs, sectionId);
	}

	@Override
	public void addListData(List<GBComment> listData, boolean cleanListBeforeAdd) {
		List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
		for (GBComment comment : listData) {
			indicators.add(new CommentIndicator(comment));
		}
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount() {
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/**
	 * Ties one comment to its cell and to the cell's styling.
	 */
	static class CommentIndicator extends GBRecyclerViewIndicator<CommentListCell, GBComment, CommentListCell.CommentsListCellUIParameters> {

		CommentIndicator(GBComment comment) {
			super(comment);
		}

		@Override
		public CommentListCell getViewCell(Context context, ViewGroup parentView) {
			// A bare cell; its styling comes later, in initCell.
			return new CommentListCell(context);
		}

		@Override
		public void initCell(GBRecyclerViewHolder<CommentListCell> viewHolder, CommentListCell.CommentsListCellUIParameters uiParameters) {
			viewHolder.getView().initUI(uiParameters);
		}

		@Override
		public void refreshCell(GBRecyclerViewHolder<CommentListCell> viewHolder, GBBaseRecyclerAdapter adapter,
				CommentListCell.CommentsListCellUIParameters uiParameters, int position, int columnPosition) {
			// Fills the cell with this indicator's comment and the same parameters used to style
			// it.
			viewHolder.getView().refresh(getObjectData(), uiParameters);
		}

		@Override
		public String getUIParamsId() {
			// The same id for every comment.
			return "comment";
		}

		@Override
		public CommentListCell.CommentsListCellUIParameters getUIParameters(String sectionId) {
			// Built from the section's settings on each call.
			return (CommentListCell.CommentsListCellUIParameters) new CommentListCell.CommentsListCellUIParameters().generateParameters(sectionId);
		}
	}
}
