/*
 * Binds a grid widget cell that lays out the widget's remote navigation links across two lines of
 * slots, one link per slot. getViewCell creates the cell view, and initCell applies the widget's
 * UI parameters to it. refreshCell runs on each bind. It sets each used slot's icon, title, click
 * action and separators, then the background image and margins. A cell view can be bound again, so
 * line visibility, icon visibility, tint and separators are set explicitly on every pass. The UI
 * parameters and data object are cast to the grid-specific types, so any other type fails with a
 * ClassCastException.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetRemoteGridNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell;
import com.obvizo.v2.core.widgets.navigation.views.WRemoteNavigationGridCell.WRemoteNavigationGridUIParameters;

import java.util.ArrayList;
import java.util.List;

public class GBWidgetRemoteNavigationGridIndicator extends WidgetBaseIndicator {

	private static final String TAG = GBWidgetRemoteNavigationGridIndicator.class.getSimpleName();

	public GBWidgetRemoteNavigationGridIndicator(GBWidgetItem widgetItem) {
		super(widgetItem);
	}

	@Override
	public View getViewCell(Context context, ViewGroup container) {
		return new WRemoteNavigationGridCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters) {
		WRemoteNavigationGridCell cell = (WRemoteNavigationGridCell) holder.itemView;

		cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter dataAdapter, CommonListCellBaseUIParameters uiParameters,
			int position, int columnPosition) {
		super.refreshCell(viewHolder, dataAdapter, uiParameters, position, columnPosition);

		final WRemoteNavigationGridCell cell = (WRemoteNavigationGridCell) viewHolder.itemView;
		WRemoteNavigationGridUIParameters cellUIParameters = (WRemoteNavigationGridUIParameters) uiParameters;

		// Both lines start hidden so that a line holding no link stays gone; the loop shows a line
		// only when one of its slots receives a link.
		cell.getViewContainerLine1().setVisibility(View.GONE);
		cell.getViewContainerLine2().setVisibility(View.GONE);
		
		// Works on a copy of the data's link list; link i goes to grid slot i, so the cell must
		// hold at least as many slots as there are links.
		final List<GBLinkNavigationElement> linksList = new ArrayList<GBLinkNavigationElement>(getObjectData().getListLinkNavigations());

		for (int i = 0 ; i < linksList.size() ; i++) {

			final GBLinkNavigationElement gbLinkNavigation = linksList.get(i);			
			ViewGroup viewGridCellContainer = cell.getListGridCells().get(i);

			// Children are looked up inside each slot's own container, since every slot uses the
			// same child ids.
			ImageView viewImageIcon = (ImageView) viewGridCellContainer.findViewById(R.id.ivWNavigationRemoteGridCellIcon);
			GBTextView viewTextTitle = (GBTextView) viewGridCellContainer.findViewById(R.id.tvWNavigationRemoteGridCellTitle);
			FrameLayout rightSeparator = (FrameLayout) viewGridCellContainer.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
			FrameLayout bottomSeparator = (FrameLayout) viewGridCellContainer.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);
			
			// SHOW THE ACTUAL GRID CELL
			viewGridCellContainer.setVisibility(View.VISIBLE);

			// 
			// Set icon and its color
			// 
			if (gbLinkNavigation.getIcon() != null && gbLinkNavigation.getIcon().getImage() != null) {

				// Set back to VISIBLE because an earlier bind of this view may have left the icon
				// INVISIBLE.
				viewImageIcon.setVisibility(View.VISIBLE);
				viewImageIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(gbLinkNavigation.getIcon().getImage().getImageUrl()));

				if (gbLinkNavigation.getIcon().getImage().isColored()) {
					// Coloured images keep their own colours; setting a transparent filter
					// replaces any tint left on this view by an earlier bind.
					viewImageIcon.setColorFilter(Color.TRANSPARENT);
				} else {
					// SRC_IN keeps the image's alpha shape and paints it entirely in the
					// configured icon colour.
					viewImageIcon.setColorFilter(cellUIParameters.mIconColor, PorterDuff.Mode.SRC_IN);
				}
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so titles line up across
				// slots with and without icons.
				viewImageIcon.setVisibility(View.INVISIBLE);
			}

			// 
			// Set title
			// 
			viewTextTitle.setText(gbLinkNavigation.getTitle());


			// 
			// Link management
			// 
			viewGridCellContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Each slot's listener captures its own link, and the context is read from the
					// item view only when the click happens.
					GBLinkNavigationController.openLinkNavigation(viewHolder.itemView.getContext(), gbLinkNavigation.getLink(), false);
				}
			});


			// 
			// Set borders management
			// 

			// Cells are in line 1
			if (cell.getViewContainerLine1().indexOfChild(viewGridCellContainer) > -1) {
				cell.getViewContainerLine1().setVisibility(View.VISIBLE);

				// If more that three items, a line separator line is added
				if (linksList.size() > 3) {
					bottomSeparator.setVisibility(View.VISIBLE);
				} else {
					bottomSeparator.setVisibility(View.GONE);
				}
				
				// If the current cell isn't the last of the first line and if there are more items, add a right separator line
				if (cell.getViewContainerLine1().indexOfChild(viewGridCellContainer) < 2 && i < linksList.size()-1 ) {
					// A right separator goes on every slot except the third child of the line
					// (index 2) and the final link. With 2 links, slot 0 gets one and slot 1 does
					// not.
					rightSeparator.setVisibility(View.VISIBLE);
				} else {
					rightSeparator.setVisibility(View.GONE);
				}
			} 
			// Cells are in line 2
			else if (cell.getViewContainerLine2().indexOfChild(viewGridCellContainer) > -1) {
				cell.getViewContainerLine2().setVisibility(View.VISIBLE);
				
				// Add an invisible separator line to fit line 2 design
				bottomSeparator.setVisibility(View.INVISIBLE);
				
				// Add a right separator line unless the cell is the last of the line
				if (cell.getViewContainerLine2().indexOfChild(viewGridCellContainer) < 2 && i < linksList.size()-1 ) {
					rightSeparator.setVisibility(View.VISIBLE);
				} else {
					rightSeparator.setVisibility(View.GONE);
				}

				// Show the remaining empty cells of the grid without separators
				if (i == linksList.size() - 1) {
					for (int j = i+1 ; j < 6 ; j++) {
						ViewGroup viewGridCellContainerInvisible = cell.getListGridCells().get(j);
						
						FrameLayout rightSeparatorInvisible = (FrameLayout) viewGridCellContainerInvisible.findViewById(R.id.frameWNavigationRemoteGridCellRightSeparator);
						FrameLayout bottomSeparatorInvisible = (FrameLayout) viewGridCellContainerInvisible.findViewById(R.id.frameWNavigationRemoteGridCellBottomSeparator);
						
						viewGridCellContainerInvisible.setVisibility(View.VISIBLE);
						bottomSeparatorInvisible.setVisibility(View.INVISIBLE);
						rightSeparatorInvisible.setVisibility(View.GONE);
					}
				}
			}
		}
		
		//
		// Configure background image if any
		//
		if (Utils.isStringNonNull(cellUIParameters.mCellBackgroundImage)) {
			// Shown only when the configured image name passes Utils.isStringNonNull; it is loaded
			// from the same settings bitmap source as the icons.
			cell.getViewImageBackground().setVisibility(View.VISIBLE);
			cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(cellUIParameters.mCellBackgroundImage));
		} else {
			cell.getViewImageBackground().setVisibility(View.GONE);
		}

		// Margins depend on the column position the cell is bound at.
		manageMargins(cell, uiParameters, columnPosition, 1, false);

		// Requests a redraw once all child visibilities have been changed.
		cell.invalidate();
	}

	@Override
	public WRemoteNavigationGridUIParameters getUIParameters(String sectionId) {
		// Parameters are generated for the given section together with this widget's id.
		return new WRemoteNavigationGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
	}

	@Override
	public GBWidgetRemoteGridNavigation getObjectData() {
		// Narrows the base data to the remote grid type; any other data type throws a
		// ClassCastException here.
		return (GBWidgetRemoteGridNavigation) super.getObjectData();
	}

}
