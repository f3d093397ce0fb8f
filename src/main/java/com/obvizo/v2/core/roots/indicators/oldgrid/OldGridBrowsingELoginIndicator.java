/*
 * Binds a login menu element to an old-grid cell. It builds the cell view and lays it out from
 * parameters derived from the element's location. On each refresh it shows either the signed-in
 * user's name and profile picture or the element's own title and tinted icon, and it applies the
 * element color to the text last.
 */
package com.obvizo.v2.core.roots.indicators.oldgrid;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridBaseElementUIParams;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

public class OldGridBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<OldGridMenuELoginView, OldGridBrowsingElementLogin, OldGridBaseElementUIParams> {

    /**
     * Passes the old-grid mode to the base indicator together with the element data.
     */
    public OldGridBrowsingELoginIndicator(OldGridBrowsingElementLogin objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID);
    }

    @Override
    public OldGridMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new OldGridMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<OldGridMenuELoginView> gbRecyclerViewHolder, OldGridBaseElementUIParams uiParameters) {
        // Layout from uiParameters is applied here; content that depends on login state is left to
        // refreshCell.
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<OldGridMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, OldGridBaseElementUIParams uiParameters, int position, int columnPosition) {
        // The base refresh runs before this element's content is applied, so the settings below
        // are the last ones written to the view.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        // Login state is read on every refresh, so a rebound cell reflects sign-in or sign-out
        // without rebuilding the view.
        if (GBApiUserManager.instance().isLoggedIn()) {
            viewHolder.getView().getViewTextProfileName().setText(GBAppApiUser.instance().getDisplayName());
            // The placeholder drawable is handed to loadItemImage as the default bitmap for the
            // profile image view.
            DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), viewHolder.getView().getViewImageProfile(), DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
        } else {
            // A colored icon is shown as it is. Any other icon is tinted with the element color
            // through createColoredBitmap, the same color the text gets below.
            if (getObjectData().getIcon().isColored()) {
                viewHolder.getView().getViewImageProfile().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()));
            } else {
                viewHolder.getView().getViewImageProfile().setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor()));
            }
            viewHolder.getView().getViewTextProfileName().setText(getObjectData().getTitle());
        }

        // Set outside the branch so both the user's display name and the fallback title use the
        // element color.
        viewHolder.getView().getViewTextProfileName().setTextColor(getObjectData().getColor());


    }

    @Override
    public OldGridBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBroswingModeType) {
        // The parameters depend on the mode passed in and on where the element sits: header, body
        // or footer.
        return new OldGridBaseElementUIParams().generateParameters(gbBroswingModeType, getObjectData().getBrowsingElementLocation());
    }

}
