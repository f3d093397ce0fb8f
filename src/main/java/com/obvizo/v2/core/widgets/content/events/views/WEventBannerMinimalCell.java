/*
 * Full-width event banner cell in its minimal form. Each constructor inflates the same layout into
 * the inherited mContent container, and findViews binds its child views. initUI styles those views
 * from a UIParameters object, so findViews must have run before it. setDateText shows a day and
 * month pair, a single now mention, or no date at all. The getters hand the bound views to outside
 * code that fills in image, title, time and address. UIParameters loads every setting for one
 * widget id from WidgetsSettings through generateWidgetParameters.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WEventBannerMinimalCell extends WidgetCommonCell {

    private GBTextView mTitle;
    private ImageView mImage;
    private ViewGroup mImageOverlay;
    private GBTextView mTime;
    private GBTextView mAddressText;
    private ViewGroup mAddressContainer;
    private ImageView mAddressIcon;
    private GBTextView mDateDay;
    private GBTextView mDateMonth;
    /**
     * Shown instead of the day and month when setDateText's nowMention passes
     * Utils.isStringNonNull; its text is that mention.
     */
    private GBTextView mDateTodayBullet;
    /**
     * Circle behind the date texts; initUI sizes it and gives it an oval background, and
     * setDateText hides it when there is no date to show.
     */
    private ViewGroup mDateContainer;
    /**
     * Layout holding the info texts, aligned by the configured content gravity in initUI.
     */
    private LinearLayout mContainerInfos;

    public WEventBannerMinimalCell(final Context context,
                                   final AttributeSet attrs,
                                   final int defStyle) {
        super(context,
                attrs,
                defStyle);

        // Attaches the layout to the inherited mContent with attachToRoot true, so every child
        // findViews looks up lives inside mContent; each constructor repeats this same inflation.
        LayoutInflater.from(context)
                .inflate(R.layout.widget_event_banner_minimal_cell,
                        mContent,
                        true);
    }

    public WEventBannerMinimalCell(final Context context,
                                   final AttributeSet attrs) {
        super(context,
                attrs);

        LayoutInflater.from(context)
                .inflate(R.layout.widget_event_banner_minimal_cell,
                        mContent,
                        true);
    }

    public WEventBannerMinimalCell(final Context context) {
        super(context);

        LayoutInflater.from(context)
                .inflate(R.layout.widget_event_banner_minimal_cell,
                        mContent,
                        true);
    }

    /**
     * Each cast must match the view type in the layout, or it fails here with ClassCastException;
     * an id absent from the layout leaves its field null.
     */
    @Override
    protected void findViews() {
        mImage = (ImageView) findViewById(R.id.cell_image);
        mImageOverlay = (ViewGroup) findViewById(R.id.cell_image_overlay);
        mTime = (GBTextView) findViewById(R.id.cell_time);
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mAddressIcon = (ImageView) findViewById(R.id.cell_address_icon);
        mAddressText = (GBTextView) findViewById(R.id.cell_address_text);
        mAddressContainer = (ViewGroup) findViewById(R.id.cell_address_container);
        mDateContainer = (ViewGroup) findViewById(R.id.cell_date_container);
        mDateDay = (GBTextView) findViewById(R.id.cell_date_day);
        mDateMonth = (GBTextView) findViewById(R.id.cell_date_day_month);
        mDateTodayBullet = (GBTextView) findViewById(R.id.cell_date_today_bullet);
        mContainerInfos = (LinearLayout) findViewById(R.id.layoutWEventBannerMinimalInfosContainer);
    }

    public void initUI(final UIParameters uiParameters) {
        super.initUI(uiParameters);

        // Forces the content width to the screen width, overriding the layout's value; the cast
        // requires mContent's layout params to be FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lpFrameContainerParams =
                (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage,
                mImageOverlay);

        mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);

        mTime.setGBSettingsFont(uiParameters.mUneTextsFont);

        mDateDay.setTextColor(uiParameters.mUneDateColor);
        mDateMonth.setTextColor(uiParameters.mUneDateColor);
        mDateTodayBullet.setTextColor(uiParameters.mUneDateColor);

        // Both color arguments of the oval background receive this same date background color.
        final int dateBackgroundColor = uiParameters.mUneDateBackgroundColor;

        mDateContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(),
                dateBackgroundColor,
                dateBackgroundColor));

        mAddressText.setGBSettingsFont(uiParameters.mUneSubtitleFont);

        // Tints the address icon with the subtitle font's color in MULTIPLY mode, or with white
        // when no subtitle font is set, so getColor is never called on null.
        if (uiParameters.mUneSubtitleFont != null) {
            mAddressIcon.setColorFilter(uiParameters.mUneSubtitleFont.getColor(),
                    PorterDuff.Mode.MULTIPLY);
        } else {
            mAddressIcon.setColorFilter(Color.WHITE,
                    PorterDuff.Mode.MULTIPLY);
        }

        // One gravity setting, which falls back to Gravity.CENTER in UIParameters, aligns the info
        // container and the title, time and address texts.
        mContainerInfos.setGravity(uiParameters.mContentAlignGravity);
        mTitle.setGravity(uiParameters.mContentAlignGravity);
        mTime.setGravity(uiParameters.mContentAlignGravity);
        mAddressText.setGravity(uiParameters.mContentAlignGravity);

        // We have to set the date container's size depending on if there is a background or not on
        // the object
        if (uiParameters.mUneDateBackgroundColor == Color.TRANSPARENT) {
            // Reached only when the background color equals Color.TRANSPARENT, which is 0; a color
            // with zero alpha but non-zero RGB, such as 0x00FF0000, takes the else branch and its
            // with-background sizes.
            ViewGroup.LayoutParams lpDateContainer = mDateContainer.getLayoutParams();
            lpDateContainer.height = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_without_bg);
            lpDateContainer.width = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_without_bg);
            mDateContainer.setLayoutParams(lpDateContainer);

            // getDimensionPixelSize returns pixels, so the unit must be COMPLEX_UNIT_PX; with
            // setTextSize's default sp unit the value would be scaled a second time.
            mDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_day_size_without_bg));
            mDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_month_size_without_bg));
            mDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_bullet_size_without_bg));
        } else {
            // Any non-transparent background uses the with-background dimensions for both the
            // circle and all three date texts.
            ViewGroup.LayoutParams lpDateContainer = mDateContainer.getLayoutParams();
            lpDateContainer.height = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_with_bg);
            lpDateContainer.width = getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_circle_size_with_bg);
            mDateContainer.setLayoutParams(lpDateContainer);

            mDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_day_size_with_bg));
            mDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_month_size_with_bg));
            mDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_banner_minimal_bullet_size_with_bg));
        }
    }

    /**
     * The now mention takes priority over day and month; the pair shows only if both pass
     * Utils.isStringNonNull, otherwise the whole date container is hidden, for example with no
     * mention, a day and a null month.
     */
    public void setDateText(final String day, final String month, final String nowMention) {
        if (Utils.isStringNonNull(nowMention)) {
            mDateContainer.setVisibility(View.VISIBLE);
            mDateDay.setVisibility(View.GONE);
            mDateMonth.setVisibility(View.GONE);
            mDateTodayBullet.setVisibility(View.VISIBLE);
            // Day and month keep their previous texts here, only hidden.
            mDateTodayBullet.setText(nowMention);
        } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)){
            mDateDay.setVisibility(View.VISIBLE);
            mDateMonth.setVisibility(View.VISIBLE);
            mDateTodayBullet.setVisibility(View.GONE);
            mDateContainer.setVisibility(View.VISIBLE);
            mDateDay.setText(day);
            mDateMonth.setText(month);

        } else {
            // Hiding the container hides the day, month and bullet together, whatever their own
            // visibility.
            mDateContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Accessors return the bound child views as they are, for outside code to fill; they stay null
     * until findViews has run.
     */
    public ImageView getImage() {
        return mImage;
    }

    public ViewGroup getImageOverlay() {
        return mImageOverlay;
    }

    public GBTextView getTime() {
        return mTime;
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getAddressText() {
        return mAddressText;
    }

    public ViewGroup getAddressContainer() {
        return mAddressContainer;
    }

    /**
     * Style settings for one widget id, loaded from WidgetsSettings by generateWidgetParameters
     * and applied to the cell through initUI.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public int mEffectImage;
        public int mBulletDisplay;
        public int mContentAlignGravity;

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;

        public int mUneDateColor;
        public int mUneDateBackgroundColor;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Base fields load first; the assignments below then add this cell's settings and also
            // set the inherited mShowInfos.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            // In initUI this value also picks the date sizes: exactly Color.TRANSPARENT selects
            // the without-background dimensions.
            mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            // Gravity.CENTER is the fallback alignment handed to the settings lookup.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);

            // Returns the same instance so creation and loading can be chained in one expression.
            return this;
        }
    }
}
