package com.obvizo.v2.core.live.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring around a live's song image: a disc in the background colour, the ring's track in the
 * progress background colour and over it the progress in the ring colour (a live has no end: the
 * progress goes all round).
 */
public class SCProgressCircle extends View
{
	private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRing = new RectF();

	public SCProgressCircle(Context context)
	{
		super(context);
	}

	public SCProgressCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SCProgressCircle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * @param backgroundColor the disc inside the ring
	 * @param progressBackgroundColor the ring's track
	 * @param progressColor the ring's progress
	 * @param strokeWidth the ring's width in pixels
	 */
	public void initUI(int backgroundColor, int progressBackgroundColor, int progressColor, int strokeWidth)
	{
		mBackgroundPaint.setColor(backgroundColor);
		mTrackPaint.setColor(progressBackgroundColor);
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setStrokeWidth(strokeWidth);
		mProgressPaint.setColor(progressColor);
		mProgressPaint.setStyle(Paint.Style.STROKE);
		mProgressPaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float half = mProgressPaint.getStrokeWidth() / 2;
		mRing.set(half, half, getWidth() - half, getHeight() - half);
		canvas.drawOval(mRing, mBackgroundPaint);
		canvas.drawOval(mRing, mTrackPaint);
		canvas.drawArc(mRing, -90, 360, false, mProgressPaint);
	}
}
