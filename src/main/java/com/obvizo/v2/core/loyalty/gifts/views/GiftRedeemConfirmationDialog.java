/*
 * Shows a yes/no confirmation overlay for redeeming a gift and reports the user's choice to a
 * listener supplied by the caller. initUI stores that listener, reads the overlay colour
 * configured for the section, and returns the Dialog produced by the base overlay's initUI.
 * onCreate then inflates the centre content and styles the description and both buttons from
 * section settings looked up through getSectionId(). onClick sends each button to the matching
 * listener method and then dismisses the dialog.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

public class GiftRedeemConfirmationDialog extends BaseLoyaltyOverlayDialog{

    private static final String                 TAG = GiftRedeemConfirmationDialog.class.getSimpleName();
    /**
     * Stays null if initUI is never called or is given null; onClick checks for that, so the
     * buttons still close the dialog.
     */
    private OnGiftRedeemClick                   onGiftRedeemClickListener;

    public interface OnGiftRedeemClick{
        void onPositiveClick();
        void onNegativeClick();
    }

    public GiftRedeemConfirmationDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating with a null parent means the root layout params from the XML are not applied
        // here; setCenterContent is what places the view.
        ViewGroup layoutCenterContent  = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_redeem_confirmation, null);
        setCenterContent(layoutCenterContent);

        // These lookups run on the dialog, not on layoutCenterContent, so they depend on
        // setCenterContent having already put the inflated views into the dialog.
        GBTextView tvDescription = (GBTextView)findViewById(R.id.tvLoyaltyGiftRedeemDescription);
        String confirmationText = Settings.getGbsettingsSectionsActionscreensConfirmationText(getSectionId());
        tvDescription.setText(confirmationText);
        tvDescription.setGBSettingsFont(Settings.getGbsettingsSectionsActionscreensConfirmationTextfont(getSectionId()));

        int btnBackground   = Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(getSectionId());
        int btnTextColor    = Settings.getGbsettingsSectionsActionscreensConfirmationButtoncolor(getSectionId());

        Button btnPositive = (Button)findViewById(R.id.btnLoyaltyGiftsConfirmationPositive);
        // Each button gets its own background from a separate call, so the pressed state of one
        // never shows on the other, even though both use the same colour.
        btnPositive.setBackground(UiUtils.createButtonBackgroundWithPressedState(btnBackground, true));
        btnPositive.setTextColor(btnTextColor);
        btnPositive.setText(Languages.getYes());
        // The dialog is the click handler for both buttons, and onClick tells them apart by view
        // id.
        btnPositive.setOnClickListener(this);

        Button btnNegative = (Button)findViewById(R.id.btnLoyaltyGiftsConfirmationNegative);
        btnNegative.setBackground(UiUtils.createButtonBackgroundWithPressedState(btnBackground, true));
        btnNegative.setTextColor(btnTextColor);
        btnNegative.setText(Languages.getNo());
        btnNegative.setOnClickListener(this);
    }

    /**
     * Passes null as the last argument to the base initUI and returns whatever Dialog that call
     * returns.
     */
    public Dialog initUI(Activity activity, String sectionId, OnGiftRedeemClick listener){

        onGiftRedeemClickListener = listener;

        int overlayColor = Settings.getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(sectionId);
        return super.initUI(activity, sectionId, overlayColor, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnLoyaltyGiftsConfirmationPositive:
                if(onGiftRedeemClickListener != null){
                    onGiftRedeemClickListener.onPositiveClick();
                }
                // Dismissal happens after the callback, so the listener runs while the dialog is
                // still showing.
                dismiss();
                break;
            case R.id.btnLoyaltyGiftsConfirmationNegative:
                if(onGiftRedeemClickListener != null){
                    onGiftRedeemClickListener.onNegativeClick();
                }
                dismiss();
                break;
            default:
                // Any other clicked view is handled by the base overlay's onClick.
                super.onClick(v);
        }
    }


}
