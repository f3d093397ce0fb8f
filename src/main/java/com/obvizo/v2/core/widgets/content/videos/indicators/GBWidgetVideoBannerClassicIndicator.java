/*
 * Binds one video into a classic banner cell of a widget list. getViewCell builds the cell,
 * initCell styles it with the banner parameters that getUIParameters produces, and refreshCell
 * fills title, subtitle, duration and a medium thumbnail from the GBWidgetVideo on each bind.
 * Visibility is set on every branch, so a recycled cell never keeps a previous item's subtitle or
 * duration.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoBannerClassicCell;

public class GBWidgetVideoBannerClassicIndicator extends WidgetBaseIndicator {

    public GBWidgetVideoBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiCommonBaseParams,
                            final int pos, final int columnPos) {
        // The shared base binding runs first, before this cell's own fields are filled.
        super.refreshCell(viewHolder, adapter, uiCommonBaseParams, pos, columnPos);

        // The cast holds only for views built by getViewCell below; any other item view would
        // throw ClassCastException.
        WVideoBannerClassicCell cell = (WVideoBannerClassicCell) viewHolder.itemView;

        //Set content
        GBVideo video = getObjectData().getVideo();
        cell.mTitle.setText(video.getTitle());
        // The subtitle format is read per widget id, so the same video can show different info in
        // different widgets.
        String subtitle = video.formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
        // GONE rather than INVISIBLE, so a hidden subtitle takes no space in the banner.
        if (uiCommonBaseParams.mShowInfos && Utils.isStringNonNull(subtitle)) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(subtitle);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // Duration shows only for a positive length; zero or negative length hides it.
        if (getObjectData().getVideo().getLength() > 0) {
            if (getObjectData().getVideo().getLength() > 0) {
                cell.mDuration.setVisibility(View.VISIBLE);
                cell.mDuration.setText(getObjectData().getVideo().getDuration());
            } else {
                cell.mDuration.setVisibility(View.GONE);
            }
        } else {
            cell.mDuration.setVisibility(View.GONE);
        }

        if (uiCommonBaseParams.mShowThumb) {
            // mDefaultBitmap is passed as the placeholder while the medium, density-matched
            // thumbnail loads.
            DataManager.instance().loadItemImage(getObjectData().getVideo().getMediumThumbnailByDensity(), cell.mImage, uiCommonBaseParams.mDefaultBitmap);
        }

        int itemSpacing = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);
        // With itemSpacing of 8px, a widget with a top border gets padding (8,8,8,8) and one
        // without gets (0,8,8,8).
        cell.setWidgetPadding(widgetItem.showBorderTop() ? itemSpacing : 0, itemSpacing, itemSpacing, itemSpacing); //left, top, right, bottom
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WVideoBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters baseUiParams) {
        WVideoBannerClassicCell cell = (WVideoBannerClassicCell) gbRecyclerViewHolder.itemView;

        // The cast relies on the parameters coming from getUIParameters, which returns
        // WidgetCommonBaseUIParameters.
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
