/*
 * Binds a live-stream banner cell of the classic style in a recycler list. getViewCell creates a
 * WLiveBannerClassicCell and getUIParameters builds its styling from settings for the widget id.
 * initCell applies that styling once, and refreshCell fills title, subtitle, duration and image.
 * refreshCell picks the on-air or off-air content with checkIfLiveIsOn and then pads the cell
 * according to the item's border flags.
 */
package com.obvizo.v2.core.widgets.content.live.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerClassicCell;

public class GBWidgetLiveBannerClassicIndicator extends GBWidgetLiveBannerBaseIndicator {

    public GBWidgetLiveBannerClassicIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter dataAdapter, CommonListCellBaseUIParameters parameter, int position, int columnPosition) {
        // The base refresh runs before the cell is cast and filled.
        super.refreshCell(viewHolder, dataAdapter, parameter, position, columnPosition);
        WLiveBannerClassicCell cell = (WLiveBannerClassicCell) viewHolder.itemView;
        // The live comes from the widget's data object, not from position, so every row shows the
        // same live.
        GBLivePlus live = getObjectData().getLive();
        WLiveBannerClassicCell.UIParameters uiParameters = (WLiveBannerClassicCell.UIParameters) parameter;

        // On air, the subtitle and duration text come from widget settings and the image from the
        // live's song image, with a settings bitmap built from mLiveDefaultThumb. Off air, the
        // same off-air setting is both the image source and the settings bitmap.
        if (checkIfLiveIsOn()) {

            // The title is the live's title in both branches.
            cell.mTitle.setText(live.getTitle());
            cell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
            cell.mDuration.setText(WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetItem.getWidgetId()));
            cell.mDuration.setVisibility(View.VISIBLE);

            DataManager.instance().loadItemImage(live.getSongImage(), cell.mImage, DataManager.instance().getSettingsBitmap(uiParameters.mLiveDefaultThumb));

        } else {
            cell.mTitle.setText(live.getTitle());
            cell.mSubtitle.setText(WidgetsSettings.getGbsettingsWidgetsLiveoffdescription(widgetItem.getWidgetId()));
            // The off branch hides mDuration; the on branch sets its text and makes it visible
            // again.
            cell.mDuration.setVisibility(View.GONE);

            DataManager.instance().loadItemImage(uiParameters.mLiveOffBackgroundImage, cell.mImage, DataManager.instance().getSettingsBitmap(uiParameters.mLiveOffBackgroundImage));
        }

        int standardPadding = cell.getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        // The left padding is full when the item shows a top border and the right padding is full
        // when it shows a bottom border; each is half otherwise, e.g. 16 px gives 8.
        // Integer division rounds down, so 15 gives 7.
        final int leftPadding = widgetItem.showBorderTop() ? standardPadding : standardPadding / 2;
        final int rightPadding = widgetItem.showBorderBottom() ? standardPadding : standardPadding / 2;
        // Top and bottom padding are always the full standard value.
        cell.setWidgetPadding(leftPadding, standardPadding, rightPadding, standardPadding);

    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // A new cell is built on each call; context and parent are not otherwise used.
        return new WLiveBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters parameter) {
        WLiveBannerClassicCell cell = (WLiveBannerClassicCell) gbRecyclerViewHolder.itemView;
        WLiveBannerClassicCell.UIParameters uiParameters = (WLiveBannerClassicCell.UIParameters) parameter;
        // Only styling is applied here; content is set in refreshCell.
        cell.initUI(uiParameters);
    }

    @Override
    public WidgetCommonBaseUIParameters getUIParameters(String sectionId) {
        // Built with generateWidgetBannerParameters for this item's widget id.
        return new WLiveBannerClassicCell.UIParameters().generateWidgetBannerParameters(sectionId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetLive getObjectData() {
        // Only returns the base class's data, declared as GBWidgetLive so refreshCell can call
        // getLive on it.
        return super.getObjectData();
    }
}
