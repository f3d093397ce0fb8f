package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Wraps a list (its child: a RecyclerView or a ListView) with pull-to-refresh and load-more.
 * <ul>
 * <li>Pulling the list down past its start (when refresh is enabled and the header listener, if
 * any, says the header is shown) shows the refresh spinner and calls Callbacks.onRefresh.</li>
 * <li>Scrolling to the end of the list, or pulling past its end, when load-more is enabled shows
 * the loading text and calls Callbacks.onLoadMore.</li>
 * </ul>
 * The caller stops the indicators with setRefreshing(false) and setLoadingMore(false) once its
 * data came (or failed), and turns load-more on while there is a next page.
 */
public class SwipeRefreshLayout extends FrameLayout {

	public interface Callbacks {
		void onRefresh();

		void onLoadMore();
	}

	/** Tells whether the top of the list (its header) is shown, so that a pull may refresh. */
	public interface HeaderListener {
		boolean isHeaderVisible();
	}

	private Callbacks mCallbacks;
	private HeaderListener mHeaderListener;
	private boolean mRefreshEnabled = true;
	private boolean mLoadMoreEnabled = false;
	private boolean mRefreshing = false;
	private boolean mLoadingMore = false;

	private ProgressBar mRefreshView;
	private TextView mLoadMoreView;
	private View mObservedTarget;

	private final int mTouchSlop;
	private float mDownPosition;
	private boolean mPullingStart;
	private boolean mPullingEnd;

