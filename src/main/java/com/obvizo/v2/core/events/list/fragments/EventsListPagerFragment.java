/*
 * Shows a section's events as a pager with one list page per subsection, each a card list or a
 * classic list depending on the template type. When the section's displaymap setting is on, the
 * pager and a full-width map sit side by side in a horizontal container. The map button scrolls
 * that container one screen width to show the map, and back again. Before sliding to the map, it
 * fills the map with the events of the page currently shown.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of a section, one page per subsection (the section itself when it has none): event
 * cards (EventListCard), or classic rows for EVENT_LIST_CLASSIC. With "displaymap" a button slides
 * to a screen-wide map (EventMapListFragment) of the events of the page shown, and back.
 */
public class EventsListPagerFragment extends SimpleNavbarPagerFragment
{
	/**
	 * Set only by the constructor; onSaveInstanceState saves it, and onCreateView reads it back
	 * when the fragment was re-created with the empty constructor.
	 */
	private SettingsConstants.TemplateType mTemplateType;
	private LinearLayout mFragmentContainer;
	private EventMapListFragment mEventMap;

	public EventsListPagerFragment()
	{
	}

	public EventsListPagerFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType template)
	{
		super(sectionId, subsectionIndex);
		mTemplateType = template;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("templateType", mTemplateType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// It is restored only when still null, so a value from the constructor is kept.
		if (mTemplateType == null && savedInstanceState != null)
			mTemplateType = (SettingsConstants.TemplateType) savedInstanceState.getSerializable("templateType");
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Adds the pager-and-map layout into the base fragment's content view; the views below are
		// found in this layout.
		inflater.inflate(R.layout.maps_list_pager_fragment, getContentView(), true);
		mFragmentContainer = (LinearLayout) v.findViewById(R.id.horizontal_scroll_content);
		mPager = v.findViewById(R.id.multicat_pager);
		mPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager())
		{
			@Override
			public Fragment getItem(int position)
			{
				// A section without subsections gets one page built with -1, meaning the whole
				// section.
				int subsection = Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 0 ? position : -1;
				if (mTemplateType == SettingsConstants.TemplateType.EVENT_LIST_CLASSIC)
					return new EventListClassic(mSectionId, subsection);
				return new EventListCard(mSectionId, subsection);
			}

			@Override
			public int getCount()
			{
				// There is always at least one page, even when the subsection count is 0.
				return Math.max(1, Settings.getGbsettingsSectionsSubsectionsCount(mSectionId));
			}
		});

		View mapContainer = v.findViewById(R.id.map_container);
		ImageButton mapButton = (ImageButton) v.findViewById(R.id.map_button);
		if (Settings.getGbsettingsSectionsDisplaymap(mSectionId))
		{
			final int deviceWidth = getResources().getDisplayMetrics().widthPixels;
			// The map container is exactly one screen wide, so a scroll of deviceWidth shows only
			// the map; for example, with a 1080 px width, scrollX 0 shows the lists and 1080 shows
			// the map.
			mapContainer.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			mEventMap = new EventMapListFragment(mSectionId);
			getChildFragmentManager().beginTransaction().replace(R.id.map_container, mEventMap, "map" + hashCode()).commit();
			mapButton.setImageResource(R.drawable.user_pager_map_icon);
			mapButton.setVisibility(View.VISIBLE);
			mapButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View button)
				{
					// A scrollX of 0 means the lists are showing, so this tap opens the map; any
					// other value returns to the lists.
					boolean toMap = mFragmentContainer.getScrollX() == 0;
					if (toMap)
						mEventMap.refreshEventPoints(getShownEvents(), mSubsectionIndex);
					mFragmentContainer.scrollTo(toMap ? deviceWidth : 0, 0);
					// The selected state of the button marks that the map is open.
					button.setSelected(toMap);
				}
			});
		}
		else
			mapContainer.setVisibility(View.GONE);

		initPagerBehaviour();
		return v;
	}

	/** The events of the page shown, as its list holds them. */
	@SuppressWarnings("unchecked")
	private List<GBEvent> getShownEvents()
	{
		// For a position whose fragment already exists, FragmentStatePagerAdapter.instantiateItem
		// returns that fragment, so this reads the live page's list.
		Object page = mPager.getAdapter().instantiateItem(mPager, mPager.getCurrentItem());
		if (page instanceof EventListCard)
			return ((EventListCard) page).getmListItems();
		// Classic pages hold their items as GBItem; the cast through a wildcard list lets the
		// compiler accept the unchecked conversion, and the items are copied into a new list for
		// the map.
		return new ArrayList<GBEvent>((List<GBEvent>) (List<? extends GBItem>) ((SimpleMulticatListFragment) page).getmItemsList());
	}
}
