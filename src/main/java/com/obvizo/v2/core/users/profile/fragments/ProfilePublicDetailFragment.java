/*
 * One page per public user. Its section, user and position are read from the arguments in onCreate
 * and are not changed afterwards. Both constructors therefore end with the same fields, whether
 * the fragment is built directly or re-created by the system with its saved arguments.
 * onCreateView then fills the layout from those fields and the section's title and subtitle
 * settings. Because the user goes through putSerializable, GBUser must be Serializable.
 */
package com.obvizo.v2.core.users.profile.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.data.Settings;

/**
 * A page of the public profiles: the user's photo (round with the section's rounded avatars),
 * name, location and description in the section's fonts.
 */
public class ProfilePublicDetailFragment extends Fragment
{
	/**
	 * These are filled in onCreate from the arguments, never from the constructor, so re-creation
	 * restores them the same way.
	 */
	private String mSectionId;
	private GBUser mUser;
	private int mPosition;

	public ProfilePublicDetailFragment()
	{
	}

	/** The section, user and position go into the arguments, so they survive re-creation through the empty constructor. */
	public ProfilePublicDetailFragment(String sectionId, GBUser user, int position)
	{
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		b.putSerializable("user", user);
		b.putInt("position", position);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSectionId = getArguments().getString("section_id");
		mUser = (GBUser) getArguments().getSerializable("user");
		mPosition = getArguments().getInt("position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.profile_public_detail_fragment, container, false);
		// The position becomes the root view's tag, so code that holds only the view can tell
		// which page it is.
		view.setTag(mPosition);

		RoundedImageView photo = (RoundedImageView) view.findViewById(R.id.profile_picture);
		// Radius 1 draws the photo round and 0 draws it square, following the section's
		// rounded-avatar setting.
		photo.setImageRadius(Settings.getGbsettingsSectionsRoundedavatar(mSectionId) ? 1 : 0);
		// The resource placeholder is passed as the image to show instead of the user's photo.
		DataManager.instance().loadItemImage(mUser.getUrlPhoto(), photo, DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder));

		TextView name = (TextView) view.findViewById(R.id.profile_name);
		name.setText(mUser.getDisplayName());
		name.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		name.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		// Unlike ProfileListClassic, this page also applies the section's title and subtitle
		// typefaces.
		name.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

		showText((TextView) view.findViewById(R.id.profile_location), mUser.getLocation());
		showText((TextView) view.findViewById(R.id.profile_description), mUser.getDescription());
		return view;
	}

	/** The text in the section's subtitle font; the view is hidden when there is none. */
	private void showText(TextView view, String text)
	{
		view.setVisibility(Utils.isStringValid(text) ? View.VISIBLE : View.GONE);
		view.setText(text);
		view.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
		view.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId));
		// The section's subtitle typeface is added on top of the colour and size.
		view.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));
	}
}
