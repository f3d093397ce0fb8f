/*
 * Builds one settings row as a fixed-height horizontal LinearLayout. The constructor sets the
 * size, padding and clickability. Then one of the two init methods adds the label, and the
 * check-box variant also adds a CheckBox after it. setOnPressPushButtonListener ties that box to
 * push notifications by moving the stored device token between two keys of the stat shared
 * preferences. It needs initUIForSimpleCheckBoxes to have run first, since that is where the box
 * is made.
 */
package com.obvizo.v2.core.settings.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;

/**
 * A row of the settings screen: its label, with a check box on the right for the rows that turn
 * something on or off.
 */
public class SettingsListClassicCell extends LinearLayout
{
	/**
	 * Used only for its shared preferences, which hold the push token.
	 */
	private final Activity mActivity;
	private TextView mLabel;
	/**
	 * Made only by initUIForSimpleCheckBoxes; it stays null for rows built with
	 * initUIWithoutCheckBox.
	 */
	private CheckBox mServiceCheckBox;

	public SettingsListClassicCell(Context context, Activity activity)
	{
		super(context);
		mActivity = activity;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.settings_list_classic_buttons_height)));
		int padding = getResources().getDimensionPixelOffset(R.dimen.common_padding);
		setPadding(padding, 0, padding, 0);
		// Clickable so the row itself takes presses, which the push listener uses to toggle the
		// box.
		setClickable(true);
	}

	public void initUIWithoutCheckBox(String label, int textColor, Typeface typeface, int textSize, int backgroundColor, boolean isRTL)
	{
		initLabel(label, textColor, typeface, textSize, backgroundColor);
		// Applied after initLabel has made the label: right-aligned for right-to-left layouts,
		// left otherwise, always centred vertically.
		mLabel.setGravity((isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
	}

	public void initUIForSimpleCheckBoxes(String label, int textColor, Typeface typeface, int textSize, int backgroundColor)
	{
		initLabel(label, textColor, typeface, textSize, backgroundColor);
		mServiceCheckBox = new CheckBox(getContext());
		addView(mServiceCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void initLabel(String label, int textColor, Typeface typeface, int textSize, int backgroundColor)
	{
		setBackgroundColor(backgroundColor);
		mLabel = new TextView(getContext());
		mLabel.setText(label);
		mLabel.setTextColor(textColor);
		mLabel.setTextSize(textSize);
		if (typeface != null)
			mLabel.setTypeface(typeface);
		// Width 0 with weight 1: the label takes all the width the check box leaves.
		addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public CheckBox getServiceCheckBox()
	{
		return mServiceCheckBox;
	}

	/**
	 * A press on the row (or on its box) turns the push notifications on or off: the box follows,
	 * and the device's push token is kept aside while they are off ("deviceToken" is what the
	 * screen reads).
	 */
	public void setOnPressPushButtonListener()
	{
		setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A press on the row toggles the box itself, then stores its new state.
				mServiceCheckBox.toggle();
				storePushState(mServiceCheckBox.isChecked());
			}
		});
		mServiceCheckBox.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A press on the box has already toggled it, so only the state is stored.
				storePushState(mServiceCheckBox.isChecked());
			}
		});
	}

	private void storePushState(boolean on)
	{
		SharedPreferences prefs = mActivity.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// The token moves from the old state's key to the new one: turning on moves
		// disabledDeviceToken to deviceToken, and turning off does the reverse.
		String from = on ? "disabledDeviceToken" : "deviceToken";
		String token = prefs.getString(from, null);
		// Nothing moves when the source key holds no token, such as a second "on" after the token
		// has already moved.
		if (token != null)
			prefs.edit().remove(from).putString(on ? "deviceToken" : "disabledDeviceToken", token).apply();
	}
}
