/*
 * Renders one event entry as a compact list row with a title, a text, an address line with an
 * icon, and a date badge. The nested parameters class reads date colours and display flags for a
 * widget id from WidgetsSettings. initUI casts its argument to that class and applies fonts,
 * colours, the badge background and date text sizes to the views that findViews cached.
 * setDateText chooses between a today label, a day and month pair, or no date. As a pre-draw
 * listener, the cell keeps the title and address within three lines by lowering the address's line
 * limit according to the title's line count.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WEventListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener {

    private static final String TAG = WEventListClassicCell.class.getSimpleName();

    //*********************************************************************************************
    //* INNER CLASSES
    //*********************************************************************************************

    public static class WEventListClassicUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Adds the date colours and mBulletDisplay to the common parameters.
         * generateWidgetParameters lets the superclass fill the base fields first, then overwrites
         * mShowInfos from the widget's own setting and returns this.
         */
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mBulletDisplay;

        @Override
        public WEventListClassicUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            this.mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(widgetId);
            this.mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(widgetId);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }

    //*********************************************************************************************
    //* MEMBERS
    //*********************************************************************************************

    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;

    //*********************************************************************************************
    //* CONSTRUCTOR
    //*********************************************************************************************

    public WEventListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the classic layout into the superclass's mContent container, attaching the
        // children to it. The same call appears in every constructor, so each construction path
        // has the same hierarchy.
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_classic_layout, mContent, true);
    }

    public WEventListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_classic_layout, mContent, true);
    }

    public WEventListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_classic_layout, mContent, true);
    }

    /**
     * Caches the child views by id. The casts assume the classic layout declares each id with the
     * matching view type.
     */
    @Override
    protected void findViews() {
        this.viewTextTitle = (GBTextView) findViewById(R.id.tvWEventListClassicTitle);
        this.viewTextTexts = (GBTextView) findViewById(R.id.tvWEventListClassicTexts);
        this.viewImageAddessIcon = (ImageView) findViewById(R.id.ivWEventListClassicAddressIcon);
        this.viewTextAddress = (GBTextView) findViewById(R.id.tvWEventListClassicAddress);
        this.viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWEventListClassicAddressContainer);
        this.viewDateContainer = (ViewGroup) findViewById(R.id.layoutWEventListClassicDateContainer);
        this.viewTextDateDay = (GBTextView) findViewById(R.id.tvWEventListClassicDateDay);
        this.viewTextDateMonth = (GBTextView) findViewById(R.id.tvWEventListClassicDateMonth);
        this.viewTextDateTodayBullet = (GBTextView) findViewById(R.id.tvWEventListClassicDateTodayBullet);
    }

    //*********************************************************************************************
    //* OVERRIDE METHODS
    //*********************************************************************************************

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // The title, text and address fonts come from the base parameters (mTitleFont, mTextsFont,
        // mSubtitleFont); only the date colours come from this subclass.
        WEventListClassicUIParameters eventUIParameters = (WEventListClassicUIParameters)uiParameters;
        this.viewTextTitle.setGBSettingsFont(eventUIParameters.mTitleFont);
        this.viewTextTexts.setGBSettingsFont(eventUIParameters.mTextsFont);
        this.viewTextDateDay.setTextColor(eventUIParameters.mDateColor);
        this.viewTextDateMonth.setTextColor(eventUIParameters.mDateColor);
        this.viewTextDateTodayBullet.setTextColor(eventUIParameters.mDateColor);

        int dateBackgroundColor = eventUIParameters.mDateBackgroundColor;
        // Both colour arguments of the oval background are the date background colour.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));

        this.viewTextAddress.setGBSettingsFont(eventUIParameters.mSubtitleFont);
        // MULTIPLY tints the address icon with the subtitle font colour, so the icon matches the
        // address text.
        this.viewImageAddessIcon.setColorFilter(eventUIParameters.mSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);

        // A transparent date background gets larger date text: day 20, month 15 and today label
        // 13. When a coloured badge is drawn, the sizes drop to 17, 12 and 11.
        float primaryFontSize = dateBackgroundColor == Color.TRANSPARENT ? 20.0f : 17.0f;
        float secondaryFontSize = dateBackgroundColor == Color.TRANSPARENT ? 15.0f : 12.0f;
        float thirdFontSize = dateBackgroundColor == Color.TRANSPARENT ? 13.0f : 11.0f;
        viewTextDateDay.setTextSize(primaryFontSize);
        viewTextDateMonth.setTextSize(secondaryFontSize);
        viewTextDateTodayBullet.setTextSize(thirdFontSize);
    }

    //*********************************************************************************************
    //* METHODS
    //*********************************************************************************************

    public void setDateText(String day, String month, String nowMention) {
        // A valid nowMention wins and hides the day and month. Otherwise both day and month must
        // pass isStringValid to be shown; if either fails, the whole date container is hidden.
        if (Utils.isStringValid(nowMention)) {
            // "TODAY"
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.VISIBLE);
            viewTextDateTodayBullet.setText(nowMention);
        } else if (Utils.isStringValid(day) && Utils.isStringValid(month)) {
            viewTextDateDay.setVisibility(View.VISIBLE);
            viewTextDateMonth.setVisibility(View.VISIBLE);
            viewTextDateTodayBullet.setVisibility(View.GONE);
            viewDateContainer.setVisibility(View.VISIBLE);

            viewTextDateDay.setText(day);
            viewTextDateMonth.setText(month);

        } else {
            viewDateContainer.setVisibility(View.GONE);
        }
    }

    //*********************************************************************************************
    //* GETTER / SETTERS
    //*********************************************************************************************

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ImageView getViewImageAddessIcon() {
        return viewImageAddessIcon;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    //*********************************************************************************************
    //* OVERRIDE METHODS
    //*********************************************************************************************

    @Override
    public boolean onPreDraw() {
        // The title and address share a budget of three lines: the address may use 3 minus the
        // title's line count, and never fewer than 1. For example, a one-line title leaves 2
        // address lines, and a title of 3 or more lines leaves 1. Nothing is adjusted while either
        // view is null.
        if (viewTextTitle != null && viewTextAddress != null) {
            int priorityTextViewLines = viewTextTitle.getLineCount();
            int maxTextLines = 3 - priorityTextViewLines;
            if (maxTextLines <= 0) {
                maxTextLines = 1;
            }

            // setMaxLines is called only when the limit changes, so an unchanged title does not
            // trigger a new layout and redraw before every frame.
            if (maxTextLines != viewTextAddress.getMaxLines()) {
                viewTextAddress.setMaxLines(maxTextLines);
                viewTextAddress.invalidate();
            }
        }

        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
