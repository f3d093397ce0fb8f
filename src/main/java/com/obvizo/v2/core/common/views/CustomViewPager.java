package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * ViewPager that tells a listener of the taps, scrolls and flings made on it (its pages keep
 * swiping as usual).
 */
public class CustomViewPager extends ViewPager {

	public interface OnPagerListener {
		void onPagerClick();

		/** The horizontal distance scrolled since the last call, in pixels. */
		void onScroll(float scrollDiff);

		/** The horizontal velocity of the fling, in pixels per second. */
		void onFling(float velocityX);
	}

	private OnPagerListener mOnPagerListener;
	private GestureDetector mGestureDetector;

	public CustomViewPager(Context context) {
		super(context);
		init();
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mOnPagerListener != null)
					mOnPagerListener.onPagerClick();
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mOnPagerListener != null)
					mOnPagerListener.onScroll(distanceX);
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mOnPagerListener != null)
					mOnPagerListener.onFling(velocityX);
				return false;
			}
		});
	}

	public void setOnPagerListener(OnPagerListener listener) {
		mOnPagerListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
