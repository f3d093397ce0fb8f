/*
 * A grid-style list cell for one map item built on the right-side grid layout. initUI sets the
 * content height and styles the title, subtitle, infos and distance text views, and refresh fills
 * them from a GBMaps item. The infos line shows the filtering object's "type" value in upper case.
 * The distance view appears only when the item has a distance string, and a headline marker
 * follows isHeadLine. initUI must run first, since refresh uses the views it finds.
 */
package com.obvizo.v2.core.maps.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class MapsListGridRightCell extends CommonCell2 {

	private static final String TAG = MapsListGridLeftCell.class.getSimpleName();

	protected TextView mTitle;
	protected TextView mSubtitle;
	protected TextView mMapInfos;

	public ImageView mIcon;
	private TextView mDistance;

    /**
     * Stored by initUI and used by refresh to format the subtitle for this section.
     */
    private String mSectionId;

	public MapsListGridRightCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_right_cell, mContent, true);
	}

	public MapsListGridRightCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_right_cell, mContent, true);
	}

	public MapsListGridRightCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_right_cell, mContent, true);
	}

	public void initUI(int cellHeight, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, Typeface mTextTypeface,
			int mTextSize, int mTextColor, int backgroundColor, SettingsConstants.ThumbFormat thumbFormat,
			SettingsConstants.ThumbPosition thumbPosition, int borderColor, boolean showInfos, boolean showThumb,
			SettingsConstants.SeparatorType divider, int separatorColor, String sectionId, boolean isRtl) {

		super.initUI(borderColor, divider, separatorColor, sectionId, backgroundColor);

		mSectionId = sectionId;

		// The content view's params must be FrameLayout params; only their height is replaced, so
		// the width comes from the layout.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        params.height = cellHeight;
		mContent.setLayoutParams(params);

		mTitle = (TextView) findViewById(R.id.map_title);
        mDistance = (TextView) findViewById(R.id.map_distance);
		mSubtitle = (TextView) findViewById(R.id.map_subtitle);
		mMapInfos = (TextView) findViewById(R.id.map_infos);

		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			mMapInfos.setGravity(Gravity.RIGHT);
			mDistance.setGravity(Gravity.RIGHT);
		}

		// Reset to visible each time, so setting the cell up again with showInfos true undoes an
		// earlier hide.
		mMapInfos.setVisibility(View.VISIBLE);

		mIcon = (ImageView) findViewById(R.id.map_icon);

		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		// A plain number passed to setTextSize is read as scaled pixels (sp).
		mTitle.setTextSize(titleSize);

        mDistance.setTextColor(mTextColor);
        mDistance.setTypeface(mTextTypeface);
        mDistance.setTextSize(mTextSize);

		mSubtitle.setTextColor(subtitleColor);
        mSubtitle.setTypeface(subtitleTypeface);
        mSubtitle.setTextSize(subtitleSize);

		mMapInfos.setTextColor(mTextColor);
		mMapInfos.setTypeface(mTextTypeface);
		mMapInfos.setTextSize(mTextSize);

		// Hidden with INVISIBLE, so the infos line keeps its space and the title, subtitle and
		// distance stay where they are.
		if (!showInfos)
			mMapInfos.setVisibility(View.INVISIBLE);

	}

	public void refresh(GBItem item, Bitmap defaultIcon, int itemPosition) {

        // Only GBMaps items are accepted; any other GBItem makes this cast throw.
        GBMaps map = (GBMaps) item;
        mTitle.setText(map.getTitle());

        mSubtitle.setText(map.formatSubtitle(mSectionId));

        // Example: filtering {"type":"park"} shows PARK. With no "type" key, JSONException is
        // logged and infos stays null, so the text is cleared. A JSON null value reads as the text
        // "null" and is cleared as well.
        JSONObject filtering = map.getFiltering();
        String infos = null;
        if (filtering != null) {			try {
				infos = filtering.getString("type");
            } catch (JSONException e) {
				GBLog.e("error parsing filtering", e.toString());
			}
        }
        if (infos == null || infos.equals("") || infos.equals("null"))
            mMapInfos.setText("");
        else
			mMapInfos.setText(infos.toUpperCase());

        // The distance view is shown only when isStringValid accepts the distance string;
        // otherwise it is set to GONE.
        if (Utils.isStringValid(map.getDistanceString())) {
            GBLog.d(TAG, map.getDistanceString());
            mDistance.setVisibility(View.VISIBLE);
            mDistance.setText(map.getDistanceString());
        } else {
            GBLog.d(TAG, "NO GEOLOC");
            mDistance.setVisibility(View.GONE);
        }

		// The headline marker is looked up on each refresh rather than kept in a field.
		if (map.isHeadLine()) {
			findViewById(R.id.map_headline).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.map_headline).setVisibility(View.GONE);
		}

        DataManager.instance().loadItemImage(map.getThumbnail(), mIcon, defaultIcon);
	}
}
