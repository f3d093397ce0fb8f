package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;

/**
 * Builds the app's own links, in the form that GBSchemeFromCustomTranslator reads.
 */
public class GBLinkGenerator
{
	/** The link to an item of a section: {scheme}section={sectionId}&amp;item={itemId}. */
	public static String generateItemLink(String sectionId, String itemId)
	{
		return CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + GBSchemeFromCustomTranslator.KEY_SECTION + "=" + sectionId
				+ "&" + GBSchemeFromCustomTranslator.KEY_ITEM + "=" + itemId;
	}
}
