/*
 * Binds a photo widget item to a banner-visual cell in a recycler list. getViewCell creates the
 * cell, initCell applies the banner UI parameters to it, and refreshCell fills in the image, title
 * and optional subtitle, then sets the paddings from the item's border flags. getUIParameters
 * builds banner parameters keyed by section and widget id. getObjectData narrows the base data to
 * GBWidgetPhoto, so every photo call here assumes the item holds a GBWidgetPhoto.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.views.WPhotoBannerVisualCell;

public class GBWidgetPhotoBannerVisualIndicator extends WidgetBaseIndicator {

	public GBWidgetPhotoBannerVisualIndicator(GBWidgetItem widgetObject) {
		super(widgetObject);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WPhotoBannerVisualCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder,CommonListCellBaseUIParameters uiParameters) {

		WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell) gbRecyclerViewHolder.itemView;
		cell.initUI((WidgetCommonBaseUIParameters)uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder gbRecyclerViewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
		super.refreshCell(gbRecyclerViewHolder, adapter, uiParameters, position, columnPosition);
		WPhotoBannerVisualCell cell = (WPhotoBannerVisualCell) gbRecyclerViewHolder.itemView;

		// The photo's image URL is handed to the shared DataManager, which loads it into the
		// cell's image view; no fallback bitmap is passed here.
		DataManager.instance().loadItemImage(this.getObjectData().getGbPhoto().getPhotoImage().getUrl(), cell.getViewImage(), null);
		cell.getViewTextTitle().setText(getObjectData().getGbPhoto().getTitle());

		// The subtitle format depends on the info content type stored for this widget id in
		// WidgetsSettings, not on the UI parameters.
		String subtitleText  = this.getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

		// INVISIBLE rather than GONE keeps the subtitle's space in the layout, so a banner without
		// infos keeps the same height as one with them.
		if (uiParameters.mShowInfos && Utils.isStringNonNull(subtitleText)) {
				cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
				cell.getViewTextSubtitle().setText(subtitleText);
		}else {
			cell.getViewTextSubtitle().setVisibility(View.INVISIBLE);
		}

		int itemMarginRight = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
		int itemMarginLeft = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
		int verticalPadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

		// With both borders shown, the outer content stretches to MATCH_PARENT and the inner
		// widget content is fixed to the screen width in pixels. The right padding reuses the left
		// margin, so the sides are equal. In this branch showBorderTop is true, so the left
		// padding is always itemMarginLeft.
		if(widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
			int screenWidth = UiUtils.getScreenDimensions(cell.getContext()).x;
			FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
			contentParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			cell.getContent().setLayoutParams(contentParams);
			cell.invalidate();
			FrameLayout.LayoutParams itemContentParams = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
			itemContentParams.width = screenWidth;
			cell.getWidgetContent().setLayoutParams(itemContentParams);
			cell.invalidate();
			cell.setWidgetPadding(
				widgetItem.showBorderTop() ? itemMarginLeft : 0,
				verticalPadding,
				itemMarginLeft,
				verticalPadding);
		} else {
			// Otherwise the left margin applies only when the top border is shown, and the right
			// side uses the item's right margin. For example, with no top border the padding is
			// (0, verticalPadding, itemMarginRight, verticalPadding).
			cell.setWidgetPadding(
				widgetItem.showBorderTop() ? itemMarginLeft : 0,
				verticalPadding,
				itemMarginRight,
				verticalPadding
			);
		}
	}

	@Override
	public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
		return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, getObjectData().getWidgetId());
	}

    @Override
    public GBWidgetPhoto getObjectData() {
        return (GBWidgetPhoto) super.getObjectData();
    }

}
