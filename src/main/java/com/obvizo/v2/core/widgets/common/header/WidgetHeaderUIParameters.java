/*
 * Fills a header's display values from the per-widget settings, on top of the values set by the
 * shared base parameters.
 */
package com.obvizo.v2.core.widgets.common.header;

import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;

/**
 * UI parameters of a widget's header cell (gbsettings.widgets.&lt;widgetId&gt;.header): its title,
 * font, alignment, background and separator colours.
 */
public class WidgetHeaderUIParameters extends WidgetCommonBaseUIParameters
{
	public String mTitle;
	public WidgetsSettingsConstants.HorizontalAlign mHorizontalAlign;

	@Override
	public WidgetHeaderUIParameters generateWidgetParameters(String sectionId, String widgetId)
	{
		// The base call runs first so that the header values written after it are the ones kept,
		// whatever the base call assigns to the same inherited fields.
		super.generateWidgetParameters(sectionId, widgetId);
		mTitle = WidgetsSettings.getGbsettingsWidgetsHeaderTitle(widgetId);
		mTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
		mHorizontalAlign = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId);
		mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);
		mDividerColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);
		// Returning this lets callers build and fill the parameters in one expression, as the
		// header indicator does.
		return this;
	}
}
