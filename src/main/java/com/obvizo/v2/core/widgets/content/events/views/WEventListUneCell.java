/*
 * Displays one event as a list cell: a background image under a colored overlay, a title, a text
 * block, an address with an icon and a round date badge. Each constructor inflates the layout into
 * mContent. findViews caches the child views, and initUI styles them from a
 * WEventListUneUIParameters, which generateWidgetParameters fills from WidgetsSettings for one
 * widget id. Callers fill the views through the getters and setDateText, then call
 * notifyDataSetChanged. That sets isDataChanged so the next onPreDraw can narrow a two-line
 * address to its widest line; isAddressNarrowed and addressDefaultWidth let the next change
 * restore the width first.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * <h1>WEventListUneCell</h1>
 *
 * <p>
 * WEventListUneCell is the widget used to display the event list
 * - the "une mode"
 * <p/>
 */
public class WEventListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    private static final String TAG = WEventListUneCell.class.getSimpleName();

    /**
     * Root of the inflated layout, passed to setupUnderNavbar by both initUnderNavbarMode and
     * initStandardMode.
     */
    private ViewGroup viewCellContainer;

    private ImageView viewImageBackground;
    private ViewGroup viewFrameImageOverlay;
    private GBTextView viewTextTitle;
    private GBTextView viewTextTexts;
    private ImageView viewImageAddessIcon;
    private GBTextView viewTextAddress;
    private ViewGroup viewAddressContainer;

    // DATE
    private ViewGroup viewDateContainer;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;

    /**
     * Set by notifyDataSetChanged and cleared by onPreDraw once the address view has been checked,
     * so the width work runs at most once per change.
     */
    private boolean isDataChanged = false;

    /** Width the address view had before onPreDraw narrowed it, restored on the next data change. */
    private int addressDefaultWidth;
    /**
     * True while the address width holds a measured line width instead of addressDefaultWidth;
     * notifyDataSetChanged reads it to decide whether to restore.
     */
    private boolean isAddressNarrowed = false;

    /**
     * Every constructor calls the matching super constructor and then inflates the same layout
     * into mContent with attachToRoot true.
     */
    public WEventListUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_une_layout, mContent, true);
    }


    public WEventListUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_une_layout, mContent, true);

    }

    public WEventListUneCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_une_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast assumes the view with that id in the inflated layout has that type;
        // findViewById gives null for an id it can't find, which is why the address view is
        // null-checked later.
        viewCellContainer = (ViewGroup) findViewById(R.id.layoutWEventListUneContainer);
        viewImageBackground = (ImageView) findViewById(R.id.ivWEventListUneBackgroundImage);
        viewFrameImageOverlay = (ViewGroup) findViewById(R.id.frameWEventListUneOverlay);
        viewTextTexts = (GBTextView) findViewById(R.id.tvWEventListUneTexts);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWEventListUneTitle);
        viewImageAddessIcon = (ImageView) findViewById(R.id.ivWEventListUneAddressIcon);
        viewTextAddress = (GBTextView) findViewById(R.id.tvWEventListUneAddress);
        viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWEventListUneAddressContainer);
        // DATE
        viewDateContainer = (ViewGroup) findViewById(R.id.layoutWEventListUneDateContainer);
        viewTextDateDay = (GBTextView) findViewById(R.id.tvWEventListUneDateDay);
        viewTextDateMonth = (GBTextView) findViewById(R.id.tvWEventListUneDateMonth);
        viewTextDateTodayBullet = (GBTextView) findViewById(R.id.tvWEventListUneDateTodayBullet);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // Any parameter object other than a WEventListUneUIParameters makes this cast throw
        // ClassCastException.
        WEventListUneUIParameters eventUneUIParameters = (WEventListUneUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(eventUneUIParameters.mUneTitleFont);
        viewTextTexts.setGBSettingsFont(eventUneUIParameters.mUneTextsFont);
        viewTextDateDay.setTextColor(eventUneUIParameters.mUneDateColor);
        viewTextDateMonth.setTextColor(eventUneUIParameters.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(eventUneUIParameters.mUneDateColor);
        int dateBackgroundColor = eventUneUIParameters.mUneDateBackgroundColor;
        // Both color arguments get the date background color.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));

        viewTextAddress.setGBSettingsFont(eventUneUIParameters.mUneSubtitleFont);
        // MULTIPLY tints the address icon with the subtitle font's color, so the icon matches the
        // address text.
        viewImageAddessIcon.setColorFilter(eventUneUIParameters.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
        viewFrameImageOverlay.setBackgroundColor(eventUneUIParameters.mOverlayColor);

        // Only a color equal to Color.TRANSPARENT (0) picks the without_bg sizes. Any other value,
        // including a different fully transparent color, takes the with_bg branch.
        if(eventUneUIParameters.mUneDateBackgroundColor == Color.TRANSPARENT){
            ViewGroup.LayoutParams lpDateContainer = viewDateContainer.getLayoutParams();
            // Height and width use the same dimension, so the badge is square and the oval
            // background becomes a circle.
            lpDateContainer.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            lpDateContainer.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_without_bg);
            viewDateContainer.setLayoutParams(lpDateContainer);
            // getDimensionPixelSize has already converted to pixels, so the size is passed as
            // COMPLEX_UNIT_PX; the default sp unit would scale it a second time.
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_without_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_without_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_without_bg));
        }else{
            ViewGroup.LayoutParams lpDateContainer = viewDateContainer.getLayoutParams();
            lpDateContainer.height = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            lpDateContainer.width = getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_circle_size_with_bg);
            viewDateContainer.setLayoutParams(lpDateContainer);
            viewTextDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_day_size_with_bg));
            viewTextDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_month_size_with_bg));
            viewTextDateTodayBullet.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.widget_event_list_visual_bullet_size_with_bg));
        }
    }

    // While the cell is attached onPreDraw runs before every draw of its tree; only the
    // isDataChanged flag keeps that work to one pass per change.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void notifyDataSetChanged() {
        // The resize needs the text's line layout, which exists only after measuring, so this only
        // restores the original width and marks the cell; onPreDraw does the work.
        if (isAddressNarrowed && viewTextAddress != null) {
            ViewGroup.LayoutParams lpAddress = viewTextAddress.getLayoutParams();
            lpAddress.width = addressDefaultWidth;
            viewTextAddress.setLayoutParams(lpAddress);
            isAddressNarrowed = false;
        }
        isDataChanged = true;
    }

    @Override
    public void initUnderNavbarMode() {
        // Same call as initStandardMode, so both modes give the container the common cell height.
        setupUnderNavbar(viewCellContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(viewCellContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height), true);
    }

    /**
     * Precedence is nowMention first, then day and month together, else hide. With a nowMention
     * only the bullet shows and the day and month keep their old text, hidden. A day without a
     * month hides the whole badge.
     */
    public void setDateText(String day, String month, String nowMention) {
        if (Utils.isStringNonNull(nowMention)) {
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(VISIBLE);
            viewTextDateTodayBullet.setText(nowMention);
        } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
            viewTextDateDay.setVisibility(VISIBLE);
            viewTextDateMonth.setVisibility(VISIBLE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setText(day);
            viewTextDateMonth.setText(month);
        } else {
            viewDateContainer.setVisibility(GONE);
        }
    }

    /**
     * These getters hand the child views to outside code, which sets their content.
     */
    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewFrameImageOverlay() {
        return viewFrameImageOverlay;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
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

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    @Override
    public boolean onPreDraw() {
        // Returning true in every case lets the draw continue.
        if (this.isDataChanged) {
            // If the address view is null, isDataChanged stays true and this check repeats before
            // every draw.
            if (viewTextAddress != null) {
                // On two lines, shrink the address view to the width of its longest line
                final int lineCount = viewTextAddress.getLineCount();
                // Only exactly two lines trigger narrowing; one line or three or more keep the
                // current width.
                if (lineCount == 2) {
                    int maxWidth = 0;
                    for (int i = 0; i < lineCount; i++) {
                        // The line width is a float; truncating and adding 1 keeps the view at
                        // least as wide as the text. For example, lines of 120.4 and 98.7 give
                        // max(121, 99) = 121.
                        maxWidth = Math.max(maxWidth, (int) viewTextAddress.getLayout().getLineWidth(i) + 1);
                    }

                    // The cast requires the address view's parent to be a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTextAddress.getLayoutParams();
                    // The width is saved only on the first narrowing. A later pass before a
                    // restore would otherwise save the narrowed width as the default.
                    if (!isAddressNarrowed) {
                        addressDefaultWidth = layoutParams.width;
                        isAddressNarrowed = true;
                    }
                    layoutParams.width = maxWidth;
                    // setLayoutParams requests a new layout; because isDataChanged is cleared
                    // below, the onPreDraw that follows it does not narrow again.
                    viewTextAddress.setLayoutParams(layoutParams);
                }
                // Cleared whether or not the address was narrowed.
                this.isDataChanged = false;
            }
        }
        return true;
    }


    /**
     * Per-widget styling values for this cell, read by initUI. mBulletDisplay is filled here but
     * initUI does not read it.
     */
    public static class WEventListUneUIParameters extends WidgetCommonBaseUIParameters {
        public int mOverlayColor;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mBulletDisplay;

        @Override
        public WEventListUneUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // super runs first and this method then fills its own fields. It returns this so the
            // call can be chained where the parameters are built.
            super.generateWidgetParameters(sectionId, widgetId);
            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);

            this.mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);

            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }
}
