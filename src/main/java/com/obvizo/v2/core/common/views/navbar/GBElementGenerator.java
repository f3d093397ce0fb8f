package com.obvizo.v2.core.common.views.navbar;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The navbar elements that the app adds itself: the "others" button that opens the sheet of the
 * elements beyond the third, and the sheet's cancel row.
 */
public class GBElementGenerator {

	/** A navbar button without icon (its view shows the overflow icon) and without link. */
	public static GBNavbarElement generateNavbarOtherElement(String sectionId) {
		return new GBNavbarElement(JsonNodeFactory.instance.objectNode(), sectionId, GBNavbarElement.ElementType.NAVBAR);
	}

	/** The sheet's "cancel" row. */
	public static GBNavbarElement generateActionSheetCancelElement(String sectionId) {
		ObjectNode element = JsonNodeFactory.instance.objectNode().put("title", Languages.getCancel());
		return new GBNavbarElement(element, sectionId, GBNavbarElement.ElementType.ACTION_SHEET);
	}
}
