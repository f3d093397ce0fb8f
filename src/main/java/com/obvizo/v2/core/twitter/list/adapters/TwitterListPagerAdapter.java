package com.obvizo.v2.core.twitter.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.ImageView;

import com.obvizo.v2.core.twitter.list.fragments.TwitterListBanner;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListClassic;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhoto;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One tweet list page per subsection of the section (a single page for the section's own feed when
 * it has no subsections), in the list of its template: the banner list, the profile list, else the
 * classic list. A null template (a pager re-created by the system) is read from the settings. The
 * pages take the first cell and the strip under the navbar from the pager fragment that holds them.
 */
public class TwitterListPagerAdapter extends FragmentStatePagerAdapter {

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;

	public TwitterListPagerAdapter(FragmentManager fm, String sectionId, ImageView firstCell, ImageView underNavbar, SettingsConstants.TemplateType templateType) {
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType != null ? templateType : Settings.getGbsettingsSectionsTemplate(sectionId);
	}

	@Override
	public Fragment getItem(int position) {
		switch (mTemplateType) {
			case TWITTER_LIST_BANNER:
				return new TwitterListBanner(mSectionId, position);
			case TWITTER_LIST_PROFILE:
				return new TwitterListPhoto(mSectionId, position);
			default:
				return new TwitterListClassic(mSectionId, position);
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
