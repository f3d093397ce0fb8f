/*
 * Holds one GBMaps place for a widget cell. The nested Builder creates the item from its widget id
 * and type, and setPlace stores the place. getPlace returns it, or null if setPlace was never
 * called.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing a place.
 */
public class GBWidgetMap extends GBWidgetItem
{
	private GBMaps mPlace;

	protected GBWidgetMap(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBMaps getPlace()
	{
		return mPlace;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetMap>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetMap(widgetId, type));
		}

		public Builder setPlace(GBMaps maps)
		{
			mItem.mPlace = maps;
			return this;
		}
	}
}
