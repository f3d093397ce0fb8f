/*
 * Renders a single article widget item as a classic banner row. getViewCell builds a
 * WArticleBannerClassicCell. initCell styles it with the WidgetCommonBaseUIParameters that
 * getUIParameters builds for the section and widget id. On every bind, refreshCell fills the
 * title, subtitle and medium thumbnail from the wrapped GBArticle and then sets the padding. The
 * casts in initCell and refreshCell hold only when the holder's view came from getViewCell.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleBannerClassicCell;

public class GBWidgetArticleBannerClassicIndicator extends WidgetBaseIndicator
{
    public GBWidgetArticleBannerClassicIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParameters, final int position, int columnPosition) {
        super.refreshCell(holder, adapter, uiParameters, position, columnPosition);
        // The cast needs the holder's itemView to have been created by getViewCell; a view of any
        // other type throws ClassCastException.
        final WArticleBannerClassicCell cell = (WArticleBannerClassicCell)holder.itemView;

        final GBArticle item = getObjectData().getArticle();

        cell.mTitle.setText(item.getTitle());
        // What the subtitle shows is chosen per widget: the info content type stored in
        // WidgetsSettings for this widget id decides what the article formats into it.
        final String subtitle = item.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        cell.mSubtitle.setText(subtitle);
        // When Utils.isStringValid rejects the subtitle, the view is set to GONE, so it takes no
        // layout space instead of leaving a blank line.
        if (Utils.isStringValid(subtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // When thumbnails are off, the image view is set to GONE and no image load is started.
        if (uiParameters.mShowThumb)
        {
            cell.mImage.setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(item.getMediumThumbnailByDensity(), cell.mImage, uiParameters.mDefaultBitmap);
        }
        else
        {
            cell.mImage.setVisibility(View.GONE);
        }

        // The same dimension is used for all four padding arguments, except that the first is
        // zeroed when the widget shows no top border; with a 12px margin and no top border the
        // call is setWidgetPadding(0, 12, 12, 12).
        final int margin = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);

        cell.setWidgetPadding(widgetItem.showBorderTop() ? margin : 0, margin, margin, margin);
    }

    @Override
    public View getViewCell(Context context, ViewGroup container)
    {
        return new WArticleBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters uiParameters)
    {
        final WArticleBannerClassicCell cell = (WArticleBannerClassicCell)holder.itemView;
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
