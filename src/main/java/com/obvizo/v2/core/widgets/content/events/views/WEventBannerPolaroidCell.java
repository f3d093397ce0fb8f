/*
 * Builds a full-screen-width event banner cell. The cell inflates its own layout into the
 * inherited mContent container, styles the views from per-widget settings, and shows a date badge
 * with a day and month, a "now" mention, or nothing. The nested UIParameters reads fonts and
 * colours from WidgetsSettings for one widget id. initUI then applies them to the fields that
 * findViews looked up, so findViews must have run before initUI dereferences them. setDateText
 * sets the badge for each item, and the getters expose the image, title, time and address views
 * for callers to fill in.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WEventBannerPolaroidCell extends WidgetCommonCell {

	private ImageView mImage;
	private GBTextView mTitle;
	private GBTextView mTime;
	private ViewGroup mDateContainer;
	private GBTextView mDateDay;
	private GBTextView mDateMonth;
	private GBTextView mDateTodayBullet;
	private ImageView mAddressIcon;
	private GBTextView mAddressText;
	private ViewGroup mAddressContainer;
	
	public WEventBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with attachToRoot true adds the layout's views as children of mContent, which
		// is what lets findViewById on this cell reach the ids used in findViews.
		LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
	}

	public WEventBannerPolaroidCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
	}

	public WEventBannerPolaroidCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_event_banner_polaroid_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		mImage = (ImageView) findViewById(R.id.cell_image);
		mTime = (GBTextView) findViewById(R.id.cell_time);
		mTitle = (GBTextView) findViewById(R.id.cell_title);
		mAddressIcon = (ImageView) findViewById(R.id.cell_address_icon);
		mAddressText = (GBTextView) findViewById(R.id.cell_address_text);
		mAddressContainer = (ViewGroup) findViewById(R.id.cell_address_container);
		mDateContainer = (ViewGroup) findViewById(R.id.cell_date_container);
		mDateDay = (GBTextView) findViewById(R.id.cell_date_day);
		mDateMonth = (GBTextView) findViewById(R.id.cell_date_day_month);
		mDateTodayBullet = (GBTextView) findViewById(R.id.cell_date_today_bullet);
	}

	/**
	 * This overloads the base initUI rather than overriding it. Java selects it only when the
	 * argument's static type is this cell's UIParameters; a call made through a base-typed
	 * reference runs the inherited version, and none of the styling below happens.
	 */
	public void initUI(UIParameters uiParameters) {
		super.initUI(uiParameters);

		// The content spans the full screen width
		FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
		// Replaces whatever width the layout declared with the screen width in pixels. The cast
		// just above requires mContent's parameters to be FrameLayout.LayoutParams and throws
		// ClassCastException otherwise.
		lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
		mContent.setLayoutParams(lpFrameContainerParams);
		invalidate();
		
		mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
		mTime.setGBSettingsFont(uiParameters.mUneTextsFont);
		
		mDateDay.setTextColor(uiParameters.mUneDateColor);
		mDateMonth.setTextColor(uiParameters.mUneDateColor);
		mDateTodayBullet.setTextColor(uiParameters.mUneDateColor);
		int dateBackgroundColor = uiParameters.mUneDateBackgroundColor;
		// The date background colour is passed for both colour arguments of the oval helper.
		mDateContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));

		mAddressText.setGBSettingsFont(uiParameters.mUneSubtitleFont);
		// MULTIPLY multiplies each channel of the icon by the subtitle font colour, so white icon
		// pixels take that colour and black pixels stay black.
		mAddressIcon.setColorFilter(uiParameters.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
	}
	
	/**
	 * Chooses one of three states. A nowMention that passes Utils.isStringNonNull wins over day
	 * and month. Otherwise day and month must both pass. For example, ("12", "MAR", null) shows 12
	 * and MAR, while ("12", null, null) hides the whole badge.
	 */
	public void setDateText(String day, String month, String nowMention) {
		if(Utils.isStringNonNull(nowMention)) {
			mDateContainer.setVisibility(View.VISIBLE);
			mDateDay.setVisibility(View.GONE);
			mDateMonth.setVisibility(View.GONE);
			mDateTodayBullet.setVisibility(View.VISIBLE);
			mDateTodayBullet.setText(nowMention);
		} else if(Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
			mDateDay.setVisibility(View.VISIBLE);
			mDateMonth.setVisibility(View.VISIBLE);
			mDateTodayBullet.setVisibility(View.GONE);
			mDateContainer.setVisibility(View.VISIBLE);
			mDateDay.setText(day);
			mDateMonth.setText(month);
		} else {
			// Only the container is hidden, and the children keep whatever visibility an earlier
			// call gave them. This does no harm because a GONE parent draws none of its children.
			mDateContainer.setVisibility(View.GONE);
		}
	}

	public ImageView getImage() {
		return mImage;
	}

	public GBTextView getTime() {
		return mTime;
	}

	public GBTextView getTitle() {
		return mTitle;
	}
	
	public GBTextView getAddressText () {
		return mAddressText;
	}

	public ViewGroup getAddressContainer () {
		return mAddressContainer;
	}
	
	/**
	 * Class holding all the UI params usable by this widget
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneTextsFont;
		public GBSettingsFont mUneSubtitleFont;
		public int mUneDateColor;
		public int mUneDateBackgroundColor;
		public int mEffectImage;
		public int mBulletDisplay;
		
		@Override
		public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
			mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
			mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
			mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
			// mShowInfos is not declared in this class; it is inherited and is set here from this
			// widget's own settings.
			mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
			return this;
		}
	}
}
