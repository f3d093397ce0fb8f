package com.obvizo.v2.core.roots.indicators;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.cell_parameters.BaseUIParameters;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

/**
 * Draws one root menu element, either as a cell of a menu's recycler view or as a static view
 * (getStaticView) that a menu adds to one of its containers. A tap on the drawn view reports the
 * element to the OnElementIndicatorClickListener; the menu marks the selected element.
 */
public abstract class GBBaseBrowsingElementIndicator<V extends View, E extends GBBaseBrowsingElementItem, P extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters>
		extends GBRecyclerViewIndicator<V, E, P>
{
	/** Told of a tap on a menu element. */
	public interface OnElementIndicatorClickListener
	{
		void onClick(GBBaseBrowsingElementItem gbBaseBrowsingElementItem);
	}

	/** Base of the UI values that a browsing mode reads for its elements. */
	public static abstract class AbsBrowsingIndicatorUIParameters extends BaseUIParameters
	{
	}

	private final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;
	private OnElementIndicatorClickListener mOnElementIndicatorClickListener;
	private boolean mClickable = true;
	private boolean mSelectedItem = false;
	private boolean mTheLastInTheGroup = false;
	private int mRankPositionList = 0;
	/** The holder of the view made by getStaticView, refreshed by refreshStaticView. */
	private GBRecyclerViewHolder<V> mStaticViewHolder;

	public GBBaseBrowsingElementIndicator(E objectData, BrowsingSettings.GBBrowsingModeType browsingModeType)
	{
		super(objectData);
		mBrowsingModeType = browsingModeType;
	}

	/** The element (typed here, so that menus holding indicators of any kind read it as an element). */
	@Override
	public E getObjectData()
	{
		return super.getObjectData();
	}

	/** The UI values of this element for a browsing mode. */
	public abstract P getUIParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType);

	@Override
	public P getUIParameters(String sectionId)
	{
		return getUIParameters(mBrowsingModeType);
	}

	@Override
	public String getUIParamsId()
	{
		// the values depend on the mode, the indicator's kind and the element's location
		return mBrowsingModeType + "_" + getClass().getName() + "_" + getObjectData().getBrowsingElementLocation();
	}

	/**
	 * Wires the tap and the selected state; subclasses call it first, then draw the element.
	 */
	@Override
	public void refreshCell(GBRecyclerViewHolder<V> viewHolder, GBBaseRecyclerAdapter adapter, P uiParameters, int position, int columnPosition)
	{
		V view = viewHolder.getView();
		if (mClickable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnElementIndicatorClickListener != null) {
						mOnElementIndicatorClickListener.onClick(getObjectData());
					}
				}
			});
		} else {
			view.setOnClickListener(null);
			view.setClickable(false);
		}
		view.setSelected(mSelectedItem);
	}

	/**
	 * A new view of the element, drawn now and redrawn by refreshStaticView, for menus that add
	 * their elements to a container instead of a list.
	 */
	public V getStaticView(Context context)
	{
		V view = getViewCell(context, null);
		mStaticViewHolder = new GBRecyclerViewHolder<V>(view);
		P uiParameters = getUIParameters(mBrowsingModeType);
		initCell(mStaticViewHolder, uiParameters);
		refreshCell(mStaticViewHolder, null, uiParameters, 0, 0);
		return view;
	}

	/** Redraws the view made by getStaticView, if any (after a selection change). */
	public void refreshStaticView()
	{
		if (mStaticViewHolder != null) {
			refreshCell(mStaticViewHolder, null, getUIParameters(mBrowsingModeType), 0, 0);
		}
	}

	public void setOnElementIndicatorClickListener(OnElementIndicatorClickListener onElementIndicatorClickListener)
	{
		mOnElementIndicatorClickListener = onElementIndicatorClickListener;
	}

	public void setClickable(boolean clickable)
	{
		mClickable = clickable;
	}

	public boolean isSelectedItem()
	{
		return mSelectedItem;
	}

	public void setSelectedItem(boolean selectedItem)
	{
		mSelectedItem = selectedItem;
	}

	public boolean isTheLastInTheGroup()
	{
		return mTheLastInTheGroup;
	}

	public void setTheLastInTheGroup(boolean theLastInTheGroup)
	{
		mTheLastInTheGroup = theLastInTheGroup;
	}

	/** The part of a merged list the element belongs to (0 header, 1 body, 2 footer), for the menus' adapters. */
	public void setRankPositionList(int rankPositionList)
	{
		mRankPositionList = rankPositionList;
	}

	public int getRankPositionList()
	{
		return mRankPositionList;
	}
}
