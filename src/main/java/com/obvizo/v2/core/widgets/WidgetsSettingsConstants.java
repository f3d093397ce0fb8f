package com.obvizo.v2.core.widgets;

/**
 * Value sets of the widgets' settings (lower-cased constant names in the settings).
 */
public class WidgetsSettingsConstants
{
	public enum HorizontalAlign
	{
		LEFT, CENTER, RIGHT
	}
}
