package com.obvizo.v2.core.articles.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListMinimalFragment;
import com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * One article list page per subsection of the section (a single page for the section's own feed
 * when it has no subsections), in the list of its template: the slideshow, the horizontal minimal
 * list, else the vertical list of the template's cells. A null template (a pager re-created by the
 * system) is read from the settings.
 */
public class ArticlesListPagerAdapter extends FragmentStatePagerAdapter {

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;

	public ArticlesListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType) {
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType != null ? templateType : Settings.getGbsettingsSectionsTemplate(sectionId);
	}

	@Override
	public Fragment getItem(int position) {
		switch (mTemplateType) {
			case ARTICLE_LIST_SLIDESHOW:
				return new ArticleListSlideshowFragment(mSectionId, position);
			case ARTICLE_LIST_MINIMAL_PHOTOS:
			case ARTICLE_LIST_MINIMAL_COLOR:
				return new ArticleListMinimalFragment(mSectionId, position);
			default:
				return new ArticleListFragment(mSectionId, position);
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
