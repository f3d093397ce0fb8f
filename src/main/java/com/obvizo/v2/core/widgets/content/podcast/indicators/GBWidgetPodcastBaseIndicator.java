package com.obvizo.v2.core.widgets.content.podcast.indicators;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;

/**
 * Base of the podcast widgets' indicators: their item is a GBWidgetPodcast.
 */
public abstract class GBWidgetPodcastBaseIndicator extends WidgetBaseIndicator
{
	public GBWidgetPodcastBaseIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	/** The infos line of the sound, as the widget's info content type writes it. */
	protected String getInfosText()
	{
		return getObjectData().getGbSound().formatSubtitleWithInfosContentType(WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetItem.getWidgetId()));
	}

	@Override
	public GBWidgetPodcast getObjectData()
	{
		return (GBWidgetPodcast) super.getObjectData();
	}
}
