/*
 * A grid-style list cell for one map item, set up in two steps. initUI sets the content height and
 * styles the title, subtitle, infos and distance text views, and refresh fills them from a GBMaps
 * item. The infos line shows the filtering object's "type" value in upper case. The distance view
 * appears only when the item has a distance string, and a headline marker follows isHeadLine.
 * initUI must run before refresh, because refresh writes to the views initUI looks up.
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

public class MapsListGridLeftCell extends CommonCell2 {

	private static final String TAG = MapsListGridLeftCell.class.getSimpleName();

	protected TextView mTitle;
	protected TextView mSubtitle;
	protected TextView mMapInfos;

	public ImageView mIcon;
	private TextView mDistance;

    /**
     * Kept from initUI for map.formatSubtitle in refresh.
     */
    private String mSectionId;

	public MapsListGridLeftCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_left_cell, mContent, true);
	}

	public MapsListGridLeftCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_left_cell, mContent, true);
	}

	public MapsListGridLeftCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.maps_list_grid_left_cell, mContent, true);
	}

	public void initUI(int cellHeight, Typeface titleTypeface, int titleSize, int titleColor,
			Typeface subtitleTypeface, int subtitleSize, int subtitleColor, Typeface mTextTypeface,
			int mTextSize, int mTextColor, int backgroundColor, SettingsConstants.ThumbFormat thumbFormat,
			SettingsConstants.ThumbPosition thumbPosition, int borderColor, boolean showInfos, boolean showThumb,
			SettingsConstants.SeparatorType divider, int separatorColor, String sectionId, boolean isRtl) {

		super.initUI(borderColor, divider, separatorColor, sectionId, backgroundColor);

		mSectionId = sectionId;

		// Only the height is changed; the cast requires the content view's layout params to be
		// FrameLayout params.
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

		// Made visible before the showInfos check, so a cell set up again with showInfos true
		// shows its infos line even if an earlier setup hid it.
		mMapInfos.setVisibility(View.VISIBLE);

		mIcon = (ImageView) findViewById(R.id.map_icon);

		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		// TextView.setTextSize with a plain number uses scaled pixels (sp).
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

		// INVISIBLE rather than GONE keeps the infos line's space, so the other text does not
		// shift.
		if (!showInfos)
			mMapInfos.setVisibility(View.INVISIBLE);

	}

	public void refresh(GBItem item, Bitmap defaultIcon, int itemPosition) {
        // The item must be a GBMaps, or the cast throws ClassCastException.
        GBMaps map = (GBMaps) item;
        mTitle.setText(map.getTitle());

        mSubtitle.setText(map.formatSubtitle(mSectionId));

        // Example: filtering {"type":"museum"} shows MUSEUM. A missing "type" throws
        // JSONException, which is logged and leaves infos null, so the text is cleared. A JSON
        // null value comes back as the text "null", which is also cleared.
        JSONObject filtering = map.getFiltering();
        String infos = null;
        if (filtering != null && filtering != null) {
            try {
                infos = filtering.getString("type");
            } catch (JSONException e) {
                GBLog.e("error parsing filtering", e.toString());
            }
        }
        if (infos == null || infos.equals("") || infos.equals("null"))
            mMapInfos.setText("");
        else
            mMapInfos.setText(infos.toUpperCase());

        // When isStringValid rejects the distance string, the distance view is set to GONE so it
        // takes no space.
        if (Utils.isStringValid(map.getDistanceString())) {
            GBLog.d(TAG, map.getDistanceString());
            mDistance.setVisibility(View.VISIBLE);
            mDistance.setText(map.getDistanceString());
        } else {
            GBLog.d(TAG, "NO GEOLOC");
            mDistance.setVisibility(View.GONE);
        }

        if (map.isHeadLine()) {
			findViewById(R.id.map_headline).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.map_headline).setVisibility(View.GONE);
		}

        // The thumbnail, the icon view and defaultIcon go to the shared DataManager instance for
        // loading.
        DataManager.instance().loadItemImage(map.getThumbnail(), mIcon, defaultIcon);
	}
}
