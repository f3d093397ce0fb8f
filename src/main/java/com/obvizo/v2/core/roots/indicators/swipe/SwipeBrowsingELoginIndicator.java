/*
 * Binds a swipe-menu login element to a SwipeMenuELoginView cell. The constructor fixes swipe
 * browsing mode, getViewCell builds the view, initCell applies the UI parameters, and refreshCell
 * restyles the view each time it is bound. refreshCell takes padding, gravity, background and icon
 * size from the element's header or footer location. It then shows either the signed-in user's
 * name and picture or the element's own title and icon, depending on GBApiUserManager's login
 * state. getUIParameters builds the parameters from the element's location, so header and footer
 * cells get their own alignment and margins.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

public class SwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELoginView, SwipeBrowsingElementLogin, SwipeBaseElementUIParams> {

    public SwipeBrowsingELoginIndicator(SwipeBrowsingElementLogin objectData)
    {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuELoginView> gbRecyclerViewHolder, SwipeBaseElementUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParameters, int positionIndicator, int positionInIndicator) {
        super.refreshCell(viewHolder, adapter, uiParameters, positionIndicator, positionInIndicator);


        // These are the fallback values for a location that is neither HEADER nor FOOTER. The
        // top/bottom padding dimension also serves as left/right padding and as the left margin.
        int paddingLeftRight = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        int gravity = Gravity.CENTER_HORIZONTAL;
        int marginLeft = paddingLeftRight;

        int sizeIcon = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_icon_size);

        // Only HEADER and FOOTER are handled. Any other location keeps the values above, and the
        // view's background colour is not touched.
        switch (getObjectData().getBrowsingElementLocation())
        {
            case HEADER:
                marginLeft = uiParameters.mHeaderMarginLeft;
                viewHolder.getView().setBackgroundColor(uiParameters.mHeaderBackgroundcolor);
                gravity = uiParameters.mHeaderHorizontalAlignGravity;

                // Only the header switches to its own padding dimension; the footer keeps the
                // default one.
                paddingLeftRight = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_header_login_top_bottom_padding);

                // The logged-in header size reads the same dimension as the default above. Only
                // the not-logged-in header uses a different size.
                if ( GBApiUserManager.instance().isLoggedIn())
                {
                    sizeIcon = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_icon_size);
                }
                else
                {
                    sizeIcon = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_notlogged_icon_size);
                }

                break;
            case FOOTER:
                marginLeft = uiParameters.mFooterMarginLeft;
                viewHolder.getView().setBackgroundColor(uiParameters.mFooterBackgroundcolor);
                gravity = uiParameters.mFooterHorizontalAlignGravity;

                if ( GBApiUserManager.instance().isLoggedIn())
                {
                    sizeIcon = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_footer_logged_icon_size);
                }
                else
                {
                    sizeIcon = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_footer_notlogged_icon_size);
                }

                break;
        }

        // Only left-aligned cells use the location's margin as left padding; every other gravity
        // uses the same padding on all four sides. For example, a header with gravity LEFT and
        // mHeaderMarginLeft of 24 px gets left padding 24 and the header padding dimension on the
        // other three sides.
        int paddingLeft = gravity == Gravity.LEFT ? marginLeft : paddingLeftRight;

        viewHolder.getView().setPadding(paddingLeft, paddingLeftRight, paddingLeftRight, paddingLeftRight);

        // Only a centred header shows the name below the picture. Footers and headers with any
        // other gravity show it to the right. The chosen label is stored, so every later text call
        // in this method writes to it.
        if ( gravity == Gravity.CENTER_HORIZONTAL && getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER)
        {
            viewHolder.getView().getViewTextProfileNameBottom().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewTextProfileNameRight().setVisibility(View.GONE);
            viewHolder.getView().setViewTextProfileNameDisplayed(viewHolder.getView().getViewTextProfileNameBottom());
        }
        else
        {
            viewHolder.getView().getViewTextProfileNameBottom().setVisibility(View.GONE);
            viewHolder.getView().getViewTextProfileNameRight().setVisibility(View.VISIBLE);
            viewHolder.getView().setViewTextProfileNameDisplayed(viewHolder.getView().getViewTextProfileNameRight());
        }

        // Horizontal alignment comes from the location, and the content is always centred
        // vertically.
        viewHolder.getView().getViewRootContainer().setGravity(gravity | Gravity.CENTER_VERTICAL);

        // The radius is cleared on every bind because a recycled view may still carry radius 1
        // from an earlier bind. Only the branches below set it back to 1.
        viewHolder.getView().getViewImageProfile().setImageRadius(0);

        // Both branches edit this same LayoutParams object and pass it back through
        // setLayoutParams, so the new icon size is applied.
        ViewGroup.LayoutParams lpIcon = viewHolder.getView().getViewImageProfile().getLayoutParams();

        if ( GBApiUserManager.instance().isLoggedIn())
        {
            lpIcon.height = sizeIcon;
            lpIcon.width = sizeIcon;
            viewHolder.getView().getViewImageProfile().setLayoutParams(lpIcon);

            viewHolder.getView().getViewTextProfileNameDisplayed().setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_logged_text_size));
            viewHolder.getView().getViewTextProfileNameDisplayed().setText(GBAppApiUser.instance().getDisplayName());
            // The profile picture is loaded from its URL into the image view, with a bitmap from
            // the app's resources passed as the placeholder.
            DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), viewHolder.getView().getViewImageProfile(), DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));

            viewHolder.getView().getViewImageProfile().setImageRadius(1f);
        }
        else
        {
            lpIcon.height = sizeIcon;
            lpIcon.width = sizeIcon;
            viewHolder.getView().getViewImageProfile().setLayoutParams(lpIcon);

            viewHolder.getView().getViewTextProfileNameDisplayed().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_notlogged_text_size));

            // When the user is not signed in, the icon comes from the settings bitmap for the
            // element's icon URL. Uncoloured icons are tinted with the element colour. Coloured
            // icons keep their own pixels and get radius 1, like the profile picture.
            Bitmap bitmap = DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl());

            if (getObjectData().getIcon().isColored() == false)
            {
                bitmap = UiUtils.createColoredBitmap(bitmap, getObjectData().getColor());
            }
            else
            {
                viewHolder.getView().getViewImageProfile().setImageRadius(1f);
            }

            viewHolder.getView().getViewImageProfile().setImageBitmap(bitmap);

            viewHolder.getView().getViewTextProfileNameDisplayed().setText(getObjectData().getTitle());
        }

        // The element colour is applied to the name text in both the signed-in and signed-out
        // cases.
        viewHolder.getView().getViewTextProfileNameDisplayed().setTextColor(getObjectData().getColor());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType modeType) {
        return new SwipeBaseElementUIParams().generateParameters(modeType, getObjectData().getBrowsingElementLocation());
    }
}
