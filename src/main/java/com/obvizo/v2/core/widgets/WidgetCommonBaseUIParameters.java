package com.obvizo.v2.core.widgets;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

/**
 * UI parameters of a widget's cells: the home section's list values, then the widget's own fonts,
 * colours and infos line (gbsettings.widgets.&lt;widgetId&gt;), and the side margins of the cells at
 * the screen's edges (the section's margins; none in a banner, whose list spans the screen).
 * Subclasses call the generate method first, then read or replace their own values.
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters
{
	public String mWidgetId;
	public int mWidgetBackgroundColor;
	public GBSettingsFont mTextsFont;
	/** How the infos line of an item is written (GBItem.formatSubtitleWithInfosContentType). */
	public String mInfosContentType;
	public int mMarginLeft;
	public int mMarginRight;

	public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId)
	{
		generateParameters(sectionId);
		mWidgetId = widgetId;
		mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
		mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
		mTextsFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
		mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);
		mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);
		mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
		mInfosContentType = WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetId);
		mWidgetBackgroundColor = WidgetsSettings.getGbsettingsWidgetsBackgroundcolor(widgetId);
		mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsCellbackgroundcolor(widgetId);
		mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
		mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
		return this;
	}

	/** The parameters of the cells of a banner's horizontal list: no side margins. */
	public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId)
	{
		generateWidgetParameters(sectionId, widgetId);
		mMarginLeft = 0;
		mMarginRight = 0;
		return this;
	}
}
