/*
 * A card-style event list cell whose views are inflated into the base cell's content area and
 * styled from per-section settings. EventsListCellUIParameters.generateParameters reads those
 * settings for a section id. initUI applies them once and binds the child views, which the getters
 * then expose so a caller can fill them for each event. The toggle methods change the date badge's
 * visibility and placement after initUI.
 */
package com.obvizo.v2.core.events.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class EventListCardCell extends CommonCell2 {

    /**
     * Child views stay null until initUI binds them, so the getters return null before that.
     */
    private ViewGroup mDateContainer;
    private ImageView mImage;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    private ViewGroup mSubTitleContainer;

    private ImageView mSubTitleIcon;
    private GBTextView mInfos;
    private GBTextView mActionButton;
    private ImageView mCustomDivider;

    /**
     * Settings for one section, filled by generateParameters. The base class fills the shared
     * fields that initUI also reads, such as fonts, colors and show flags.
     */
    public static class EventsListCellUIParameters extends CommonListCellBaseUIParameters {

        public int mBulletDisplay;
        public GBSettingsFont mInfosFont;

        public int mActionButtonBackgroundColor;
        public int mActionButtonColor;

        public int mDateColor;
        public int mDateBackgroundColor;

        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public EventsListCellUIParameters generateParameters(String menuContentId) {
            // The shared fields are filled first, and the fields below extend them.
            super.generateParameters(menuContentId);

            mBulletDisplay = Settings.getGbsettingsSectionsBulletDisplay(menuContentId);
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(menuContentId);

            mActionButtonBackgroundColor = Settings.getGbsettingsSectionsActionButtonbackgroundcolor(menuContentId);
            mActionButtonColor = (Settings.getGbsettingsSectionsActionButtoncolor(menuContentId));

            mDateColor = Settings.getGbsettingsSectionsDateColor(menuContentId);
            mDateBackgroundColor = Settings.getGbsettingsSectionsDateBackgroundColor(menuContentId);

            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(menuContentId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(menuContentId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(menuContentId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(menuContentId, true);

            // Returns itself so an instance can be created and filled in one expression.
            return this;
        }

    }


    public EventListCardCell(Context context) {
        super(context);

        // Each constructor adds the card layout as children of the base cell's mContent, where
        // initUI later finds the views.
        LayoutInflater.from(context).inflate(R.layout.event_list_card_cell, mContent, true);
    }

    public EventListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.event_list_card_cell, mContent, true);
    }

    public EventListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.event_list_card_cell, mContent, true);
    }

    /**
     * Must run once before the getters or the divider and date-position methods are used, because
     * it binds the views they touch.
     */
    public void initUI(EventsListCellUIParameters uiParameters) {

        super.initUI(uiParameters.mBorderColor,
                uiParameters.mDividerType,
                uiParameters.mDividerColor);

        final Resources res = getResources();

        mDateContainer = (ViewGroup) findViewById(R.id.event_date_indicator);
        mImage = (ImageView) findViewById(R.id.event_image);
        mTitle = (GBTextView) findViewById(R.id.event_title);
        mSubTitleContainer = (ViewGroup) findViewById(R.id.event_subtitle_container);
        mSubTitleIcon = (ImageView) findViewById(R.id.event_subtitle_icon);
        mSubtitle = (GBTextView) findViewById(R.id.event_subtitle);
        mInfos = (GBTextView) findViewById(R.id.event_infos);
        mActionButton = (GBTextView) findViewById(R.id.event_action_button);
        mCustomDivider = (ImageView) findViewById(R.id.custom_cell_divider);

        setBackgroundColor(uiParameters.mCellBackgroundColor);

        /** FORMAT STYLING **/
        mDateContainer.setBackground(UiUtils.createOvalBackground(GBApplication.getAppContext(),
                uiParameters.mDateBackgroundColor,
                uiParameters.mDateBackgroundColor));

        // When thumbs are off, the image keeps the visibility the layout gives it.
        if (uiParameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);

        // With infos on, infos and subtitle become visible and the location icon is tinted with
        // the subtitle font color. With infos off, the whole subtitle container, icon included, is
        // removed from the layout.
        if (uiParameters.mShowInfos) {
            mInfos.setGBSettingsFont(uiParameters.mInfosFont);
            mInfos.setVisibility(View.VISIBLE);

            mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
            mSubTitleIcon.setImageBitmap(UiUtils.createColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.location_icon), uiParameters.mSubtitleFont.getColor()));
            mSubtitle.setVisibility(View.VISIBLE);

        } else {
            mInfos.setVisibility(View.GONE);
            mSubTitleContainer.setVisibility(View.GONE);
        }

        mActionButton.setBackground(UiUtils.createRectangleBackground(uiParameters.mActionButtonBackgroundColor, 7));
        mActionButton.setTextColor(uiParameters.mActionButtonColor);

        // RTL sections right-align all three text views; otherwise the layout's gravity stays.
        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
            mInfos.setGravity(Gravity.RIGHT);
        }

        // The divider drawable is built from the same divider type and color that were passed to
        // the base initUI.
        Drawable divider = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        mCustomDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mCustomDivider.setImageDrawable(divider);
    }

    @Override
    public void showDivider(boolean show) {
        // Uses the custom divider view bound in initUI, so it needs initUI to have run.
        mCustomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // GETTERS

    public ViewGroup getDateContainer() {
        return mDateContainer;
    }

    public ImageView getImageV() {
        return mImage;
    }

    public GBTextView getTitleV() {
        return mTitle;
    }

    public GBTextView getSubtitleV() {
        return mSubtitle;
    }

    public ViewGroup getSubtitleContainerV() {
        return mSubTitleContainer;
    }

    public GBTextView getInfosV() {
        return mInfos;
    }

    public GBTextView getActionButtonV() {
        return mActionButton;
    }

    // SETTERS

    public void toggleDateContainer(boolean show) {
        // The null check allows calls before initUI. INVISIBLE, unlike GONE, keeps the badge's
        // space in the layout.
        if (mDateContainer != null) {
            mDateContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void toggleMoveDateContainerToBottom(boolean moveToBottom) {
        // Unlike toggleDateContainer, this uses mDateContainer without a null check, so initUI
        // must have run. The cast requires the badge's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDateContainer.getLayoutParams();
        if (moveToBottom) {
            // Moving to the bottom only adds the rule and keeps the current size and margins.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            params.width = getResources().getDimensionPixelSize(R.dimen.event_date_indicator_width);
            params.height = getResources().getDimensionPixelSize(R.dimen.event_date_indicator_height);
            // Passing 0 removes the bottom rule; the size returns to its dimension values, the
            // right margin takes its dimension and the other margins become 0.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.event_date_indicator_margin_right), 0);
        }
        mDateContainer.setLayoutParams(params);
    }


    public void setOnActionButtonClickListener(View.OnClickListener listener) {
        // Before initUI the listener is dropped without notice.
        if (mActionButton != null) {
            mActionButton.setOnClickListener(listener);
        }
    }

}
