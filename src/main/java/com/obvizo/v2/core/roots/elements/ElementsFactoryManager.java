package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.ElementItemType;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBrowsingEFullscreenLinkIndicator;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Makes the elements of each root menu from the settings (root.browsing.&lt;mode&gt;.&lt;location&gt;.elements)
 * and the indicators that draw them. The elements of a mode are read once and kept until
 * resetElements(mode); the indicators are new at each createListIndicators call, one list per menu
 * view. A browsing mode is supported by a case in createElement and in createIndicator.
 */
public class ElementsFactoryManager
{
	private static final String TAG = ElementsFactoryManager.class.getSimpleName();

	private static ElementsFactoryManager sInstance;

	/** The elements read for each mode, by location. */
	private final Map<GBBrowsingModeType, Map<BrowsingElementLocation, List<GBBaseBrowsingElementItem>>> mElements = new EnumMap<>(GBBrowsingModeType.class);

	public static synchronized ElementsFactoryManager getInstance()
	{
		if (sInstance == null) {
			sInstance = new ElementsFactoryManager();
		}
		return sInstance;
	}

	/** Forgets the elements of a mode; they are read again from the settings when next asked. */
	public synchronized void resetElements(GBBrowsingModeType browsingModeType)
	{
		mElements.remove(browsingModeType);
	}

	/** The elements of a mode at a location, in the settings' order. */
	public synchronized List<GBBaseBrowsingElementItem> getListElements(GBBrowsingModeType browsingModeType, BrowsingElementLocation location)
	{
		Map<BrowsingElementLocation, List<GBBaseBrowsingElementItem>> elementsByLocation = mElements.get(browsingModeType);
		if (elementsByLocation == null) {
			elementsByLocation = new EnumMap<>(BrowsingElementLocation.class);
			for (BrowsingElementLocation elementLocation : BrowsingElementLocation.values()) {
				elementsByLocation.put(elementLocation, readElements(browsingModeType, elementLocation));
			}
			mElements.put(browsingModeType, elementsByLocation);
		}
		return elementsByLocation.get(location);
	}

	/** New indicators for the elements of a mode at a location. */
	public List<GBBaseBrowsingElementIndicator> createListIndicators(GBBrowsingModeType browsingModeType, BrowsingElementLocation location)
	{
		List<GBBaseBrowsingElementIndicator> listIndicators = new ArrayList<>();
		for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
			GBBaseBrowsingElementIndicator indicator = createIndicator(browsingModeType, element);
			if (indicator != null) {
				listIndicators.add(indicator);
			}
		}
		return listIndicators;
	}

	/** The first element of a mode whose link opens this section; null when none does. */
	public GBBaseBrowsingElementItem findElementBySectionId(GBBrowsingModeType browsingModeType, String sectionId)
	{
		for (BrowsingElementLocation location : BrowsingElementLocation.values()) {
			for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
				GBLinkNavigation linkNavigation = element.getLinkNavigation();
				if (linkNavigation != null && sectionId != null && sectionId.equals(linkNavigation.getSectionid())
						&& (linkNavigation.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION
							|| linkNavigation.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY
							|| linkNavigation.getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SCREEN_CHATMESSAGES)) {
					return element;
				}
			}
		}
		return null;
	}

	/** The element of a mode with this id; null when none has it. */
	public GBBaseBrowsingElementItem findElementByElementId(GBBrowsingModeType browsingModeType, String elementId)
	{
		for (BrowsingElementLocation location : BrowsingElementLocation.values()) {
			for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
				if (element.getElementId().equals(elementId)) {
					return element;
				}
			}
		}
		return null;
	}

	private List<GBBaseBrowsingElementItem> readElements(GBBrowsingModeType browsingModeType, BrowsingElementLocation location)
	{
		List<GBBaseBrowsingElementItem> listElements = new ArrayList<>();
		JsonNode elementNodes = BrowsingSettings.getGBSettingsRootBrowsingElements(browsingModeType, location.name().toLowerCase(Locale.US));
		for (JsonNode elementNode : elementNodes) {
			String type = elementNode.path("type").asText("");
			ElementItemType elementItemType = ElementItemType.fromSettingsValue(type);
			GBBaseBrowsingElementItem element = elementItemType == null ? null : createElement(browsingModeType, elementNode, elementItemType, location);
			if (element != null) {
				listElements.add(element);
			} else {
				GBLog.w(TAG, "No " + browsingModeType + " element of type '" + type + "'");
			}
		}
		return listElements;
	}

	/** The element of a mode for a settings node; null when the mode has no element of that type. */
	private GBBaseBrowsingElementItem createElement(GBBrowsingModeType browsingModeType, JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation location)
	{
		switch (browsingModeType) {
			case BROWSING_MODE_TABBAR:
				if (elementItemType == ElementItemType.GBELEMENT_CLASSICLINK || elementItemType == ElementItemType.GBELEMENT_TABBAROTHERMENU) {
					return new TabBarBrowsingElementClassicLink(elementNode, elementItemType, location);
				}
				return null;
			default:
				return null;
		}
	}

	/** The indicator that draws an element in its mode's menu; null when there is none. */
	private GBBaseBrowsingElementIndicator createIndicator(GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem element)
	{
		switch (browsingModeType) {
			case BROWSING_MODE_TABBAR:
				if (element instanceof TabBarBrowsingElementClassicLink) {
					TabBarBrowsingElementClassicLink link = (TabBarBrowsingElementClassicLink) element;
					return link.isOnFullscreenMenu() ? new TabBarBrowsingEFullscreenLinkIndicator(link) : new TabBarBrowsingEClassicLinkIndicator(link);
				}
				return null;
			default:
				return null;
		}
	}
}
