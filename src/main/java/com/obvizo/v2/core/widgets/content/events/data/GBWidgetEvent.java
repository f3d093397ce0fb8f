/*
 * Holds one GBEvent for a widget cell. The nested Builder creates the item from its widget id and
 * type, and setGBEvent stores the event. getGbEvent returns that event, or null if setGBEvent was
 * never called. The event indicators read it through getObjectData.
 */
package com.obvizo.v2.core.widgets.content.events.data;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing an event.
 */
public class GBWidgetEvent extends GBWidgetItem
{
	private GBEvent mGbEvent;

	protected GBWidgetEvent(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBEvent getGbEvent()
	{
		return mGbEvent;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetEvent>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetEvent(widgetId, type));
		}

		public Builder setGBEvent(GBEvent event)
		{
			mItem.mGbEvent = event;
			return this;
		}
	}
}
