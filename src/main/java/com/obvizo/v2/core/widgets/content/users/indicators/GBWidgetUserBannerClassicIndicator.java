/*
 * Binds one user to the classic banner cell. getViewCell creates the cell, and initCell applies
 * the styling parameters and the thumbnail format once. refreshCell then fills the title, the info
 * subtitle, the distance and the photo from the GBWidgetUser. It also sets the cell's padding from
 * the item's top-border flag. The casts in initCell and refreshCell hold only when the parameters
 * come from getUIParameters and the view comes from getViewCell.
 */
package com.obvizo.v2.core.widgets.content.users.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.views.WUserBannerClassicCell;

public class GBWidgetUserBannerClassicIndicator extends WidgetBaseIndicator {

    /**
     * Thumbnail format given to the cell's initUI: 0 gives an image radius of 1f, and any other
     * value gives 0f.
     */
    private int mThumbFormat;

    public GBWidgetUserBannerClassicIndicator(GBWidgetItem widgetItem, int thumbFormat) {
        super(widgetItem);
        mThumbFormat = thumbFormat;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WUserBannerClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        // This cast holds because getViewCell is the only place that creates this holder's view.
        final WUserBannerClassicCell cell = (WUserBannerClassicCell) gbRecyclerViewHolder.itemView;

        // The parameters must be the banner-specific subclass that getUIParameters builds, or this
        // cast throws.
        cell.initUI((WUserBannerClassicCell.WUsersBannerClassicCellUIParameters) uiParameters, mThumbFormat);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder gbRecyclerViewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {

        super.refreshCell(gbRecyclerViewHolder, adapter, uiParameters, position, columnPosition);

        final WUserBannerClassicCell cell = (WUserBannerClassicCell) gbRecyclerViewHolder.itemView;

        // The widget item is expected to carry a user; every field below is read from it.
        final GBUser user = getObjectData().getGbUser();

        // If the display name fails isStringNonNull, the title is set to GONE rather than left
        // blank, so the row collapses.
        if (Utils.isStringNonNull(user.getDisplayName())) {
            cell.mTitle.setVisibility(View.VISIBLE);
            cell.mTitle.setText(user.getDisplayName());
        } else {
            cell.mTitle.setVisibility(View.GONE);
        }

        // The info template is read from this widget's settings and the user's tags are
        // substituted into it. This runs even when the infos are hidden.
        String infosText = user.replaceTagsInString(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));

        if (uiParameters.mShowInfos) {
            cell.mSubtitle.setVisibility(View.VISIBLE);
            cell.mSubtitle.setText(infosText);
        } else {
            cell.mSubtitle.setVisibility(View.GONE);
        }

        // Distance needs both mShowInfos and a non-null distance string. Turning infos off
        // therefore hides the subtitle and the distance together.
        if (uiParameters.mShowInfos && Utils.isStringNonNull(getObjectData().getGbUser().getDistanceString())) {
            cell.mDistance.setVisibility(View.VISIBLE);
            cell.mDistance.setText(getObjectData().getGbUser().getDistanceString());
        } else {
            cell.mDistance.setVisibility(View.GONE);
        }

        // mDefaultBitmap is the placeholder that the banner parameters load when the base leaves
        // it null.
        DataManager.instance().loadItemImage(getObjectData().getGbUser().getUrlPhoto(),
                cell.mImage,
                uiParameters.mDefaultBitmap);

        // The same margin is used for the top, right and bottom sides. The left side gets it only
        // when the item asks for a top border, and otherwise gets 0.
        int marginW = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_classic_margin_bt_items);

        int paddingLeft = 0;
        if (widgetItem.showBorderTop()) {
            paddingLeft = marginW;
        }
        // Example with a margin of 8px: the first user, the only one the banner loader flags, gets
        // (8, 8, 8, 8), and each later user gets (0, 8, 8, 8). Neighbouring cells are then
        // separated by one margin, not two.
        cell.setWidgetPadding(paddingLeft, marginW, marginW, marginW);

    }

    @Override
    public WUserBannerClassicCell.WUsersBannerClassicCellUIParameters getUIParameters(String sectionId) {
        // Builds a new parameter object on each call, keyed by the section id and this item's
        // widget id.
        return new WUserBannerClassicCell.WUsersBannerClassicCellUIParameters().
                generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }


    @Override
    public GBWidgetUser getObjectData() {
        // Narrows the base object data; this throws ClassCastException if the item is not a
        // GBWidgetUser.
        return (GBWidgetUser) super.getObjectData();
    }
}
