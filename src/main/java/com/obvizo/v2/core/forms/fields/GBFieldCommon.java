package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One field of a forms section (its settings: id, name, type, required) as a view: its name over
 * its input. This class alone is a field without input: a section break (its name as a heading) or
 * a field of an unknown type (nothing shown); neither is checked nor sent.
 */
public class GBFieldCommon extends LinearLayout
{
	protected final String mSectionId;
	protected final String mFieldId;
	protected final SettingsConstants.FormsFieldType mFieldType;
	protected final boolean mRequired;
	protected final GBTextView mTitle;

	public GBFieldCommon(Context context, String sectionId, String fieldId, SettingsConstants.FormsFieldType fieldType, JsonNode settings)
	{
		super(context);
		setOrientation(VERTICAL);
		mSectionId = sectionId;
		mFieldId = fieldId;
		mFieldType = fieldType;
		mRequired = Settings.readBoolean(settings.path("required"), false);

		mTitle = new GBTextView(context);
		mTitle.setGBSettingsFont(fieldType == SettingsConstants.FormsFieldType.SECTIONBREAK ? Settings.getGbsettingsSectionsTitlefont(sectionId)
				: Settings.getGbsettingsSectionsSubtitlefont(sectionId));
		String name = Settings.readString(settings.path("name"), "");
		mTitle.setText(mRequired ? name + " *" : name);
		mTitle.setVisibility(Utils.isStringValid(name) ? View.VISIBLE : View.GONE);
		addView(mTitle);
		if (fieldType == SettingsConstants.FormsFieldType.UNKNOWN)
			setVisibility(View.GONE);
	}

	public SettingsConstants.FormsFieldType getFormsFieldType()
	{
		return mFieldType;
	}

	public String getFieldId()
	{
		return mFieldId;
	}

	/** True when the field may be sent as it is (filled and valid, or empty and not required). */
	public boolean isFieldReadyToBeSent()
	{
		return true;
	}

	/** Shows that the field is not ready: a red border and a shake. */
	public void animateFieldError()
	{
		LoginUtils.animateFieldError(this, Color.TRANSPARENT, Color.TRANSPARENT, true);
	}

	/** Empties the field. */
	public void cleanField()
	{
	}

	/**
	 * What the field sends: for a data field one whole JSON member ("id":"value"), for a file
	 * field the file's path ("" without one).
	 */
	public String getFieldData()
	{
		return "";
	}
}
