package com.obvizo.v2.core.roots.elements.tabbar;

/**
 * A tab bar element: it sits either in the bottom bar or in the fullscreen "other" menu.
 */
public interface ITabBarElementValidation
{
	/** True when the element is listed in the fullscreen "other" menu instead of the bottom bar. */
	boolean isOnFullscreenMenu();
}
