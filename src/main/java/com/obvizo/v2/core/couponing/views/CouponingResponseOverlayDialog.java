/*
 * Shows a confirmation overlay after a coupon is redeemed or its promo code is copied, then
 * dismisses itself after four seconds. A showDialog overload builds the dialog and calls initUI to
 * store the coupon and section id, then shows it at once or after a delay. Android runs onCreate
 * on the first show, and onCreate reads those fields to pick the thumbnail and the message lines
 * for the coupon's validation mode. The auto-dismiss handler and runnable are shared by onCreate,
 * the runnable itself and onStop. Whichever of the runnable or onStop runs first nulls both
 * fields, so the other then does nothing.
 */
package com.obvizo.v2.core.couponing.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.views.BaseLoyaltyOverlayDialog;
import com.obvizo.v2.data.Settings;

/**
 *
 * Dialog shown after a coupon is redeemed/promocode is copied to clipboard
 * Is used via static method {@link #showDialog(Activity, GBCoupon, String)}
 *
 */
public class CouponingResponseOverlayDialog extends BaseLoyaltyOverlayDialog {

    private static final String TAG = CouponingResponseOverlayDialog.class.getSimpleName();
    private GBCoupon          gbCoupon;
    private String            sectionId;
    private ImageView         viewIVThumbnail;
    private ImageView         viewIVIcon;
    private ViewGroup         viewTextContainer;
    private GBTextView        viewTVFirstLine;
    private GBTextView        viewTVSecondLine;
    private GBTextView        viewTVThirdLine;
    /**
     * Both auto-dismiss fields are non-null only while a dismissal is pending; the runnable and
     * onStop each null them.
     */
    private Handler           mAutoDismissHandler;
    private Runnable          mAutoDismissRunnable;

