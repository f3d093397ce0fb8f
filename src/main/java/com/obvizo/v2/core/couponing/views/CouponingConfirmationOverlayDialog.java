/*
 * Shows a yes/no overlay asking the user to confirm redeeming a coupon, and reports the answer to
 * an OnCouponingConfirmationListener. The static showDialog builds the dialog, calls initUI to
 * store the coupon, section id and listener, and then shows it. Android runs onCreate on the first
 * show, and onCreate reads those stored fields, so initUI must come first. onCreate fills the
 * layout from the section settings and routes both buttons to onClick. Pressing Yes sets
 * isConfirmed, which stops the later dismiss and animation-finish callbacks from reporting a
 * cancellation.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonFont;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

/**
 *
 * Dialog for coupon validation confirmation
 * Is used via static method {@link #showDialog(Activity, GBCoupon, String, OnCouponingConfirmationListener)}
 *
 */
public class CouponingConfirmationOverlayDialog extends BaseLoyaltyOverlayDialog implements BaseLoyaltyOverlayDialog.OnLoyaltyOverlayDialogFinish{

    private static final String             TAG              = CouponingConfirmationOverlayDialog.class.getSimpleName();
    /**
     * Coupon whose thumbnail and title are shown; it is set in initUI and read in onCreate, and
     * when it is null onCreate hides the message and image.
     */
    private GBCoupon                        gbCoupon;
    /**
     * Section id used to look up this section's fonts, colors and default thumbnail.
     */
    private String                          sectionId;

    private OnCouponingConfirmationListener listener;
    /**
     * Set once Yes is pressed and never cleared; while it is false, both onDismiss and
     * onDialogAnimFinished report onCancelled.
     */
    private boolean                         isConfirmed;

    /**
     * Listener for actions
     */
    public interface OnCouponingConfirmationListener {
        /** User click on Yes  */
        void onClickYes();
        /** Dialog was canceled, for example with gesture  */
        void onCancelled();
    }

    public CouponingConfirmationOverlayDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent, then handed to the base dialog as its center content.
        final ViewGroup layoutCenterContent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.couponing_popup_confirmation_overlay, null);
        setCenterContent(layoutCenterContent);

        final ImageView viewIVThumbnail = (ImageView) layoutCenterContent.findViewById(R.id.ivCouponingOverlayConfirmationThumbnail);
        final ViewGroup viewTextContainer = (ViewGroup) layoutCenterContent.findViewById(R.id.layoutCouponingOverlayConfirmationTextContainer);
        final GBTextView viewTVFirstLine = (GBTextView) layoutCenterContent.findViewById(R.id.tvCouponingOverlayConfirmationMessageLine1);
        final GBTextView viewTVSecondLine = (GBTextView) layoutCenterContent.findViewById(R.id.tvCouponingOverlayConfirmationMessageLine2);
        final GBButtonFont viewBtnYes = (GBButtonFont) layoutCenterContent.findViewById(R.id.btnCouponingOverlayConfirmationYes);
        final GBButtonFont viewBtnNo = (GBButtonFont) layoutCenterContent.findViewById(R.id.btnCouponingOverlayConfirmationNo);

        //Texts
        final GBSettingsFont gbSettingsFont = Settings.getGbsettingsSectionsActionScreensConfirmationTextFont(sectionId);
        // Both message lines share the section's confirmation font; the style applied further down
        // only changes their weight.
        viewTVFirstLine.setGBSettingsFont(gbSettingsFont);
        viewTVSecondLine.setGBSettingsFont(gbSettingsFont);

        if (gbCoupon != null){
            //Image
            final Bitmap defaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
            // The thumbnail is hidden only when the coupon has no thumbnail string and the section
            // has no default bitmap; otherwise loadItemImage gets the default bitmap to fall back
            // on.
            if (!Utils.isStringNonNull(gbCoupon.getThumbnail()) && defaultBitmap == null){
                viewIVThumbnail.setVisibility(View.GONE);
            }
            else{
                viewIVThumbnail.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, defaultBitmap);
            }

            //Confirmation text
            final String redeemText = Languages.getRedeemNow();
            // The localized text holds a " [TITLE]" placeholder, and only the part before it goes
            // on the first line; anything after it is dropped. For "Redeem now [TITLE]" the index
            // is 10, so the first line reads "Redeem now"; with no placeholder the first line is
            // empty.
            final int titleStartIndex = redeemText.indexOf(" [TITLE]");
            String text1 = "";
            if (titleStartIndex > -1)
                text1 = redeemText.substring(0, titleStartIndex);
            viewTVFirstLine.setText(text1);
            // The coupon title fills the second line and is set bold, apart from the normal-weight
            // prompt above it.
            viewTVSecondLine.setText(gbCoupon.getTitle());
            viewTVFirstLine.setTypeface(viewTVFirstLine.getTypeface(), Typeface.NORMAL);
            viewTVSecondLine.setTypeface(viewTVSecondLine.getTypeface(), Typeface.BOLD);

            //Set colors
            final int btnTextColor = Settings.getGbsettingsSectionsActionScreensConfirmationButtonColor(sectionId);
            viewBtnYes.setTextColor(btnTextColor);
            viewBtnNo.setTextColor(btnTextColor);

            // Each button gets its own drawable even though the colors match, since a
            // StateListDrawable tracks the pressed state of the single view it is attached to.
            final StateListDrawable btnYesRedeemDrawable = UiUtils.createButtonBackgroundWithPressedState(Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(sectionId), true);
            final StateListDrawable btnNoRedeemDrawable = UiUtils.createButtonBackgroundWithPressedState(Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(sectionId), true);
            viewBtnYes.setBackground(btnYesRedeemDrawable);
            viewBtnNo.setBackground(btnNoRedeemDrawable);

            //Yes / No
            viewBtnYes.setText(Languages.getYes());
            viewBtnNo.setText(Languages.getNo());
            // Both buttons go to this dialog's onClick, which tells them apart by view id; with a
            // null coupon no text or click listener is set on them here.
            viewBtnYes.setOnClickListener(this);
            viewBtnNo.setOnClickListener(this);
        }
        else{
            // Without a coupon, the message block and the image are hidden.
            viewTextContainer.setVisibility(View.GONE);
            viewIVThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before show(). It registers this dialog as the base's finish callback, stores
     * the fields onCreate reads and returns the same instance.
     */
    public Dialog initUI(Activity activity, GBCoupon gbCoupon, String sectionId, OnCouponingConfirmationListener onCouponingConfirmationListener){
        initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId), this);

        this.sectionId = sectionId;
        this.gbCoupon = gbCoupon;
        listener = onCouponingConfirmationListener;

        return this;
    }

    /**
     * Show the dialog
     * @param activity - Current activity context. For dialog launch
     * @return The Dialog, or null if there is no activity
     */
    public static Dialog showDialog(Activity activity, GBCoupon gbCoupon, String sectionId, OnCouponingConfirmationListener onCouponingConfirmationListener){
        Dialog dialog = null;

        // With no activity it logs and returns null; otherwise it returns the dialog after showing
        // it.
        if (activity == null){
            GBLog.e(TAG, "Impossible to show dialog: no activity attached");
        }
        else{
            dialog = new CouponingConfirmationOverlayDialog(activity);
            ((CouponingConfirmationOverlayDialog)dialog).initUI(activity, gbCoupon, sectionId, onCouponingConfirmationListener);
            dialog.show();
        }

        return dialog;
    }

    @Override
    public void onClick(View v) {
        // The base handler sees every click first; the switch then acts only on the two button
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnCouponingOverlayConfirmationNo:
                // Dismissing leads to onDismiss, which reports onCancelled because isConfirmed is
                // still false.
                dismiss();
                break;
            case R.id.btnCouponingOverlayConfirmationYes:
                // Set before the listener runs so that a dismiss triggered from onClickYes is not
                // reported as a cancellation; the dialog is not dismissed here.
                isConfirmed = true;
                if (listener != null)
                    listener.onClickYes();
                break;
        }
    }

    @Override
    public void onDialogAnimFinished(boolean isSuccess) {
        // Reached through the finish callback registered in initUI; reports a cancellation unless
        // Yes was pressed.
        if (listener != null && !isConfirmed)
            listener.onCancelled();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Any dismissal that comes before Yes is reported as a cancellation, whatever caused it.
        if (listener != null && !isConfirmed)
            listener.onCancelled();
    }
}
