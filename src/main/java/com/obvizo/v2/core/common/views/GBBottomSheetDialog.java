/*
 * Builds a bottom sheet on a plain Dialog: a full-screen dimmed window with a column of
 * caller-supplied views at the bottom that slides up when shown. initUI must run before show,
 * because show animates the buttons container that initUI installs. A tap outside the sheet
 * cancels only when both cancel flags allow it; the flags mirror setCancelable and
 * setCanceledOnTouchOutside.
 */
package com.obvizo.v2.core.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

public class GBBottomSheetDialog extends Dialog {

	boolean mCancelable = true;
	private boolean mCanceledOnTouchOutside = true;

	public GBBottomSheetDialog(Context context) {
		super(context);
		// A window feature must be requested before content is set, so it is done here rather than
		// in initUI.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window animations are turned off so the slide-up started in show() is the only motion.
		// The background is black with 0.4 opacity added, dimming the screen behind the sheet.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(UiUtils.addOpacity(Color.BLACK, 0.4F)));
		getWindow().setWindowAnimations(0);
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		if (mCancelable != flag) {
			mCancelable = flag;
		}
	}

	/**
	 * Enabling outside-touch cancel also sets mCancelable, since the outside-tap handler cancels
	 * only when mCancelable is true.
	 */
	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		if (cancel && !mCancelable) {
			mCancelable = true;
		}
		mCanceledOnTouchOutside = cancel;
	}

	/**
	 * Adds the views full width in list order and puts the optional cancel button last. That
	 * button calls dismiss rather than cancel, so an OnCancelListener does not fire for it.
	 */
	public void initUI(List<View> views, View cancelButton) {
		FrameLayout view = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet_layout, null);
		LinearLayout buttonsContainer = (LinearLayout) view.findViewById(R.id.bottom_sheet_buttons_container);
		for (View v : views) {
			buttonsContainer.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.findViewById(R.id.touch_outside_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCancelable && isShowing() && mCanceledOnTouchOutside) {
					cancel();
				}
			}
		});
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			buttonsContainer.addView(cancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(view);
	}

	@Override
	public void show() {
		super.show();
		Animation bottomToTopAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_bottom_to_top);
		bottomToTopAnimation.setInterpolator(new DecelerateInterpolator());
		findViewById(R.id.bottom_sheet_buttons_container).startAnimation(bottomToTopAnimation);
	}
}
