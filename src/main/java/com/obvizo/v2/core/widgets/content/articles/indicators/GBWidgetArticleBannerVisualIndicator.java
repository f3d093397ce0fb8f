/*
 * Renders a single article widget item as a visual banner cell with a large thumbnail. getViewCell
 * builds a WArticleBannerVisualCell, initCell styles it with the banner UI parameters from
 * getUIParameters, and refreshCell binds the title, subtitle and image, then adjusts width and
 * padding. When the widget shows both a top and a bottom border, the cell is stretched to act as a
 * full-width item. Otherwise it keeps its own width and uses the normal right margin.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.content.res.Resources;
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
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerVisualCell;

public class GBWidgetArticleBannerVisualIndicator extends WidgetBaseIndicator
{
    public GBWidgetArticleBannerVisualIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParameters, final int position, int columnPosition) {
        super.refreshCell(holder, adapter, uiParameters, position, columnPosition);
        // The cast needs the holder's itemView to have been created by getViewCell; any other view
        // type throws ClassCastException.
        final WArticleBannerVisualCell cell = (WArticleBannerVisualCell)holder.itemView;

        final GBArticle item = getObjectData().getArticle();

        cell.mTitle.setText(item.getTitle());
        // The subtitle content type is read per widget id from WidgetsSettings on every bind.
        final String subtitle = item.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        cell.mSubtitle.setText(subtitle);
        // An invalid subtitle is set to GONE so it takes no layout space.
        if (Utils.isStringValid(subtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        if (uiParameters.mShowThumb)
        {
            cell.mImage.setVisibility(View.VISIBLE);
            // The visual banner loads the large thumbnail variant, not the medium one.
            DataManager.instance().loadItemImage(item.getLargeThumbnailByDensity(), cell.mImage, uiParameters.mDefaultBitmap);
        }
        else
        {
            cell.mImage.setVisibility(View.GONE);
        }

        // Three dimensions feed the padding: a left margin for the first item, a normal right
        // margin, and a value used for both the second and fourth padding arguments.
        final Resources res = cell.getResources();
        final int rightMargin = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_right_margin);
        final int firstLeftMargin = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_first_item_left_margin);
        final int margin = res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_item_top_bottom_padding);

        // Showing both borders marks the full-width case. The content matches its parent, and the
        // widget content is given the screen width in pixels (for example 1080 on a
        // 1080-pixel-wide display). The third padding argument then becomes firstLeftMargin, so
        // both sides use the same margin.
        if (widgetItem.showBorderTop() && widgetItem.showBorderBottom())
        {
            int deviceWidth = UiUtils.getScreenDimensions(cell.getContext()).x;

            // act as a full width item
            FrameLayout.LayoutParams paramBg = (FrameLayout.LayoutParams)cell.getContent().getLayoutParams();
            paramBg.width = FrameLayout.LayoutParams.MATCH_PARENT;
            cell.getContent().setLayoutParams(paramBg);
            cell.invalidate();

            // The inner widget content gets an explicit device width rather than MATCH_PARENT, so
            // its width is the screen width whatever its parent measures.
            paramBg = (FrameLayout.LayoutParams)cell.getWidgetContent().getLayoutParams();
            paramBg.width = deviceWidth;
            cell.getWidgetContent().setLayoutParams(paramBg);
            cell.invalidate();
            // Inside this branch showBorderTop() is always true, so the first argument is always
            // firstLeftMargin.
            cell.setWidgetPadding(widgetItem.showBorderTop() ? firstLeftMargin : 0, margin, firstLeftMargin, margin);
        }
        else
        {
            // In the normal case the first argument is firstLeftMargin only when a top border is
            // shown, and the third argument uses rightMargin instead of firstLeftMargin.
            cell.setWidgetPadding(widgetItem.showBorderTop() ? firstLeftMargin : 0, margin, rightMargin, margin);
        }
    }

    @Override
    public View getViewCell(Context context, ViewGroup container)
    {
        return new WArticleBannerVisualCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        final WArticleBannerVisualCell cell = (WArticleBannerVisualCell)holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters)uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId)
    {
        return new WidgetCommonBaseUIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetArticle getObjectData() {
        return (GBWidgetArticle) super.getObjectData();
    }
}
