/*
 * Binds the login browsing element to a LittleSwipeMenuELoginView cell for the little-swipe menu.
 * initCell passes the UI parameters and the element's location to the view and paints header or
 * footer backgrounds once per holder. refreshCell then picks the image on each bind: the user's
 * profile picture when logged in, and otherwise the element's icon, tinted with the element color
 * unless the icon is already colored. It finishes by applying padding that depends on the menu
 * width and by hiding the title.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettingsConstants;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

/**
 * Login Indicator for Little Swipe menu style
 *
 */
public class LittleSwipeBrowsingELoginIndicator extends
        GBBaseBrowsingElementIndicator<LittleSwipeMenuELoginView, LittleSwipeBrowsingElementLogin, LittleSwipeBaseElementUIParams> {

    public LittleSwipeBrowsingELoginIndicator(LittleSwipeBrowsingElementLogin objectData) {
        // The indicator is always tied to the little-swipe browsing mode.
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
    }

    @Override
    public LittleSwipeMenuELoginView getViewCell(final Context context, final ViewGroup parent) {
        // A fresh view is built on each call, and the parent argument is not used.
        return new LittleSwipeMenuELoginView(context);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder<LittleSwipeMenuELoginView> gbRecyclerViewHolder,
            final LittleSwipeBaseElementUIParams pUiParameters) {
        // Unlike the classic link, the view here also receives the element's location, and the
        // background is set once at init rather than on every refresh.
        gbRecyclerViewHolder.getView().initUI(pUiParameters, getObjectData()
                .getBrowsingElementLocation());

        // Location Background Color
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER:
                gbRecyclerViewHolder.getView().setBackgroundColor(
                        pUiParameters.mHeaderBackgroundcolor);
                break;

            case FOOTER:
                gbRecyclerViewHolder.getView().setBackgroundColor(
                        pUiParameters.mFooterBackgroundcolor);
                break;

            // Body and other locations keep the view's own background.
            default:
                break;
        }
    }

    @Override
    public void refreshCell(
            final GBRecyclerViewHolder<LittleSwipeMenuELoginView> viewHolder,
            final GBBaseRecyclerAdapter pAdapter,
            final LittleSwipeBaseElementUIParams pUiParameters, final int pPosition,
            final int pColumnPosition) {
        // The base refresh runs first, so the login-specific styling below overrides anything it
        // sets.
        super.refreshCell(viewHolder, pAdapter, pUiParameters, pPosition, pColumnPosition);

        // Profile Picture
        if (GBApiUserManager.instance()
                .isLoggedIn()) {
            // The login state is read on every bind, so a refresh after login or logout swaps the
            // image. The placeholder bitmap covers the view until the profile picture loads.
            DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(),
                    viewHolder.getView().getViewImageProfile(),
                    DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));

        } else {
            Bitmap coloredIcon = null;
            // A colored icon is shown as it is, and any other icon is converted into a new bitmap
            // tinted with the element color, instead of using a color filter.
            if (getObjectData().getIcon().isColored()) {
                coloredIcon = DataManager.instance().getSettingsBitmap(getObjectData().getIcon()
                        .getImageUrl());

            } else {
                coloredIcon = UiUtils.createColoredBitmap(
                        DataManager.instance().getSettingsBitmap(
                                getObjectData().getIcon().getImageUrl()), getObjectData()
                                .getColor());
            }

            viewHolder.getView().getViewImageProfile().setImageBitmap(coloredIcon);

        }

        // UI Left - Right Padding
        int leftRightPadding = viewHolder.getView().getResources()
                .getDimensionPixelSize(
                        R.dimen.browsing_little_swipe_login_logo_padding_left_right);
        int topBottomPadding = viewHolder.getView().getResources()
                .getDimensionPixelSize(R.dimen.browsing_little_swipe_login_logo_padding_top_bottom);

        // SMALL width only narrows the left/right padding; the top/bottom padding is unchanged.
        if (pUiParameters.mWidth == BrowsingSettingsConstants.MenuWidth.SMALL) {
            leftRightPadding = viewHolder
                    .getView()
                    .getResources()
                    .getDimensionPixelSize(
                            R.dimen.browsing_little_swipe_login_logo_padding_left_right_small);
        }

        // Padding goes on the root container, and the title is then hidden for every width and
        // login state.
        viewHolder.getView().getViewRootContainer()
                .setPadding(leftRightPadding, topBottomPadding, leftRightPadding,
                        topBottomPadding);

        // UI Title
        viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);

    }

    @Override
    public LittleSwipeBaseElementUIParams getUIParameters(
            BrowsingSettings.GBBrowsingModeType pGbBrowsingModeType) {
        // Parameters are generated fresh on each call from the browsing mode and this element's
        // location.
        return new LittleSwipeBaseElementUIParams().generateParameters(pGbBrowsingModeType,
                getObjectData().getBrowsingElementLocation());
    }

}
