/*
 * A widget item that carries one link element, which only its Builder can set.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing one link of the widget's elements.
 */
public class GBWidgetListNavigation extends GBWidgetItem
{
	private GBLinkNavigationElement mGbLinkNavigation;

	protected GBWidgetListNavigation(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBLinkNavigationElement getGbLinkNavigation()
	{
		return mGbLinkNavigation;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetListNavigation>
	{
		public Builder(String widgetId, int type)
		{
			// The builder creates the item up front and setGBLinkNavigation writes into it,
			// returning the builder for chaining; without that call getGbLinkNavigation returns
			// null.
			super(new GBWidgetListNavigation(widgetId, type));
		}

		public Builder setGBLinkNavigation(GBLinkNavigationElement linkNavigation)
		{
			mItem.mGbLinkNavigation = linkNavigation;
			return this;
		}
	}
}
