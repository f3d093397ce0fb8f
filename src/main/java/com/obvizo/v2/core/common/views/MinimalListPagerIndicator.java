/*
 * Draws a row of round page dots whose colors come from per-section Settings. refreshUI rebuilds
 * the row for a given count and leaves every dot off; setSelection then paints one dot with the on
 * color. refreshUI must run before setSelection, because the container field is set only there.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class MinimalListPagerIndicator extends RelativeLayout {

	private static int mID = R.layout.article_detail_toolbarup_pager;

	private ViewGroup mContainer;
	private int mOffColor;
	private int mOnColor;

	public MinimalListPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(mID, this, true);
	}

	public MinimalListPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(mID, this, true);
	}

	public MinimalListPagerIndicator(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(mID, this, true);
	}

	/**
	 * Rebuilds the row from scratch on each call: the container is cleared, then nbItems dots are
	 * added when a context is given. A null context leaves the row empty. The background view's
	 * alpha is reset to 1 so its color shows fully, whatever alpha it had before.
	 */
	public void refreshUI(Context context, String pSectionId, int nbItems) {
		View background = findViewById(R.id.pager_background);
		int backgroundColor = Settings.getGbsettingsSectionsMinimalPagerBackgroundcolor(pSectionId);
		background.setBackgroundColor(backgroundColor);
		background.setAlpha(1);

		mContainer = (LinearLayout) findViewById(R.id.pager_container);
		mOffColor = Settings.getGbsettingsSectionsMinimalPagerOffcolor(pSectionId);
		mOffColor = UiUtils.addOpacity(mOffColor, Settings.getGbsettingsSectionsMinimalPagerOffopacity(pSectionId));

		mOnColor = Settings.getGbsettingsSectionsMinimalPagerOncolor(pSectionId);
		mOnColor = UiUtils.addOpacity(mOnColor, Settings.getGbsettingsSectionsMinimalPagerOnopacity(pSectionId));

		mContainer.removeAllViews();
		if (context != null) {
			for (int i = 0; i < nbItems; i++) {
				int diameter = context.getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_diameter);
				int space = context.getResources().getDimensionPixelOffset(R.dimen.article_detail_pager_spacing);

				// Each dot gets its own ShapeDrawable, so setSelection can recolor one dot without
				// affecting the others; the right margin spaces the dots apart.
				ShapeDrawable circle = new ShapeDrawable(new OvalShape());
				circle.setIntrinsicHeight(diameter);
				circle.setIntrinsicWidth(diameter);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(diameter, diameter);
				lp.setMargins(0, 0, space, 0);

				ImageView iv = new ImageView(context);
				iv.setLayoutParams(lp);
				iv.setImageDrawable(circle);
				mContainer.addView(iv);
			}
		}
		// -1 matches no index, so every dot starts with the off color.
		setSelection(-1);
	}

	/**
	 * Any index outside 0 to count minus 1 leaves every dot off. With three dots, setSelection(1)
	 * gives off, on, off.
	 */
	public void setSelection(int pageIndex){
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			ImageView iv = (ImageView) mContainer.getChildAt(i);
			ShapeDrawable circle = (ShapeDrawable)iv.getDrawable();
			int dotColor = i == pageIndex ? mOnColor : mOffColor;
			circle.getPaint().setColor(dotColor);
			iv.invalidate();
		}
	}
}
