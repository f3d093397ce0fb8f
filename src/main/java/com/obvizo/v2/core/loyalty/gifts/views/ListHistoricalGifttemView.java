/*
 * A list row for a historical gift that inflates its own layout when constructed and then styles
 * itself from a parameters object built for one section.
 * ListHistoricalGiftItemUIParameters.generateParameters reads the section's rewards-history
 * settings (fonts, icon colour, divider type and colour, background colour and opacity) into its
 * fields and returns itself. After construction, initUI must be called. It finds the child views,
 * caches them, and applies fonts, background, icon tint and divider. The getters return those
 * cached children, so until initUI runs they return null.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.data.Settings;

public class ListHistoricalGifttemView extends RelativeLayout{

    private static final String                 TAG = ListHistoricalGifttemView.class.getSimpleName();

    private ViewGroup                           viewBackgroundContainer;
    private ImageView                           viewIvLeftIcon;
    private GBTextView                          viewTvTitle;
    private GBTextView                          viewTvSubTitle;
    private ImageView                           viewIvBottomDivider;

    /**
     * Stores divider styling in the base class fields mDividerType and mDividerColor, which initUI
     * then passes to the separator factory.
     */
    public static class ListHistoricalGiftItemUIParameters extends CommonListCellBaseUIParameters{

        public int                              mIconColor;
        public float                            mCellBackgroundopacity;

        @Override
        public ListHistoricalGiftItemUIParameters generateParameters(String sectionId){
            // Every read below uses mSectionId rather than the sectionId argument, so they rely on
            // this base call having stored the section there; the assignments then replace any
            // font, divider or background values it set.
            super.generateParameters(sectionId);
            mTitleFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsHistorySubtitlefont(mSectionId);
            mIconColor = Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId);
            mDividerType = Settings.getGbsettingsSectionsRewardsHistorySeparatortype(mSectionId);
            mDividerColor = Settings.getGbsettingsSectionsRewardsHistorySeparatorcolor(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundcolor(mSectionId);
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsHistoryListbackgroundopacity(mSectionId);

            return this;
        }
    }



    public ListHistoricalGifttemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListHistoricalGifttemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }


    private void inflateLayout(){
        // The minimum height belongs to this view itself and inflation only adds children, so
        // doing this before inflating has the same effect as doing it after.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_historical_gifts_list_item_height));
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_historical_gift_list_item, this);
    }

    /**
     * Looks the children up each time it is called, so calling it again with other parameters
     * restyles the row and refreshes the cached fields.
     */
    public void initUI(ListHistoricalGiftItemUIParameters uiParameters){

        viewBackgroundContainer = (ViewGroup)findViewById(R.id.frameLoyaltyHistoricalGiftBackgroundContainer);
        viewIvLeftIcon = (ImageView)findViewById(R.id.ivLoyaltyHistoricalGiftItemIcon);
        viewIvBottomDivider = (ImageView)findViewById(R.id.ivLoyaltyHistoricalGiftBottomSeparator);
        viewTvTitle = (GBTextView)findViewById(R.id.tvLoyaltyHistoricalGiftItemTitle);
        viewTvSubTitle = (GBTextView)findViewById(R.id.tvLoyaltyHistoricalGiftItemSubTitle);

        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // View alpha also fades every child of the background container, not only its colour, for
        // example to half at 0.5.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);

        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        // MULTIPLY multiplies each icon pixel by the colour, channel by channel, and does the same
        // to alpha. A white pixel takes the colour fully, and a channel of 255 times 128 gives
        // 128. Black stays black, and transparent areas stay transparent.
        viewIvLeftIcon.setColorFilter(uiParameters.mIconColor, PorterDuff.Mode.MULTIPLY);

        // Built from the type and colour set in generateParameters, so a change to either history
        // setting changes the divider.
        Drawable drawable = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        viewIvBottomDivider.setImageDrawable(drawable);
    }

    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }
}
