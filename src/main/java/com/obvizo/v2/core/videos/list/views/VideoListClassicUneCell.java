/*
 * Builds a variant of the classic video row from the same row layout. The title takes its own
 * font, the subtitle is bound only when infos are shown, and the thumbnail container is sized from
 * its own set of dimensions. initUI stores the thumbnail format before calling getDimensions,
 * which switches on that field, so the two must keep that order. The nested parameter class adds
 * the title font and overlay type to the base parameters for a section id. Views that initUI does
 * not bind stay null, and their getters return null.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;

public class VideoListClassicUneCell extends CommonCell2 {


	private GBTextView mTitle;
	private GBTextView mSubtitle;
	private GBTextView mDuration;
	private ImageView mIcon;

	private String mSectionId;


	ThumbFormat mThumbFormat;


	public VideoListClassicUneCell(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// The constructors look the content container up by id and inflate the row layout into it.
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, vg, true);
	}

	public VideoListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, vg, true);
	}

	public VideoListClassicUneCell(Context context) {
		super(context);
		ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		LayoutInflater.from(context).inflate(R.layout.video_list_cell, vg, true);
	}



	/**
	* Inits VideoListClassicUnecell with the corresponding UIParameters
	*/
	public void initUI(VideoListClassicUneUIParameters uiParameters){
		super.initUI(uiParameters);

		addCommonPadding();
        mSectionId = uiParameters.mSectionId;

		mTitle = (GBTextView) findViewById(R.id.article_title);
		mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
		if(uiParameters.mIsRtl)
			mTitle.setGravity(Gravity.RIGHT);



		// This must be stored before getDimensions runs below, because that method switches on it;
		// a null format would throw NullPointerException in the switch.
		mThumbFormat = uiParameters.mThumbFormat;

		// When infos are off, mSubtitle is never bound and getSubtitle returns null.
		if (uiParameters.mShowInfos) {
			mSubtitle = (GBTextView) findViewById(R.id.article_infos);
			mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
			if(uiParameters.mIsRtl)
				mSubtitle.setGravity(Gravity.RIGHT);
		}

		if (uiParameters.mShowThumb) {
			mIcon = uiParameters.mThumbPosition == ThumbPosition.LEFT ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);
			// CENTER draws the image at its own size, centred in the view, without scaling it.
			mIcon.setScaleType(ScaleType.CENTER);



			View rl_icon = findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.rl_icon_left : R.id.rl_icon_right);
			rl_icon.setVisibility(View.VISIBLE);

			ViewGroup.LayoutParams params = rl_icon.getLayoutParams();
			// Both sides come from getDimensions; an unlisted format yields 0 by 0, which
			// collapses the container.
			Point dimens = getDimensions();
			params.width = dimens.x;
			params.height = dimens.y;
			rl_icon.setLayoutParams(params);
			switch (uiParameters.mVideoItem) {
				case CAMERA:
					findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.icon_camera_left : R.id.icon_camera_right).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					mDuration = (GBTextView) findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.duration_left : R.id.duration_right);
					// The duration text gets right gravity only under RTL, and it is made visible
					// explicitly rather than left as the layout sets it.
					if(uiParameters.mIsRtl)
						mDuration.setGravity(Gravity.RIGHT);
					mDuration.setVisibility(View.VISIBLE);
					break;
				case PLAY:
				default:
					findViewById(uiParameters.mThumbPosition == ThumbPosition.LEFT ? R.id.icon_play_left : R.id.icon_play_right).setVisibility(View.VISIBLE);
					break;
			}
		}

	}




	/**
	 * Returns the pixel size for the thumbnail container based on mThumbFormat. SQUARE gives equal
	 * sides from one dimension, WIDE gives separate width and height, and any other value leaves
	 * both at 0. Call it only after initUI has set mThumbFormat.
	 */
	public Point getDimensions(){
		int width = 0, height = 0;
		switch(mThumbFormat){
			case SQUARE:
				width = height = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_square_size);
				break;
			case WIDE:
				width = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_rectangle_w);
				height = getResources().getDimensionPixelSize(R.dimen.video_classic_une_first_icon_rectangle_h);
				break;
			default:
				break;

		}
		return new Point(width, height);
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
	public static class VideoListClassicUneUIParameters extends CommonListCellBaseUIParameters{

		//Video item
		public SettingsConstants.VideoItem mVideoItem;
		public GBSettingsFont mUneTitleFont;


		@Override
		public VideoListClassicUneUIParameters generateParameters(String sectionId) {
			// The base parameters are generated first, then the separate title font and the
			// overlay type for the same section id. It returns this as the subclass type so the
			// result fits initUI.
			super.generateParameters(sectionId);

			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);

			return this;
		}
	}
}
