package com.obvizo.v2.core.videos.detail.fragments;

import android.widget.RelativeLayout;

import com.obvizo.v2.core.data.models.content.GBVideo;

/**
 * A video's page without a banner: its title and infos line first, then the player and the text.
 */
public class VideoDetailClassicFragment extends VideoDetailBannerFragment {

	public VideoDetailClassicFragment() {
	}

	public VideoDetailClassicFragment(String sectionId, GBVideo video, int textSize, int paddingBottom, RelativeLayout fullScreenVideo) {
		super(sectionId, video, textSize, paddingBottom, fullScreenVideo);
	}

	@Override
	protected boolean hasBanner() {
		return false;
	}
}
