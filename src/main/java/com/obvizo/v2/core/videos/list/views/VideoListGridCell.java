/*
 * Builds a grid tile for the video list from the grid layout, with a shadow background, fonts, RTL
 * alignment and a coloured text area. When thumbnails are on, the thumbnail is sized to half the
 * display width minus margins and padding, and its height is 9/16 of that width, a 16:9 box. The
 * nested parameter class adds the overlay type and left margin for a section id, and initUI reads
 * both. The thumbnail container, icon and duration views are bound only in the thumbnail branch,
 * so their getters return null otherwise.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridCell extends CommonCell2 {


	private GBTextView mTitle;
	private GBTextView mSubtitle;
	private GBTextView mDuration;
	public ImageView mIcon;
	private View rlIcon;


	public VideoListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
	}

	public VideoListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
	}

	public VideoListGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_grid_cell, mContent, true);
	}



	/**
	* Inits VideoListGridCell with the corresponding UIParameters
	*/
	public void initUI(VideoListGridCellUIParameters uiParameters){
		super.initUI(uiParameters);

		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);

		// The tile's own background becomes the shadow drawable, while the text area gets the
		// section's cell colour below.
		setBackgroundResource(R.drawable.gridshadow_patch);

		if(uiParameters.mIsRtl){
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		mTitle.setGBSettingsFont(uiParameters.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

		findViewById(R.id.cell_content_text).setBackgroundColor(uiParameters.mCellBackgroundColor);

		if (uiParameters.mShowThumb) {

			rlIcon = findViewById(R.id.rl_icon);
			// Resources come from the application, so the width is measured against the whole
			// display rather than this view's parent.
			Resources res = GBApplication.getAppResources();

			int padding = res.getDimensionPixelSize(R.dimen.common_padding);
			// Three left margins and one common padding come off the display width, and the rest
			// is halved for one column. Example: a 1080 px display, margin 20 and padding 16 give
			// 1080 - 60 = 1020 and (1020 - 16) / 2 = 502. The height is 502 × 0.5625 = 282.375,
			// cast to 282.
			int width = res.getDisplayMetrics().widthPixels - (3 * uiParameters.mMarginLeft);
			width = (width - padding) / 2;
			float height = width * 0.5625f;

			// New RelativeLayout params carry no layout rules, so any rules the layout set on the
			// container are replaced, leaving only width and height.
			rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, (int)height));
			rlIcon.setVisibility(View.VISIBLE);

			mIcon = (ImageView) findViewById(R.id.article_icon);

			// CAMERA and PLAY, or any other value, only reveal an icon; DURATION also binds
			// mDuration, which stays null for the other overlays.
			switch (uiParameters.mVideoItem) {
				case CAMERA:
					findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (GBTextView) findViewById(R.id.duration);
					if(uiParameters.mIsRtl)
						mDuration.setGravity(Gravity.RIGHT);
					mDuration.setVisibility(View.VISIBLE);
					break;
				case PLAY:
				default:
					findViewById(R.id.icon_play).setVisibility(View.VISIBLE);
					break;
			}
		}
	}






	/**
	 * Getters
	 */

	public GBTextView getTitle() {
		return mTitle;
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public GBTextView getDuration(){
		return mDuration;
	}




	/**
	 * UIParameters
	 */
	public static class VideoListGridCellUIParameters extends CommonListCellBaseUIParameters{

		//Video item
		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;


		@Override
		public VideoListGridCellUIParameters generateParameters(String sectionId) {
			// The base fields come first, then the overlay type and left margin that initUI uses
			// for the thumbnail width.
			super.generateParameters(sectionId);

			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);


			return this;
		}
	}
}
