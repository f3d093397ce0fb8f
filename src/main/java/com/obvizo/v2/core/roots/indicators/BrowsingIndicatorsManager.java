package com.obvizo.v2.core.roots.indicators;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;

import java.util.List;

/**
 * New indicators of a root menu's parts, for menus that move elements from one part to another.
 */
public class BrowsingIndicatorsManager
{
	/** New indicators of the footer elements of the mode. */
	public static List<GBBaseBrowsingElementIndicator> getFooterListIndicators(BrowsingSettings.GBBrowsingModeType browsingModeType)
	{
		return ElementsFactoryManager.getInstance().createListIndicators(browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER);
	}
}
