/*
 * Holds one GBLivePlus for a widget cell. The nested Builder creates the item from its widget id
 * and type, and setLive stores the live. getLive returns the live, or null if setLive was never
 * called.
 */
package com.obvizo.v2.core.widgets.content.live.data;

import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a live stream.
 */
public class GBWidgetLive extends GBWidgetItem
{
	private GBLivePlus mLive;

	protected GBWidgetLive(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBLivePlus getLive()
	{
		return mLive;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetLive>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetLive(widgetId, type));
		}

		public Builder setLive(GBLivePlus livePlus)
		{
			mItem.mLive = livePlus;
			return this;
		}
	}
}
