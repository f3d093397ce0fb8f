package com.obvizo.v2.core.videos.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.videos.list.adapters.VideosListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The first screen of a video section: a pager of video list pages, one per subsection, built by
 * VideosListPagerAdapter for the section's template.
 */
public class VideoListPagerFragment extends SimpleNavbarPagerFragment {

	private SettingsConstants.TemplateType mTemplateType;

	/** A fragment re-created by the system leaves mTemplateType null: the adapter reads the settings. */
	public VideoListPagerFragment() {
	}

	public VideoListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
		super(pSectionId, pSubsectionIndex);
		mTemplateType = template;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
		mPager = (ViewPager) view.findViewById(R.id.multicat_pager);
		mPager.setAdapter(new VideosListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType));
		initPagerBehaviour();
		return view;
	}
}
