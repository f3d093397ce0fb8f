package com.obvizo.v2.core.forms.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.forms.fields.GBFieldBasic;
import com.obvizo.v2.core.forms.fields.GBFieldCommon;
import com.obvizo.v2.core.forms.fields.GBFieldFile;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Builds the views of a forms section's fields from their settings (the section's fields, by id).
 */
public class FormFactory
{
	/**
	 * The view of the field: a GBFieldBasic for NAME and MAIL, a GBFieldFile for FILES, a plain
	 * GBFieldCommon otherwise. Every field but the first has a gap above it.
	 */
	public static GBFieldCommon createField(Activity activity, String sectionId, String fieldId, GBFieldFile.FormFileFieldListener listener, boolean first)
	{
		JsonNode settings = Settings.getGbsettingsSectionsFieldsById(sectionId, fieldId);
		SettingsConstants.FormsFieldType type = Settings.readEnum(settings.path("type"), SettingsConstants.FormsFieldType.UNKNOWN);
		GBFieldCommon field;
		switch (type)
		{
			case NAME:
			case MAIL:
				field = new GBFieldBasic(activity, sectionId, fieldId, type, settings);
				break;
			case FILES:
				field = new GBFieldFile(activity, sectionId, fieldId, settings, listener);
				break;
			default:
				field = new GBFieldCommon(activity, sectionId, fieldId, type, settings);
				break;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = first ? 0 : UiUtils.convertDpToPixel(15, activity);
		field.setLayoutParams(params);
		return field;
	}

	/** A field's box: the background colour inside a 1dp border, with round corners when rounded. */
	public static Drawable createFieldBackground(Context context, int backgroundColor, int borderColor, boolean rounded)
	{
		GradientDrawable background = new GradientDrawable();
		background.setColor(backgroundColor);
		background.setStroke(UiUtils.convertDpToPixel(1, context), borderColor);
		background.setCornerRadius(rounded ? UiUtils.convertDpToPixel(8, context) : 0);
		return background;
	}
}
