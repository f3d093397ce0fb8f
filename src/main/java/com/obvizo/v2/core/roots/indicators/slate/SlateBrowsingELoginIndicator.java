/*
 * Binds a login menu element to a slate-mode cell, changing both layout and content with login
 * state. When the parameters center the element horizontally and it sits in the header, the
 * container stacks the photo above the title. A signed-in user then gets the bigger photo and the
 * title is hidden. In every other placement the photo and title sit side by side and the title
 * stays visible. After the layout is set, the cell shows the display name and profile picture, or
 * the element's title and icon, with the title in the element color.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;

public class SlateBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<SlateMenuELoginView, GBBaseBrowsingElementLogin, SlateBaseElementUIParams> {

    public SlateBrowsingELoginIndicator(GBBaseBrowsingElementLogin objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public SlateMenuELoginView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuELoginView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuELoginView> gbRecyclerViewHolder, SlateBaseElementUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuELoginView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams uiParameters, int position, int columnPosition) {
        // The base refresh runs first, so the layout and content set below are written last.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);

        // login is centered in header
        if (uiParameters.horizontalAlignGravity == Gravity.CENTER_HORIZONTAL && getObjectData().getBrowsingElementLocation() == GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER) {
            // When signed in, the title is hidden and only the large profile picture stays. The
            // display name is still written to the hidden title further down.
            if (GBApiUserManager.instance().isLoggedIn()) {
                viewHolder.getView().getViewTextTitle().setVisibility(View.GONE);
            } else {
                viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);
            }

            ImageView ivPhoto = viewHolder.getView().getViewImagePhoto();
            ViewGroup.LayoutParams lpPhoto = ivPhoto.getLayoutParams();
            // The photo is kept square because width and height share one dimension. Signed in, it
            // uses the bigger size; signed out, it uses the not-logged smaller size.
            if (GBApiUserManager.instance().isLoggedIn()) {
                lpPhoto.width = lpPhoto.height = ivPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_bigger_size);
            } else {
                lpPhoto.width = lpPhoto.height = ivPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);
            }
            // Reassigning the params makes the view lay out again with its new size; changing the
            // fields alone would not.
            ivPhoto.setLayoutParams(lpPhoto);

            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.VERTICAL);

            // The cast relies on the title sitting inside a LinearLayout. The unused margin is
            // reset to 0 because a recycled view keeps whatever the other branch last set.
            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) viewHolder.getView().getViewTextTitle().getLayoutParams();
            lpTitle.topMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            lpTitle.leftMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(lpTitle);

        } else {
            // Forced visible because a recycled view may have hidden the title in the
            // centered-header branch.
            viewHolder.getView().getViewTextTitle().setVisibility(View.VISIBLE);

            ImageView ivPhoto = viewHolder.getView().getViewImagePhoto();
            ViewGroup.LayoutParams lpPhoto = ivPhoto.getLayoutParams();
            // Outside the centered header, a signed-in user gets the smaller photo size.
            // Signed-out users get the same not-logged size in both branches.
            if (GBApiUserManager.instance().isLoggedIn()) {
                lpPhoto.width = lpPhoto.height = ivPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_photo_smaller_size);
            } else {
                lpPhoto.width = lpPhoto.height = ivPhoto.getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_not_logged_photo_smaller_size);
            }
            ivPhoto.setLayoutParams(lpPhoto);

            viewHolder.getView().getViewContainer().setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) viewHolder.getView().getViewTextTitle().getLayoutParams();
            lpTitle.leftMargin = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_slate_login_title_margin);
            lpTitle.topMargin = 0;
            viewHolder.getView().getViewTextTitle().setLayoutParams(lpTitle);
        }

        // Content is filled after layout and follows the same login check, so title text and photo
        // always match the size chosen above.
        if (GBApiUserManager.instance().isLoggedIn()) {
            viewHolder.getView().getViewTextTitle().setText(GBAppApiUser.instance().getDisplayName());
            DataManager.instance().loadItemImage(GBAppApiUser.instance().getProfilePictureUrl(), viewHolder.getView().getViewImagePhoto(), DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));
        } else {
            // A colored icon is used as it is. Any other icon is tinted with the element color,
            // the same color applied to the title text below.
            Bitmap coloredIcon;
            if (getObjectData().getIcon().isColored()) {
                coloredIcon = DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl());
            } else {
                coloredIcon = UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()), getObjectData().getColor());
            }
            viewHolder.getView().getViewImagePhoto().setImageBitmap(coloredIcon);
            viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());
        }

        // Applied in every case, so both the display name and the fallback title use the element
        // color.
        viewHolder.getView().getViewTextTitle().setTextColor(getObjectData().getColor());

    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBroswingModeType) {
        // The parameters depend on the mode passed in and on the element's location, which is also
        // what the centered-header test above reads.
        return new SlateBaseElementUIParams().generateParameters(gbBroswingModeType, getObjectData().getBrowsingElementLocation());
    }

}
