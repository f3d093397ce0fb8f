/*
 * Defines a banner cell for a live item. It inflates its layout into the base cell's content
 * container, binds its text, image and progress views, and styles them from per-widget settings.
 * UIParameters reads those settings for one widget id, and initUI applies them to the views that
 * findViews has bound. Binding must therefore happen before initUI, which dereferences those
 * fields.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLiveBannerClassicCell extends WidgetCommonCell {

	/**
	 * Widget-level styling read from WidgetsSettings. The title and subtitle fonts come from the
	 * base parameters, while this class adds the font for the duration text, the player tint and
	 * two image URLs.
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mTextFont;
		public int mPlayerTintColor;
		public String mLiveDefaultThumb;
		public String mLiveOffBackgroundImage;

		@Override
		public UIParameters generateWidgetParameters(String parentSectionId, String widgetId) {
			super.generateWidgetParameters(parentSectionId, widgetId);
			// Horizontal margins are forced to zero after the base generation, overriding whatever
			// the base settings produced.
			mMarginLeft = 0;
			mMarginRight = 0;
			mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
			mPlayerTintColor = WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(widgetId);
			mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
			mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(widgetId);
			return this;
		}
	}

	public GBTextView mTitle;
	public GBTextView mSubtitle;
	public GBTextView mDuration;
	public SCProgressCircle mProgressCircle;
	public RoundedImageView mImage;

	public WLiveBannerClassicCell(Context context) {
		super(context);
		// Each constructor inflates the same layout with attachToRoot true, so the cell's views
		// become children of mContent.
		LayoutInflater.from(context).inflate(R.layout.widget_live_banner_classic_cell, mContent, true);
	}

	public WLiveBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_live_banner_classic_cell, mContent, true);
	}

	public WLiveBannerClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_live_banner_classic_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		// The casts fail with a ClassCastException if the layout's views under these ids have
		// other types.
		mTitle = (GBTextView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mDuration = (GBTextView) findViewById(R.id.cell_duration);
		mImage = (RoundedImageView) findViewById(R.id.w_live_jacket_image);
		mProgressCircle = (SCProgressCircle) findViewById(R.id.w_live_progress_circle);
	}

	public void initUI(UIParameters parameters) {
		super.initUI(parameters);
		mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);
        // The duration text takes the widget's general text font rather than the title or subtitle
        // font.
        mDuration.setGBSettingsFont(parameters.mTextFont);
		// Right-to-left layouts align all three text views to the right; otherwise their gravity
		// is left as inflated.
		if (parameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
			mDuration.setGravity(Gravity.RIGHT);
		}
		// The progress circle gets three shades of the same tint: 0.15 and 0.4 opacity, then the
		// full colour, plus a stroke width from resources.
		mImage.setImageRadius(1.0f);
		// Set the right color, taking transparency into account
		mProgressCircle.initUI(UiUtils.addOpacity(parameters.mPlayerTintColor, 0.15f),
				               UiUtils.addOpacity(parameters.mPlayerTintColor, 0.4f),
				               parameters.mPlayerTintColor,
				               getResources().getDimensionPixelSize(R.dimen.live_progress_width));
	}
}
