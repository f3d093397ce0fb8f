/*
 * Hosts a pager of users lists, with optional sorting tabs and a map that slides in beside the
 * pager. The pages report their users through mMapListener, which caches them by page index in
 * mUsersBySubsection. The map reads that cache whenever it is shown, when a page is selected, or
 * when the current page reports. A sorting tab clears the cache and makes the adapter rebuild
 * every page, so the map only ever gets users of the current sorting. The list and the map sit
 * side by side in mFragmentContainer, and the button switches between them by scrolling that
 * container.
 */
package com.obvizo.v2.core.users.list.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.users.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a section, one page per subsection (the section itself when it has none), loaded
 * with the sorting of the tab chosen when the section has several sortings. With "displaymap" a
 * button slides to a screen-wide map (UsersListMapFragment) of the users of the page shown, and back.
 */
public class UsersListPagerFragment extends SimpleNavbarPagerFragment implements RootActivity.SortingChangeListener
{
	private SettingsConstants.TemplateType mTemplateType;
	private UsersListPagerAdapter mAdapter;
	private List<String> mSortingNames;
	private LinearLayout mFragmentContainer;
	private UsersListMapFragment mMapFragment;
	/** The users that each page (by subsection, 0 when there is none) showed last. */
	private final SparseArray<List<GBItem>> mUsersBySubsection = new SparseArray<>();

	private final UsersListPagerAdapter.UsersListMapListener mMapListener = new UsersListPagerAdapter.UsersListMapListener()
	{
		@Override
		public void refreshMapPoints(List<GBItem> users, int subsectionIndex, String sortingName)
		{
			// Drops reports tagged with a sorting other than the current one, such as pages of the
			// previous sorting that finish loading after a tab change.
			if (sortingName != null && !sortingName.equals(mSortingName))
				return;
			// A section without subsections reports -1. The pager then has a single page at
			// position 0, so the users are cached under 0.
			int index = Math.max(0, subsectionIndex);
			// The list is copied so the cache does not follow later changes the page makes to its
			// own list.
			mUsersBySubsection.put(index, new ArrayList<>(users));
			// The map is refreshed only when the reporting page is the one shown; other pages just
			// fill the cache.
			if (mMapFragment != null && mPager.getCurrentItem() == index)
				mMapFragment.refreshMapPoints(mUsersBySubsection.get(index));
		}
	};

	/**
	 * The framework needs a no-argument constructor to recreate the fragment. mTemplateType then
	 * stays null, and the adapter falls back to the section's template setting.
	 */
	public UsersListPagerFragment()
	{
	}

	public UsersListPagerFragment(String sectionId, int subsectionIndex, SettingsConstants.TemplateType template)
	{
		super(sectionId, subsectionIndex);
		mTemplateType = template;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.users_list_pager_fragment, getContentView(), true);
		mFragmentContainer = (LinearLayout) v.findViewById(R.id.horizontal_scroll_content);

		mSortingNames = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
		// The first enabled sorting is the initial one; with none, the pages get a null sorting
		// and every report passes the filter above.
		mSortingName = mSortingNames.isEmpty() ? null : mSortingNames.get(0);
		mPager = v.findViewById(R.id.multicat_pager);
		mAdapter = new UsersListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mSortingName, mMapListener);
		mPager.setAdapter(mAdapter);

		// Tabs only appear when there is more than one sorting to choose from.
		if (mSortingNames.size() > 1)
			addSortingTab();

		View mapContainer = v.findViewById(R.id.map_container);
		ImageButton mapButton = (ImageButton) v.findViewById(R.id.map_button);
		if (Settings.getGbsettingsSectionsDisplaymap(mSectionId))
		{
			final int deviceWidth = getResources().getDisplayMetrics().widthPixels;
			// The map container is exactly one screen wide, so scrolling the container by
			// deviceWidth replaces the list with the map.
			mapContainer.setLayoutParams(new LinearLayout.LayoutParams(deviceWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			mMapFragment = new UsersListMapFragment(mSectionId);
			// The tag includes this fragment's hash code, keeping it distinct for each pager
			// instance.
			getChildFragmentManager().beginTransaction().replace(R.id.map_container, mMapFragment, "map" + hashCode()).commit();
			customizeMapButton(mapButton);
			mapButton.setVisibility(View.VISIBLE);
			mapButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View button)
				{
					// A scroll of 0 means the list is showing, so the tap goes to the map. Its
					// points are refreshed from the current page's cache before it slides in.
					boolean toMap = mFragmentContainer.getScrollX() == 0;
					if (toMap)
						mMapFragment.refreshMapPoints(mUsersBySubsection.get(mPager.getCurrentItem()));
					mFragmentContainer.scrollTo(toMap ? deviceWidth : 0, 0);
					// The selected state marks that the map is showing.
					button.setSelected(toMap);
				}
			});
		}
		else
			mapContainer.setVisibility(View.GONE);

		initPagerBehaviour();
		// Selecting a page refreshes the map with that page's cached users, which may still be
		// unset if the page has not reported yet.
		mPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				if (mMapFragment != null)
					mMapFragment.refreshMapPoints(mUsersBySubsection.get(position));
			}
		});
		return v;
	}

	/** The tabs of the sortings, under the navbar and the categories, in the section's tab style. */
	private void addSortingTab()
	{
		switch (Settings.getGbsettingsSectionsSortingTemplate(mSectionId))
		{
			case BLOCK:
				mSortingTab = new SortingTabBlock(getActivity());
				break;
			case CAPSULE:
				mSortingTab = new SortingTabCapsule(getActivity());
				break;
			default:
				mSortingTab = new SortingTabMaterial(getActivity());
				break;
		}
		List<String> titles = new ArrayList<>();
		for (String name : mSortingNames)
			titles.add(Settings.getGbsettingsSectionsSortingTargetsTitle(mSectionId, name));
		mSortingTab.initUIWithTabsName(getActivity(), mSectionId, this, titles);
		int height = getResources().getDimensionPixelSize(R.dimen.sorting_tab_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		// The tab's bottom edge is placed on the under-navbar boundary. For example, 150 px under
		// the navbar with a 48 px tab gives a top margin of 102.
		params.topMargin = mUnderNavbarHeight - height;
		((ViewGroup) mRootView).addView(mSortingTab, params);
	}

	/** A tab picked: every page loads its users again with that sorting. */
	@Override
	public void notifyChangeSorting(int sortingIndex)
	{
		// The name is set before clearing, so any report arriving afterwards is filtered against
		// the new sorting.
		mSortingName = mSortingNames.get(sortingIndex);
		// Cached users belong to the old sorting. The adapter returns POSITION_NONE, so every page
		// is rebuilt and reports again.
		mUsersBySubsection.clear();
		mAdapter.setSortingName(mSortingName);
	}

	/** An oval in the section's map button colour with the map icon tinted. */
	private void customizeMapButton(ImageButton mapButton)
	{
		// The oval is filled with the section's map button colour.
		ShapeDrawable background = new ShapeDrawable(new OvalShape());
		background.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
		mapButton.setBackground(background);
		mapButton.setImageDrawable(new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.user_pager_map_icon), Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId))));
	}
}
