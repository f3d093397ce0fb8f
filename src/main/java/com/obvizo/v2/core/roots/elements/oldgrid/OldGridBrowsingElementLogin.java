/*
 * Keeps the base login unchanged; the old grid mode builds it, and createIndicator casts to it
 * when making that menu's login indicator.
 */
package com.obvizo.v2.core.roots.elements.oldgrid;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;

/**
 * The login element of the old grid menu.
 */
public class OldGridBrowsingElementLogin extends GBBaseBrowsingElementLogin
{
	public OldGridBrowsingElementLogin(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
	}
}
