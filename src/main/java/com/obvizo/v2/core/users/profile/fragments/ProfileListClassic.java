/*
 * Builds the screen once in onCreateView and fills it in refreshProfile on every onResume, so
 * edits made in the edit or settings activities show on return. refreshProfile reads the shared
 * GBAppApiUser instance and the section's settings. The lifecycle runs onCreateView before
 * onResume, so mView is set by then. The custom field rows are rebuilt from scratch on each
 * refresh.
 */
package com.obvizo.v2.core.users.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.core.users.profile.activities.ProfileListEditActivity;
import com.obvizo.v2.core.users.profile.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * The profile section: the logged-in user (GBAppApiUser) with photo, name, location, description
 * and the values of the section's visible custom fields, read again each time the screen comes
 * back; its buttons open the profile edit screen and the account settings.
 */
public class ProfileListClassic extends SimpleNavbarFragment
{
	/**
	 * The inflated layout, kept so that refreshProfile can find its views on each resume.
	 */
	private View mView;

	public ProfileListClassic()
	{
	}

	public ProfileListClassic(String sectionId, int subsectionIndex)
	{
		super(sectionId, subsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.profile_list_classic_fragment, getContentView(), true);
		mView.setBackgroundColor(Settings.getGbsettingsSectionsOverlaycolor(mSectionId));

		Button edit = (Button) mView.findViewById(R.id.profile_edit_button);
		edit.setText(Languages.getModify());
		edit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ProfileListEditActivity.startActivity(getActivity(), mSectionId);
			}
		});
		Button settings = (Button) mView.findViewById(R.id.profile_settings_button);
		settings.setText(Languages.getSettings());
		settings.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ProfileListSettingsClassicActivity.startActivity(getActivity(), mSectionId);
			}
		});
		// Both buttons share the section's edit-button text colour and a background that changes
		// when pressed.
		for (Button button : new Button[] { edit, settings })
		{
			button.setTextColor(Settings.getGbsettingsSectionsEditbuttontextcolor(mSectionId));
			button.setBackground(LoginUtils.createButtonBackgroundWithPressedState(getActivity(), Settings.getGbsettingsSectionsEditbuttonbackgroundcolor(mSectionId), true));
		}
		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshProfile();
	}

	private void refreshProfile()
	{
		GBAppApiUser user = GBAppApiUser.instance();
		RoundedImageView photo = (RoundedImageView) mView.findViewById(R.id.profile_picture);
		// The photo always gets radius 1.0, the value ProfilePublicDetailFragment uses only when
		// the section asks for rounded avatars.
		photo.setImageRadius(1.0f);
		// The view is hidden when the section disallows avatars, but the image below still loads
		// into it.
		photo.setVisibility(Settings.getGbsettingsSectionsAllowavatar(mSectionId) ? View.VISIBLE : View.GONE);
		// The resource placeholder is passed as the image to show instead of the user's picture.
		DataManager.instance().loadItemImage(user.getProfilePictureUrl(), photo, DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));

		TextView name = (TextView) mView.findViewById(R.id.profile_name);
		name.setText(user.getDisplayName());
		name.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		name.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		showText((TextView) mView.findViewById(R.id.profile_location), user.getLocation());
		showText((TextView) mView.findViewById(R.id.profile_description), user.getDescription());

		LinearLayout fields = (LinearLayout) mView.findViewById(R.id.profile_infos_container);
		// Needed because this runs on every resume; without it each return would add the rows
		// again.
		fields.removeAllViews();
		for (int i = 0; i < Settings.getGbsettingsSectionsFieldsCount(mSectionId); i++)
		{
			SettingsConstants.ProfileFieldType type = Settings.getGbsettingsSectionsFieldsType(mSectionId, i);
			String value = user.getInternAttribWithId(Settings.getGbsettingsSectionsFieldsId(mSectionId, i));
			// Skips hidden fields, the name, location and description types that already have
			// their own views above, and fields with no valid value for this user.
			if (Settings.getGbsettingsSectionsFieldsState(mSectionId, i) == SettingsConstants.ProfileFieldState.HIDDEN
					|| type == SettingsConstants.ProfileFieldType.NAME || type == SettingsConstants.ProfileFieldType.LOCATION
					|| type == SettingsConstants.ProfileFieldType.DESCRIPTION || !Utils.isStringValid(value))
				continue;
			// a drop-down field keeps the index of its choice (see GBNextstepFieldDropdown): its name is shown
			String[] choices = Settings.getGbsettingsSectionsFieldsChoices(mSectionId, i);
			// NumberUtils.toInt gives -1 for text that is not a number. With value "2" and choices
			// {"Red","Green","Blue"}, the row shows "Blue"; a value of "7" or "abc" keeps the raw
			// text.
			int choice = NumberUtils.toInt(value, -1);
			if (type == SettingsConstants.ProfileFieldType.DROPDOWN && choice >= 0 && choice < choices.length)
				value = choices[choice];
			TextView field = new TextView(getActivity());
			// Each row reads "name: value" in the subtitle font, for example "Color: Blue".
			showText(field, Settings.getGbsettingsSectionsFieldsName(mSectionId, i) + ": " + value);
			fields.addView(field);
		}
	}

	/** The text in the section's subtitle font; the view is hidden when there is none. */
	private void showText(TextView view, String text)
	{
		// The text is set even when the view is hidden, so a later valid value only needs the
		// visibility change.
		view.setVisibility(Utils.isStringValid(text) ? View.VISIBLE : View.GONE);
		view.setText(text);
		view.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
		view.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId));
	}
}
