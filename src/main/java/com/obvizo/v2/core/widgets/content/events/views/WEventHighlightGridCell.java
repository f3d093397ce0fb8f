/*
 * Lays out a grid cell for highlighted events with a square background image, title and subtitle
 * text, an effect overlay on the infos container, and two copies of the date badge: one set of
 * views suffixed Above and one without. initUI casts its generic parameters to
 * WEventHighlightGridUIParameters and styles both badges identically. setDateText then puts both
 * badges into the same state. The getters expose both date containers along with the image, title,
 * subtitle, date texts and infos container. Unlike the banner cells, it sets no width on mContent.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Grid cell for the event highlight widget.
 *
 */
public class WEventHighlightGridCell extends WidgetCommonCell {

	private GBTextView viewTextTitle;
	private SquareImageView viewImageBackground;
	private GBTextView viewTextSubtitle;
	private GBTextView viewTextDay;
	private GBTextView viewTextMonth;
	private GBTextView viewTextTodayBullet;
	private ViewGroup viewContainerDate;
	private LinearLayout viewLinearContainer;
	private ViewGroup viewContainerDateAbove;
	private GBTextView viewTextDayAbove;
	private GBTextView viewTextMonthAbove;
	private GBTextView viewTextTodayBulletAbove;
	
	public WEventHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflation attaches the grid layout under mContent, so the ids looked up in findViews
		// resolve from this cell.
		LayoutInflater.from(context).inflate(R.layout.widget_event_highlight_grid_cell_layout, mContent, true);
	}

	public WEventHighlightGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_event_highlight_grid_cell_layout, mContent, true);
	}

	public WEventHighlightGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_event_highlight_grid_cell_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each cast must match the view type in the inflated layout. An id the layout lacks leaves
		// its field null, and initUI would then throw on that field.
		viewTextTitle = (GBTextView) findViewById(R.id.tvWEventHighlightTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWEventHighlightSubtitle);
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWEventHighlightGridBackgroundImage);
		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWEventHighlightGridInfosContainer);
		viewTextDay = (GBTextView) findViewById(R.id.tvWEventHighlightGridDateDay);
		viewTextMonth = (GBTextView) findViewById(R.id.tvWEventHighlightGridDateMonth);
		viewTextTodayBullet = (GBTextView) findViewById(R.id.tvWEventHighlightDateTodayBullet);
		viewContainerDate = (ViewGroup) findViewById(R.id.layoutWEventHighlightGridDateContainer);
		viewTextDayAbove = (GBTextView) findViewById(R.id.tvWEventHighlightGridDateDayAbove);
		viewTextMonthAbove = (GBTextView) findViewById(R.id.tvWEventHighlightGridDateMonthAbove);
		viewTextTodayBulletAbove = (GBTextView) findViewById(R.id.tvWEventHighlightDateTodayBulletAbove);
		viewContainerDateAbove = (ViewGroup) findViewById(R.id.layoutWEventHighlightGridDateContainerAbove);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters cellUiParameters) {
		// This method truly overrides the base initUI, so it runs even for base-typed calls. The
		// cast below throws ClassCastException if the parameters are any other subclass of
		// WidgetCommonBaseUIParameters.
		super.initUI(cellUiParameters);

		WEventHighlightGridUIParameters uiParameters = (WEventHighlightGridUIParameters) cellUiParameters;
		viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
		viewTextSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);

		// Both badge copies get the same date colour here and the same oval background below, so
		// whichever copy is visible looks the same.
		viewTextDay.setTextColor(uiParameters.mDateColor);
		viewTextMonth.setTextColor(uiParameters.mDateColor);
		viewTextTodayBullet.setTextColor(uiParameters.mDateColor);
		viewTextDayAbove.setTextColor(uiParameters.mDateColor);
		viewTextMonthAbove.setTextColor(uiParameters.mDateColor);
		viewTextTodayBulletAbove.setTextColor(uiParameters.mDateColor);
		int dateBackgroundColor = uiParameters.mDateBackgroundColor;
		viewContainerDate.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));
		viewContainerDateAbove.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));
		// Passes mEffectImage together with the infos container to generateEffectImageOverlay.
		// mEffectImage stays 0 until generateWidgetParameters has filled it.
		UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, viewLinearContainer);
	}

	/**
	 * Writes one state into both badges, the Above set and the regular set, so the two never
	 * disagree. A nowMention that passes Utils.isStringNonNull wins, then day plus month;
	 * otherwise both containers are hidden. For example, (null, null, null) leaves both badges
	 * GONE.
	 */
	public void setDateText(String day, String month, String nowMention) {
		if(Utils.isStringNonNull(nowMention)) {
			viewContainerDateAbove.setVisibility(View.VISIBLE);
			viewTextDayAbove.setVisibility(View.GONE);
			viewTextMonthAbove.setVisibility(View.GONE);
			viewTextTodayBulletAbove.setVisibility(View.VISIBLE);
			viewTextTodayBulletAbove.setText(nowMention);
			viewContainerDate.setVisibility(View.VISIBLE);
			viewTextDay.setVisibility(View.GONE);
			viewTextMonth.setVisibility(View.GONE);
			viewTextTodayBullet.setVisibility(View.VISIBLE);
			viewTextTodayBullet.setText(nowMention);
		} else if(Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
			viewTextDayAbove.setVisibility(View.VISIBLE);
			viewTextMonthAbove.setVisibility(View.VISIBLE);
			viewTextTodayBulletAbove.setVisibility(View.GONE);
			viewContainerDateAbove.setVisibility(View.VISIBLE);
			viewTextDayAbove.setText(day);
			viewTextMonthAbove.setText(month);
			viewTextDay.setVisibility(View.VISIBLE);
			viewTextMonth.setVisibility(View.VISIBLE);
			viewTextTodayBullet.setVisibility(View.GONE);
			viewContainerDate.setVisibility(View.VISIBLE);
			viewTextDay.setText(day);
			viewTextMonth.setText(month);
		} else {
			// Only the two containers are hidden; their children keep the visibility of an earlier
			// call, and a GONE parent shows none of them.
			viewContainerDateAbove.setVisibility(View.GONE);
			viewContainerDate.setVisibility(View.GONE);
		}
	}
	
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}

	public GBTextView getViewTextDay() {
		return viewTextDay;
	}

	public GBTextView getViewTextMonth() {
		return viewTextMonth;
	}

	public ViewGroup getViewContainerDate() {
		return viewContainerDate;
	}

	public ViewGroup getViewContainerDateAbove() {
		return viewContainerDateAbove;
	}
	
	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer;
	}

	/**
	 * Class holding all the UI params usable by this widget
	 */
	public static class WEventHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
		public int mDateBackgroundColor;
		public int mDateColor;
		public int mContentAlignGravity;
		/**
		 * Starts at 0, which is the value initUI passes on if generateWidgetParameters was never
		 * called on this object.
		 */
		public int mEffectImage = 0;
		public int mBulletDisplay;

		@Override
		public WEventHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
			mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
			// Gravity.TOP | Gravity.LEFT combines 0x30 and 0x03 into 0x33. This value goes as the
			// second argument to the gravity lookup.
			mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP | Gravity.LEFT);
			mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
			mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
			return this;
		}
		
	}
}
