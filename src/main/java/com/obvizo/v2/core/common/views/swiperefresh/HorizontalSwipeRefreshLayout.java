package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout of a list that scrolls sideways: pulling right past its start refreshes,
 * reaching its right end loads more.
 */
public class HorizontalSwipeRefreshLayout extends SwipeRefreshLayout {

	public HorizontalSwipeRefreshLayout(Context context) {
		super(context);
	}

	public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected boolean isHorizontal() {
		return true;
	}
}
