/*
 * Adds nothing to the base login; the little swipe mode builds it so createIndicator can tell that
 * menu's login from its links by class.
 */
package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The login element of the little swipe menu.
 */
public class LittleSwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin
{
	public LittleSwipeBrowsingElementLogin(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
	}
}
