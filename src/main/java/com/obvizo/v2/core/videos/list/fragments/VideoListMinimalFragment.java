package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.videos.list.adapters.VideoListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * A horizontal video list page, one screen-wide cell per video (VIDEO_LIST_MINIMAL_PHOTOS over the
 * pictures, VIDEO_LIST_MINIMAL_COLOR on the list colour), with a dot per video in the minimal pager
 * colours. A tapped video opens the detail screen over the videos of the list.
 */
public class VideoListMinimalFragment extends AbsBaseListHorizontalFragment {

	public VideoListMinimalFragment() {
	}

	public VideoListMinimalFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		enablePagerIndicator(UiUtils.addOpacity(Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId), Settings.getGbsettingsSectionsMinimalPagerOnopacity(mSectionId)),
				UiUtils.addOpacity(Settings.getGbsettingsSectionsMinimalPagerOffcolor(mSectionId), Settings.getGbsettingsSectionsMinimalPagerOffopacity(mSectionId)));
		return view;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs baseAdapterConfigs, String sectionId) {
		return new VideoListRecyclerAdapter(context, baseAdapterConfigs, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId));
	}

	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
		VideoListFragment.openVideo(getActivity(), mSectionId, getmItemsList(), getmItemsList().indexOf(viewIndicator.getObjectData()));
	}
}
