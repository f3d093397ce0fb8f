/*
 * Keeps a row of dot views in step with a RecyclerView. A scroll listener recolours the dots as
 * the list moves, and an adapter observer rebuilds the whole row when items are added, removed or
 * all changed. setRecyclerView detaches any earlier list before attaching both, and
 * removeRecyclerView detaches them and clears the row. mSelectedIndex remembers which dot is on,
 * so scrolling only repaints when the cell in view changes. Colouring needs a LinearLayoutManager;
 * with any other layout manager the dots are built but never coloured.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * A row of dots, one per cell of a horizontal RecyclerView, the dot of the cell in view in the
 * "on" colour. It follows the list's scrolling and its adapter's changes once setRecyclerView has
 * joined them.
 */
public class PagerIndicatorDots extends LinearLayout {

	public enum IndicatorDotDesignType {DESIGN_CLASSIC}

	private RecyclerView mRecyclerView;
	/**
	 * The adapter the observer was registered on, kept so it is unregistered from that same
	 * adapter even if the list's adapter has been replaced since.
	 */
	private RecyclerView.Adapter mObservedAdapter;
	private int mOnColor;
	private int mOffColor;
	private int mDotsSize;
	/**
	 * -1 matches no position, so the next refreshSelection always paints the dots.
	 */
	private int mSelectedIndex = -1;

	private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			refreshSelection();
		}
	};

	/**
	 * Range-changed and moved notices are not overridden; they leave the item count, and so the
	 * number of dots, unchanged.
	 */
	private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			refreshDots();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			refreshDots();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			refreshDots();
		}
	};

	public PagerIndicatorDots(Context context) {
		super(context);
		init();
	}

	public PagerIndicatorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PagerIndicatorDots(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// The diameter used until setDotsSize is called: 8dp, converted to pixels.
		mDotsSize = UiUtils.convertDpToPixel(8, getContext());
	}

	/** The diameter of the dots, in pixels. */
	public void setDotsSize(int size) {
		mDotsSize = size;
		// Rebuilt because the existing dots keep layout params of the old size.
		refreshDots();
	}

	/** Follows this list (which must have its adapter) with dots of these colours. */
	public void setRecyclerView(RecyclerView recyclerView, IndicatorDotDesignType designType, int onColor, int offColor) {
		// Detaching first keeps an earlier list's listeners from still repainting this row.
		removeRecyclerView();
		mRecyclerView = recyclerView;
		mOnColor = onColor;
		mOffColor = offColor;
		mRecyclerView.addOnScrollListener(mScrollListener);
		// Captured once: an adapter set on the list later is not observed, though refreshDots
		// counts from whatever adapter the list holds at that time.
		mObservedAdapter = mRecyclerView.getAdapter();
		if (mObservedAdapter != null) {
			mObservedAdapter.registerAdapterDataObserver(mDataObserver);
		}
		refreshDots();
	}

	/** Stops following the list; the dots go. */
	public void removeRecyclerView() {
		if (mRecyclerView != null) {
			mRecyclerView.removeOnScrollListener(mScrollListener);
			if (mObservedAdapter != null) {
				mObservedAdapter.unregisterAdapterDataObserver(mDataObserver);
			}
			mRecyclerView = null;
			mObservedAdapter = null;
		}
		removeAllViews();
		mSelectedIndex = -1;
	}

	private void refreshDots() {
		removeAllViews();
		if (mRecyclerView == null || mRecyclerView.getAdapter() == null) {
			return;
		}
		int count = mRecyclerView.getAdapter().getItemCount();
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			LayoutParams lp = new LayoutParams(mDotsSize, mDotsSize);
			// Half a diameter on each side: 8px dots get 4px margins, so each dot takes 16px of
			// the row, and neighbours sit 8px apart.
			lp.setMargins(mDotsSize / 2, 0, mDotsSize / 2, 0);
			dot.setLayoutParams(lp);
			// Each dot owns its drawable, so refreshSelection can colour one dot without touching
			// the others.
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			dot.setBackground(circle);
			addView(dot);
		}
		// Forces the fresh dots to be painted even when the cell in view has not changed.
		mSelectedIndex = -1;
		refreshSelection();
	}

	/** The cell in view: the first fully shown, else the first shown. */
	private void refreshSelection() {
		if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
			return;
		}
		LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
		// Takes the first fully shown cell. If none is fully shown, for example a cell wider than
		// the list, it takes the first partly shown cell. For an empty list it takes 0, and with
		// no dots the loop then paints nothing.
		int index = layoutManager.findFirstCompletelyVisibleItemPosition();
		if (index == RecyclerView.NO_POSITION) {
			index = layoutManager.findFirstVisibleItemPosition();
		}
		if (index == RecyclerView.NO_POSITION) {
			index = 0;
		}
		if (index != mSelectedIndex) {
			mSelectedIndex = index;
			// If the index is at or past the number of dots, every dot gets the off colour.
			for (int i = 0; i < getChildCount(); i++) {
				((GradientDrawable) getChildAt(i).getBackground()).setColor(i == index ? mOnColor : mOffColor);
			}
		}
	}
}