    public CouponingResponseOverlayDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ViewGroup layoutCenterContent = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.couponing_popup_response_overlay, null);
        setCenterContent(layoutCenterContent);

        viewIVThumbnail = (ImageView) layoutCenterContent.findViewById(R.id.ivCouponingOverlayResponseThumbnail);
        viewIVIcon = (ImageView) layoutCenterContent.findViewById(R.id.ivCouponingOverlayResponseIcon);
        viewTextContainer = (ViewGroup) layoutCenterContent.findViewById(R.id.layoutCouponingOverlayResponseTextContainer);
        viewTVFirstLine = (GBTextView) layoutCenterContent.findViewById(R.id.tvCouponingOverlayResponseMessageLine1);
        viewTVSecondLine = (GBTextView) layoutCenterContent.findViewById(R.id.tvCouponingOverlayResponseMessageLine2);
        viewTVThirdLine = (GBTextView) layoutCenterContent.findViewById(R.id.tvCouponingOverlayResponseMessageLine3);
        // All three lines share the section's result font and differ only in weight, with the
        // middle line bold.
        final GBSettingsFont gbSettingsFont = Settings.getGbsettingsSectionsActionScreensResultTextFont(sectionId);
        viewTVFirstLine.setGBSettingsFont(gbSettingsFont);
        viewTVSecondLine.setGBSettingsFont(gbSettingsFont);
        viewTVThirdLine.setGBSettingsFont(gbSettingsFont);
        viewTVFirstLine.setTypeface(viewTVFirstLine.getTypeface(), Typeface.NORMAL);
        viewTVSecondLine.setTypeface(viewTVSecondLine.getTypeface(), Typeface.BOLD);
        viewTVThirdLine.setTypeface(viewTVThirdLine.getTypeface(), Typeface.NORMAL);

        // The font and weight above apply even without a coupon; only the content below depends on
        // it.
        if (gbCoupon != null) {
            // Image
            if (Utils.isStringNonNull(gbCoupon.getThumbnail())) {
                // No fallback bitmap is passed, so the image is shown only when the coupon has a
                // thumbnail string.
                viewIVThumbnail.setVisibility(View.VISIBLE);
                DataManager.instance().loadItemImage(gbCoupon.getThumbnail(), viewIVThumbnail, null);
            } else {
                viewIVThumbnail.setVisibility(View.GONE);
            }
            // Message
            switch (gbCoupon.getValidationProcessModeType()) {
                // The message layout is chosen by validation mode; other modes leave the three
                // lines with the visibility and text the layout gives them.
                case PROMO_CODE:
                    // Promo code: only the middle line is shown, holding the clipboard message.
                    viewTVFirstLine.setVisibility(View.GONE);
                    viewTVSecondLine.setVisibility(View.VISIBLE);
                    viewTVThirdLine.setVisibility(View.GONE);
                    viewTVSecondLine.setText(Languages.getCodeAddedToClipboard());
                    break;
                case REDEEM:
                    viewTVFirstLine.setVisibility(View.VISIBLE);
                    viewTVSecondLine.setVisibility(View.VISIBLE);
                    viewTVThirdLine.setVisibility(View.VISIBLE);
                    final String redeemedStr = Languages.getTheCouponHadBeenRedeemed();
                    final int titleIndex = redeemedStr.indexOf(" [TITLE] ");
                    // Without the title tag, only the title line is shown
                    final String textLine1 = titleIndex > -1 ? redeemedStr.substring(0, titleIndex) : "";
                    final String textLine2 = titleIndex > -1 ? redeemedStr.substring(titleIndex + " [TITLE] ".length()) : "";
                    // If the placeholder starts or ends the text, one part is empty and both outer
                    // lines are hidden, leaving just the title.
                    if (Utils.isStringNonNull(textLine1) && Utils.isStringNonNull(textLine2)) {
                        viewTVFirstLine.setText(textLine1);
                        viewTVThirdLine.setText(textLine2);
                    } else {
                        viewTVFirstLine.setVisibility(View.GONE);
                        viewTVThirdLine.setVisibility(View.GONE);
                    }
                    // In redeem mode the middle line always carries the coupon title.
                    viewTVSecondLine.setText(gbCoupon.getTitle());
                    break;
            }
        }
        // No coupon: display only the success image (check)
        else {
            // With no coupon, the message lines and the thumbnail are hidden and the check icon
            // remains.
            viewTextContainer.setVisibility(View.GONE);
            viewIVThumbnail.setVisibility(View.GONE);
        }

        //Set the check icon
        viewIVIcon.setImageResource(R.drawable.loyalty_punch_overlay_check_icon);
        // Tinted with the section's result icon color; MULTIPLY darkens the drawable by that
        // color.
        viewIVIcon.setColorFilter(Settings.getGbsettingsSectionsActionscreensResultIconcolor(getSectionId()), PorterDuff.Mode.MULTIPLY);

        // Created with no explicit looper, so it posts to the thread running onCreate, which is
        // the UI thread.
        mAutoDismissHandler = new Handler();
        mAutoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                // Runnable will be removed onStop
                if (CouponingResponseOverlayDialog.this.isShowing() && mAutoDismissHandler != null && mAutoDismissRunnable != null) {
                    // Both fields are cleared before dismiss, so the onStop that dismiss triggers
                    // finds nothing to remove.
                    mAutoDismissRunnable = null;
                    mAutoDismissHandler = null;
                    CouponingResponseOverlayDialog.this.dismiss();
                }
            }
        };
        // Fires 4000 ms after onCreate unless onStop removes it first.
        mAutoDismissHandler.postDelayed(mAutoDismissRunnable, 4000);
    }


    /**
     * Must run before show(). It forwards the finish callback to the base, stores the fields
     * onCreate reads and returns this instance.
     */
    public Dialog initUI(Activity activity, GBCoupon gbCoupon, String sectionId, OnLoyaltyOverlayDialogFinish onLoyaltyOverlayDialogFinish){
        initUI(activity, sectionId, Settings.getGbsettingsSectionsActionscreensResultBackgroundcolor(sectionId), onLoyaltyOverlayDialogFinish);

        this.sectionId = sectionId;
        this.gbCoupon = gbCoupon;

        return this;
    }

    /**
     * Show the dialog
     * @param activity - Current activity context. For dialog launch
     * @return The Dialog
     */
    public static Dialog showDialog(Activity activity, GBCoupon gbCoupon, String sectionId) {
        // Delegates with zero delay and no finish callback, so the dialog shows at once.
        return showDialog(activity, gbCoupon, sectionId, 0, null);
    }

    /**
     * Show the dialog with a callback when dialog animation finish
     * @param activity - Current activity context. For dialog launch
     * @param onDialogFinish Callback called when dialog finish
     * @return The Dialog
     */
    public static Dialog showDialog(Activity activity, GBCoupon gbCoupon, String sectionId, OnLoyaltyOverlayDialogFinish onDialogFinish) {
        // Delegates with zero delay, so the dialog shows at once.
        return showDialog(activity, gbCoupon, sectionId, 0, onDialogFinish);
    }

    /**
     * @param activity - Current activity context. For dialog launch
     * @param timeDelay - Delay before displaying the dialog. 0 to show immediately
     * @param onDialogFinish Callback called when dialog finish
     * @return The Dialog
     */
    public static Dialog showDialog(Activity activity, final GBCoupon gbCoupon, String sectionId, long timeDelay, OnLoyaltyOverlayDialogFinish onDialogFinish) {
        Dialog dialog = null;

        // With no activity it logs and returns null; otherwise it returns the dialog, which is not
        // yet showing when the delay is positive.
        if (activity == null) {
            GBLog.e(TAG, "Impossible to show dialog: no activity attached");
        } else {
            dialog = new CouponingResponseOverlayDialog(activity).initUI(activity, gbCoupon, sectionId, onDialogFinish);
            // A zero or negative delay shows the dialog now. A delay of 1500 posts the show 1500
            // ms later on a handler bound to the calling thread.
            if(timeDelay <= 0) {
                dialog.show();
            }
            else {
                final Handler handler = new Handler();
                final BaseLoyaltyOverlayDialog finalDialog = (BaseLoyaltyOverlayDialog) dialog;
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Do not show the dialog if the activity is finishing
                        if(finalDialog != null && !finalDialog.isShowing() && !activity.isFinishing())
                            finalDialog.show();
                    }
                };
                // When the runnable runs, it shows the dialog only if it is not already showing,
                // so a caller that showed it meanwhile gets no second show.
                handler.postDelayed(runnable, timeDelay);
            }
        }
        return dialog;
    }

    @Override
    protected void onStop() {
        // Runs when the dialog is dismissed, either by the timer or by any other path.
        super.onStop();
        //Remove the auto dismiss runnable
        if (mAutoDismissHandler != null && mAutoDismissRunnable != null) {
            // Only a pending timer needs removing; if the runnable already fired, it nulled both
            // fields and this block is skipped.
            mAutoDismissHandler.removeCallbacks(mAutoDismissRunnable);
            mAutoDismissHandler = null;
            mAutoDismissRunnable = null;
        }
    }
}
