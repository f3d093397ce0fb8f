package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to a rounded rectangle. The radius is a ratio of half the
 * smaller side: 0 keeps the corners square, 1 gives a circle (or a capsule on a long view).
 */
public class RoundedImageView extends ImageView {

	private float mRadiusRatio = 0f;
	private final Path mClipPath = new Path();
	private final RectF mBounds = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param ratio 0 (square corners) to 1 (circle), of half the smaller side
	 */
	public void setImageRadius(float ratio) {
		mRadiusRatio = Math.max(0f, Math.min(1f, ratio));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRadiusRatio > 0f && getWidth() > 0 && getHeight() > 0) {
			float radius = mRadiusRatio * Math.min(getWidth(), getHeight()) / 2f;
			mBounds.set(0, 0, getWidth(), getHeight());
			mClipPath.reset();
			mClipPath.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
			canvas.save();
			canvas.clipPath(mClipPath);
			super.onDraw(canvas);
			canvas.restore();
		} else {
			super.onDraw(canvas);
		}
	}
}
