package com.obvizo.v2.core.photos.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ImageView;

import com.obvizo.v2.core.photos.list.fragments.PhotoListFragment;
import com.obvizo.v2.core.photos.list.fragments.PhotoListPinterestFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The pages of PhotoListPagerFragment: one photo list per subsection of the section (a single page
 * of the section's own feed, index -1, when it has none), the Pinterest list for the Pinterest
 * template (and a template the build does not know), else the list of the template's cells. A null
 * template (a pager re-created by the system) is read from the settings. The pages find the
 * pager's first cell and under-navbar view through their parent fragment.
 */
public class PhotoListPagerAdapter extends FragmentStatePagerAdapter {

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;

	public PhotoListPagerAdapter(FragmentManager fm, String sectionId, ImageView firstCell, ImageView underNavbar, SettingsConstants.TemplateType templateType) {
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType != null ? templateType : Settings.getGbsettingsSectionsTemplate(sectionId);
	}

	@Override
	public Fragment getItem(int position) {
		int subsectionIndex = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) ? position : -1;
		switch (mTemplateType) {
			case PHOTO_LIST_CLASSIC:
			case PHOTO_LIST_EDGE_TO_EDGE:
			case PHOTO_LIST_GRID:
			case PHOTO_LIST_INSTAGRAM:
				return new PhotoListFragment(mSectionId, subsectionIndex);
			default:
				return new PhotoListPinterestFragment(mSectionId, subsectionIndex);
		}
	}

	@Override
	public int getCount() {
		return Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) ? Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId)) : 1;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, position);
	}
}
