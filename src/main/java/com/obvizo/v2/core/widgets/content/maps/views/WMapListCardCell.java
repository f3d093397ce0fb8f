/*
 * Builds one map-list entry as a card. The card is either a thumbnail above a column of address,
 * subtitle, title and distance texts, or a split form with a triangle shape beside that column.
 * Each constructor inflates the card layout into mContent, findViews caches the child views, and
 * initUI styles them from a UIParameters filled by generateWidgetParameters for one widget id. The
 * layout form is kept in currentCardViewType. initUnderNavbarMode and initStandardMode set the
 * content's minimum height from the screen size and then reapply that form, so
 * setCurrentCardViewType or switchCardViewType must set a type first.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WMapListCardCell extends WidgetUnderNavbarCommonCell {

    /**
     * CARD stacks the text column under the thumbnail; SPLIT shows the triangle shape and aligns
     * the text column with it.
     */
    public enum CardViewType {CARD, SPLIT}
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private ImageView viewImageThumbnail;
    private ViewGroup viewThumbnailContainer;
    private TriangleShapeView viewTriangleShape;
    /**
     * For the split vison to work, this viewGroup contains the textViews of the map address, the subtitle and the title.
     * .............
     * . Address   .
     * [Polygon]    .
     * . Subtitle  .
     * . Title     .
     * ............. 
     */
    private LinearLayout viewLinearInfosContainer;
    /**
     * Starts null, and both mode methods switch on it; a switch on a null enum throws
     * NullPointerException, so a type must be set before either of them runs.
     */
    private CardViewType currentCardViewType = null;
    public ViewGroup viewContainerAddress;
    public GBTextView viewTextAddress;
    public GBTextView viewTextDistance;
    
    public WMapListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // attachToRoot is true, so the inflated views become children of mContent.
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    public WMapListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    public WMapListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_card_cell, mContent, true);
    }

    /**
     * Takes the card-specific parameter type, so it overloads rather than overrides the base
     * initUI, and a call through a WidgetCommonBaseUIParameters reference reaches only the base
     * version. findViews must have run first, since the view fields are read here.
     */
    public void initUI(UIParameters mUIParams) {
        super.initUI(mUIParams);
        final Resources resources = getResources();

        viewTextTitle.setGBSettingsFont(mUIParams.mTitleFont);
        viewTextDistance.setGBSettingsFont(mUIParams.mDistanceFont);
        // The subtitle is only made visible here; when mShowInfos is false its visibility stays as
        // the layout defines it.
        if(mUIParams.mShowInfos){
            viewTextSubtitle.setGBSettingsFont(mUIParams.mTextFont);
            viewTextSubtitle.setVisibility(View.VISIBLE);
        }
        // The address text takes the subtitle font, while the subtitle view takes mTextFont.
        if(mUIParams.mShowText){
            findViewById(R.id.layoutWMapListCardAddressContainer).setVisibility(View.VISIBLE);
            viewTextAddress.setGBSettingsFont(mUIParams.mSubtitleFont);
            ImageView mapIcon;
            // Only one of the two address icons is shown: the right-hand one for right-to-left
            // layouts, the left-hand one otherwise.
            if(mUIParams.mIsRtl){
                mapIcon = (ImageView)findViewById(R.id.ivWMapListCardAddressIconRight);
            } else{
                mapIcon = (ImageView) findViewById(R.id.ivWMapListCardAddressIconLeft);
            }

            // Decodes the address icon again on each call and recolours it to the address font's
            // colour, so the icon and the text match.
            Bitmap b = UiUtils.createColoredBitmap(BitmapFactory.decodeResource(resources, R.drawable.ic_address_icon), mUIParams.mSubtitleFont.getColor());
            mapIcon.setImageBitmap(b);
            mapIcon.setVisibility(View.VISIBLE);
        }

        // Gravity is only changed for right-to-left; otherwise the texts keep the gravity the
        // layout defines.
        if (mUIParams.mIsRtl) {
            viewTextTitle.setGravity(Gravity.RIGHT);
            viewTextSubtitle.setGravity(Gravity.RIGHT);
            viewTextAddress.setGravity(Gravity.RIGHT);
            viewTextDistance.setGravity(Gravity.RIGHT);
        }

        // Apply the split/card background color to the content and the triangle shape
        int cellBackgroundColor = getSplitCardColor(mUIParams);

        // The triangle gets the same colour as the content, so the split shape blends into the
        // card background.
        mContent.setBackgroundColor(cellBackgroundColor);
        viewTriangleShape.setColor(cellBackgroundColor);
    }

    /**
     * Looks each child up by id in the inflated layout; each cast throws ClassCastException if the
     * layout's view type differs.
     */
    @Override
    protected void findViews() {
        viewTextAddress = (GBTextView) findViewById(R.id.tvWMapListCardAddressText);
        viewContainerAddress = (ViewGroup) findViewById(R.id.layoutWMapListCardAddressContainer);
        viewTextDistance = (GBTextView) findViewById(R.id.map_distance);
        viewThumbnailContainer = (ViewGroup) findViewById(R.id.frameWMapListCardThumbnailContainer);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWMapListCardTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWMapListCardSubtitle);
        viewImageThumbnail = (ImageView) findViewById(R.id.ivWMapListCardThumbnailImage);
        viewTriangleShape = (TriangleShapeView) findViewById(R.id.viewWMapListCardTriangleShape);
        viewLinearInfosContainer = (LinearLayout) findViewById(R.id.linearWMapListCardInfosVerticalLayout);
    }

    @Override
    public void initUnderNavbarMode() {
        // Under the navigation bar, the minimum height comes from
        // getScreenDimensionsMinusStatusBarHeight with true, and standard mode passes false. The
        // current card type is then reapplied, so the thumbnail height follows the same flag.
        final Context context = getContext();
        // Resize content to fit screen.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(context, true));

        // Resize views to fit new dimension
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        final Context context = getContext();
        // Same steps as initUnderNavbarMode with the flag false, which both the minimum height and
        // the thumbnail height follow.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Rebuilds the layout parameters for the chosen form and records the form only after that.
     * underNavbar only affects which thumbnail height WidgetUtils returns. The info container's
     * parameters are cast to RelativeLayout ones and the subtitle's to LinearLayout ones, so those
     * views must sit in such parents.
     */
    public void switchCardViewType(CardViewType cardViewType, boolean underNavbar){
        switch (cardViewType){

            case CARD:
                // Hide the triangle shape
                getViewTriangleShape().setVisibility(View.GONE);

                // Place the ViewGroup Infos container below the image container
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();

                // Puts the text column below the thumbnail container, with the card top margin as
                // the gap.
                lp.addRule(RelativeLayout.BELOW, R.id.frameWMapListCardThumbnailContainer);
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_top_margin);
                viewLinearInfosContainer.setLayoutParams(lp);

                // Set no right margin for subtitleText (No triangle width to take into account)
                LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // A zero right margin lets the subtitle use the full width, since no triangle sits
                // beside it in card form.
                lp2.rightMargin = 0;
                getViewTextSubtitle().setLayoutParams(lp2);

                // Height of the image
                final ViewGroup.LayoutParams lpImage = viewThumbnailContainer.getLayoutParams();
                lpImage.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), underNavbar);
                viewThumbnailContainer.setLayoutParams(lpImage);
                break;

            case SPLIT:
                // Show the triangle shape
                getViewTriangleShape().setVisibility(View.VISIBLE);

                // Align the top of the ViewGroup Infos container with the triangle shape
                RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();

                // ALIGN_TOP lines the text column's top up with the triangle's top, offset by the
                // split top margin.
                lp3.addRule(RelativeLayout.ALIGN_TOP, R.id.viewWMapListCardTriangleShape);
                lp3.topMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_split_top_margin);
                viewLinearInfosContainer.setLayoutParams(lp3);

                // Set a right margin for subtitleText
                LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // Keeps the subtitle clear of the triangle on its right.
                lp4.rightMargin = getResources().getDimensionPixelSize(R.dimen.widget_common_list_card_title_margin_right);
                getViewTextSubtitle().setLayoutParams(lp4);

                // Height of the image
                final ViewGroup.LayoutParams lpImage2 = viewThumbnailContainer.getLayoutParams();
                lpImage2.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), underNavbar);
                viewThumbnailContainer.setLayoutParams(lpImage2);
                break;
        }
        
        // Stored so that a later mode switch reapplies this same form.
        currentCardViewType = cardViewType;
    }

    /**
     * Only records the type; nothing in the layout changes until switchCardViewType or a mode
     * method runs.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public ViewGroup getViewThumbnailContainer() {
        return viewThumbnailContainer;
    }

    public ImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ViewGroup getViewContainerAddress() {
        return viewContainerAddress;
    }

    public GBTextView getViewTextDistance() {
        return viewTextDistance;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Card-specific settings read per widget on top of the common base parameters.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mTextFont;
        public boolean mShowText;
        public GBSettingsFont mDistanceFont;

        /**
         * Fills the base parameters first, then sets both side margins to zero and reads the four
         * fonts and the show-text flag for widgetId. sectionId is only passed to the base. Returns
         * this so the call can be chained into initUI.
         */
        public WMapListCardCell.UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mMarginLeft = 0;
            mMarginRight = 0;
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }
}
