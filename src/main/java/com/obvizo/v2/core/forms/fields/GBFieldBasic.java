/*
 * A single-line EditText under the common field title. The constructor sets the input type, the
 * hint, the colours and a white background with a border from the section settings and the field's
 * JSON. isFieldReadyToBeSent checks the trimmed text, and getFieldData turns it into one JSON
 * member.
 */
package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONObject;

/**
 * A text field of a form (NAME: one line of text, MAIL: an email address, checked). Sends
 * "id":"text".
 */
public class GBFieldBasic extends GBFieldCommon
{
	private final EditText mEditText;
	private final int mBorderColor;

	public GBFieldBasic(Context context, String sectionId, String fieldId, SettingsConstants.FormsFieldType fieldType, JsonNode settings)
	{
		super(context, sectionId, fieldId, fieldType, settings);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		// MAIL fields get the email keyboard; any other type capitalizes each word.
		mEditText.setInputType(fieldType == SettingsConstants.FormsFieldType.MAIL
				? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		// A missing placeholder gives an empty hint.
		mEditText.setHint(Settings.readString(settings.path("placeholder"), ""));
		mEditText.setTextColor(Settings.getGbsettingsSectionsTextfont(sectionId).getColor());
		int padding = UiUtils.convertDpToPixel(8, context);
		mEditText.setPadding(padding, padding, padding, padding);
		mEditText.setBackground(FormFactory.createFieldBackground(context, Color.WHITE, mBorderColor, false));
		addView(mEditText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setText(String text)
	{
		mEditText.setText(text);
	}

	private String getText()
	{
		// The text is trimmed, so text of only spaces counts as empty, and the text sent has no
		// spaces at either end.
		return mEditText.getText().toString().trim();
	}

	@Override
	public boolean isFieldReadyToBeSent()
	{
		if (getText().isEmpty())
			return !mRequired;
		return mFieldType != SettingsConstants.FormsFieldType.MAIL || Patterns.EMAIL_ADDRESS.matcher(getText()).matches();
	}

	@Override
	public void animateFieldError()
	{
		// This passes the same white fill and border colour that the constructor used for the
		// background.
		LoginUtils.animateFieldError(mEditText, Color.WHITE, mBorderColor, false);
	}

	@Override
	public void cleanField()
	{
		mEditText.setText("");
	}

	@Override
	public String getFieldData()
	{
		// JSONObject.quote escapes the text and wraps it in quotes; for example, id name with text
		// Ann "Jo" gives "name":"Ann \"Jo\"".
		return JSONObject.quote(mFieldId) + ":" + JSONObject.quote(getText());
	}
}
