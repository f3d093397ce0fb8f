package com.obvizo.v2.core.videos.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.videos.list.fragments.VideoListFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListMinimalFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One video list page per subsection of the section (a single page of the section's own feed, index
 * -1, when it has none): the horizontal list of the minimal templates, else the vertical list of
 * the template's cells. A null template (a pager re-created by the system) is read from the settings.
 */
public class VideosListPagerAdapter extends FragmentStatePagerAdapter {

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;

	public VideosListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType != null ? templateType : Settings.getGbsettingsSectionsTemplate(sectionId);
	}

	@Override
	public Fragment getItem(int position) {
		int subsectionIndex = Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) ? position : -1;
		switch (mTemplateType) {
			case VIDEO_LIST_MINIMAL_PHOTOS:
			case VIDEO_LIST_MINIMAL_COLOR:
				return new VideoListMinimalFragment(mSectionId, subsectionIndex);
			default:
				return new VideoListFragment(mSectionId, subsectionIndex);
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
