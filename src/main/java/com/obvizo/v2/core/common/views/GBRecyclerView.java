package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;

/**
 * RecyclerView of a GBBaseRecyclerAdapter: it takes the adapter's layout manager, can snap a
 * horizontal list page by page, and animates its visible cells in and out.
 */
public class GBRecyclerView extends RecyclerView {

	/** NONE: free scrolling; PAGER_EFFECT: one cell per swipe; CAROUSEL_PAGER_EFFECT: stops on the nearest cell. */
	public enum SwipeHorizontalEffect {NONE, PAGER_EFFECT, CAROUSEL_PAGER_EFFECT}

	/** Time between the animations of two cells. */
	private static final long CHILD_ANIMATION_STEP_MS = 50;

	private SnapHelper mSnapHelper;

	public GBRecyclerView(Context context) {
		super(context);
	}

	public GBRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public GBRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Sets a new layout manager from the adapter, then the adapter. */
	public void setGBAdapter(GBBaseRecyclerAdapter adapter) {
		setLayoutManager(adapter.getLayoutManager(true));
		setAdapter(adapter);
	}

	/** A GBBaseRecyclerAdapter given without a layout manager brings its own. */
	@Override
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof GBBaseRecyclerAdapter && getLayoutManager() == null) {
			setLayoutManager(((GBBaseRecyclerAdapter) adapter).getLayoutManager(true));
		}
		super.setAdapter(adapter);
	}

	public void setSwipeHorizontalEffect(SwipeHorizontalEffect effect) {
		if (mSnapHelper != null) {
			mSnapHelper.attachToRecyclerView(null);
			mSnapHelper = null;
		}
		if (effect == SwipeHorizontalEffect.PAGER_EFFECT) {
			mSnapHelper = new PagerSnapHelper();
		} else if (effect == SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT) {
			mSnapHelper = new LinearSnapHelper();
		}
		if (mSnapHelper != null) {
			mSnapHelper.attachToRecyclerView(this);
		}
	}

	/**
	 * Starts the animation on each visible cell, one after the other.
	 * @param fromLastChild begin with the last cell (the one at the end of the list)
	 */
	public void showRecyclerChildsWithAnim(int animationResId, boolean fromLastChild) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(fromLastChild ? count - 1 - i : i);
			Animation animation = AnimationUtils.loadAnimation(getContext(), animationResId);
			animation.setStartOffset(i * CHILD_ANIMATION_STEP_MS);
			child.startAnimation(animation);
		}
	}

	/** Starts the animation on every visible cell at once. */
	public void hideRecyclerChildsWithAnim(int animationResId) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).startAnimation(AnimationUtils.loadAnimation(getContext(), animationResId));
		}
	}
}
