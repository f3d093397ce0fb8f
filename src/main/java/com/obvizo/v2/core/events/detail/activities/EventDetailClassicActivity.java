package com.obvizo.v2.core.events.detail.activities;

import android.support.v4.app.Fragment;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The events of a list, one page each (same extras and screen as the place details): the page
 * follows the event's content template, else the section's event content template: COVER,
 * BANNER, else the classic page.
 */
public class EventDetailClassicActivity extends MapsDetailClassicActivity
{
	@Override
	protected Fragment newFragment(int position)
	{
		GBEvent event = (GBEvent) mItems.get(position);
		SettingsConstants.ContentTemplateType template = event.getContentTemplate() != null
				? getEventContentTemplateType(event.getContentTemplate())
				: Settings.getGbsettingsSectionDetailEventcontenttemplate(mSectionId);
		switch (template)
		{
			case COVER:
				return new EventDetailCoverFragment(mSectionId, event, mHasAdView);
			case BANNER:
				return new EventDetailBannerFragment(mSectionId, event, mHasAdView);
			default:
				return new EventDetailClassicFragment(mSectionId, event, mHasAdView);
		}
	}

	/** The template that the event's value names ("cover", "banner"...); UNKNOWN for another. */
	private static SettingsConstants.ContentTemplateType getEventContentTemplateType(String value)
	{
		for (SettingsConstants.ContentTemplateType type : SettingsConstants.ContentTemplateType.values())
			if (type.name().equalsIgnoreCase(value))
				return type;
		return SettingsConstants.ContentTemplateType.UNKNOWN;
	}
}
