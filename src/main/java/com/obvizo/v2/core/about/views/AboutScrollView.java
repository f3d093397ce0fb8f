package com.obvizo.v2.core.about.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.obvizo.fusao.R;

/**
 * The about page's scroll view, laid over the page's header (its sibling R.id.header_container,
 * which the page shrinks while scrolling, so the content slides over the picture): the content
 * starts below the header's first bottom, and every scroll is told to the callback.
 */
public class AboutScrollView extends ScrollView
{
	/** Told every scroll of the view: its previous and new scroll position. */
	public interface OnScrollChangedCallback
	{
		void onScroll(int oldY, int newY);
	}

	private OnScrollChangedCallback mCallback;
	private View mParallaxHeader;
	private boolean mContentPlaced;

	public AboutScrollView(Context context)
	{
		super(context);
	}

	public AboutScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AboutScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback)
	{
		mCallback = callback;
	}

	/** The header (with a picture) that the content slides over; null: the page's plain header. */
	public void setHeaderToParallax(View header)
	{
		mParallaxHeader = header;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		View header = mParallaxHeader != null ? mParallaxHeader : ((View) getParent()).findViewById(R.id.header_container);
		if (!mContentPlaced && header != null && getChildCount() > 0)
		{
			// once: the header shrinks afterwards, as the content scrolls over it
			mContentPlaced = true;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
			getChildAt(0).setPadding(0, params.topMargin + Math.max(0, params.height), 0, 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallback != null)
			mCallback.onScroll(oldt, t);
	}
}
