/*
 * Builds one coupon row in the visual list layout. The constructors inflate
 * couponing_list_visual_item and cache every child view once, since this layout has a single copy
 * of each. initUI then applies section styling from CouponingListVisualItemUIParameters:
 * background color and opacity, outer padding taken from the side and bottom margins, an optional
 * border and the three fonts. There are no text setters; the image, distance and text views are
 * reached through the getters.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class CouponingListVisualItemView extends RelativeLayout {

    private ViewGroup viewMainContainer;
    private ViewGroup viewDistanceContainer;
    private ImageView viewIVCouponImage;
    private GBTextView viewTVCouponDistanceLabel;
    private GBTextView viewTVCouponInfoTitle;
    private GBTextView viewTVCouponInfoSubtitle;
    private GBTextView viewTVCouponInfoInfosText;
    private ViewGroup viewFrameBackground;

    public CouponingListVisualItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListVisualItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListVisualItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    /**
     * Inflating with attachToRoot true places the layout's views under this view before the
     * lookups below search it.
     */
    private void initializeLayout(Context context) {
        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.couponing_list_visual_item, this, true);

        // Container
        viewMainContainer = (ViewGroup) findViewById(R.id.layoutCouponingListVisualItemContainer);
        viewDistanceContainer = (ViewGroup) findViewById(R.id.layoutCouponingListVisualDistanceContainer);

        viewIVCouponImage = (ImageView)findViewById(R.id.ivCouponingListVisualItemImage);

        viewTVCouponDistanceLabel = (GBTextView)findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
        viewTVCouponInfoTitle = (GBTextView)findViewById(R.id.tvCouponingListVisualInfoTitle);
        viewTVCouponInfoSubtitle = (GBTextView)findViewById(R.id.tvCouponingListVisualInfoSubtitle);
        viewTVCouponInfoInfosText = (GBTextView)findViewById(R.id.tvCouponingListVisualInfoValidDate);
        viewFrameBackground = (ViewGroup) findViewById(R.id.frameCouponingListVisualBackground);
    }

    /**
     * Styling only; content is set through the getters' views.
     */
    public void initUI(CouponingListVisualItemUIParameters uiParameters) {
        // Backgrounds
        viewFrameBackground.setBackgroundColor(uiParameters.mCellBackgroundColor);
        viewFrameBackground.setAlpha(uiParameters.mCellBackgroundOpacity);

        // Content
        setPadding(uiParameters.marginLeft, 0, uiParameters.marginRight, uiParameters.marginBottom);

        // A border is drawn only when both side margins are positive and the border color is
        // non-zero. For example, left 8 and right 0 gives no border. With a border, a 1dp padding
        // on every side keeps the content from covering the border drawable. Otherwise the
        // container background is made transparent.
        if (uiParameters.marginLeft > 0 && uiParameters.marginRight > 0 && uiParameters.mBorderColor != 0) {
            int padding = UiUtils.convertDpToPixel(1f, getContext());
            viewMainContainer.setPadding(padding, padding, padding, padding);
            viewMainContainer.setBackground(UiUtils.generateBackgroundBorder(getContext(), uiParameters.mBorderColor));
        } else {
            viewMainContainer.setBackgroundColor(Color.TRANSPARENT);
        }

        viewTVCouponInfoTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTVCouponInfoSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        viewTVCouponInfoInfosText.setGBSettingsFont(uiParameters.mInfosFont);
    }

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public ImageView getViewIVCouponImage() {
        return viewIVCouponImage;
    }

    public GBTextView getViewTVCouponDistanceLabel() {
        return viewTVCouponDistanceLabel;
    }

    public GBTextView getViewTVCouponInfoTitle() {
        return viewTVCouponInfoTitle;
    }

    public GBTextView getViewTVCouponInfoSubtitle() {
        return viewTVCouponInfoSubtitle;
    }

    public GBTextView getViewTVCouponInfoInfosText() {
        return viewTVCouponInfoInfosText;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }

    /**
     * Section-level styling read from Settings once and shared by every visual row of that
     * section. It adds margins, border color, infos font and content type, show flags and
     * background opacity to the base cell parameters.
     */
    public static class CouponingListVisualItemUIParameters extends CommonListCellBaseUIParameters {
        // Cell size parameters
        public int marginTop;
        public int marginBottom;
        public int marginRight;
        public int marginLeft;
        // Section UI customization parameters
        public GBSettingsFont mInfosFont;
        public String mInfosContenttype;
        public int mBorderColor;
        public boolean mShowInfos;
        public boolean mShowDistance;
        public float mCellBackgroundOpacity;

        /**
         * Calls the base generateParameters first, then fills every field and returns this for
         * chaining. The side and bottom margins are read with true as the second argument, and
         * marginTop is always set to 0.
         */
        public CouponingListVisualItemUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            marginTop = 0;
            marginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
            marginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            marginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);
            mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
            mShowDistance = Settings.getGbsettingsSectionsShowDistance(sectionId);
            return this;
        }
    }
}
