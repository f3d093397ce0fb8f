/*
 * Builds a dropdown for a configured section field whose first entry serves as the hint. initField
 * loads the configured choices, puts the field name (with "*" if required) in front as item 0, and
 * generateSpinnerElements wraps that list in an adapter set to show the first entry as a hint.
 * Answers are stored as zero-based choice indices: getFieldDataAsSimpleString subtracts one from
 * the spinner position, and initFieldWithData adds one back. Spinner position 0 means nothing has
 * been chosen.
 */
package com.obvizo.v2.core.users.login.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.forms.adapters.FormsDrowpdownCustomAdapter;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GBNextstepFieldDropdown extends GBProfileFieldCommon {

	private static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");
	private Spinner mSpinner;
	private FormsDrowpdownCustomAdapter mAdapter;
	/**
	 * Index 0 holds the hint, and index i holds configured choice i-1.
	 */
	private ArrayList<String> mChoices;
	
	public GBNextstepFieldDropdown(Context context) {
		super(context);
	}
	
	public GBNextstepFieldDropdown(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBNextstepFieldDropdown(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void initField(String sectionId, int fieldIndex, boolean initWithFieldBelow) {
		super.initField(sectionId, fieldIndex, initWithFieldBelow);
		
		mSpinner = new Spinner(getContext());
		addView(mSpinner, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

		// Data
		String[] choices = Settings.getGbsettingsSectionsFieldsChoices(sectionId, fieldIndex);

		mChoices = new ArrayList<String>();
		String hint = Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex);
		
		if (Settings.getGbsettingsSectionsFieldsRequired(sectionId, fieldIndex)) {
			hint += "*";
		}
		mChoices.add(hint);
		// With no configured choices the list holds only the hint, so isFieldFilled can never
		// succeed.
		if (choices.length > 0) {
			mChoices.addAll(Arrays.asList(choices));
		}
		
		// UI
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(45, getContext())));
		mSpinner.setBackground(LoginUtils.createButtonBackground(getContext(), Color.WHITE, EDITTEXT_BORDER_COLOR, true));

		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		mSpinner.setPadding(padding, 0, padding, 0);

		generateSpinnerElements();
	}
	
	private void generateSpinnerElements() {

		List<String> spinnerElementsList = new ArrayList<String>();

		// Copies mChoices into a new list, so the adapter does not hold mChoices itself.
		for (int i = 0, len = mChoices.size(); i < len; i++) {
			spinnerElementsList.add(mChoices.get(i));
		}

		mAdapter = new FormsDrowpdownCustomAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerElementsList, Color.BLACK, mFieldInfosSize, mFieldInfosTypeface, true);
		mAdapter.setShowFirstChoiceAsHint(true);
		mSpinner.setAdapter(mAdapter);
	}

	@Override
	protected boolean isRegexOK() {
		return true;
	}

	@Override
	protected boolean isFieldFilled() {
		// Position 0 is the hint, so a real answer needs a position above 0 and an adapter holding
		// more than the hint.
		return (mSpinner.getSelectedItemPosition() > 0 && mAdapter.getCount() > 1);
	}

	@Override
	public void animateFieldError() {
		LoginUtils.animateFieldError(mSpinner, Color.WHITE, EDITTEXT_BORDER_COLOR, true);
	}
	
	private String formatToJson(String data) {
		return data;
	}
	
	@Override
	public String getFieldDataAsSimpleString() {

		if (mSpinner.getSelectedItemPosition() > 0 && mAdapter.getCount() > 1) {
			// Converts the spinner position to a choice index, e.g. the third configured choice
			// sits at position 3 and is returned as "2".
			return formatToJson(String.valueOf(mSpinner.getSelectedItemPosition() - 1));
		}

		return "";
	}
	
	@Override
	public void initFieldWithData(String data, boolean isFieldCenter) {
		// mSpinner is created in initField, so calls made before it are ignored.
		if (mSpinner != null) {

			int choiceIndex = -1;
			try {
				// Stored index "2" maps to spinner position 3; non-numeric data is logged and
				// leaves -1, so no selection is made.
				choiceIndex = (Integer.valueOf(data) + 1);
			} catch (Exception e) {
				GBLog.e("nextstep dropdown", "problem on spinner", e);
			}

			// Out-of-range indices are skipped and the current selection stays as it is.
			if (choiceIndex > -1 && choiceIndex < mChoices.size()) {
				mSpinner.setSelection(choiceIndex);
			}
		}
	}
}