	/** Tells the scrolls of a RecyclerView. */
	private final RecyclerView.OnScrollListener mRecyclerScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			if ((isHorizontal() ? dx : dy) > 0)
				checkEndReached();
		}
	};

	/** Tells the scrolls of other lists (a ListView). */
	private final ViewTreeObserver.OnScrollChangedListener mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			View target = getTarget();
			if (target != null && canTargetScroll(target, -1))
				checkEndReached();
		}
	};

	public SwipeRefreshLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** HorizontalSwipeRefreshLayout: the list scrolls sideways. */
	protected boolean isHorizontal() {
		return false;
	}

	/**
	 * Adds the refresh spinner (below the navbar and the category band of the template) and the
	 * loading text (at the end, in loadMoreTextColor).
	 * @param pullToRefreshEnabled whether a pull refreshes (the app's setting)
	 */
	public void initUI(String sectionId, SettingsConstants.CategoryTemplate categoryTemplate, boolean pullToRefreshEnabled, int loadMoreTextColor) {
		mRefreshEnabled = pullToRefreshEnabled;
		if (mRefreshView == null) {
			mRefreshView = new ProgressBar(getContext());
			mLoadMoreView = new TextView(getContext());
			mLoadMoreView.setGravity(Gravity.CENTER);
			int padding = getResources().getDimensionPixelOffset(R.dimen.swipe_refresh_indicator_padding);
			mLoadMoreView.setPadding(padding, padding, padding, padding);
			addView(mRefreshView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					isHorizontal() ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.TOP | Gravity.CENTER_HORIZONTAL));
			addView(mLoadMoreView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					isHorizontal() ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		}
		if (!isHorizontal()) {
			((LayoutParams) mRefreshView.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.navbar_height)
					+ getCategoryHeight(categoryTemplate);
		}
		mLoadMoreView.setText(Languages.getPullToRefreshLoading());
		mLoadMoreView.setTextColor(loadMoreTextColor);
		mRefreshView.setVisibility(mRefreshing ? VISIBLE : GONE);
		mLoadMoreView.setVisibility(mLoadingMore ? VISIBLE : GONE);
		observeTarget();
	}

	private int getCategoryHeight(SettingsConstants.CategoryTemplate categoryTemplate) {
		if (categoryTemplate == SettingsConstants.CategoryTemplate.CIRCLEBAND)
			return getResources().getDimensionPixelSize(R.dimen.circleband_height);
		if (categoryTemplate == SettingsConstants.CategoryTemplate.PAGER)
			return getResources().getDimensionPixelSize(R.dimen.category_pager_height);
		if (categoryTemplate == SettingsConstants.CategoryTemplate.DROPDOWN)
			return getResources().getDimensionPixelSize(R.dimen.categorie_dropdown_top_container_height);
		return 0;
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void setHeaderListener(HeaderListener headerListener) {
		mHeaderListener = headerListener;
	}

	public void setRefreshEnabled(boolean enabled) {
		mRefreshEnabled = enabled;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		mLoadMoreEnabled = enabled;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		if (mRefreshView != null)
			mRefreshView.setVisibility(refreshing ? VISIBLE : GONE);
	}

	public boolean isLoadingMore() {
		return mLoadingMore;
	}

	public void setLoadingMore(boolean loadingMore) {
		mLoadingMore = loadingMore;
		if (mLoadMoreView != null)
			mLoadMoreView.setVisibility(loadingMore ? VISIBLE : GONE);
	}

	// ------------------------------------------------------------ the list

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// FrameLayout starts its children at a top padding of 0 at least: a negative one (the list
		// shifted up under the navbar) moves the list up, as it is measured taller by as much.
		View target = getTarget();
		if (target != null && getPaddingTop() < 0)
			target.offsetTopAndBottom(getPaddingTop());
	}

	/** The list: the first child that is not one of the indicators. */
	private View getTarget() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != mRefreshView && child != mLoadMoreView)
				return child;
		}
		return null;
	}

	private boolean canTargetScroll(View target, int direction) {
		return isHorizontal() ? target.canScrollHorizontally(direction) : target.canScrollVertically(direction);
	}

	/** Listens to the scrolls of the list, once. */
	private void observeTarget() {
		View target = getTarget();
		if (target == null || target == mObservedTarget)
			return;
		mObservedTarget = target;
		if (target instanceof RecyclerView)
			((RecyclerView) target).addOnScrollListener(mRecyclerScrollListener);
		else if (target instanceof AbsListView)
			getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
		if (mObservedTarget instanceof RecyclerView)
			((RecyclerView) mObservedTarget).removeOnScrollListener(mRecyclerScrollListener);
		mObservedTarget = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRefreshView != null)
			observeTarget();
	}

	/** At the end of the list: loads the next page when load-more is on and nothing loads. */
	private void checkEndReached() {
		View target = getTarget();
		if (target != null && !canTargetScroll(target, 1))
			startLoadMore();
	}

	private void startLoadMore() {
		if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mCallbacks != null) {
			setLoadingMore(true);
			mCallbacks.onLoadMore();
		}
	}

	private void startRefresh() {
		if (mRefreshEnabled && !mRefreshing && !mLoadingMore && mCallbacks != null
				&& (mHeaderListener == null || mHeaderListener.isHeaderVisible())) {
			setRefreshing(true);
			mCallbacks.onRefresh();
		}
	}

	// ------------------------------------------------------------ pulls

	private float position(MotionEvent event) {
		return isHorizontal() ? event.getX() : event.getY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View target = getTarget();
		if (target == null)
			return false;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownPosition = position(event);
				mPullingStart = false;
				mPullingEnd = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float delta = position(event) - mDownPosition;
				if (delta > mTouchSlop && !canTargetScroll(target, -1) && mRefreshEnabled)
					mPullingStart = true;
				else if (delta < -mTouchSlop && !canTargetScroll(target, 1) && mLoadMoreEnabled)
					mPullingEnd = true;
				break;
			default:
				break;
		}
		return mPullingStart || mPullingEnd;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return true;
			case MotionEvent.ACTION_UP:
				float delta = position(event) - mDownPosition;
				int threshold = getResources().getDimensionPixelSize(R.dimen.swipe_refresh_pull_distance);
				if (mPullingStart && delta > threshold)
					startRefresh();
				else if (mPullingEnd && -delta > threshold)
					startLoadMore();
				mPullingStart = false;
				mPullingEnd = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				mPullingStart = false;
				mPullingEnd = false;
				return true;
			default:
				return mPullingStart || mPullingEnd;
		}
	}
}
