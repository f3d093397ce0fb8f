/*
 * A list fragment for one subsection of events, shown as classic rows. The base list fragment does
 * the loading and calls the click hook; this class supplies the adapter and what a tap does.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.view.View;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.events.list.adapters.EventsListClassicAdapter;

/**
 * A page of events in classic rows (EventListClassicCell) in the feed's order; a tap opens the
 * event detail over the page's events.
 */
public class EventListClassic extends AbsBaseListFragment
{
	public EventListClassic()
	{
	}

	/**
	 * The pager passes -1 as subsectionIndex when the section has no subsections.
	 */
	public EventListClassic(String sectionId, int subsectionIndex)
	{
		super(sectionId, subsectionIndex);
	}

	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition)
	{
		// The adapter makes one row per item, so the tapped position is also the index in the item
		// list; the detail screen gets the whole list and opens at that event.
		startActivity(NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, getmItemsList(), listIndicatorPosition, getActivity()));
		// This comes after startActivity so that the lateral transition applies to this screen
		// change.
		NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment fragment, String sectionId)
	{
		return new EventsListClassicAdapter(fragment, sectionId);
	}
}
