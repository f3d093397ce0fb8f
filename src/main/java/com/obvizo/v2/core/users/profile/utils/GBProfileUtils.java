package com.obvizo.v2.core.users.profile.utils;

import android.content.Context;

import com.obvizo.v2.core.users.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.core.users.login.views.GBNextstepFieldDropdown;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldBasic;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Builds the views of the profile section's fields.
 */
public class GBProfileUtils
{
	/** The sign-up second step's view of field fieldIndex: a dropdown for DROPDOWN fields, else a text input. */
	public static GBProfileFieldCommon createNextStepField(Context context, String sectionId, int fieldIndex)
	{
		GBProfileFieldCommon field = Settings.getGbsettingsSectionsFieldsType(sectionId, fieldIndex) == SettingsConstants.ProfileFieldType.DROPDOWN
				? new GBNextstepFieldDropdown(context) : new GBNextstepFieldBasic(context);
		field.initField(sectionId, fieldIndex, fieldIndex < Settings.getGbsettingsSectionsFieldsCount(sectionId) - 1);
		return field;
	}

	/** The profile edit screen's view of field fieldIndex: a dropdown for DROPDOWN fields, else a named text input. */
	public static GBProfileFieldCommon createEditProfileField(Context context, String sectionId, int fieldIndex)
	{
		GBProfileFieldCommon field = Settings.getGbsettingsSectionsFieldsType(sectionId, fieldIndex) == SettingsConstants.ProfileFieldType.DROPDOWN
				? new GBNextstepFieldDropdown(context) : new GBProfileFieldBasic(context);
		field.initField(sectionId, fieldIndex, fieldIndex < Settings.getGbsettingsSectionsFieldsCount(sectionId) - 1);
		return field;
	}
}
