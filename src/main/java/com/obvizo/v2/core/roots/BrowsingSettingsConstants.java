package com.obvizo.v2.core.roots;

/**
 * Value sets of the root menus' settings.
 */
public class BrowsingSettingsConstants
{
	/** Width of the little swipe menu. */
	public enum MenuWidth
	{
		SMALL, MEDIUM, LARGE
	}
}
