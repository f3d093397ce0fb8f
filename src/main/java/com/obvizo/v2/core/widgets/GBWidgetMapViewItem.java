package com.obvizo.v2.core.widgets;

/**
 * A map widget cell (WMapViewCell) showing its places (GBWidgetMap children) as markers, at the
 * given height.
 */
public class GBWidgetMapViewItem extends GBWidgetBannerItem
{
	protected GBWidgetMapViewItem(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public static class Builder extends GBWidgetBannerItem.BannerBuilder<Builder, GBWidgetMapViewItem>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetMapViewItem(widgetId, type));
		}
	}
}
