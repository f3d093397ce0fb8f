/*
 * Binds a photo widget item to an avatar highlight grid cell in one of two layouts, chosen by the
 * PhotoHighlightGridType given at construction. getViewCell creates the cell, and initCell applies
 * the UI parameters. refreshCell then fills in the title, infos, avatar and thumbnail, sets
 * paddings by grid type and column, applies the content gravity, sizes the image, and finally
 * calls the base manageMargins. getUIParameters returns the highlight grid parameter type, and
 * refreshCell casts its uiParameters argument to that type.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

public class GBWidgetPhotoHighlightGridIndicator extends WidgetBaseIndicator {

	/**
	 * GRID_CELL is the two-column layout with a square image. UNEGRID_CELL uses a fixed-height
	 * image and no side padding.
	 */
	public static enum PhotoHighlightGridType {
		GRID_CELL,
		UNEGRID_CELL
	}

	/**
	 * This value is fixed for the indicator's lifetime and selects both the padding rule and the
	 * image sizing in refreshCell.
	 */
	private PhotoHighlightGridType gridType;

	public GBWidgetPhotoHighlightGridIndicator(GBWidgetItem widgetObject,
			PhotoHighlightGridType gridType) {
		super(widgetObject);
		this.gridType = gridType;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WCommonAvatarHighglightGridCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder,CommonListCellBaseUIParameters uiParameters) {
		WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) gbRecyclerViewHolder.itemView;
		cell.initUI((WidgetCommonBaseUIParameters)uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder gbRecyclerViewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
		super.refreshCell(gbRecyclerViewHolder, adapter, uiParameters, position, columnPosition);
		WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) gbRecyclerViewHolder.itemView;

		WCommonAvatarHighlightGridUIParameters cellUiParameters = (WCommonAvatarHighlightGridUIParameters) uiParameters;
		cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());

		// GONE removes the infos line from the layout entirely, unlike the banner cell's
		// INVISIBLE. The content type comes from the UI parameters.
		if (uiParameters.mShowInfos) {
			cell.getInfosTextView().setVisibility(View.VISIBLE);
			cell.getInfosTextView().setText(getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) uiParameters).mInfosContentType));
		} else {
			cell.getInfosTextView().setVisibility(View.GONE);
		}

		// Only the horizontal bits are compared. For example, Gravity.CENTER (0x11) masked with
		// HORIZONTAL_GRAVITY_MASK (0x07) gives 0x01, which is CENTER_HORIZONTAL, so the result is
		// true; Gravity.LEFT gives false.
		boolean isContentHorizontalAlign = (cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK)
				== Gravity.CENTER_HORIZONTAL;

		if (cellUiParameters.mEnableAuthorAvatar) {
			cell.getViewImageAvatar().setVisibility(View.VISIBLE);
			// Centred content shows the avatar view above the text; any other alignment shows the
			// inline avatar. The other view is hidden, and only the visible one receives the
			// avatar URL and author.
			AuthorDefaultAvatarView avatarViewToDisplay = isContentHorizontalAlign ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();
			cell.getViewImageAvatar().setVisibility(isContentHorizontalAlign ? View.GONE : View.VISIBLE);
			cell.getViewImageAvatarAbove().setVisibility(isContentHorizontalAlign ? View.VISIBLE : View.GONE);
			avatarViewToDisplay.setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());
		} else {
			cell.getViewImageAvatar().setVisibility(View.GONE);
			cell.getViewImageAvatarAbove().setVisibility(View.GONE);
		}

		if (uiParameters.mShowThumb) {
			cell.getViewImageBackground().setVisibility(View.VISIBLE);
			String url = gridType == PhotoHighlightGridType.GRID_CELL ?
					getObjectData().getGbPhoto().getPhotoImage().getUrl() :
					getObjectData().getGbPhoto().getPhotoImage().getUrl();
			// The cell parameters' default bitmap is passed along with the URL to the shared
			// DataManager loader.
			DataManager.instance().loadItemImage(url, cell.getViewImageBackground(), cellUiParameters.mDefaultBitmap);
		} else {
			cell.getViewImageBackground().setVisibility(View.GONE);
		}

		// When the bottom border is shown, the bottom padding is zero so the border sits directly
		// under the content.
		int marginBottom = getObjectData().showBorderBottom() ? 0 : cell.getResources()
				.getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
		if (gridType == PhotoHighlightGridType.GRID_CELL) {
			int marginCenter = cell.getResources()
					.getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
			// Column 0 gets padding on its right and any other column on its left. With two
			// columns, the gap between them is 2 × marginCenter.
			if (columnPosition == 0) {
			 	cell.getWidgetContent().setPadding(0, 0, marginCenter, marginBottom);
			} else {
				cell.getWidgetContent().setPadding(marginCenter, 0, 0, marginBottom);
			}
		} else {
			cell.getWidgetContent().setPadding(0, 0, 0, marginBottom);
		}

		cell.getViewLinearContainer().setGravity(cellUiParameters.mContentAlignGravity);
		// The container takes the full gravity, while the title and infos take only its horizontal
		// part.
		cell.getViewTextTitle().setGravity(cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
		cell.getInfosTextView().setGravity(cellUiParameters.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

		// Each branch sets both the square flag and the height, so the image size comes only from
		// this gridType and not from the view's earlier state.
		switch (gridType) {
			case UNEGRID_CELL:
				cell.getViewImageBackground().setSquareSizeEnabled(false);
				FrameLayout.LayoutParams lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
				lpFrame.height = cell.getResources().getDimensionPixelSize(R.dimen.widget_podcast_highlight_unegrid_cell_height);
				cell.getViewImageBackground().setLayoutParams(lpFrame);
				cell.invalidate();
				break;
			default:
				cell.getViewImageBackground().setSquareSizeEnabled(true);
				lpFrame = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
				lpFrame.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				cell.getViewImageBackground().setLayoutParams(lpFrame);
				cell.invalidate();
				break;
		}

		manageMargins(cell, uiParameters, columnPosition, 2, false);

		cell.invalidate();
	}

	@Override
	public WCommonAvatarHighlightGridUIParameters getUIParameters(String sectionId) {
		return new WCommonAvatarHighlightGridUIParameters().generateWidgetParameters(sectionId, getObjectData().getWidgetId());
	}

	@Override
	public GBWidgetPhoto getObjectData() {
		return (GBWidgetPhoto) super.getObjectData();
	}
}
