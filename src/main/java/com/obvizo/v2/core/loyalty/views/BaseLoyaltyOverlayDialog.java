package com.obvizo.v2.core.loyalty.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.obvizo.fusao.R;

/**
 * Full-screen dialog of the loyalty and couponing action screens: an overlay of the section's
 * colour with a centre container that subclasses fill (setCenterContent, from their onCreate) and
 * that pops in when shown. A tap on the overlay closes the dialog; on closing, the finish listener
 * given to initUI is told.
 */
public class BaseLoyaltyOverlayDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    /** Told when the dialog has closed. */
    public interface OnLoyaltyOverlayDialogFinish {
        void onDialogAnimFinished(boolean isSuccess);
    }

    private String mSectionId;
    private int mOverlayColor;
    private OnLoyaltyOverlayDialogFinish mFinishListener;
    private View mOverlay;
    private ViewGroup mCenterContainer;

    public BaseLoyaltyOverlayDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /** Sets the section, the overlay colour and the finish listener (may be null); call before show(). */
    public Dialog initUI(Activity activity, String sectionId, int overlayColor, OnLoyaltyOverlayDialogFinish finishListener) {
        setOwnerActivity(activity);
        mSectionId = sectionId;
        mOverlayColor = overlayColor;
        mFinishListener = finishListener;
        setOnDismissListener(this);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_overlay_dialog);
        mOverlay = findViewById(R.id.frameLoyaltyOverlayBackground);
        mOverlay.setBackgroundColor(mOverlayColor);
        mOverlay.setOnClickListener(this);
        mCenterContainer = (ViewGroup) findViewById(R.id.layoutLoyaltyOverlayCenterContainer);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCenterContainer.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pop_in));
    }

    public void setCenterContent(ViewGroup centerContent) {
        mCenterContainer.removeAllViews();
        mCenterContainer.addView(centerContent);
    }

    public String getSectionId() {
        return mSectionId;
    }

    @Override
    public void onClick(View v) {
        if (v == mOverlay) {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mFinishListener != null) {
            mFinishListener.onDialogAnimFinished(true);
        }
    }
}
