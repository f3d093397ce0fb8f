package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.MapView;

/**
 * A map view that can keep its gestures from the scrolling list holding it (disableParentTouch):
 * while a finger is on the map, its parents do not take the touch over.
 */
public class GBMapView extends MapView
{
	private boolean mParentTouchDisabled;

	public GBMapView(Context context)
	{
		super(context);
	}

	public GBMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GBMapView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** From now on the parents leave the map's gestures to it. */
	public void disableParentTouch()
	{
		mParentTouchDisabled = true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (mParentTouchDisabled && getParent() != null)
		{
			int action = event.getActionMasked();
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}
}
