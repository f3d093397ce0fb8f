package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A loader of a widget showing its section's content: it fetches the first page of the section's
 * feed and builds its items from it (createGBWidgetItemsFromDataList).
 */
public abstract class WidgetLoaderContent extends WidgetLoader implements IDataManager.ItemsListener
{
	public WidgetLoaderContent()
	{
		super();
	}

	public WidgetLoaderContent(Context context, String widgetId, WidgetLoaderListener listener)
	{
		super(context, widgetId, listener);
	}

	@Override
	public void loadWidget(boolean useCache)
	{
		DataManager.instance().getItems(this, mParentSectionWidgetId, -1, useCache);
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container)
	{
		createGBWidgetItemsFromDataList(new ArrayList<GBItem>(container.items));
	}

	@Override
	public void itemsNotRetrieved()
	{
		notifyDataError();
	}

	/** Builds mWidgetItems from the content, then calls notifyDataRefreshed. */
	public abstract void createGBWidgetItemsFromDataList(List<GBItem> itemsList);
}
