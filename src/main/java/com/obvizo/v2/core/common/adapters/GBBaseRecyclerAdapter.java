package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter of a GBRecyclerView whose entries are GBRecyclerViewIndicators. Row 0 is the first cell
 * when the configs use one (the space under the navbar and the category band), the search row of
 * the fragment follows when search is on, then one row per indicator.
 * <p>
 * A subclass turns its data into indicators in addListData (through addGBListIndicators) and
 * tells its layout (getLayoutManagerType, getGBColumnsCount). Indicators of the same class and
 * getUIParamsId share cells; their UI parameters are asked once. A click on a cell is told to the
 * OnClickRecyclerAdapterViewListener with the indicator and its index among the indicators.
 *
 * @param <T> the data that addListData takes
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder> {

	public enum GBRecyclerLayoutManagerType {LINEAR_LAYOUT, GRID_LAYOUT}

	/** The activity or fragment lifecycle step passed on to the cells. */
	public enum ActivityLifeCycleMethod {ONCREATE, ONSTART, ONRESUME, ONPAUSE, ONSTOP, ONDESTROY, ONSAVEINSTANCESTATE, ONLOWMEMORY}

	/** A cell view that follows the lifecycle of its screen (a map view...). */
	public interface OnActivityLifecycleMethod {
		void onActivityMethodCalled(ActivityLifeCycleMethod method, Bundle savedInstanceState);
	}

	public interface OnClickRecyclerAdapterViewListener {
		/**
		 * @param listIndicatorPosition the index of the indicator among the adapter's indicators
		 */
		void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition);
	}

	private static final int VIEW_TYPE_FIRST_CELL = 0;
	private static final int VIEW_TYPE_SEARCH = 1;

	protected Context mContext;
	protected String mSectionId;
	private GBBaseAdapterConfigs mAdapterConfigs;
	private View mSearchView;

	private final List<GBRecyclerViewIndicator> mListIndicators = new ArrayList<>();
	private final Map<String, Integer> mViewTypes = new HashMap<>();
	private final SparseArray<GBRecyclerViewIndicator> mViewTypeIndicators = new SparseArray<>();
	private final Map<String, Object> mUIParameters = new HashMap<>();
	private final List<GBRecyclerViewHolder> mHolders = new ArrayList<>();
	private GBRecyclerViewHolder mFirstCellViewHolder;
	private GBRecyclerViewHolder mSearchViewHolder;
	private RecyclerView.LayoutManager mLayoutManager;
	private OnClickRecyclerAdapterViewListener mOnClickListener;

	public GBBaseRecyclerAdapter(Context context, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
		mContext = context;
		mAdapterConfigs = adapterConfigs;
		mSectionId = sectionId;
	}

	/**
	 * For the list of a SearchMulticatListFragment: its first cell, then its search row when its
	 * section has search on.
	 */
	public GBBaseRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId) {
		this(fragment.getActivity(), new GBBaseAdapterConfigs.Builder()
				.setUseFirstCell(true)
				.setFirstCell(fragment.getFirstCell())
				.setSearchEnabled(fragment.isSearchEnabled())
				.build(), sectionId);
		mSearchView = fragment.getSearchLL();
	}

	// ------------------------------------------------------------ what subclasses tell

	/** Turns the data into indicators and adds them (addGBListIndicators). */
	public abstract void addListData(List<T> listData, boolean cleanListBeforeAdd);

	public abstract int getGBColumnsCount();

	public abstract GBRecyclerLayoutManagerType getLayoutManagerType();

	// ------------------------------------------------------------ content

	public void addGBListIndicators(List<? extends GBRecyclerViewIndicator> listIndicators, boolean cleanListBeforeAdd) {
		if (cleanListBeforeAdd) {
			mListIndicators.clear();
		}
		mListIndicators.addAll(listIndicators);
		notifyDataSetChanged();
	}

	/** Removes every indicator (the first cell and the search row stay). */
	public void resetContent() {
		mListIndicators.clear();
		mUIParameters.clear();
		notifyDataSetChanged();
	}

	public int getGBItemsCount() {
		return mListIndicators.size();
	}

	/** The indicator at this index among the indicators; null out of range. */
	public GBRecyclerViewIndicator getGBRecycleViewIndicator(int index) {
		return index >= 0 && index < mListIndicators.size() ? mListIndicators.get(index) : null;
	}

	public GBBaseAdapterConfigs getAdapterConfigs() {
		return mAdapterConfigs;
	}

	public void setOnClickRecyclerAdapterViewListener(OnClickRecyclerAdapterViewListener listener) {
		mOnClickListener = listener;
	}

	/** Passes a lifecycle step on to the cells made so far that follow it. */
	public void callActivityLifecycleMethodListeners(ActivityLifeCycleMethod method, Bundle savedInstanceState) {
		for (GBRecyclerViewHolder holder : new ArrayList<>(mHolders)) {
			if (holder.itemView instanceof OnActivityLifecycleMethod) {
				((OnActivityLifecycleMethod) holder.itemView).onActivityMethodCalled(method, savedInstanceState);
			}
		}
	}

	// ------------------------------------------------------------ layout

	/**
	 * The layout manager of the list: a linear or grid one (getGBColumnsCount columns, the first
	 * cell and the search row over all of them) in the configs' orientation.
	 * @param createNew make a new one (a layout manager serves one RecyclerView)
	 */
	public RecyclerView.LayoutManager getLayoutManager(boolean createNew) {
		if (mLayoutManager == null || createNew) {
			int orientation = mAdapterConfigs.getLayoutManagerOrientation();
			if (getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT) {
				final int columns = Math.max(1, getGBColumnsCount());
				GridLayoutManager grid = new GridLayoutManager(mContext, columns, orientation, false);
				grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						return position < getHeadersCount() ? columns : 1;
					}
				});
				mLayoutManager = grid;
			} else {
				mLayoutManager = new LinearLayoutManager(mContext, orientation, false);
			}
		}
		return mLayoutManager;
	}

	/** The holder of the first cell; null when the configs use none. */
	public GBRecyclerViewHolder getGBFirstCellViewHolder() {
		if (mFirstCellViewHolder == null && mAdapterConfigs.isUseFirstCell()) {
			View firstCell = mAdapterConfigs.getFirstCell() != null ? mAdapterConfigs.getFirstCell() : new View(mContext);
			firstCell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getFirstCellHeight()));
			mFirstCellViewHolder = new GBRecyclerViewHolder<>(firstCell);
		}
		return mFirstCellViewHolder;
	}

	/**
	 * The configs' height, else the navbar's plus the category band's when the section shows more
	 * than one subsection; 0 when the list starts under a transparent navbar.
	 */
	private int getFirstCellHeight() {
		if (mAdapterConfigs.getCustomFirstCellHeight() >= 0) {
			return mAdapterConfigs.getCustomFirstCellHeight();
		}
		if (Utils.shouldFirstcellTopWithTransparency(mSectionId)) {
			return 0;
		}
		return mContext.getResources().getDimensionPixelSize(R.dimen.navbar_height) + UiUtils.getTopCategoryPadding(mContext, mSectionId);
	}

	private boolean hasSearchRow() {
		return mAdapterConfigs.isSearchEnabled() && mSearchView != null;
	}

	private int getHeadersCount() {
		return (mAdapterConfigs.isUseFirstCell() ? 1 : 0) + (hasSearchRow() ? 1 : 0);
	}

	// ------------------------------------------------------------ RecyclerView.Adapter

	@Override
	public int getItemCount() {
		return getHeadersCount() + mListIndicators.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (mAdapterConfigs.isUseFirstCell() && position == 0) {
			return VIEW_TYPE_FIRST_CELL;
		}
		if (hasSearchRow() && position == getHeadersCount() - 1) {
			return VIEW_TYPE_SEARCH;
		}
		GBRecyclerViewIndicator indicator = mListIndicators.get(position - getHeadersCount());
		String key = getIndicatorKey(indicator);
		Integer viewType = mViewTypes.get(key);
		if (viewType == null) {
			viewType = VIEW_TYPE_SEARCH + 1 + mViewTypes.size();
			mViewTypes.put(key, viewType);
		}
		// the latest indicator of the type makes the new cells of that type
		mViewTypeIndicators.put(viewType, indicator);
		return viewType;
	}

	@SuppressWarnings("unchecked")
	@Override
	public GBRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		GBRecyclerViewHolder holder;
		if (viewType == VIEW_TYPE_FIRST_CELL) {
			holder = getGBFirstCellViewHolder();
		} else if (viewType == VIEW_TYPE_SEARCH) {
			if (mSearchViewHolder == null) {
				mSearchView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				mSearchViewHolder = new GBRecyclerViewHolder<>(mSearchView);
			}
			holder = mSearchViewHolder;
		} else {
			GBRecyclerViewIndicator indicator = mViewTypeIndicators.get(viewType);
			holder = new GBRecyclerViewHolder<>(indicator.getViewCell(mContext, parent));
			indicator.initCell(holder, getUIParameters(indicator));
			mHolders.add(holder);
			return holder;
		}
		// the first cell and the search row are single views: free them from a former list
		if (holder.itemView.getParent() instanceof ViewGroup) {
			((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
		}
		return holder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(final GBRecyclerViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		if (viewType == VIEW_TYPE_FIRST_CELL || viewType == VIEW_TYPE_SEARCH) {
			return;
		}
		final int index = position - getHeadersCount();
		final GBRecyclerViewIndicator indicator = mListIndicators.get(index);
		holder.setCurrentRecyclerViewIndicator(indicator);
		// set before refreshCell, so that an indicator may handle the clicks of its cell itself
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnClickListener != null) {
					mOnClickListener.onItemClick(view, indicator, index);
				}
			}
		});
		indicator.refreshCell(holder, this, getUIParameters(indicator), index, getColumnPosition(position, index));
	}

	/**
	 * The column of the entry at this adapter position (index among the indicators): index modulo
	 * the columns in a grid, 0 in a linear list. Subclasses whose entries span several columns tell
	 * their own.
	 */
	protected int getColumnPosition(int position, int index) {
		return getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT ? index % Math.max(1, getGBColumnsCount()) : 0;
	}

	private Object getUIParameters(GBRecyclerViewIndicator indicator) {
		String key = getIndicatorKey(indicator);
		if (!mUIParameters.containsKey(key)) {
			mUIParameters.put(key, indicator.getUIParameters(mSectionId));
		}
		return mUIParameters.get(key);
	}

	private static String getIndicatorKey(GBRecyclerViewIndicator indicator) {
		return indicator.getClass().getName() + "#" + indicator.getUIParamsId();
	}
}
