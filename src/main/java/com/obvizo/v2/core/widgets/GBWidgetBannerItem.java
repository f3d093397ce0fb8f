package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.views.GBRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget cell (WidgetBannerCell) holding a horizontal list of child items: its height, whether
 * pager dots follow the list, and how the list snaps when swiped.
 */
public class GBWidgetBannerItem extends GBWidgetItem
{
	private List<GBWidgetItem> mWidgetItemsList = new ArrayList<>();
	private int mWidgetHeight;
	private boolean mDisplayPagerIndicator;
	private GBRecyclerView.SwipeHorizontalEffect mSwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.NONE;

	protected GBWidgetBannerItem(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public List<GBWidgetItem> getWidgetItemsList()
	{
		return mWidgetItemsList;
	}

	/** Height of the banner in pixels. */
	public int getWidgetHeight()
	{
		return mWidgetHeight;
	}

	public boolean isDisplayPagerIndicator()
	{
		return mDisplayPagerIndicator;
	}

	public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect()
	{
		return mSwipeHorizontalEffect;
	}

	public static class Builder extends BannerBuilder<Builder, GBWidgetBannerItem>
	{
		public Builder(String widgetId, int type)
		{
			super(new GBWidgetBannerItem(widgetId, type));
		}
	}

	/** The setters of a banner, for the builders of its subclasses too. */
	@SuppressWarnings("unchecked")
	protected static class BannerBuilder<B extends BannerBuilder<B, T>, T extends GBWidgetBannerItem> extends GBWidgetItem.Builder<B, T>
	{
		protected BannerBuilder(T item)
		{
			super(item);
		}

		/** The children, in order; their first and last are marked. */
		public B setWidgetItemsList(List<GBWidgetItem> widgetItemsList)
		{
			((GBWidgetBannerItem) mItem).mWidgetItemsList = widgetItemsList;
			markPositions(widgetItemsList);
			return (B) this;
		}

		public B setWidgetHeight(int height)
		{
			((GBWidgetBannerItem) mItem).mWidgetHeight = height;
			return (B) this;
		}

		public B setDisplayPagerIndicator(boolean display)
		{
			((GBWidgetBannerItem) mItem).mDisplayPagerIndicator = display;
			return (B) this;
		}

		public B setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect effect)
		{
			((GBWidgetBannerItem) mItem).mSwipeHorizontalEffect = effect;
			return (B) this;
		}
	}
}
