/*
 * Renders one event entry of an event list as a card whose thumbnail and info block are arranged
 * in one of two layouts, CARD or SPLIT. The nested parameters class reads fonts and colours for a
 * widget id from WidgetsSettings. initUI casts the generic parameters to that class and applies
 * them to the child views that findViews cached, so those views must have been found first.
 * initUnderNavbarMode and initStandardMode set the cell's minimum height and then reapply the
 * layout stored in currentCardViewType, so that type must be set through setCurrentCardViewType
 * before either runs. setDateText and the getters let callers fill in the content.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WEventListCardCell extends WidgetUnderNavbarCommonCell {

    private static final String TAG = WEventListCardCell.class.getSimpleName();

    //*********************************************************************************************
    //* ENUMS
    //*********************************************************************************************

    public enum CardViewType {
        /**
         * Chooses how switchCardViewType arranges the cell: CARD hides the triangle and stacks the
         * info block below the thumbnail, while SPLIT shows the triangle and aligns the info block
         * with its top.
         */
        CARD,
        SPLIT
    }

    //*********************************************************************************************
    //* INNER CLASSES
    //*********************************************************************************************

    public static class WEventListCardUIParameters extends WidgetCommonBaseUIParameters {
        /**
         * Event-card fonts and colours, read per widget id. initUI casts its argument to this
         * class, so passing a plain base parameters object there would throw ClassCastException.
         */
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mOverlayColor;
        public int mBulletDisplay;

        @Override
        public WEventListCardUIParameters generateWidgetParameters(String sectionId, String widgetId) {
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

    //*********************************************************************************************
    //* MEMBERS
    //*********************************************************************************************

    private ViewGroup viewContainerThumbnail;
    private ImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private ViewGroup viewInfosContainer;

    // LAYOUT INFOS
    private ViewGroup viewListInfos;
    private GBTextView viewTextTitle;
    private ViewGroup viewDateContainer;
    private ViewGroup viewDateDayMonthContainer;
    private GBTextView viewTextDateHours;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateTodayBullet;
    private GBTextView viewTextDateMonth;
    private ViewGroup viewAddressContainer;
    private ImageView viewImageAddressIcon;
    private GBTextView viewTextAddress;

    // VARIABLES
    private WEventListCardCell.CardViewType currentCardViewType = null;

    //*********************************************************************************************
    //* CONSTRUCTOR
    //*********************************************************************************************

    public WEventListCardCell(Context context) {
        super(context);
        // Inflates the card layout into mContent, the container from the superclass, and attaches
        // the children to it. All three constructors repeat this step, so every construction path
        // ends with the same view hierarchy.
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_card_layout, mContent, true);
    }

    public WEventListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_card_layout, mContent, true);
    }

    public WEventListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_event_list_card_layout, mContent, true);
    }

    /**
     * Caches each child view by id. Each cast assumes the inflated layout declares that id with a
     * matching view type; a wrong type throws ClassCastException, and an absent id leaves the
     * field null.
     */
    @Override
    protected void findViews() {
        this.viewContainerThumbnail = (ViewGroup) findViewById(R.id.frameWEventListCardThumbnailContainer);
        this.viewImageThumbnail = (ImageView) findViewById(R.id.ivWEventListCardThumbnailImage);
        this.viewTriangleShape = (TriangleShapeView) findViewById(R.id.viewWEventListCardTriangleShape);
        this.viewInfosContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfoContainer);

        // LAYOUT INFOS
        this.viewListInfos = (ViewGroup) findViewById(R.id.layoutWEventListCardListInfos);
        this.viewTextTitle = (GBTextView) findViewById(R.id.tvWEventListCardInfosTitle);
        this.viewDateContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfosDateContainer);
        this.viewDateDayMonthContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfosDayMonthContainer);
        this.viewTextDateHours = (GBTextView) findViewById(R.id.tvWEventListCardInfosDateHours);
        this.viewTextDateDay = (GBTextView) findViewById(R.id.tvWEventListCardInfosDateDay);
        this.viewTextDateTodayBullet = (GBTextView) findViewById(R.id.tvWEventListCardDateTodayBullet);
        this.viewTextDateMonth = (GBTextView) findViewById(R.id.tvWEventListCardInfosDateMonth);
        this.viewAddressContainer = (ViewGroup) findViewById(R.id.layoutWEventListCardInfosAddressContainer);
        this.viewImageAddressIcon = (ImageView) findViewById(R.id.ivWEventListCardInfosAddressIcon);
        this.viewTextAddress = (GBTextView) findViewById(R.id.tvWEventListCardInfosAddress);
    }

    //*********************************************************************************************
    //* OVERRIDE METHODS
    //*********************************************************************************************

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // The cast ties this cell to WEventListCardUIParameters built by its own
        // generateWidgetParameters.
        WEventListCardCell.WEventListCardUIParameters eventListCardUIParameters = (WEventListCardCell.WEventListCardUIParameters) uiParameters;
        this.viewTextTitle.setGBSettingsFont(eventListCardUIParameters.mUneTitleFont);
        this.viewTextDateHours.setGBSettingsFont(eventListCardUIParameters.mUneTextsFont);
        // The address text uses the subtitle font, and its icon is tinted with that font's colour
        // through MULTIPLY. MULTIPLY multiplies each icon pixel by the colour, so the icon follows
        // the address text colour.
        this.viewTextAddress.setGBSettingsFont(eventListCardUIParameters.mUneSubtitleFont);
        this.viewImageAddressIcon.setColorFilter(eventListCardUIParameters.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
        this.viewTextDateDay.setTextColor(eventListCardUIParameters.mUneDateColor);
        this.viewTextDateMonth.setTextColor(eventListCardUIParameters.mUneDateColor);
        this.viewTextDateTodayBullet.setTextColor(eventListCardUIParameters.mUneDateColor);
        int dateBackgroundColor = eventListCardUIParameters.mUneDateBackgroundColor;
        // The oval is built with the date background colour passed as both colour arguments of
        // createOvalBackground.
        viewDateDayMonthContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(), dateBackgroundColor, dateBackgroundColor));

        // When mShowInfos is false the address row is set to GONE, which also frees the space it
        // took.
        this.viewAddressContainer.setVisibility(eventListCardUIParameters.mShowInfos ? View.VISIBLE : View.GONE);

        // A transparent date background draws no visible badge, so the day and month block shrinks
        // to its content with no padding. Any other colour gives a fixed square, circle_size
        // pixels on each side and padded inside, so the oval background is drawn in a square box.
        if (eventListCardUIParameters.mUneDateBackgroundColor == Color.TRANSPARENT) {
            // STANDARD MODE WITHOUT BACKGROUND
            viewDateDayMonthContainer.setPadding(0, 0, 0, 0);
            // The layout params are changed in place and then reassigned, so the view requests a
            // new layout with the new size.
            ViewGroup.LayoutParams lpDateContainer = viewDateDayMonthContainer.getLayoutParams();
            lpDateContainer.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lpDateContainer.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewDateDayMonthContainer.setLayoutParams(lpDateContainer);
        } else {
            // MODE WITH BACKGROUND
            int dateContainerPadding = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_circle_padding);
            int dateContainerSize = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_circle_size);
            viewDateDayMonthContainer.setPadding(dateContainerPadding, dateContainerPadding, dateContainerPadding, dateContainerPadding);
            ViewGroup.LayoutParams lpDateContainer = viewDateDayMonthContainer.getLayoutParams();
            lpDateContainer.height = dateContainerSize;
            lpDateContainer.width = dateContainerSize;
            viewDateDayMonthContainer.setLayoutParams(lpDateContainer);
        }

        // One colour from getSplitCardColor paints both the content area and the triangle, so the
        // triangle blends into the cell background when it is visible in SPLIT mode.
        int cellBackgroundColor = getSplitCardColor(uiParameters);
        this.mContent.setBackgroundColor(cellBackgroundColor);
        this.viewTriangleShape.setColor(cellBackgroundColor);
    }

    /**
     * The minimum height is the screen size minus the status bar, computed with the flag set to
     * true. The same flag goes to switchCardViewType to size the thumbnail. currentCardViewType
     * must already be set, because a switch on a null enum throws NullPointerException.
     */
    @Override
    public void initUnderNavbarMode() {
        // SET THE FORCED HEIGHT
        int cellHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), true);
        mContent.setMinimumHeight(cellHeight);

        switchCardViewType(currentCardViewType, true);
    }

    /**
     * Works like the under-navbar path, but passes false both for the cell height and for the
     * thumbnail height.
     */
    @Override
    public void initStandardMode() {
        // SET THE FORCED HEIGHT
        int cellHeight = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false);
        mContent.setMinimumHeight(cellHeight);

        this.switchCardViewType(currentCardViewType, false);
    }

    //*********************************************************************************************
    //* METHODS
    //*********************************************************************************************

    public void setDateText(String day, String month, String nowMention) {
        // nowMention takes precedence: when it passes the check, day and month are hidden and only
        // the today bullet shows that text, even if day and month were given. Otherwise both day
        // and month must pass the check for the date to show; if either fails, the whole date
        // container is hidden. The first two branches set every child visibility they rely on, so
        // a reused cell keeps no child left visible by an earlier call.
        if (Utils.isStringNonNull(nowMention)) {
            // "TODAY"
            viewDateContainer.setVisibility(View.VISIBLE);
            viewTextDateDay.setVisibility(View.GONE);
            viewTextDateMonth.setVisibility(View.GONE);
            viewTextDateTodayBullet.setVisibility(View.VISIBLE);
            viewTextDateTodayBullet.setText(nowMention);
        } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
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

    /**
     * Applies one layout type. It sets the triangle's visibility, the info block's vertical anchor
     * and top margin, and the thumbnail height from WidgetUtils (the card or split variant, sized
     * with withNavbarHeight). It then records the type so the mode methods can reapply it. The
     * default branch changes no view but still records the type.
     */
    private void switchCardViewType(WEventListCardCell.CardViewType cardViewType, boolean withNavbarHeight) {
        switch (cardViewType) {
            case CARD:
                getViewTriangleShape().setVisibility(View.GONE);
                // The cast requires the info container's parent to be a RelativeLayout, since
                // addRule and its anchors exist only on RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams lpInfosContainer = (RelativeLayout.LayoutParams) viewInfosContainer.getLayoutParams();
                lpInfosContainer.addRule(RelativeLayout.BELOW, R.id.frameWEventListCardThumbnailContainer);
                lpInfosContainer.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_event_list_card_top_margin);
                viewInfosContainer.setLayoutParams(lpInfosContainer);

                ViewGroup.LayoutParams lpImage = viewContainerThumbnail.getLayoutParams();
                lpImage.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), withNavbarHeight);
                viewContainerThumbnail.setLayoutParams(lpImage);
                break;

            case SPLIT:
                getViewTriangleShape().setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lpInfosContainer2 = (RelativeLayout.LayoutParams) viewInfosContainer.getLayoutParams();
                lpInfosContainer2.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWEventListCardTriangleShape);
                lpInfosContainer2.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_event_list_split_top_margin);
                viewInfosContainer.setLayoutParams(lpInfosContainer2);

                ViewGroup.LayoutParams lpImage2 = viewContainerThumbnail.getLayoutParams();
                lpImage2.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), withNavbarHeight);
                viewContainerThumbnail.setLayoutParams(lpImage2);
                break;

            default:
                break;
        }

        // Stored after the switch, so it holds the last layout applied and is what the next mode
        // call reapplies.
        currentCardViewType = cardViewType;
    }

    //*********************************************************************************************
    //* GETTERS / SETTERS
    //*********************************************************************************************

    public ViewGroup getViewListInfos() {
        return viewListInfos;
    }

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public ViewGroup getViewInfosContainer() {
        return viewInfosContainer;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextDateHours() {
        return viewTextDateHours;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ImageView getViewImageAddressIcon() {
        return viewImageAddressIcon;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only stores the value; the views change on the next initUnderNavbarMode or initStandardMode
     * call, which reads it through switchCardViewType.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }
}
