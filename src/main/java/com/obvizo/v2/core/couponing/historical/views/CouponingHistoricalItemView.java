/*
 * Draws one redeemed coupon as a classic coupon cell with a "used" mark on its thumbnail. After
 * the parent's initUI, it puts a centered check icon and a fixed background color into the
 * thumbnail overlay of both the left and the right container, so the mark appears whichever side
 * the thumbnail sits on. The nested parameters class first takes the classic defaults, then
 * replaces the fonts, thumbnail and background options with the section's historical settings.
 */
package com.obvizo.v2.core.couponing.historical.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.data.Settings;

public class CouponingHistoricalItemView extends CouponingListClassicItemView {

    private ViewGroup viewLeftThumbnailOverlay;

    private ViewGroup viewRightThumbnailOverlay;

    public CouponingHistoricalItemView(Context context) {
        super(context);
    }

    public CouponingHistoricalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponingHistoricalItemView(Context context, AttributeSet attrs, int defSTyleAttr) {
        super(context, attrs, defSTyleAttr);
    }

    @Override
    public void initUI(CouponingListClassicItemView.CouponingListClassicItemUIParameters couponingListClassicItemUIParameters) {
        super.initUI(couponingListClassicItemUIParameters);

        // Both containers hold an overlay with the same id, so each lookup is scoped to its own
        // container rather than to the whole item view.
        viewLeftThumbnailOverlay = (ViewGroup) viewLeftContainer.findViewById(R.id.frameCouponingListClassicThumbnailOverlay);
        viewRightThumbnailOverlay = (ViewGroup) viewRightContainer.findViewById(R.id.frameCouponingListClassicThumbnailOverlay);

        /** LeftThumbnailOverlay handling **/

        ImageView ivCheckIcon = new ImageView(getContext());
        ivCheckIcon.setImageResource(R.drawable.loyalty_punch_overlay_check_icon);
        // One pixel size from the dimension resource is used for both icons; FrameLayout params
        // with CENTER gravity center each icon inside its overlay.
        int ivDimsension = getResources().getDimensionPixelSize(R.dimen.couponing_list_historical_check_icon_size);
        FrameLayout.LayoutParams ivCheckLayoutParams = new FrameLayout.LayoutParams(ivDimsension, ivDimsension);
        ivCheckLayoutParams.gravity = Gravity.CENTER;

        ivCheckIcon.setLayoutParams(ivCheckLayoutParams);

        viewLeftThumbnailOverlay.addView(ivCheckIcon);

        // A second ImageView and a second set of params are needed because an Android view can
        // have only one parent, and addView rejects a child that is already attached.
        ImageView ivCheckIcon1 = new ImageView(getContext());
        ivCheckIcon1.setImageResource(R.drawable.loyalty_punch_overlay_check_icon);

        FrameLayout.LayoutParams ivCheckLayoutParams1 = new FrameLayout.LayoutParams(ivDimsension, ivDimsension);
        ivCheckLayoutParams1.gravity = Gravity.CENTER;

        ivCheckIcon1.setLayoutParams(ivCheckLayoutParams1);

        viewRightThumbnailOverlay.addView(ivCheckIcon1);

        // Both overlays get the same color, so the mark looks the same on either side.
        viewLeftThumbnailOverlay.setBackgroundColor(0xB3333333);
        viewRightThumbnailOverlay.setBackgroundColor(0xB3333333);

        // Both overlays are invalidated so the new children and colors are redrawn.
        viewLeftThumbnailOverlay.invalidate();
        viewRightThumbnailOverlay.invalidate();
    }

    public static class CouponingHistoricalItemUIParams extends CouponingListClassicItemView.CouponingListClassicItemUIParameters {
        @Override
        public CouponingHistoricalItemUIParams generateParameters(String mSectionId) {
            // The parent fills in every classic default first; the fields reassigned below then
            // override them with historical values, and any field left alone keeps the classic
            // value. The method returns this as the narrower type, so callers can chain the call.
            super.generateParameters(mSectionId);

            mTitleFont = Settings.getGbsettingsSectionsHistoricalTitleFont(mSectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsHistoricalSubtitleFont(mSectionId);
            mInfosFont = Settings.getGbsettingsSectionsHistoricalInfosFont(mSectionId);
            mThumbFormat = Settings.getGbsettingsSectionsHistoricalThumbFormat(mSectionId);
            mThumbPosition = Settings.getGbsettingsSectionsHistoricalThumbPosition(mSectionId);
            mShowThumb = Settings.getGbsettingsSectionsHistoricalShowThumb(mSectionId);
            mShowInfos = Settings.getGbsettingsSectionsHistoricalShowInfos(mSectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsHistoricalListbackgroundOpacity(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsHistoricalListbackgroundColor(mSectionId);

            return this;
        }
    }
}
