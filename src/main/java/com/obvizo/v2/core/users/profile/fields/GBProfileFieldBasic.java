package com.obvizo.v2.core.users.profile.fields;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.users.login.views.GBNextstepFieldBasic;
import com.obvizo.v2.data.Settings;

/**
 * A text field of the profile edit screen: the field's name above its input, which takes and
 * checks the value as the sign-up's text fields do (by the field's type).
 */
public class GBProfileFieldBasic extends GBNextstepFieldBasic
{
	public GBProfileFieldBasic(Context context)
	{
		super(context);
	}

	public GBProfileFieldBasic(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public GBProfileFieldBasic(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void initField(String sectionId, int fieldIndex, boolean initWithFieldBelow)
	{
		super.initField(sectionId, fieldIndex, initWithFieldBelow);
		String name = Settings.getGbsettingsSectionsFieldsName(sectionId, fieldIndex);
		TextView label = new TextView(getContext());
		label.setId(View.generateViewId());
		label.setText(Utils.isStringValid(name) ? name : getSpecificName());
		label.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		addView(label, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// the input (the first child) goes under its name
		RelativeLayout.LayoutParams inputParams = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
		inputParams.addRule(RelativeLayout.BELOW, label.getId());
		getChildAt(0).setLayoutParams(inputParams);
		setPadding(0, 0, 0, initWithFieldBelow ? getResources().getDimensionPixelOffset(R.dimen.common_padding) : 0);
	}
}
