package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView as high as it is wide, unless its square size is turned off (it then measures as a
 * plain ImageView).
 */
public class SquareImageView extends ImageView {

	private boolean mSquareSizeEnabled = true;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSquareSizeEnabled(boolean enabled) {
		mSquareSizeEnabled = enabled;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mSquareSizeEnabled)
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
