package com.obvizo.v2.core.events.list.adapters;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The events of an EventListCard, one card each (EventListCardIndicator), in the order given. Each
 * card knows its date group (Utils.createEventsGroupInfo): the first card of a group shows the date.
 */
public class EventsListCardAdapter extends GBBaseRecyclerAdapter<GBEvent>
{
	public EventsListCardAdapter(SearchMulticatListFragment fragment, String sectionId)
	{
		super(fragment, sectionId);
	}

	/** The groups are worked out over listData alone, so it must be the whole list. */
	@Override
	public void addListData(List<GBEvent> listData, boolean cleanListBeforeAdd)
	{
		HashMap<String, EventListCardIndicator.GroupInfo> groups = Utils.createEventsGroupInfo(mSectionId, listData);
		List<EventListCardIndicator> indicators = new ArrayList<>();
		for (GBEvent event : listData)
			indicators.add(new EventListCardIndicator(event, groups.get(event.getId())));
		addGBListIndicators(indicators, cleanListBeforeAdd);
	}

	@Override
	public int getGBColumnsCount()
	{
		return 1;
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}
}
