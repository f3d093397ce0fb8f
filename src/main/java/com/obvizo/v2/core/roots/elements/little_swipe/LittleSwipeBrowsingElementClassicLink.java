package com.obvizo.v2.core.roots.elements.little_swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;

/**
 * A link of the little swipe menu: read as the swipe menu's links.
 */
public class LittleSwipeBrowsingElementClassicLink extends SwipeBrowsingElementClassicLink
{
	public LittleSwipeBrowsingElementClassicLink(JsonNode elementNode, ElementItemType elementItemType, BrowsingElementLocation browsingElementLocation)
	{
		super(elementNode, elementItemType, browsingElementLocation);
	}
}
