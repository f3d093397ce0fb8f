/*
 * A widget item carrying one article, which is set through its Builder. getArticle stays null if
 * setArticle is never called.
 */
package com.obvizo.v2.core.widgets.content.articles.data;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A widget cell showing an article.
 */
public class GBWidgetArticle extends GBWidgetItem
{
	private GBArticle mArticle;

	protected GBWidgetArticle(String widgetId, int type)
	{
		super(widgetId, type);
	}

	public GBArticle getArticle()
	{
		return mArticle;
	}

	public static class Builder extends GBWidgetItem.Builder<Builder, GBWidgetArticle>
	{
		public Builder(String widgetId, int type)
		{
			// The item exists from the start, and the setters below write straight into its
			// private fields.
			super(new GBWidgetArticle(widgetId, type));
		}

		public Builder setArticle(GBArticle article)
		{
			mItem.mArticle = article;
			return this;
		}
	}
}
