package com.obvizo.v2.core.users.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.fragments.UsersListClassic;
import com.obvizo.v2.core.users.list.fragments.UsersListGrid;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * One users list per subsection of a users section (the section itself when it has none): a grid
 * for USER_LIST_GRID, classic rows otherwise, all loaded with the sorting chosen. Each page tells
 * the listener the users it shows, so that the map can show them too.
 */
public class UsersListPagerAdapter extends FragmentStatePagerAdapter
{
	/** Told the users of a page each time its list changes (subsectionIndex -1: the section has none). */
	public interface UsersListMapListener
	{
		void refreshMapPoints(List<GBItem> users, int subsectionIndex, String sortingName);
	}

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;
	private final UsersListMapListener mListener;
	private String mSortingName;

	public UsersListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, String sortingName,
			UsersListMapListener listener)
	{
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType != null ? templateType : Settings.getGbsettingsSectionsTemplate(sectionId);
		mSortingName = sortingName;
		mListener = listener;
	}

	/** Loads every page again with this sorting. */
	public void setSortingName(String sortingName)
	{
		mSortingName = sortingName;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position)
	{
		int subsection = Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0 ? position : -1;
		if (mTemplateType == SettingsConstants.TemplateType.USER_LIST_GRID)
			return new UsersListGrid(mSectionId, subsection, mSortingName, mListener);
		return new UsersListClassic(mSectionId, subsection, mSortingName, mListener);
	}

	@Override
	public int getItemPosition(Object object)
	{
		// pages of another sorting are made again
		return POSITION_NONE;
	}

	@Override
	public int getCount()
	{
		return Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId));
	}
}
