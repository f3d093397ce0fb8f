/*
 * A classic event list cell with a date strip, title, subtitle and an optional thumbnail on the
 * left or right. initUI applies the styling once and fixes which thumbnail view is used. refresh
 * then fills the cell for each event and resets visibilities, so a reused cell shows the right
 * state. refresh requires initUI to have run, since it uses the views and flags that initUI sets.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.data.SettingsConstants;

public class EventListClassicCell extends CommonCell2 {

	/**
	 * Null unless initUI was given showThumb; refresh loads an image only when it is set.
	 */
	public ImageView mIcon;
	protected TextView mTimeline;
	protected TextView mTitle;
	protected TextView mSubtitle;

	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;

	public EventListClassicCell(Context context) {
		super(context);

		// Inflates the classic layout into the base cell's mContent; each constructor does the
		// same.
		LayoutInflater.from(context).inflate(R.layout.event_list_cell, mContent, true);
	}

	public EventListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		LayoutInflater.from(context).inflate(R.layout.event_list_cell, mContent, true);
	}

	public EventListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.event_list_cell, mContent, true);
	}

	public void initUI(boolean showInfos, boolean showSummary, boolean showThumb,
					   Typeface titleTypeface,
					   int titleSize, int titleColor, Typeface subtitleTypeface,
					   int subtitleSize,
					   int subtitleColor, int cellBackgroundColor, SettingsConstants.ThumbFormat thumbFormat,
					   SettingsConstants.ThumbPosition imagePosition, int cesureOffset,
					   int borderColor, SettingsConstants.SeparatorType divider, int separatorColor,
					   int datebackgroundcolor, String datebackgroundImage, int datecolor,
					   int dateFontSize, Typeface dateFontFamily, boolean isRtl) {

		super.initUI(borderColor, divider, separatorColor);

		final Resources res = getResources();

		mTimeline = (TextView) findViewById(R.id.event_date);
		mTitle = (TextView) findViewById(R.id.event_title);
		mSubtitle = (TextView) findViewById(R.id.event_subtitle);

		mShowInfos = showInfos;
		mShowSummary = showSummary;
		mCesureOffset = cesureOffset;

		setBackgroundColor(cellBackgroundColor);

		/** FORMAT STYLING **/
		Drawable timelineBackgroundDrawable = DataManager.getDefaultDrawable(datebackgroundImage, datebackgroundcolor);
		mTimeline.setBackground(timelineBackgroundDrawable);
		mTimeline.setTextColor(datecolor);
		mTimeline.setTypeface(dateFontFamily);
		// Date, title and subtitle sizes are in scaled pixels, the unit setTextSize uses by
		// default.
		mTimeline.setTextSize(dateFontSize);

		if (showThumb) {
			// Only one of the two icon views is made visible, chosen by imagePosition.
			mIcon = ((imagePosition == SettingsConstants.ThumbPosition.LEFT) ? (ImageView) findViewById(R.id.event_icon_left) : (ImageView) findViewById(R.id.event_icon_right));
			mIcon.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params = mIcon.getLayoutParams();

			// Formats other than SQUARE and WIDE keep the size the layout gives.
			switch (thumbFormat) {
				case SQUARE:
					params.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
					params.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_size);
					break;

				case WIDE:
					params.width = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_w);
					params.height = res.getDimensionPixelSize(R.dimen.event_classic_icon_rectangle_h);
					break;
			}
			mIcon.setLayoutParams(params);
		}

		mTitle.setTextColor(titleColor);
		mTitle.setTypeface(titleTypeface);
		mTitle.setTextSize(titleSize);

		mSubtitle.setTextColor(subtitleColor);
		mSubtitle.setTypeface(subtitleTypeface);
		mSubtitle.setTextSize(subtitleSize);

		// With infos off the subtitle is hidden here, and refresh never shows it again.
		if (!mShowInfos) {
			mSubtitle.setVisibility(View.GONE);
		}

		if (isRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			mTimeline.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}

	public void refresh(GBEvent event, Bitmap defaultIcon, boolean isFirstInSection) {
		String date = event.getWhenString();
		mTimeline.setText(date);
		// The date is shown only on the cell marked first in its section.
		mTimeline.setVisibility(isFirstInSection ? View.VISIBLE : View.GONE);

		mTitle.setText(event.getTitle());
		mSubtitle.setText(event.getSubtitle());

		// An empty subtitle is hidden even with infos on. On a reused cell, a later non-empty
		// subtitle becomes visible again only when mShowInfos is true.
		if (mSubtitle.getText().length() == 0)
			mSubtitle.setVisibility(View.GONE);
		else if (mShowInfos)
			mSubtitle.setVisibility(View.VISIBLE);

		if (mIcon != null) {
			// The thumbnail is loaded with defaultIcon handed to the loader alongside it.
			DataManager.instance().loadItemImage(event.getThumbnail(), mIcon, defaultIcon, false, true, false);
		}
	}
}
