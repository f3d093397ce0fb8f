package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsSettings;

import java.util.List;

/**
 * A widget cell showing the widget's links as a grid of up to six.
 */
public class GBWidgetRemoteGridNavigation extends GBWidgetItem
{
	protected GBWidgetRemoteGridNavigation(String widgetId, int type)
	{
		super(widgetId, type);
	}

	/** The links of the widget's settings, in order. */
	public List<GBLinkNavigationElement> getListLinkNavigations()
	{
		return WidgetsSettings.getGbsettingsWidgetsElements(getWidgetId());
	}
}
