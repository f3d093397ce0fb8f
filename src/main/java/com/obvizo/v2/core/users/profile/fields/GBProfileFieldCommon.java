package com.obvizo.v2.core.users.profile.fields;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One field of the profile section's settings (fields[i]: id, name, type, state, required, choices)
 * as a view: subclasses draw the input and read its value. A field is ready to be sent when it is
 * filled and valid, or empty and not required.
 */
public abstract class GBProfileFieldCommon extends RelativeLayout
{
	protected SettingsConstants.ProfileFieldType mFieldType;
	protected SettingsConstants.ProfileFieldState mFieldState;
	protected String mFieldId;
	protected boolean mFieldRequired;
	/** Text size and typeface of the field's input (the login settings' field text font). */
	protected int mFieldInfosSize;
	protected Typeface mFieldInfosTypeface;

	public GBProfileFieldCommon(Context context)
	{
		super(context);
	}

	public GBProfileFieldCommon(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GBProfileFieldCommon(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** Reads field fieldIndex of the section; a field with another one below it gets a bottom gap. */
	public void initField(String sectionId, int fieldIndex, boolean initWithFieldBelow)
	{
		mFieldType = Settings.getGbsettingsSectionsFieldsType(sectionId, fieldIndex);
		mFieldState = Settings.getGbsettingsSectionsFieldsState(sectionId, fieldIndex);
		mFieldId = Settings.getGbsettingsSectionsFieldsId(sectionId, fieldIndex);
		mFieldRequired = Settings.getGbsettingsSectionsFieldsRequired(sectionId, fieldIndex);
		mFieldInfosSize = Settings.getGbsettingsLoginFieldtextfontSize();
		mFieldInfosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl());
		setPadding(0, 0, 0, initWithFieldBelow ? getResources().getDimensionPixelOffset(R.dimen.common_padding) : 0);
	}

	protected abstract boolean isRegexOK();

	protected abstract boolean isFieldFilled();

	public abstract void animateFieldError();

	public abstract String getFieldDataAsSimpleString();

	public abstract void initFieldWithData(String data, boolean isFieldCenter);

	public SettingsConstants.ProfileFieldType getFieldType()
	{
		return mFieldType;
	}

	public SettingsConstants.ProfileFieldState getFieldState()
	{
		return mFieldState;
	}

	public String getFieldId()
	{
		return mFieldId;
	}

	public boolean isFieldReadyToBeSent()
	{
		return isFieldFilled() ? isRegexOK() : !mFieldRequired;
	}

	/** The value as it goes into the user's attribs JSON. */
	public Object getFieldDataAsJson()
	{
		return getFieldDataAsSimpleString();
	}
}
