/*
 * Builds a second spaced video cell variant from its own layout. Fonts, RTL alignment and subtitle
 * visibility are set as in VideoListGridUneCell1, but the thumbnail container keeps the size its
 * layout defines instead of one computed from the display. The section's left margin is passed to
 * the base initUI. The nested parameter class reads the overlay type and both margins for a
 * section id. Thumbnail views are bound only when thumbnails are shown; otherwise their getters
 * return null.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell2 extends CommonSpacedCell {





	private GBTextView mTitle;
	private GBTextView mSubtitle;
	private GBTextView mDuration;
	public ImageView mIcon;
	private View rlIcon;


	public VideoListGridUneCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
	}

	public VideoListGridUneCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
	}

	public VideoListGridUneCell2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_2, mContent, true);
	}

	/**
	* Inits VideoListGridUneCell2 with the corresponding UIParameters
	*/
	public void initUI(VideoListGridUneCell2UIParameters uiParameters){
		// The left margin goes to the base initUI as its second argument; VideoListGridUneCell1
		// passes 0 here.
		super.initUI(uiParameters, uiParameters.mMarginLeft);

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        if(uiParameters.mIsRtl){
	        mTitle.setGravity(Gravity.RIGHT);
	        mSubtitle.setGravity(Gravity.RIGHT);
        }

        // INVISIBLE keeps the subtitle's space when infos are off, so the text block keeps the
        // same height.
        mSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);


		if (uiParameters.mShowThumb) {

			rlIcon = findViewById(R.id.rl_icon);
			// No layout params are set here, so the container's size comes entirely from the
			// inflated layout.
			rlIcon.setVisibility(View.VISIBLE);

			mIcon = (ImageView) findViewById(R.id.article_icon);

			// CAMERA and PLAY, or any other value, only reveal an icon; DURATION also binds
			// mDuration and shows it, keeping its layout gravity.
			switch (uiParameters.mVideoItem) {

				case CAMERA:
					findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (GBTextView) findViewById(R.id.duration);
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
	 * Returns null unless initUI ran with thumbnails shown.
	 */
	public View getRlIcon(){
		return rlIcon;
	}

	/**
	 * UIParameters
	 */
	public static class VideoListGridUneCell2UIParameters extends CommonListCellBaseUIParameters{

		//Video item
		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;
		public int mMarginRight;


		@Override
		public VideoListGridUneCell2UIParameters generateParameters(String sectionId) {
			// The base fields come first, then the overlay type and both margins for the same
			// section id; only the left margin is read by initUI.
			super.generateParameters(sectionId);

			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

			return this;
		}
	}

}
