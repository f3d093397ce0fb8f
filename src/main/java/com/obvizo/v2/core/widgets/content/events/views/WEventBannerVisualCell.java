/*
 * Builds an event banner cell whose content is 90% of the screen width, styled from per-widget
 * settings, with a date badge that shows a day and month, a "now" mention, or nothing.
 * UIParameters gathers fonts, colours and flags for one widget id. initUI applies them to the
 * views found by findViews, and it also picks the info padding and the date text sizes according
 * to whether the cell and date backgrounds equal Color.TRANSPARENT. setDateText toggles the badge
 * for each item. The getters expose the title, hour text and address views, and the image is a
 * public field.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class WEventBannerVisualCell extends WidgetCommonCell {

	public ImageView mImage;
	private ViewGroup viewInfosContainer;
	private ViewGroup viewDateContainer;
	private GBTextView viewTextTitle;
	private GBTextView viewTextTexts;
	private GBTextView viewTextDateDay;
	private GBTextView viewTextDateMonth;
	private GBTextView viewTextDateTodayBullet;
	private ImageView viewImageAddessIcon;
	private GBTextView viewTextAddress;
	private ViewGroup viewAddressContainer;

	public WEventBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attaching the inflated layout under mContent is what makes the ids in findViews
		// resolvable from this cell.
		LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
	}

	public WEventBannerVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
	}

	public WEventBannerVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_event_banner_visual_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each cast must match the view type declared in the inflated layout, or it throws
		// ClassCastException. An id that is missing from the layout leaves its field null, and
		// initUI would then throw when it uses that field.
		viewTextTitle = (GBTextView) findViewById(R.id.cell_title);
		viewTextTexts = (GBTextView) findViewById(R.id.cell_hour);
		viewImageAddessIcon = (ImageView) findViewById(R.id.cell_address_icon);
		mImage = (ImageView) findViewById(R.id.cell_image);
		viewTextAddress = (GBTextView) findViewById(R.id.cell_address_text);
		viewAddressContainer = (ViewGroup) findViewById(R.id.cell_address_container);
		viewDateContainer = (ViewGroup) findViewById(R.id.cell_date_container);
		viewTextDateDay = (GBTextView) findViewById(R.id.cell_date_day);
		viewTextDateMonth = (GBTextView) findViewById(R.id.cell_date_month);
		viewTextDateTodayBullet = (GBTextView) findViewById(R.id.cell_date_mention);
		viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
	}

	/**
	 * This is an overload of the inherited initUI, not an override, so it runs only for calls
	 * whose argument is statically this UIParameters type.
	 */
	public void initUI(UIParameters cellParameters) {
		super.initUI(cellParameters);
		
		// The content takes 90% of the screen width
		int layoutWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
		// The width is the screen's x dimension times 0.9, truncated by the int cast. A 1080 px
		// screen gives 972, and 1081 px gives 972.9, which also becomes 972. The cast to
		// FrameLayout.LayoutParams holds only if mContent's parameters are of that type.
		FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		lpFrameContainerParams.width = layoutWidth;
		mContent.setLayoutParams(lpFrameContainerParams);
		invalidate();
 
		viewTextTitle.setGBSettingsFont(cellParameters.mTitleFont);
		viewTextTexts.setGBSettingsFont(cellParameters.mTextsFont);

		viewTextDateDay.setTextColor(cellParameters.mDateColor);
		viewTextDateMonth.setTextColor(cellParameters.mDateColor);
		viewTextDateTodayBullet.setTextColor(cellParameters.mDateColor);
		int dateBackgroundColor = cellParameters.mDateBackgroundColor;
		// The same colour fills both colour arguments of the oval background helper.
		viewDateContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));

		viewTextAddress.setGBSettingsFont(cellParameters.mSubtitleFont);
		// Multiplying by the subtitle font colour tints the address icon to match the address
		// text; white pixels take the colour fully.
		viewImageAddessIcon.setColorFilter(cellParameters.mSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
		
		// getDimensionPixelSize resolves the resource to a whole pixel count for the current
		// screen density.
		int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
		// This is an exact int comparison with Color.TRANSPARENT, which is 0. A colour such as
		// 0x00FFFFFF is just as invisible but takes the padded branch. With no visible cell
		// background, the left padding is dropped so the infos line up with the content's left
		// edge.
		if(cellParameters.mCellBackgroundColor == Color.TRANSPARENT) {
			viewInfosContainer.setPadding(0, padding, padding, padding);
		} else {
			viewInfosContainer.setPadding(padding, padding, padding, padding);
		}

		// The same exact-zero test, applied to the date background. A badge with no fill uses the
		// without_bg sizes, and any other colour uses the with_bg sizes. Each branch sizes three
		// views, so any new date view needs a line in both branches.
		if(cellParameters.mDateBackgroundColor == Color.TRANSPARENT) {
			// TypedValue.COMPLEX_UNIT_PX applies the resolved pixel size as is, with no further
			// density or font scaling.
			viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_without_bg));
			viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_without_bg));
			viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_without_bg));
		} else {
			viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_day_size_with_bg));
			viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_month_size_with_bg));
			viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_visual_bullet_size_with_bg));
		}
	}
	
	/**
	 * Same three states, but the test here is Utils.isStringValid. A valid nowMention takes
	 * priority and shows only the bullet text. Otherwise day and month must both be valid; for
	 * example, (null, "APR", null) hides the badge.
	 */
	public void setDateText(String day, String month, String nowMention) {
		if(Utils.isStringValid(nowMention)) {
			viewDateContainer.setVisibility(View.VISIBLE);
			viewTextDateDay.setVisibility(View.GONE);
			viewTextDateMonth.setVisibility(View.GONE);
			viewTextDateTodayBullet.setVisibility(View.VISIBLE);
			viewTextDateTodayBullet.setText(nowMention);
		} else if(Utils.isStringValid(day) && Utils.isStringValid(month)) {
			viewTextDateDay.setVisibility(View.VISIBLE);
			viewTextDateMonth.setVisibility(View.VISIBLE);
			viewTextDateTodayBullet.setVisibility(View.GONE);
			viewDateContainer.setVisibility(View.VISIBLE);
			viewTextDateDay.setText(day);
			viewTextDateMonth.setText(month);
		} else {
			// The children's visibility is left as it was; the hidden container keeps all of them
			// off screen.
			viewDateContainer.setVisibility(View.GONE);
		}
	}

	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public GBTextView getViewTextTexts() {
		return viewTextTexts;
	}

	public GBTextView getViewTextAddress () {
		return viewTextAddress;
	}

	public ViewGroup getViewAddressContainer () {
		return viewAddressContainer;
	}
	
	/**
	 * Class holding all the UI params usable by this widget
	 */
	public static class UIParameters extends WidgetCommonBaseUIParameters {
		public GBSettingsFont mTitleFont;
		public GBSettingsFont mTextFont;
		public GBSettingsFont mSubtitleFont;
		public int mDateColor;
		public int mDateBackgroundColor;
		public int mOverlayColor;
		public int mBulletDisplay;

		@Override
		public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
			mTextFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);
			mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
			mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
			mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
			mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
			// mShowInfos is inherited; this widget's own setting replaces whatever super set.
			mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
			return this;
		}
	}
}
