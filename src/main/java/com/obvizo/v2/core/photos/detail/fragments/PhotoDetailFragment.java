package com.obvizo.v2.core.photos.detail.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.data.Settings;

/**
 * A photo's page: the photo fitted to the screen with its title at the bottom. A tap on the photo
 * shows it alone (the screen's navbar and the title leave, the screen's background turns black) or
 * brings them back. The screen holds its navbar at R.id.navbar and its background at
 * R.id.main_background.
 */
public class PhotoDetailFragment extends Fragment {

	private String mSectionId;
	private GBPhoto mPhoto;
	private GBTextView mTitle;

	public PhotoDetailFragment() {
	}

	public PhotoDetailFragment(String sectionId, GBPhoto photo) {
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		b.putSerializable("photo", photo);
		setArguments(b);
		mSectionId = sectionId;
		mPhoto = photo;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getArguments().getString("section_id");
		mPhoto = (GBPhoto) getArguments().getSerializable("photo");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.photo_detail_fragment, container, false);
		ImageView image = (ImageView) v.findViewById(R.id.photo_detail_image);
		DataManager.instance().loadItemImage(mPhoto.getUrlPhoto(), image, null);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickImage();
			}
		});
		mTitle = (GBTextView) v.findViewById(R.id.photo_detail_title);
		mTitle.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId));
		mTitle.setText(mPhoto.getTitle());
		refreshUI();
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			refreshUI();
		}
	}

	/** Shows the photo alone, or the navbar and title again. */
	public void onClickImage() {
		CommonNavbar navbar = getNavbar();
		if (navbar == null) {
			return;
		}
		navbar.setIsVisible(!navbar.getIsVisible());
		if (navbar.getIsVisible()) {
			navbar.forceNavBarLayoutVisible();
		} else {
			navbar.forceNavBarLayoutInvisible();
		}
		refreshUI();
		checkBackground();
	}

	/** The title follows the navbar: hidden while the photo is shown alone. */
	public void refreshUI() {
		CommonNavbar navbar = getNavbar();
		if (mTitle != null) {
			mTitle.setVisibility(navbar == null || navbar.getIsVisible() ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** The screen's background: black under the photo shown alone, else the section's. */
	public void checkBackground() {
		CommonNavbar navbar = getNavbar();
		ImageView background = getActivity() == null ? null : (ImageView) getActivity().findViewById(R.id.main_background);
		if (navbar == null || background == null) {
			return;
		}
		background.setImageDrawable(navbar.getIsVisible() ? DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId),
				Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)) : new ColorDrawable(Color.BLACK));
	}

	private CommonNavbar getNavbar() {
		return getActivity() == null ? null : (CommonNavbar) getActivity().findViewById(R.id.navbar);
	}
}
