/*
 * Builds one text input for a configured section field and validates it before submission.
 * initField adds an EditText styled from Settings. It sets the hint from the configured field
 * name, falling back to a type-based label and adding "*" when the field is required.
 * setEditTextInput then picks keyboard and line behaviour from mFieldType. isRegexOK and
 * isFieldFilled check the current text, getFieldDataAsSimpleString returns it with commas turned
 * into dots for numbers, and initFieldWithData prefills it. initField must run first, because
 * every other method uses the mInfoEditText it creates.
 */
package com.obvizo.v2.core.users.login.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.data.Settings;

public class GBNextstepFieldBasic extends GBProfileFieldCommon {
	
	/**
	 * Border colour passed both to the normal background and to the error animation.
	 */
	private static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");
	private EditText mInfoEditText;

	public GBNextstepFieldBasic(Context context) {
		super(context);
	}
	
	public GBNextstepFieldBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBNextstepFieldBasic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void initField(String sectionId, int fieldIndex, boolean initWithFieldBelow) {
		// The caller's initWithFieldBelow is ignored here; the parent always receives false.
		super.initField(sectionId, fieldIndex, false);
		
		mInfoEditText = new EditText(this.getContext());
		addView(mInfoEditText, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Forty dp minimum for single-line fields; the PARAGRAPH case resets it to 0.
		setMinimumHeight(UiUtils.convertDpToPixel(40, getContext()));
		
		// Colors
		mInfoEditText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
		mInfoEditText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
		mInfoEditText.setTextColor(Color.BLACK);
		mInfoEditText.setHintTextColor(Color.GRAY);
		mInfoEditText.setBackground(LoginUtils.createButtonBackground(getContext(), Color.WHITE, EDITTEXT_BORDER_COLOR, true));
		
		// Text hint
		String fieldHint = Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex);
		// When the configured name fails the check, getSpecificName supplies a label, but it
		// returns "" for several types, so the hint may end up as "" or just "*".
		if (!Utils.isStringValid(fieldHint)) {
			fieldHint = getSpecificName();
		}
		// Required fields get a trailing star, e.g. "Email" becomes "Email*".
		if(Settings.getGbsettingsSectionsFieldsRequired(sectionId, fieldIndex)) {
			fieldHint += "*";
		}
		mInfoEditText.setHint(fieldHint);
		
		// Must come after addView, because the PARAGRAPH case reads the layout params that addView
		// attached.
		setEditTextInput();
	}
	
	/**
	 * Edit text used for "basic" fields according to the type configured from the back-office
	 */
	private void setEditTextInput() {

		// DESCRIPTION and any unlisted type fall to default and keep the EditText defaults,
		// including multi-line input.
		switch (mFieldType) {

		case NUMBER:
			mInfoEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
			mInfoEditText.setMaxLines(1);
			mInfoEditText.setSingleLine(true);
			break;
		case PHONE:
			mInfoEditText.setInputType(InputType.TYPE_CLASS_PHONE);
			mInfoEditText.setMaxLines(1);
			mInfoEditText.setSingleLine(true);
			break;
		case MAIL:
			mInfoEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mInfoEditText.setMaxLines(1);
			mInfoEditText.setSingleLine(true);
			break;
		case NAME:
			mInfoEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			mInfoEditText.setMaxLines(1);
			mInfoEditText.setSingleLine(true);
			break;

		case PARAGRAPH:

			// Remove default properties
			mInfoEditText.setSingleLine(false);
			// With no enter action, the Enter key inserts a newline instead of triggering an IME
			// action.
			mInfoEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			mInfoEditText.setMinLines(2);
			mInfoEditText.setGravity(Gravity.TOP);
			int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
			mInfoEditText.setPadding(padding, padding, padding, padding);

			// Force alignment
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mInfoEditText.getLayoutParams();
			// Passing 0 removes the CENTER_VERTICAL rule, so the multi-line box is laid out from
			// the top.
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			mInfoEditText.setLayoutParams(params);

			// Clears the 40 dp minimum so the height follows the two-line minimum instead.
			setMinimumHeight(0);
			break;

		// These keep the default input type and only become single-line.
		case LOCATION:
		case TEXT:
			mInfoEditText.setMaxLines(1);
			mInfoEditText.setSingleLine(true);
			break;

		default:
			break;
		}
	}

	@Override
	protected boolean isRegexOK() {

		// Get field content
		String fieldContent = mInfoEditText.getText().toString();
		
		switch (mFieldType) {

		case NUMBER:
			try {
				// Commas become dots so "3,5" parses as 3.5; an empty field throws in parseFloat
				// and therefore fails.
				String toParseFloat = fieldContent.replace(",", ".");
				Float.parseFloat(toParseFloat);
				return true;
			} catch (Exception e) {
				return false;
			}

		case PHONE:
			// Allows digits, commas, dots, spaces, hyphens, parentheses, plus, star and hash; the
			// + quantifier makes an empty string fail.
			return Utils.isRegexValid(fieldContent, "^[0-9,. \\-()+*#]+$");

		case MAIL:
			// Rejects a leading dot and requires an @ followed by a domain ending in a dot and two
			// to four letters.
			return Utils.isRegexValid(fieldContent, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$");
			
		default:
			// Other types accept any text; emptiness is judged separately by isFieldFilled.
			return true;
		}
	}

	@Override
	protected boolean isFieldFilled() {
		String data = mInfoEditText.getText().toString();
		// Uses the same Utils.isStringValid test that initField applies to the configured hint.
		return Utils.isStringValid(data);
	}

	@Override
	public void animateFieldError() {
		LoginUtils.animateFieldError(mInfoEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
	}
	
	@Override
	public String getFieldDataAsSimpleString() {
		String editTextData = "";
		
		switch (mFieldType) {

		// Returns the same comma-to-dot form that isRegexOK parsed, e.g. "2,50" becomes "2.50".
		case NUMBER:
			String toParseFloat = mInfoEditText.getText().toString();
			editTextData = toParseFloat.replace(",", ".");
			break;
			
		default:
			editTextData = mInfoEditText.getText().toString();
			break;
		}

		return editTextData;
	}
	
	@Override
	public void initFieldWithData(String data, boolean isFieldCenter) {
		// The text is set as given, with no type check or comma conversion.
		mInfoEditText.setText(data);
	}

	/**
	 * Get specific name according to the field type
	 * @return The resource corresponding to the field type
	 */
	public String getSpecificName() {
		// Returns a localized label only for NAME, LOCATION and DESCRIPTION, and "" for every
		// other type.
		String fieldName = "";
		switch (mFieldType) {

		case NAME:
			fieldName = Languages.getName();
			break;

		case LOCATION:
			fieldName = Languages.getLocation();
			break;

		case DESCRIPTION:
			fieldName = Languages.getEventDescriptionTitle();
			break;

		case TEXT:
		case PARAGRAPH:
		case NUMBER:
		case PHONE:
		case MAIL:
		default:
			break;
		}

		return fieldName;
	}
}
