/*
 * Binds a podcast item into a highlight grid cell, in one of two grid types fixed at construction.
 * getViewCell creates the cell, initCell applies the common parameters, and getUIParameters builds
 * the grid-specific parameters that refreshCell casts back. refreshCell sets the title, the
 * optional info line and the optional thumbnail, then applies per-column padding, the content
 * alignment and the image sizing for the grid type, and finally calls manageMargins. Every choice
 * that depends on the type is re-applied on each refresh, so a recycled cell does not carry over
 * the previous item's layout.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastHighlightGridCell;

public class GBWidgetPodcastHighlightGridIndicator extends GBWidgetPodcastBaseIndicator {

	/**
	 * GRID_CELL loads the medium thumbnail as a square image with side padding by column;
	 * UNEGRID_CELL loads the large thumbnail at a fixed height with no side padding.
	 */
	public enum PodcastHighlightGridType {
		GRID_CELL,
		UNEGRID_CELL;
	}
	
	/**
	 * Must not be null: refreshCell switches on it, and a switch on null throws
	 * NullPointerException.
	 */
	private PodcastHighlightGridType gridType;
	
	public GBWidgetPodcastHighlightGridIndicator(GBWidgetItem widgetItem, PodcastHighlightGridType gridType) {
		super(widgetItem);
		this.gridType = gridType;
	}

	//====================================
	// Layout management
	//====================================
	
	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		// The parent is not used, and a new cell is created on each call.
		return new WPodcastHighlightGridCell(context);
	}

	//====================================
	// Layout parameters
	//====================================

	@Override
	public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
		WPodcastHighlightGridCell cell = (WPodcastHighlightGridCell)gbRecyclerViewHolder.itemView;
		cell.initUI((WidgetCommonBaseUIParameters)uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		
		WPodcastHighlightGridCell cell = (WPodcastHighlightGridCell)viewHolder.itemView;
		// This cast requires the parameters built by getUIParameters; a plain
		// WidgetCommonBaseUIParameters would throw ClassCastException.
		WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters cellUiParameteres = (WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters) uiParameters;

		// Set texts
		cell.getViewTextTitle().setText(getObjectData().getGbSound().getTitle());
		
		// Both branches set visibility, so a recycled cell never keeps a stale subtitle state.
		if(uiParameters.mShowInfos) {
			cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
			cell.getViewTextSubtitle().setText(getInfosText());
		} else {
			cell.getViewTextSubtitle().setVisibility(View.GONE);
		}
		
		// Set image
		if(uiParameters.mShowThumb) {
			cell.getViewImageBackground().setVisibility(View.VISIBLE);
			// GRID_CELL uses the medium thumbnail and every other type uses the large one, with
			// the default bitmap as the placeholder.
			DataManager.instance().loadItemImage(
					gridType == PodcastHighlightGridType.GRID_CELL ? getObjectData().getGbSound().getMediumThumbnailByDensity() : getObjectData().getGbSound().getLargeThumbnailByDensity(), 
					cell.getViewImageBackground(),
					cellUiParameteres.mDefaultBitmap);
		} else {
			// With thumbnails off the image is hidden and nothing is loaded into it.
			cell.getViewImageBackground().setVisibility(View.GONE);
		}
		
		// Set margins
		int paddingBottom = !getObjectData().showBorderBottom()  ? cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom) : 0;
		
		// The bottom padding computed above is the highlight margin only when the item shows no
		// bottom border, and zero otherwise. In GRID_CELL, column 0 pads its right side and any
		// other column pads its left, so with paddingSides of 8 px two adjacent cells leave a 16
		// px gap.
		if(gridType == PodcastHighlightGridType.GRID_CELL) {
			int paddingSides = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);

			if(columnPosition == 0) {
				cell.getWidgetContent().setPadding(0, 0, paddingSides, paddingBottom);
			} else {
				cell.getWidgetContent().setPadding(paddingSides, 0, 0, paddingBottom);
			}
		} else {
			cell.getWidgetContent().setPadding(0, 0, 0, paddingBottom);
		}
		
		// Set align gravity
		cell.getViewLinearContainer().setGravity(cellUiParameteres.mContentAlignGravity);
		// The linear container takes the full gravity, while the text views keep only its
		// horizontal bits, so CENTER becomes CENTER_HORIZONTAL for the title and subtitle.
		cell.getViewTextTitle().setGravity(Gravity.HORIZONTAL_GRAVITY_MASK & cellUiParameteres.mContentAlignGravity);
		cell.getViewTextSubtitle().setGravity(Gravity.HORIZONTAL_GRAVITY_MASK & cellUiParameteres.mContentAlignGravity);
		
		// Manage squared image for grid
		switch (gridType) {
		case UNEGRID_CELL:
			cell.getViewImageBackground().setSquareSizeEnabled(false);
			
			FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams)cell.getViewImageBackground().getLayoutParams();
			// UNEGRID_CELL turns square sizing off and gives the image a fixed height from
			// resources.
			lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
			cell.getViewImageBackground().setLayoutParams(lpFrame);
			cell.invalidate();
			
			break;

		// Any other type restores square sizing and WRAP_CONTENT height, undoing the UNEGRID
		// settings a recycled cell may still have.
		default:
			cell.getViewImageBackground().setSquareSizeEnabled(true);
			
			FrameLayout.LayoutParams lpFrame2 = (FrameLayout.LayoutParams)cell.getViewImageBackground().getLayoutParams();
			lpFrame2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			cell.getViewImageBackground().setLayoutParams(lpFrame2);
			cell.invalidate();
			break;
		}
		
		// The base-class margin step runs after the padding above, passing the column position,
		// the literal 2 and false.
		manageMargins(cell, uiParameters, columnPosition, 2, false);
		
		cell.invalidate();
	}
	
	//===================================
	// UI parameters
	//===================================
	
	
	@Override
	public WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters getUIParameters(String sectionId) {
		// Parameters are keyed by the section id and this item's widget id.
		return new WPodcastHighlightGridCell.WPodcastHighlightGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
	}

	@Override
	public GBWidgetPodcast getObjectData() {	
		// Only delegates; the GBWidgetPodcast return type lets this class call getGbSound without
		// casting.
		return super.getObjectData();
	}
	
}
