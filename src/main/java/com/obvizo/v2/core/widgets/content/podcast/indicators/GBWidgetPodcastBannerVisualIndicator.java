/*
 * Binds a podcast item into a banner visual cell within a recycler list. getViewCell creates the
 * cell, initCell applies the common widget parameters to it, and refreshCell fills in the sound
 * title, the optional info line and the large thumbnail for each position. refreshCell then sets
 * the widths and padding from the widget item's top and bottom border flags. getUIParameters
 * builds the banner parameters, which initCell and refreshCell cast back to
 * WidgetCommonBaseUIParameters.
 */
package com.obvizo.v2.core.widgets.content.podcast.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastBannerVisualCell;

public class GBWidgetPodcastBannerVisualIndicator extends GBWidgetPodcastBaseIndicator {

	public GBWidgetPodcastBannerVisualIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	//===================================
	// Layout management
	//===================================

	@Override
	public WPodcastBannerVisualCell getViewCell(Context context, ViewGroup parent) {
		// The parent is not used; the cell builds its own layout and is not attached here.
		return new WPodcastBannerVisualCell(context);
	}	

	//===================================
	// CELL UI management
	//===================================

	@Override
	public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
		WPodcastBannerVisualCell cell = (WPodcastBannerVisualCell) gbRecyclerViewHolder.itemView;
		// The cast relies on getUIParameters returning a WidgetCommonBaseUIParameters.
		cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
		// The base refresh runs first, before this cell's texts, image and padding are set.
		super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
		
		WPodcastBannerVisualCell cell = (WPodcastBannerVisualCell) viewHolder.itemView;
		WidgetCommonBaseUIParameters parameters = (WidgetCommonBaseUIParameters) uiParameters;
		
		// Set texts
		cell.getViewTextTitle().setText(getObjectData().getGbSound().getTitle());
		
		// Visibility is set in both branches because a recycled cell keeps whatever state its
		// previous item left it in.
		if(uiParameters.mShowInfos) {
			cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
			cell.getViewTextSubtitle().setText(getInfosText());
		} else {
			cell.getViewTextSubtitle().setVisibility(View.GONE);
		}
		
		// Set main image
		DataManager.instance().loadItemImage(getObjectData().getGbSound().getLargeThumbnailByDensity(), 
				cell.getViewImageThumbnail(), uiParameters.mDefaultBitmap);
		
		// Margins
		int cellPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
		// Applied only as left padding, and only when the item shows a top border.
		int firstCellLeftMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
		// Used for both top and bottom padding in either branch below.
		int topBottomMargin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);
		
		// Adjust cell width according to margins
		if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
			// When both borders are shown, the content container fills its parent and the widget
			// content is forced to the full screen width, so a 1080 px screen gives a 1080 px
			// widget area.
			int layoutWidth = UiUtils.getScreenDimensions(cell.getContext()).x;
			
			// We have to force width on the fullscreen fl
			FrameLayout.LayoutParams contentContainerParams = (FrameLayout.LayoutParams)cell.getContent().getLayoutParams();
			contentContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			cell.getContent().setLayoutParams(contentContainerParams);
			cell.invalidate();
			
			FrameLayout.LayoutParams widgetContainerParams = (FrameLayout.LayoutParams)cell.getWidgetContent().getLayoutParams();
			widgetContainerParams.width = layoutWidth;
			cell.getWidgetContent().setLayoutParams(widgetContainerParams);
			cell.invalidate();
			
			// In this branch showBorderTop is true, so the ternary always yields
			// firstCellLeftMargin and the left and right padding are equal.
			cell.setWidgetPadding(widgetItem.showBorderTop() ? firstCellLeftMargin : 0, topBottomMargin, firstCellLeftMargin, topBottomMargin);
		} else {
			// For example, with a top border but no bottom border the padding is
			// firstCellLeftMargin, topBottomMargin, cellPadding, topBottomMargin; without a top
			// border the left padding is 0.
			cell.setWidgetPadding(widgetItem.showBorderTop() ? firstCellLeftMargin : 0, topBottomMargin, cellPadding, topBottomMargin);
		}

	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		// Banner variant of the common parameters, keyed by section id and this item's widget
		// id.
		return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
	}

}
