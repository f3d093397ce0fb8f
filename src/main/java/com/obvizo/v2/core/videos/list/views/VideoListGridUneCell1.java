/*
 * Builds a spaced video cell from its own layout. It applies fonts and RTL alignment and hides the
 * subtitle, keeping its space, when infos are off. When thumbnails are on, it sizes the thumbnail
 * to the display width minus common padding and both section margins, with a height of 9/16 of
 * that width. The nested parameter class adds the overlay type and the left and right margins, all
 * three of which initUI reads. The thumbnail container, icon and duration views are bound only in
 * the thumbnail branch, so their getters return null otherwise.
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
import com.obvizo.v2.core.common.views.cells.CommonSpacedCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListGridUneCell1 extends CommonSpacedCell {


	private String mSectionId;
	private GBTextView mTitle;
	private GBTextView mSubtitle;
	private GBTextView mDuration;
	public ImageView mIcon;
	private View rlIcon;


	public VideoListGridUneCell1(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
	}

	public VideoListGridUneCell1(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
	}

	public VideoListGridUneCell1(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_cell_gridune_1, mContent, true);
	}

	/**
	* Inits VideoListGridUneCell1 with the corresponding UIParameters
	*/
	public void initUI(VideoListGridUneCell1UIParameters uiParameters){
		// Passes 0 as the second argument of the base initUI, where VideoListGridUneCell2 passes
		// the section's left margin.
		super.initUI(uiParameters, 0);

		addCommonPadding();
        mSectionId = uiParameters.mSectionId;

        mTitle = (GBTextView) findViewById(R.id.article_title);
        mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        if(uiParameters.mIsRtl){
	        mTitle.setGravity(Gravity.RIGHT);
	        mSubtitle.setGravity(Gravity.RIGHT);
        }

        // INVISIBLE rather than GONE keeps the subtitle's space, so the cell's layout does not
        // shift with the infos setting.
        mSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.INVISIBLE);


		if (uiParameters.mShowThumb) {

			rlIcon = findViewById(R.id.rl_icon);
			Resources res = GBApplication.getAppResources();
			// The width is the display width minus the common padding plus margin on each side.
			// Example: a 1080 px display, padding 16 and margins of 20 give 1080 - 36 - 36 = 1008.
			// The height is 1008 × 0.5625 = 567.
			int width = res.getDisplayMetrics().widthPixels - (res.getDimensionPixelSize(R.dimen.common_padding) + uiParameters.mMarginLeft);
			width = width - (res.getDimensionPixelSize(R.dimen.common_padding) + uiParameters.mMarginRight);
			float height = width * 0.5625f;

			// New RelativeLayout params drop any rules the layout set on the container and keep
			// only the computed size.
			rlIcon.setLayoutParams(new RelativeLayout.LayoutParams(width, (int)height));
			rlIcon.setVisibility(View.VISIBLE);

			mIcon = (ImageView) findViewById(R.id.article_icon);

			switch (uiParameters.mVideoItem) {

				case CAMERA:
					findViewById(R.id.icon_camera).setVisibility(View.VISIBLE);
					break;
				case DURATION:
					// The duration text keeps its layout gravity even under RTL; only its
					// visibility is changed.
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

	public View getRlIcon(){
		// Returns null unless initUI ran with thumbnails shown.
		return rlIcon;
	}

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
	public static class VideoListGridUneCell1UIParameters extends CommonListCellBaseUIParameters{

		//Video item
		public SettingsConstants.VideoItem mVideoItem;
		public int mMarginLeft;
		public int mMarginRight;


		@Override
		public VideoListGridUneCell1UIParameters generateParameters(String sectionId) {
			// The base fields come first, then the overlay type and both margins that initUI
			// subtracts from the display width.
			super.generateParameters(sectionId);

			mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);

			return this;
		}
	}

}
