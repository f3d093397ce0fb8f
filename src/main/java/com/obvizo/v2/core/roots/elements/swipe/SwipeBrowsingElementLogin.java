/*
 * Adds nothing to the base login element; it only gives the swipe menu a login class of its own,
 * built with the same three arguments.
 */
package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The login element of the swipe menu.
 */
public class SwipeBrowsingElementLogin extends GBBaseBrowsingElementLogin
{
	public SwipeBrowsingElementLogin(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
	}
}
