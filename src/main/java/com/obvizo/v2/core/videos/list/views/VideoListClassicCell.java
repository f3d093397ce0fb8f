/*
 * Builds a video list row by inflating one shared layout that holds both left and right thumbnail
 * variants. initUI then sets the thumbnail side, fonts, RTL alignment, thumbnail size and overlay
 * from a parameter object. The nested parameter class reads per-section values from Settings and
 * returns itself, so a caller generates parameters for a section id and hands them to initUI. The
 * getters return views bound in initUI: all are null before it runs, and the duration view stays
 * null unless the thumbnail is shown with the DURATION overlay.
 */
package com.obvizo.v2.core.videos.list.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;

public class VideoListClassicCell extends CommonCell2 {



	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	private GBTextView mDuration;
	protected boolean mShowSummary;
	public ImageView mIcon;
	protected int mCesureOffset;

    private String mSectionId;


	public VideoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Each constructor inflates the row layout into mContent once the superclass constructor
		// returns, so the ids looked up in initUI exist before it is called.
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
	}

	public VideoListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
	}

	public VideoListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, mContent, true);
	}



	/**
	* Inits CommonCell2 with the corresponding UIParameters
	*/
	@SuppressLint("RtlHardcoded")
	public void initUI(VideoListClassicUIParameters uiParameters){
		super.initUI(uiParameters);

		addCommonPadding();
        mSectionId = uiParameters.mSectionId;

		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);
		// The icon is bound by thumbnail side even when mShowThumb is false, so getIcon has a view
		// after initUI even though its container may stay hidden.
		mIcon = uiParameters.mThumbPosition == ThumbPosition.LEFT ?
				(ImageView) findViewById(R.id.article_icon_left)
				: (ImageView) findViewById(R.id.article_icon_right);


		// Right gravity is set only for RTL sections; otherwise the gravity from the layout is
		// kept.
		if(uiParameters.mIsRtl)
			mTitle.setGravity(Gravity.RIGHT);
		mTitle.setGBSettingsFont(uiParameters.mTitleFont);
		mShowSummary = uiParameters.mShowSummary;
		mCesureOffset = uiParameters.mCesureOffset;

		if(uiParameters.mIsRtl)
			mSubtitle.setGravity(Gravity.RIGHT);
		mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);



		// Only the container on the chosen side is made visible; the other side's container keeps
		// whatever visibility the layout gives it.
		if (uiParameters.mShowThumb) {
			View rl_icon = findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
			rl_icon.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params = rl_icon.getLayoutParams();
			// SQUARE uses one dimension for both sides and WIDE uses separate width and height
			// dimensions. Any other format keeps the layout's size, though the params are still
			// reassigned below.
			switch (uiParameters.mThumbFormat)
			{
				case SQUARE:
					params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
					params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_square_size);
					break;
				case WIDE:
					params.width = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_w);
					params.height = getResources().getDimensionPixelSize(R.dimen.video_classic_icon_rectangle_h);
					break;
				default:
					break;
			}
			rl_icon.setLayoutParams(params);


			// Overlay choice: CAMERA shows the camera icon on the chosen side, DURATION binds the
			// duration text there, and PLAY or any other value shows the play icon.
			switch (uiParameters.mVideoItem) {
				case CAMERA:
					findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					// mDuration is assigned only here, so getDuration returns null for the other
					// overlays or when thumbnails are hidden.
					mDuration = (GBTextView) findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
					mDuration.setGravity(Gravity.RIGHT);
					break;
				case PLAY:
				default:
					findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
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
	public static class VideoListClassicUIParameters extends CommonListCellBaseUIParameters{

		//Video item
		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;
		public int mMarginTop;

		public int mMarginRight;
		public int mMarginBottom;

		@Override
		public VideoListClassicUIParameters generateParameters(String sectionId) {
			// The base fields are generated first, then the overlay type and the four margins for
			// the same section id. Returning this as the subclass type lets the result go straight
			// into the matching initUI.
			super.generateParameters(sectionId);

			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);

			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

			return this;
		}
	}

}
