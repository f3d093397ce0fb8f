package com.obvizo.v2.core.widgets;

import android.content.Context;

/**
 * A loader of a widget showing links of its settings (its elements): it builds its items at once.
 */
public abstract class WidgetLoaderNavigation extends WidgetLoader
{
	public WidgetLoaderNavigation()
	{
		super();
	}

	public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void loadWidget(boolean useCache)
	{
		int answers = mAnswers;
		buildGBWidgetItems();
		// a widget without links builds nothing and tells nothing: it shows nothing
		if (mAnswers == answers)
			notifyDataRefreshed();
	}

	/** Builds mWidgetItems from the widget's elements, then calls notifyDataRefreshed. */
	public abstract void buildGBWidgetItems();
}
