/*
 * Binds one video into a visual banner cell that uses the large thumbnail. Its content binding
 * matches the classic banner. Its layout differs: when the widget has both a top and a bottom
 * border, the cell is stretched to the full screen width. Otherwise it keeps its own width and
 * gets a right gap that separates it from the next cell. getViewCell, initCell and getUIParameters
 * supply the cell and its styling, and refreshCell applies content and sizing on each bind.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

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
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerVisualCell;

public class GBWidgetVideoBannerVisualIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerVisualIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiCommonBaseParams,
                            final int pos, final int columnPos) {
        super.refreshCell(viewHolder, adapter, uiCommonBaseParams, pos, columnPos);

        // Valid only for views created by getViewCell in this class.
        WVideoBannerVisualCell cell = (WVideoBannerVisualCell) viewHolder.itemView;

        //Set content
        GBVideo video = getObjectData().getVideo();
        cell.mTitle.setText(video.getTitle());
        // The subtitle comes from the per-widget info setting and is hidden when infos are off or
        // the text fails isStringNonNull.
        String subtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        if (uiCommonBaseParams.mShowInfos && Utils.isStringNonNull(subtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subtitle);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        if (uiCommonBaseParams.mShowThumb) {
            // The large thumbnail is used here, where the classic banner uses the medium one.
            DataManager.instance().loadItemImage(getObjectData().getVideo().getLargeThumbnailByDensity(), cell.mImage, uiCommonBaseParams.mDefaultBitmap);
        }

        // The right margin separates neighbouring cells. The first-item margin is used as left
        // padding, and the last value pads top and bottom.
        int itemSpacing = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        int nFirstCellSpacingLeft = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        int nTopBottomSpacing = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // With both borders shown, the cell is laid out at screen width instead of its own width.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom()) {
            // The x component of the screen dimensions is the horizontal size in pixels.
            int accessibleHorizontalSpaceInPixels = UiUtils.getScreenDimensions(cell.getContext()).x;

            // Make the content match the parent width
            FrameLayout.LayoutParams lpContent = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
            // The outer content must match its parent first, or the wider inner content set below
            // would be clipped to the content's own width.
            lpContent.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(lpContent);

            cell.invalidate();

            FrameLayout.LayoutParams lpWidgetContent = (FrameLayout.LayoutParams) cell.getWidgetContent().getLayoutParams();
            // On a 1080px-wide screen, the widget content becomes exactly 1080px wide.
            lpWidgetContent.width = accessibleHorizontalSpaceInPixels;
            cell.getWidgetContent().setLayoutParams(lpWidgetContent);

            cell.invalidate();
            // Right padding reuses the first-item left margin, so the full-width cell has equal
            // spacing on both sides.
            cell.setWidgetPadding(widgetItem.showBorderTop() ? nFirstCellSpacingLeft : 0, nTopBottomSpacing, nFirstCellSpacingLeft, nTopBottomSpacing); //left, top, right, bottom
        } else {
            //SET MARGIN BETWEEN CELLS
            cell.setWidgetPadding(widgetItem.showBorderTop() ? nFirstCellSpacingLeft : 0, nTopBottomSpacing, itemSpacing, nTopBottomSpacing); //left, top, right, bottom
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters baseUiParams) {
        WVideoBannerVisualCell cell = (WVideoBannerVisualCell) gbRecyclerViewHolder.itemView;

        cell.initUI((WidgetCommonBaseUIParameters) baseUiParams);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetVideo getObjectData() {
        return (GBWidgetVideo) super.getObjectData();
    }
}
