package com.obvizo.v2.core.maps.list.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.fragments.MapsListClassicFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListGrid;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

/**
 * One places list per subsection of a maps section (the section itself when it has none): grid
 * rows for MAPS_LIST_GRID, classic rows otherwise. Each page tells the listener the places it
 * shows, so that the map can show them too.
 */
public class MapsListPagerAdapter extends FragmentStatePagerAdapter
{
	/** Told the places of a page each time its list changes (subsectionIndex -1: the section has none). */
	public interface MapsListListener
	{
		void refreshMapPlaces(ArrayList<GBItem> pointsList, int subsectionIndex);
	}

	private final String mSectionId;
	private final SettingsConstants.TemplateType mTemplateType;
	private final MapsListListener mListener;

	public MapsListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, MapsListListener listener)
	{
		super(fm);
		mSectionId = sectionId;
		mTemplateType = templateType != null ? templateType : Settings.getGbsettingsSectionsTemplate(sectionId);
		mListener = listener;
	}

	@Override
	public Fragment getItem(int position)
	{
		int subsection = Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0 ? position : -1;
		if (mTemplateType == SettingsConstants.TemplateType.MAPS_LIST_GRID)
			return new MapsListGrid(mSectionId, subsection, mListener);
		return new MapsListClassicFragment(mSectionId, subsection, mListener);
	}

	@Override
	public int getCount()
	{
		return Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId));
	}
}
