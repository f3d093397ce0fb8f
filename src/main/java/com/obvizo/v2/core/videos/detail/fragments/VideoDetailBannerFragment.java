package com.obvizo.v2.core.videos.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;

/**
 * A video's page with its player as a banner under the navbar: the video file ("streamUrl") in a
 * 16:9 web player (the video's page when it has no file), then its title, its infos line and its
 * text at the text size of the detail screen (updateFontSize changes it). When the player goes full
 * screen, its view fills the screen's full-screen container. The bottom padding keeps the end of
 * the text clear of the screen's toolbar.
 */
public class VideoDetailBannerFragment extends Fragment {

	protected String mSectionId;
	protected GBVideo mVideo;
	protected int mTextSize;
	private int mPaddingBottom;
	/** The screen's container of the full-screen player; null (a page re-created by the system): no full screen. */
	private RelativeLayout mFullScreenVideo;
	private WebChromeClient.CustomViewCallback mFullScreenCallback;
	private WebView mBody;

	public VideoDetailBannerFragment() {
	}

	public VideoDetailBannerFragment(String sectionId, GBVideo video, int textSize, int paddingBottom, RelativeLayout fullScreenVideo) {
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		b.putSerializable("video", video);
		b.putInt("text_size", textSize);
		b.putInt("padding_bottom", paddingBottom);
		setArguments(b);
		recoverBundle(b);
		mFullScreenVideo = fullScreenVideo;
	}

	private void recoverBundle(Bundle b) {
		if (b != null) {
			mSectionId = b.getString("section_id");
			mVideo = (GBVideo) b.getSerializable("video");
			mTextSize = b.getInt("text_size");
			mPaddingBottom = b.getInt("padding_bottom");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recoverBundle(getArguments());
	}

	/** Whether the player comes first (the classic page puts it under the title and infos). */
	protected boolean hasBanner() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.video_detail_fragment, container, false);
		v.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
		LinearLayout content = (LinearLayout) v.findViewById(R.id.video_detail_container);
		content.setPadding(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0, mPaddingBottom);

		GBTextView title = (GBTextView) v.findViewById(R.id.video_title);
		title.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId));
		title.setText(mVideo.getTitle());
		GBTextView infos = (GBTextView) v.findViewById(R.id.video_infos);
		infos.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
		infos.setText(mVideo.formatSubtitleWithInfosContentType(Settings.getGbsettingsSectionDetailInfoscontenttype(mSectionId)));

		WebView player = (WebView) v.findViewById(R.id.video_player);
		player.getLayoutParams().height = (int) (UiUtils.getScreenWidth(getActivity()) * 0.5625f);
		if (!hasBanner()) {
			content.removeView(player);
			content.addView(player, content.indexOfChild(infos) + 1);
		}
		player.getSettings().setJavaScriptEnabled(true);
		player.setWebChromeClient(new FullScreenChromeClient());
		if (Utils.isStringValid(mVideo.getStreamUrl())) {
			String poster = Utils.isStringValid(mVideo.getLargeThumbnailByDensity()) ? " poster=\"" + mVideo.getLargeThumbnailByDensity() + "\"" : "";
			player.loadDataWithBaseURL(mVideo.getStreamUrl(), "<html><body style=\"margin:0;background:#000\"><video src=\"" + mVideo.getStreamUrl() + "\""
					+ poster + " controls style=\"width:100%;height:100%\"></video></body></html>", "text/html", "UTF-8", null);
		} else if (Utils.isStringValid(mVideo.getUrl())) {
			player.setWebViewClient(new CustomWebViewClient());
			player.loadUrl(mVideo.getUrl());
		}

		mBody = (WebView) v.findViewById(R.id.video_body);
		mBody.setWebViewClient(new CustomWebViewClient());
		mBody.setBackgroundColor(0);
		mBody.getSettings().setDefaultFontSize(mTextSize);
		mBody.loadDataWithBaseURL(mVideo.getUrl(), mVideo.getContent() == null ? "" : mVideo.getContent(), "text/html", "UTF-8", null);
		return v;
	}

	/** Shows the text at this size. */
	public void updateFontSize(int textSize) {
		mTextSize = textSize;
		if (mBody != null) {
			mBody.getSettings().setDefaultFontSize(textSize);
		}
	}

	/** Puts the player's full-screen view in the screen's container, and takes it back out. */
	private class FullScreenChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			if (mFullScreenVideo == null) {
				callback.onCustomViewHidden();
				return;
			}
			mFullScreenCallback = callback;
			mFullScreenVideo.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mFullScreenVideo.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (mFullScreenVideo == null) {
				return;
			}
			mFullScreenVideo.removeAllViews();
			mFullScreenVideo.setVisibility(View.GONE);
			if (mFullScreenCallback != null) {
				mFullScreenCallback.onCustomViewHidden();
				mFullScreenCallback = null;
			}
		}
	}
}
