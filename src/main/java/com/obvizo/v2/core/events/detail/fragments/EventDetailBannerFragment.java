package com.obvizo.v2.core.events.detail.fragments;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.content.GBEvent;

/**
 * An event's page that starts with its picture as a banner, the title over it.
 */
public class EventDetailBannerFragment extends EventDetailClassicFragment
{
	public EventDetailBannerFragment()
	{
	}

	public EventDetailBannerFragment(String sectionId, GBEvent event, boolean hasAdView)
	{
		super(sectionId, event, hasAdView);
	}

	@Override
	protected int getBannerHeight()
	{
		return getResources().getDimensionPixelSize(R.dimen.event_detail_banner_height);
	}
}
