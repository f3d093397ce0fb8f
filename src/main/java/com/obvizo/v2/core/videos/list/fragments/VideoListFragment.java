package com.obvizo.v2.core.videos.list.fragments;

import android.app.Activity;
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
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.adapters.VideoListRecyclerAdapter;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * A vertical video list page in the cells of the section's list template, within the section's
 * margins (the slideshow runs edge to edge). A tapped video, or the slideshow's current page, opens
 * the detail screen over the videos of the list.
 */
public class VideoListFragment extends AbsBaseListFragment implements VideoListSlideshowCell1.SlideshowListener {

	public VideoListFragment() {
	}

	public VideoListFragment(String pSectionId, int pSubsectionIndex) {
		super(pSectionId, pSubsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (Settings.getGbsettingsSectionsTemplate(mSectionId) == SettingsConstants.TemplateType.VIDEO_LIST_SLIDESHOW) {
			setTemplateMargins(0, 0, 0, 0);
		} else {
			// with search on, the search row starts the list
			setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
					Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true));
		}
		return view;
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment fragment, String sectionId) {
		return new VideoListRecyclerAdapter(fragment, sectionId, Settings.getGbsettingsSectionsTemplate(sectionId), this);
	}

	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
		// the slideshow row tells its taps through onClickItem
		if (viewIndicator.getObjectData() instanceof GBVideo) {
			onClickItem(getmItemsList().indexOf(viewIndicator.getObjectData()));
		}
	}

	@Override
	public void onClickItem(int position) {
		openVideo(getActivity(), mSectionId, getmItemsList(), position);
	}

	/** Opens the detail screen of the page's videos at this position (none for a negative one). */
	static void openVideo(Activity activity, String sectionId, List<GBItem> videos, int position) {
		if (position < 0) {
			return;
		}
		activity.startActivity(NavigationAndDetailsFactory.createVideoDetailIntent(sectionId, videos, position, activity));
		NavigationAnimationUtils.overrideForwardAnimation(activity, NavigationAnimationUtils.NavigationAnimationType.LATERAL);
	}
}
