package com.obvizo.v2.core.widgets;

import android.view.View;

/**
 * One cell of the home's widget list, built by a WidgetLoader: the widget it belongs to, its item
 * type (which picks its indicator, see WidgetIndicators), its width in the row (1 = full row, 0.5 =
 * half), its borders and its click. Subclasses carry the content shown (an article, a link...).
 */
public class GBWidgetItem
{
	private final String mWidgetId;
	private final int mType;
	private String mId;
	private float mSpanWidth = 1f;
	private String mParentWidgetSectionId;
	private boolean mShowBorderTop;
	private boolean mShowBorderBottom;
	private View.OnClickListener mClickListener;
	private boolean mShouldBeginUnderNavbar;
	/** Place among the items of its list (the widget's, or a banner's children); set by their loader or banner. */
	boolean mIsFirstItem;
	boolean mIsLastItem;
	/** The header cell takes the widget's side margins or only its vertical ones (banners); see WidgetLoader. */
	boolean mHeaderOnlyVerticalMargins;

	protected GBWidgetItem(String widgetId, int type)
	{
		mWidgetId = widgetId;
		mType = type;
	}

	public String getWidgetId()
	{
		return mWidgetId;
	}

	public int getType()
	{
		return mType;
	}

	public String getId()
	{
		return mId;
	}

	public float getSpanWidth()
	{
		return mSpanWidth;
	}

	public String getParentWidgetSectionId()
	{
		return mParentWidgetSectionId;
	}

	public boolean showBorderTop()
	{
		return mShowBorderTop;
	}

	public boolean showBorderBottom()
	{
		return mShowBorderBottom;
	}

	public View.OnClickListener getClickListener()
	{
		return mClickListener;
	}

	public boolean shouldBeginUnderNavbar()
	{
		return mShouldBeginUnderNavbar;
	}

	public boolean isFirstItem()
	{
		return mIsFirstItem;
	}

	public boolean isLastItem()
	{
		return mIsLastItem;
	}

	/** For a header cell: its widget spans the screen, so it takes only vertical margins. */
	public boolean isHeaderOnlyVerticalMargins()
	{
		return mHeaderOnlyVerticalMargins;
	}

	/** The only item of its list. */
	public boolean isUnique()
	{
		return mIsFirstItem && mIsLastItem;
	}

	/** Marks the first and the last item of a list. */
	static void markPositions(java.util.List<? extends GBWidgetItem> items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			items.get(i).mIsFirstItem = i == 0;
			items.get(i).mIsLastItem = i == items.size() - 1;
		}
	}

	/**
	 * Builds an item; a subclass's builder extends it with its own builder as B and its item as T,
	 * so that every setter keeps returning that builder and build returns that item.
	 */
	@SuppressWarnings("unchecked")
	public static class Builder<B extends Builder<B, T>, T extends GBWidgetItem>
	{
		protected final T mItem;

		/** A plain item (a static cell such as the highlight header). */
		public Builder(String widgetId, int type)
		{
			this((T) new GBWidgetItem(widgetId, type));
		}

		protected Builder(T item)
		{
			mItem = item;
		}

		public B setId(String id)
		{
			((GBWidgetItem) mItem).mId = id;
			return (B) this;
		}

		public B setSpanWidth(float spanWidth)
		{
			((GBWidgetItem) mItem).mSpanWidth = spanWidth;
			return (B) this;
		}

		public B setParentWidgetSectionId(String sectionId)
		{
			((GBWidgetItem) mItem).mParentWidgetSectionId = sectionId;
			return (B) this;
		}

		public B setShowBorderTop(boolean show)
		{
			((GBWidgetItem) mItem).mShowBorderTop = show;
			return (B) this;
		}

		public B setShowBorderBottom(boolean show)
		{
			((GBWidgetItem) mItem).mShowBorderBottom = show;
			return (B) this;
		}

		public B setClickListener(View.OnClickListener listener)
		{
			((GBWidgetItem) mItem).mClickListener = listener;
			return (B) this;
		}

		public B setShouldBeginUnderNavbar(boolean shouldBeginUnderNavbar)
		{
			((GBWidgetItem) mItem).mShouldBeginUnderNavbar = shouldBeginUnderNavbar;
			return (B) this;
		}

		public T build()
		{
			return mItem;
		}
	}
}
