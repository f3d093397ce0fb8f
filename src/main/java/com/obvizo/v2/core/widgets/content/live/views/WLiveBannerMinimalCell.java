/*
 * Defines the full-height banner cell for a live item. It inflates its layout into the base cell's
 * content container, binds header, title, subtitle, background, image and progress views, and
 * styles them from banner-specific per-widget settings. initUI sizes the background and its
 * overlay from the screen height and assigns fonts. It then draws a translucent tinted
 * quarter-circle bitmap into the overlay image and colours the progress circle.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.live.views.SCProgressCircle;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WLiveBannerMinimalCell extends WidgetCommonCell {

	/**
	 * Unlike the classic cell, the title, subtitle and text fonts all come from the banner-minimal
	 * settings, replacing the fonts set by the base generation.
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mTextFont;
		public int mPlayerTintColor;
		public String mLiveDefaultThumb;
		public String mLiveOffBackgroundImage;

		@Override
		public UIParameters generateWidgetParameters(String parentSectionId, String widgetId) {
			super.generateWidgetParameters(parentSectionId, widgetId);
			mMarginLeft = 0;
			mMarginRight = 0;
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
			mTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
			mPlayerTintColor = WidgetsSettings.getGbsettingsWidgetsPlayertintcolor(widgetId);
			mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
			mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffBackgroundImageurl(widgetId);
			return this;
		}
	}

	public GBTextView mTitle;
	public GBTextView mSubtitle;
	public GBTextView mHeader;
	public ImageView mBackground;
	public SCProgressCircle mProgressCircle;
	public RoundedImageView mImage;

	public WLiveBannerMinimalCell(Context context) {
		super(context);
		// Each constructor inflates the same layout into mContent, where findViews looks the views
		// up by id.
		LayoutInflater.from(context).inflate(R.layout.widget_live_banner_minimal_cell, mContent, true);
	}

	public WLiveBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_live_banner_minimal_cell, mContent, true);
	}

	public WLiveBannerMinimalCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_live_banner_minimal_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		mHeader = (GBTextView) findViewById(R.id.cell_header);
		mTitle =  (GBTextView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mBackground = (ImageView) findViewById(R.id.cell_background);
		mImage = (RoundedImageView) findViewById(R.id.cell_image);
		mProgressCircle = (SCProgressCircle) findViewById(R.id.cell_progress);
	}

	public void initUI(UIParameters parameters) {
		super.initUI(parameters);

		// Adjust the size of the cell to fill the screen, minus the navbar height and the vertical paddings
		Resources res = getResources();
		// Example: a 1920 px tall screen, a 168 px navbar and 24 px padding give 1920 - 168 - 48 =
		// 1704 px. Only a minimum height is set, so taller content can still make the views grow.
		int height = UiUtils.getScreenDimensions(getContext()).y
				- res.getDimensionPixelOffset(R.dimen.navbar_height)
				- res.getDimensionPixelOffset(R.dimen.widget_common_padding) * 2;
		mBackground.setMinimumHeight(height);
		// The overlay view receives the same minimum height as the background.
		findViewById(R.id.cell_background_overlay).setMinimumHeight(height);

		// Fonts are shifted one level down: the header uses the subtitle font and the subtitle
		// uses the text font.
		mHeader.setGBSettingsFont(parameters.mSubtitleFont);
		mTitle.setGBSettingsFont(parameters.mTitleFont);
        mSubtitle.setGBSettingsFont(parameters.mTextFont);
		mImage.setImageRadius(1.0f);

		// The overlay circle's radius comes from the overlay bitmap's height, so it does not
		// depend on the overlay view being measured.
		createCoverOverlay(parameters);

		// Set the right color, taking transparency into account
		mProgressCircle.initUI(UiUtils.addOpacity(parameters.mPlayerTintColor, 0.15f),
				               UiUtils.addOpacity(parameters.mPlayerTintColor, 0.4f),
				               parameters.mPlayerTintColor,
				               getResources().getDimensionPixelSize(R.dimen.live_progress_width));
	}

	/**
	 * Builds a new 100 by 100 px bitmap on each call and hands it to the overlay image view, which
	 * gets the same 1.0f radius as the cover image.
	 */
	private void createCoverOverlay(UIParameters parameter) {
		RoundedImageView image = (RoundedImageView) findViewById(R.id.cell_overlay);
		image.setImageRadius(1.0f);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Paints with the player tint at 0.6 opacity, so the shape is translucent over what lies
		// beneath.
		paint.setColor(UiUtils.addOpacity(parameter.mPlayerTintColor, 0.6f));
		// Draw a circle at the top-left corner whose radius is the height of the bitmap.
		// The image will be cropped if needed at display
		canvas.drawCircle(0,0, bitmap.getHeight(), paint);
		// With its centre on the corner and a radius of 100, the circle fills only the quarter
		// disc inside the bitmap. The opposite corner, about 141 px from the centre, stays
		// transparent.
		image.setImageBitmap(bitmap);
	}
}
