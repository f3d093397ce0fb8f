/*
 * Turns the root browsing settings into element objects per browsing mode and location, caches
 * them, and wraps them in per-mode indicator objects for the menu views. getListElements fills the
 * cache lazily, reading all four locations of a mode on its first request; resetElements drops a
 * mode so the next request reads the settings again. createListIndicators and the two finders go
 * through getListElements, so they also trigger that read. createElement and createIndicator are a
 * matched pair: the indicator switch casts each element to the class the element switch built for
 * that mode, so a type added to one needs a matching case in the other.
 */
package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.ElementItemType;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.oldgrid.OldGridBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogin;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.little_swipe.LittleSwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.oldgrid.OldGridBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.slate.SlateBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingECopyrightIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELoginIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingELogoIndicator;
import com.obvizo.v2.core.roots.indicators.swipe.SwipeBrowsingETitleBreakIndicator;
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

	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static ElementsFactoryManager sInstance;

	/** The elements read for each mode, by location. */
	private final Map<GBBrowsingModeType, Map<BrowsingElementLocation, List<GBBaseBrowsingElementItem>>> mElements = new EnumMap<>(GBBrowsingModeType.class);

	public static synchronized ElementsFactoryManager getInstance()
	{
		// The check runs under the class lock, so two threads asking at once still get the same
		// instance.
		if (sInstance == null) {
			sInstance = new ElementsFactoryManager();
		}
		return sInstance;
	}

	/** Forgets the elements of a mode; they are read again from the settings when next asked. */
	public synchronized void resetElements(GBBrowsingModeType browsingModeType)
	{
		// Lists already handed out keep the old elements; only later calls see the re-read
		// settings.
		mElements.remove(browsingModeType);
	}

	/** The elements of a mode at a location, in the settings' order. */
	public synchronized List<GBBaseBrowsingElementItem> getListElements(GBBrowsingModeType browsingModeType, BrowsingElementLocation location)
	{
		Map<BrowsingElementLocation, List<GBBaseBrowsingElementItem>> elementsByLocation = mElements.get(browsingModeType);
		// On a mode's first request every location is read, not just the one asked: asking SWIPE
		// at BODY also fills HEADER, FOOTER and ROOT, so later calls for that mode never touch the
		// settings until a reset.
		if (elementsByLocation == null) {
			elementsByLocation = new EnumMap<>(BrowsingElementLocation.class);
			for (BrowsingElementLocation elementLocation : BrowsingElementLocation.values()) {
				elementsByLocation.put(elementLocation, readElements(browsingModeType, elementLocation));
			}
			mElements.put(browsingModeType, elementsByLocation);
		}
		// Never null, as every location was put above; this is the cached list itself, so callers
		// share it and must not change it.
		return elementsByLocation.get(location);
	}

	/** New indicators for the elements of a mode at a location. */
	public List<GBBaseBrowsingElementIndicator> createListIndicators(GBBrowsingModeType browsingModeType, BrowsingElementLocation location)
	{
		List<GBBaseBrowsingElementIndicator> listIndicators = new ArrayList<>();
		for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
			GBBaseBrowsingElementIndicator indicator = createIndicator(browsingModeType, element);
			// An element with no indicator in this mode is dropped, so the result can be shorter
			// than the element list.
			if (indicator != null) {
				listIndicators.add(indicator);
			}
		}
		return listIndicators;
	}

	/** The first element of a mode whose link opens this section; null when none does. */
	public GBBaseBrowsingElementItem findElementBySectionId(GBBrowsingModeType browsingModeType, String sectionId)
	{
		// Locations are searched in enum order, HEADER, BODY, FOOTER, then ROOT, so a section
		// linked from both header and body yields the header element.
		for (BrowsingElementLocation location : BrowsingElementLocation.values()) {
			for (GBBaseBrowsingElementItem element : getListElements(browsingModeType, location)) {
				GBLinkNavigation linkNavigation = element.getLinkNavigation();
				// Elements without a link (login, other menu) and a null sectionId never match;
				// only section, category and chat-messages links count, so a link of another type
				// pointing at the same section id is passed over.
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
				// equals is called on the stored id, so a null elementId matches nothing and the
				// method returns null.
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
		// The location's name is lower-cased for the settings key, e.g. BODY becomes body;
		// Locale.US keeps that independent of the device's locale.
		JsonNode elementNodes = BrowsingSettings.getGBSettingsRootBrowsingElements(browsingModeType, location.name().toLowerCase(Locale.US));
		for (JsonNode elementNode : elementNodes) {
			// A node without type gives an empty string, which fromSettingsValue matches to no
			// constant, so the element is logged and skipped below; matching ignores case, so
			// "Login" and "login" both give GBELEMENT_LOGIN.
			String type = elementNode.path("type").asText("");
			ElementItemType elementItemType = ElementItemType.fromSettingsValue(type);
			// Unknown types and types the mode has no class for both end up null; skipped nodes
			// leave the other elements in the settings' order.
			GBBaseBrowsingElementItem element = elementItemType == null ? null : createElement(browsingModeType, elementNode, elementItemType, location);
			if (element != null) {
				listElements.add(element);
			} else {
				GBLog.w(TAG, "No " + browsingModeType + " element of type '" + type + "'");
			}
		}
		return listElements;
	}

	/**
	 * The element of a mode for a settings node; null when the mode has no element of that type.
	 * The slate and old grid menus read their links and logos as the swipe menu does.
	 */
	private GBBaseBrowsingElementItem createElement(GBBrowsingModeType browsingModeType, JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation location)
	{
		// Each mode accepts its own subset of types; any type not listed for a mode returns null
		// and is skipped by readElements.
		switch (browsingModeType) {
			case BROWSING_MODE_TABBAR:
				// The tab bar builds the same class for classic links and the other-menu entry.
				if (elementItemType == ElementItemType.GBELEMENT_CLASSICLINK || elementItemType == ElementItemType.GBELEMENT_TABBAROTHERMENU) {
					return new TabBarBrowsingElementClassicLink(elementNode, elementItemType, location);
				}
				return null;
			case BROWSING_MODE_SWIPE:
				switch (elementItemType) {
					case GBELEMENT_CLASSICLINK: return new SwipeBrowsingElementClassicLink(elementNode, elementItemType, location);
					case GBELEMENT_LOGIN: return new SwipeBrowsingElementLogin(elementNode, elementItemType, location);
					case GBELEMENT_LOGO: return new SwipeBrowsingElementLogo(elementNode, elementItemType, location);
					case GBELEMENT_COPYRIGHT: return new SwipeBrowsingElementCopyright(elementNode, elementItemType, location);
					case GBELEMENT_TITLEBREAK: return new SwipeBrowsingElementTitleBreak(elementNode, elementItemType, location);
					// Shortcuts and other-menu elements have no swipe class.
					default: return null;
				}
			case BROWSING_MODE_LITTLE_SWIPE:
				switch (elementItemType) {
					case GBELEMENT_CLASSICLINK: return new LittleSwipeBrowsingElementClassicLink(elementNode, elementItemType, location);
					case GBELEMENT_LOGIN: return new LittleSwipeBrowsingElementLogin(elementNode, elementItemType, location);
					default: return null;
				}
			case BROWSING_MODE_SLATE:
				switch (elementItemType) {
					case GBELEMENT_CLASSICLINK: return new SwipeBrowsingElementClassicLink(elementNode, elementItemType, location);
					// The slate login uses the base login class, which createIndicator tests for
					// with instanceof.
					case GBELEMENT_LOGIN: return new GBBaseBrowsingElementLogin(elementNode, elementItemType, location);
					default: return null;
				}
			case BROWSING_MODE_OLDGRID:
				switch (elementItemType) {
					case GBELEMENT_CLASSICLINK: return new SwipeBrowsingElementClassicLink(elementNode, elementItemType, location);
					case GBELEMENT_LOGIN: return new OldGridBrowsingElementLogin(elementNode, elementItemType, location);
					case GBELEMENT_LOGO: return new SwipeBrowsingElementLogo(elementNode, elementItemType, location);
					default: return null;
				}
			default:
				return null;
		}
	}

	/** The indicator that draws an element in its mode's menu (createElement made it for that mode); null when there is none. */
	private GBBaseBrowsingElementIndicator createIndicator(GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem element)
	{
		// Each cast below relies on createElement having built that class for the same mode; an
		// element from another mode's list would fail the cast.
		switch (browsingModeType) {
			case BROWSING_MODE_TABBAR:
				if (element instanceof TabBarBrowsingElementClassicLink) {
					TabBarBrowsingElementClassicLink link = (TabBarBrowsingElementClassicLink) element;
					// isOnFullscreenMenu decides between the fullscreen and the classic indicator
					// for the same link class.
					return link.isOnFullscreenMenu() ? new TabBarBrowsingEFullscreenLinkIndicator(link) : new TabBarBrowsingEClassicLinkIndicator(link);
				}
				return null;
			case BROWSING_MODE_SWIPE:
				switch (element.getElementItemType()) {
					case GBELEMENT_CLASSICLINK: return new SwipeBrowsingEClassicLinkIndicator((SwipeBrowsingElementClassicLink) element);
					case GBELEMENT_LOGIN: return new SwipeBrowsingELoginIndicator((SwipeBrowsingElementLogin) element);
					case GBELEMENT_LOGO: return new SwipeBrowsingELogoIndicator((SwipeBrowsingElementLogo) element);
					case GBELEMENT_COPYRIGHT: return new SwipeBrowsingECopyrightIndicator((SwipeBrowsingElementCopyright) element);
					// Title break is the only swipe type left after the cases above, so default
					// casts to it.
					default: return new SwipeBrowsingETitleBreakIndicator((SwipeBrowsingElementTitleBreak) element);
				}
			case BROWSING_MODE_LITTLE_SWIPE:
				// createElement makes only logins and classic links here, so anything not a login
				// is cast as a link.
				return element instanceof LittleSwipeBrowsingElementLogin ? new LittleSwipeBrowsingELoginIndicator((LittleSwipeBrowsingElementLogin) element)
						: new LittleSwipeBrowsingEClassicLinkIndicator((LittleSwipeBrowsingElementClassicLink) element);
			case BROWSING_MODE_SLATE:
				// instanceof also holds for subclasses of the base login, but slate mode only
				// builds the base class.
				return element instanceof GBBaseBrowsingElementLogin ? new SlateBrowsingELoginIndicator((GBBaseBrowsingElementLogin) element)
						: new SlateBrowsingEClassicLinkIndicator((SwipeBrowsingElementClassicLink) element);
			case BROWSING_MODE_OLDGRID:
				switch (element.getElementItemType()) {
					case GBELEMENT_CLASSICLINK: return new OldGridBrowsingEClassicLinkIndicator((SwipeBrowsingElementClassicLink) element);
					case GBELEMENT_LOGIN: return new OldGridBrowsingELoginIndicator((OldGridBrowsingElementLogin) element);
					// Logo is the only old grid type left, so the default casts to it.
					default: return new OldGridBrowsingELogoIndicator((SwipeBrowsingElementLogo) element);
				}
			default:
				return null;
		}
	}
}
