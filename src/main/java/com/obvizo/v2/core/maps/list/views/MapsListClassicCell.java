/*
 * A list cell for one map item that inflates its layout into the base cell's content view. initUI
 * then sets up the views from UI parameters: right gravity for right-to-left text, a shown or
 * hidden subtitle, and icon and distance views taken from the left or right side. The getters
 * return null until initUI has run, since it is the only place the view fields are set. When the
 * thumbnail is hidden, the distance view switches to a separate one that takes the subtitle font.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class MapsListClassicCell extends CommonCell2 {

	private static final String TAG = MapsListClassicCell.class.getSimpleName();

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;

	public ImageView mIcon;
	private GBTextView mDistance;

	public MapsListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.maps_list_classic_cell, mContent, true);
	}

	public MapsListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.maps_list_classic_cell, mContent, true);
	}

	public MapsListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.maps_list_classic_cell, mContent, true);
	}

	/**
	 * Finds views inside the layout inflated by the constructor, so it must follow construction
	 * and is called once per set of parameters.
	 */
	public void initUI(MapsListClassicCellUIParams uiParams) {
		super.initUI(uiParams);

		addCommonPadding();

		mTitle = (GBTextView) findViewById(R.id.map_title);
		mSubtitle = (GBTextView) findViewById(R.id.map_infos);

		if (uiParams.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		if (uiParams.mShowInfos) {
		    mSubtitle.setVisibility(View.VISIBLE);
		} else {
		    mSubtitle.setVisibility(View.GONE);
		}

		// Any position other than LEFT uses the right-side icon and distance views.
		if (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) {
			mIcon = (ImageView) findViewById(R.id.map_icon_left);
			mDistance = (GBTextView) findViewById(R.id.map_distance_left);
		} else {
			mIcon = (ImageView) findViewById(R.id.map_icon_right);
			mDistance = (GBTextView) findViewById(R.id.map_distance_right);
		}

		if (uiParams.mShowThumb) {
			mIcon.setVisibility(View.VISIBLE);
		} else {
			mIcon.setVisibility(View.GONE);
			// With no thumbnail, the side-specific distance view found above is replaced by a
			// standalone one, and only that view gets a font here.
			mDistance = (GBTextView) findViewById(R.id.map_distance);
			mDistance.setGBSettingsFont(uiParams.mSubtitleFont);
		}

		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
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

	public GBTextView getDistance() {
		return mDistance;
	}

	/**
	 * Adds the section's text font to the common cell parameters; generateParameters returns this,
	 * so it can be used in a chain.
	 */
	public static class MapsListClassicCellUIParams extends CommonListCellBaseUIParameters {
		public GBSettingsFont mTextFont;

		@Override
		public MapsListClassicCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mTextFont = Settings.getGbsettingsSectionsTextfont(sectionId);
			return this;
		}
	}
}
