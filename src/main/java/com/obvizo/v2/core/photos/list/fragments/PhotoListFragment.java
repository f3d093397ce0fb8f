/*
 * Shows a section's photo list through PhotoListRecyclerAdapter, with the template read from the
 * section settings when the base fragment asks for its adapter. After the base view is built, the
 * section's margins are applied, and the top margin is 0 when search is enabled. Tapping a cell at
 * a non-negative position starts the photo detail activity with the whole item list and that
 * position, then sets a lateral forward transition.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.photos.list.adapters.PhotoListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * A photo list page in the cells of the section's classic, edge-to-edge, grid or Instagram template,
 * within the section's margins (top 0 with search on). A tapped photo opens the photo detail screen
 * over the photos of the list.
 */
public class PhotoListFragment extends AbsBaseListFragment {

	/**
	 * No-argument constructor, which Android needs to recreate the fragment.
	 */
	public PhotoListFragment() {
	}

	public PhotoListFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// For example, with search on and a top margin of 12, the margins set are left, 0, right
		// and bottom; with search off the 12 is kept.
		setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
				Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));
		return view;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment fragment, String sectionId) {
		return new PhotoListRecyclerAdapter(fragment, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}

	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listPosition) {
		// A negative position opens nothing.
		if (listPosition >= 0) {
			getActivity().startActivity(NavigationAndDetailsFactory.createPhotoDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity()));
			// Called right after startActivity so that the transition applies to this launch.
			NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
		}
	}
}
