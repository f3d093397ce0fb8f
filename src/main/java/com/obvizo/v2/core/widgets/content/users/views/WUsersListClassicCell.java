/*
 * Defines the cell view for one user row in the classic list, plus its parameter type. Each
 * constructor inflates the same layout into mContent. findViews binds the photo, the title, the
 * address container and the address and distance texts. initUI applies the fonts and shows or
 * hides the photo and the address container from the parameters. It also gives the photo a fixed
 * radius and an oval background. The getters expose the views to the code that fills them, and the
 * nested parameters add a distance font and a placeholder photo.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WUsersListClassicCell extends WidgetCommonCell {

    //region Members

    private static final String TAG = WUsersListClassicCell.class.getSimpleName();
    private RoundedImageView viewImageProfile;
    private GBTextView viewTextTitle;
    /**
     * Shown or hidden as a whole by mShowInfos in initUI, together with whatever the layout nests
     * inside it.
     */
    private ViewGroup viewAddressContainer;
    private GBTextView viewTextAddress;
    private GBTextView viewTextDistance;

    //endregion

    //region Constructor

    public WUsersListClassicCell(Context context) {
        super(context);
        // Inflated with attachToRoot true into mContent; the other two constructors do the same.
        LayoutInflater.from(context).inflate(R.layout.widget_users_list_classic_layout, mContent, true);
    }

    public WUsersListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_users_list_classic_layout, mContent, true);
    }

    public WUsersListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_users_list_classic_layout, mContent, true);
    }

    //endregion

    //region View lifecycle

    @Override
    protected void findViews() {
        viewImageProfile = (RoundedImageView) findViewById(R.id.ivWUsersListClassicProfileImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWUsersListClassicTitle);
        viewTextAddress = (GBTextView) findViewById(R.id.tvWUsersListClassicAddressText);
        viewTextDistance = (GBTextView) findViewById(R.id.tvWUsersListClassicAddressDistance);
        viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWUsersListClassicAddressContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // The signature keeps the base parameter type so it can override initUI. The argument must
        // still be a WUsersListClassicCellUIParameters, or this cast throws.
        WUsersListClassicCellUIParameters userListClassicUIParameters = (WUsersListClassicCellUIParameters) uiParameters;

        // The title and subtitle fonts come from the base parameters, and the distance font from
        // the subclass.
        getViewTextTitle().setGBSettingsFont(userListClassicUIParameters.mTitleFont);
        getViewTextAddress().setGBSettingsFont(userListClassicUIParameters.mSubtitleFont);
        getViewTextDistance().setGBSettingsFont(userListClassicUIParameters.mDistanceFont);

        // GONE rather than INVISIBLE, so a hidden photo gives its space back to the text.
        if (userListClassicUIParameters.mShowThumb) {
            getViewImageProfile().setVisibility(View.VISIBLE);
        } else {
            getViewImageProfile().setVisibility(View.GONE);
        }

        // When mShowInfos is false, the address and distance views go hidden with this container.
        if (userListClassicUIParameters.mShowInfos) {
            getViewAddressContainer().setVisibility(View.VISIBLE);
        } else {
            getViewAddressContainer().setVisibility(View.GONE);
        }

        // Unlike the banner cell, the radius here is fixed at 1f and ignores any thumbnail format.
        // The oval background in a fixed hex colour shows behind the photo.
        viewImageProfile.setImageRadius(1f);
        viewImageProfile.setBackground(
                UiUtils.createOvalBackground(Color.parseColor("#f1f1f1")));
    }

    //endregion


    //region Getters
    public ImageView getViewImageProfile() {
        // Returned as ImageView, so callers who need RoundedImageView methods must cast.
        return viewImageProfile;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public GBTextView getViewTextDistance() {
        return viewTextDistance;
    }
    //endregion

    //region Inner classes

    public static class WUsersListClassicCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;

        @Override
        public WUsersListClassicCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base fills the shared fields first, including the title and subtitle fonts and
            // the mShowThumb and mShowInfos flags used by initUI.
            super.generateWidgetParameters(sectionId, widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // The placeholder is loaded only when the base left the default bitmap null, so repeat
            // calls keep the first bitmap.
            if (mDefaultBitmap == null) {
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
            }

            // Returns this to allow chained construction.
            return this;
        }
    }
    //endregion
}
