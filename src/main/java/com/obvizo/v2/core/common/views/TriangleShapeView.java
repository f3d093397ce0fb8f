package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A triangle pointing up, filling its bounds (bottom side as base), in one colour: the notch that
 * joins a split card's image to its text.
 */
public class TriangleShapeView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	public TriangleShapeView(Context context) {
		super(context);
	}

	public TriangleShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPath.reset();
		mPath.moveTo(0, getHeight());
		mPath.lineTo(getWidth() / 2f, 0);
		mPath.lineTo(getWidth(), getHeight());
		mPath.close();
		canvas.drawPath(mPath, mPaint);
	}
}
