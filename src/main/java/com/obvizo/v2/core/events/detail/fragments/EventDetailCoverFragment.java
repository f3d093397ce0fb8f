package com.obvizo.v2.core.events.detail.fragments;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.content.GBEvent;

/**
 * An event's page that opens on its picture as a cover filling the screen under the navbar, the
 * title over it; the date, address and content follow below.
 */
public class EventDetailCoverFragment extends EventDetailClassicFragment
{
	public EventDetailCoverFragment()
	{
	}

	public EventDetailCoverFragment(String sectionId, GBEvent event, boolean hasAdView)
	{
		super(sectionId, event, hasAdView);
	}

	@Override
	protected int getBannerHeight()
	{
		return getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.navbar_height);
	}
}
