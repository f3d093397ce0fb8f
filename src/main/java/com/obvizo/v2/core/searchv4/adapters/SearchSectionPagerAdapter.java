package com.obvizo.v2.core.searchv4.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvizo.v2.core.searchv4.fragments.SearchResultFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the search section: one SearchResultFragment per search type (the section's enabled
 * sorting targets, in their order), titled by the target's title.
 */
public class SearchSectionPagerAdapter extends FragmentPagerAdapter
{
	private final String mSectionId;
	private final List<String> mSearchTypes;
	private final List<SearchResultFragment> mFragments = new ArrayList<>();

	public SearchSectionPagerAdapter(FragmentManager fm, String sectionId, List<String> searchTypes)
	{
		super(fm);
		mSectionId = sectionId;
		mSearchTypes = searchTypes;
		for (String type : searchTypes)
			mFragments.add(SearchResultFragment.newInstance(sectionId, type));
	}

	@Override
	public Fragment getItem(int position)
	{
		return mFragments.get(position);
	}

	/** Keeps the page that the fragment manager shows (one it kept from before, else ours). */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		SearchResultFragment fragment = (SearchResultFragment) super.instantiateItem(container, position);
		mFragments.set(position, fragment);
		return fragment;
	}

	@Override
	public int getCount()
	{
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return Settings.getGbsettingsSectionsSortingTargetsTitle(mSectionId, mSearchTypes.get(position));
	}

	/** Gives the keywords to every page; only the current one searches now, the others once shown. */
	public void executeSearch(String keywords, int currentPosition)
	{
		for (int i = 0; i < mFragments.size(); i++)
			mFragments.get(i).doSearchKeyword(keywords, i == currentPosition);
	}

	/** The page shown searches the keywords it was given, if any. */
	public void notifyPageSelected(int position)
	{
		mFragments.get(position).notifyPageSelected();
	}
}
