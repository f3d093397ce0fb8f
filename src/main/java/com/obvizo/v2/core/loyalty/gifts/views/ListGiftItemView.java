/*
 * A list row for a gift that inflates its own layout when constructed and then styles itself from
 * a parameters object built for one section. ListGiftItemUIParameters.generateParameters fills in
 * fonts, background colour and opacity, icon colour and separator settings from the section's
 * rewards settings, then returns itself. After construction, initUI must be called. It finds the
 * child views, stores them in fields, and applies fonts, background and separator from the
 * parameters. The getters hand those stored children to callers so they can fill in the content
 * for each item, and every getter returns null until initUI has run.
 */
package com.obvizo.v2.core.loyalty.gifts.views;

import android.content.Context;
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
import com.obvizo.v2.data.SettingsConstants;

public class ListGiftItemView extends RelativeLayout{

    private static final String                 TAG = ListGiftItemView.class.getSimpleName();

    private ViewGroup                           viewBackgroundContainer;
    private ViewGroup                           viewOverlayContainer;
    private ImageView                           viewIvLeftIcon;
    private ImageView                           viewIvBottomDivider;
    private ImageView                           viewIvBackgroundLandscape;
    private GBTextView                          viewTvTitle;
    private GBTextView                          viewTvSubTitle;


    /**
     * Holds styling values read once per section that can be applied to every row of that section;
     * the override narrows the return type so callers get this subclass back.
     */
    public static class ListGiftItemUIParameters extends CommonListCellBaseUIParameters{

        public int                              miconColor;
        public float                            mCellBackgroundopacity;
        public SettingsConstants.SeparatorType  mSeparatorType;
        public int                              mSeparatorColor;

        @Override
        public ListGiftItemUIParameters generateParameters(String sectionId){
            // Runs first, so the assignments below replace any font or background values the base
            // version set; the reads that use mSectionId instead of sectionId rely on the base
            // call having stored the section there.
            super.generateParameters(sectionId);

            mTitleFont = Settings.getGbsettingsSectionsRewardsTitlefont(sectionId);
            mSubtitleFont = Settings.getGbsettingsSectionsRewardsSubtitlefont(sectionId);

            miconColor = Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsRewardsListbackgroundcolor(sectionId);
            // Used as a view alpha in initUI, where 0 is fully transparent and 1 is fully opaque.
            mCellBackgroundopacity = Settings.getGbsettingsSectionsRewardsListbackgroundopacity(sectionId);

            mSeparatorType = Settings.getGbsettingsSectionsRewardsSeparatortype(mSectionId);
            mSeparatorColor = Settings.getGbsettingsSectionsRewardsSeparatorcolor(mSectionId);

            return this;
        }
    }


    public ListGiftItemView(Context context) {
        super(context);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ListGiftItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout();
    }


    /**
     * Inflating with this view as the root attaches the layout's views as children of this
     * RelativeLayout, which is why initUI can find them with findViewById; all three constructors
     * call it.
     */
    private void inflateLayout(){
        LayoutInflater.from(getContext()).inflate(R.layout.loyalty_gift_list_item, this);
        // The dimension resource is converted to whole pixels, so the row never measures shorter
        // than that height.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.loyalty_gifts_list_height_list_item));
    }

    /**
     * Safe to call again with other parameters, because it looks the children up anew each time
     * and overwrites the cached fields.
     */
    public void initUI(ListGiftItemUIParameters uiParameters){

        viewBackgroundContainer = (ViewGroup)findViewById(R.id.frameLoyaltyGiftsListItemBackgroundContainer);
        viewOverlayContainer  = (ViewGroup)findViewById(R.id.frameLoyaltyGiftsListItemOverlayContainer);

        viewTvTitle  = (GBTextView)findViewById(R.id.tvLoyaltyGiftsListItemTitle);
        viewTvSubTitle = (GBTextView)findViewById(R.id.tvLoyaltyGiftsListItemSubTitle);

        viewIvLeftIcon = (ImageView)findViewById(R.id.ivLoyaltyGiftsListItemLeftIcon);
        viewIvBottomDivider = (ImageView)findViewById(R.id.ivLoyaltyGiftsListItemBottomDivider);
        viewIvBackgroundLandscape = (ImageView)findViewById(R.id.ivLoyaltyGiftsListItemBackgroundLandscape);


        viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTvSubTitle.setGBSettingsFont(uiParameters.mSubtitleFont);

        viewBackgroundContainer.setBackgroundColor(uiParameters.mCellBackgroundColor);
        // View alpha applies to the container and everything drawn inside it, so an opacity of 0.5
        // fades any children of the background container by half as well, not just the colour.
        viewBackgroundContainer.setAlpha(uiParameters.mCellBackgroundopacity);

        // The separator drawable is built from both the separator type and the colour, so changing
        // either one in settings changes the divider.
        Drawable drawable = UiUtils.getListSeparator(getContext(), uiParameters.mSeparatorType, uiParameters.mSeparatorColor);
        viewIvBottomDivider.setImageDrawable(drawable);

    }

    /**
     * Returns null until initUI has run, as do the other getters.
     */
    public ViewGroup getViewBackgroundContainer() {
        return viewBackgroundContainer;
    }

    public ViewGroup getViewOverlayContainer() {
        return viewOverlayContainer;
    }

    public ImageView getViewIvLeftIcon() {
        return viewIvLeftIcon;
    }

    public ImageView getViewIvBottomDivider() {
        return viewIvBottomDivider;
    }

    public ImageView getViewIvBackgroundLandscape() {
        return viewIvBackgroundLandscape;
    }

    public GBTextView getViewTvTitle() {
        return viewTvTitle;
    }

    public GBTextView getViewTvSubTitle() {
        return viewTvSubTitle;
    }
}
