/*
 * Shows one checkbox that stays disabled while a request is running. onCreateView starts a read
 * with send(null). Each user toggle disables the box and sends the new value. Every answer
 * re-enables the box with the backend's value. The request runs on an AsyncTask thread through
 * ProfilePushsListClassicFragment.request, and the result is applied on the main thread.
 */
package com.obvizo.v2.core.users.push.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether the backend sends pushes to this device: read from /apiv3/pushes/settings ({"enabled"}),
 * saved there when the box changes (back to the saved value when the backend refuses).
 */
public class ProfilePushSettingsFragment extends SimpleNavbarFragment
{
	private CheckBox mAllowPush;

	public static ProfilePushSettingsFragment newInstance(String sectionId)
	{
		return new ProfilePushSettingsFragment(sectionId);
	}

	public ProfilePushSettingsFragment()
	{
		super();
	}

	public ProfilePushSettingsFragment(String sectionId)
	{
		super(sectionId, 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showBackButton(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mNavbar.getTitle().setText(Languages.getPush());
		View content = inflater.inflate(R.layout.profile_push_settings_fragment, getContentView(), true);
		mAllowPush = (CheckBox) content.findViewById(R.id.push_settings_checkbox);
		mAllowPush.setText(Languages.getAllowPush());
		mAllowPush.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		// The box stays disabled until the first answer, so it cannot be toggled before the saved
		// value is known.
		mAllowPush.setEnabled(false);
		send(null);
		return v;
	}

	/**
	 * This listener is attached only in onPostExecute, so the initial checked state never triggers
	 * a save.
	 */
	private final CompoundButton.OnCheckedChangeListener mOnChange = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked)
		{
			mAllowPush.setEnabled(false);
			send(isChecked);
		}
	};

	/** Reads the setting (enabled null) or saves it, then shows the backend's value. */
	private void send(final Boolean enabled)
	{
		new AsyncTask<Void, Void, JSONObject>()
		{
			@Override
			protected JSONObject doInBackground(Void... params)
			{
				Map<String, String> values = null;
				if (enabled != null)
				{
					values = new HashMap<>();
					// The backend takes the flag as "1" or "0".
					values.put("enabled", enabled ? "1" : "0");
				}
				return ProfilePushsListClassicFragment.request("settings", values);
			}

			@Override
			protected void onPostExecute(JSONObject answer)
			{
				// The fragment was detached while the request ran, so there is no view left to
				// update.
				if (getActivity() == null)
					return;
				if (answer == null || !answer.has("enabled"))
					Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
				// The listener is detached around setChecked so that showing the answer does not
				// send another save.
				mAllowPush.setOnCheckedChangeListener(null);
				// An answer with "enabled" sets the box from it. Without one, a failed save of
				// true unchecks the box and a failed save of false checks it, undoing the toggle.
				// A failed first read (enabled null) leaves the box unchecked.
				mAllowPush.setChecked(answer != null && answer.has("enabled") ? answer.optBoolean("enabled") : enabled != null && !enabled);
				mAllowPush.setOnCheckedChangeListener(mOnChange);
				mAllowPush.setEnabled(true);
			}
		}.execute();
	}
}
