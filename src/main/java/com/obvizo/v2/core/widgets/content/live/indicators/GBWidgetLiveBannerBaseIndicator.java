package com.obvizo.v2.core.widgets.content.live.indicators;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

/**
 * Base of the live widgets' indicators: their item is a GBWidgetLive.
 */
public abstract class GBWidgetLiveBannerBaseIndicator extends WidgetBaseIndicator
{
	public GBWidgetLiveBannerBaseIndicator(GBWidgetItem widgetItem)
	{
		super(widgetItem);
	}

	/** Whether the live is on air. */
	protected boolean checkIfLiveIsOn()
	{
		return getObjectData().getLive().isOnAir();
	}

	@Override
	public GBWidgetLive getObjectData()
	{
		return (GBWidgetLive) super.getObjectData();
	}
}
