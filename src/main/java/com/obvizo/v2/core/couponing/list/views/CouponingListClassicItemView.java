/*
 * Builds one coupon row in the classic list layout. The constructors inflate
 * couponing_list_classic_item into this RelativeLayout and cache the fixed child views. initUI
 * applies section-wide colors, fonts and a separator from CouponingListClassicItemUIParameters,
 * and the text setters fill or collapse each line. The thumbnail and distance views exist in both
 * a left and a right container, so they are resolved only in setupThumbFormat, which picks one
 * side. setDistanceText, getViewIvThumb, getViewDistanceContainer and getViewTVDistanceLabel
 * therefore rely on that call having happened first.
 */
package com.obvizo.v2.core.couponing.list.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListClassicItemView extends RelativeLayout {

    protected ViewGroup      viewMainContainer;
    protected ViewGroup      viewLeftContainer;
    protected ViewGroup      viewRightContainer;
    protected ViewGroup      viewFrameBackground;
    /**
     * Stays null until setupThumbFormat runs, then points into whichever side container was
     * chosen; viewDistanceContainer and viewTVDistanceLabel follow the same rule.
     */
    protected ImageView      viewIvThumb;
    protected ViewGroup      viewDistanceContainer;
    protected LinearLayout   viewLLCenterContainer;
    protected GBTextView     viewTVDistanceLabel;
    protected GBTextView     viewTVTitle;
    protected GBTextView     viewTVSubtitle;
    protected GBTextView     viewTVInfos;
    protected ImageView      viewIVBottomSeparator;

    public CouponingListClassicItemView(Context context) {
        super(context);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeLayout(context);
    }

    public CouponingListClassicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeLayout(context);
    }

    /**
     * Shared by all three constructors. Inflating with attachToRoot true makes the layout's views
     * children of this view, so the findViewById calls below search them. The thumb and distance
     * views are not looked up here: both side containers hold views with the same ids, and a plain
     * findViewById would return only the first match.
     */
    private void initializeLayout(Context context) {
        // Inflate the layout
        LayoutInflater.from(context).inflate(R.layout.couponing_list_classic_item, this, true);

        // Container
        viewMainContainer = (ViewGroup) findViewById(R.id.layoutCouponingListClassicItemInfoContainer);
        viewLeftContainer = (ViewGroup) findViewById(R.id.frameCouponingListClassicItemLeftContainer);
        viewRightContainer = (ViewGroup) findViewById(R.id.frameCouponingListClassicItemRightContainer);
        viewLLCenterContainer = (LinearLayout) findViewById(R.id.frameCouponingListClassicItemCenterContainer);
        // Text views
        viewTVTitle = (GBTextView) findViewById(R.id.tvCouponingListClassicTitle);
        viewTVSubtitle = (GBTextView) findViewById(R.id.tvCouponingListClassicSubtitle);
        viewTVInfos = (GBTextView) findViewById(R.id.tvCouponingListClassicInfos);
        viewIVBottomSeparator = (ImageView) findViewById(R.id.ivCouponingListClassicItemBottomSeparator);
        // BG
        viewFrameBackground = (ViewGroup) findViewById(R.id.frameCouponingListClassicBackground);
    }

    /**
     * Applies styling only, not content, so it can run once per row with the section's shared
     * parameters. Alpha is set on the background frame alone, which fades that frame and its
     * descendants without touching views outside it.
     */
    public void initUI(CouponingListClassicItemUIParameters uiParameters) {
        viewFrameBackground.setBackgroundColor(uiParameters.mCellBackgroundColor);
        viewFrameBackground.setAlpha(uiParameters.mCellBackgroundOpacity);
        viewTVTitle.setGBSettingsFont(uiParameters.mTitleFont);
        viewTVSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
        viewTVInfos.setGBSettingsFont(uiParameters.mInfosFont);
        // Bottom separator
        Drawable draSeparator = UiUtils.getListSeparator(getContext(), uiParameters.mDividerType, uiParameters.mDividerColor);
        viewIVBottomSeparator.setImageDrawable(draSeparator);
    }

    /**
     * When the text passes Utils.isStringNonNull, the view is shown with it. Otherwise it is
     * collapsed with GONE so it takes no space, and setText is skipped, leaving any earlier text
     * in place.
     */
    public void setTitleText(String titleText) {
        if (Utils.isStringNonNull(titleText)) {
            viewTVTitle.setVisibility(View.VISIBLE);
            viewTVTitle.setText(titleText);
        } else {
            viewTVTitle.setVisibility(View.GONE);
        }
    }

    public void setSubtitleText(String subtitleText) {
        if (Utils.isStringNonNull(subtitleText)) {
            viewTVSubtitle.setVisibility(View.VISIBLE);
            viewTVSubtitle.setText(subtitleText);
        } else {
            viewTVSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Both conditions must hold: with showInfos false the line is hidden even when text is
     * present.
     */
    public void setInfosText(String infosText, boolean showInfos) {
        if (Utils.isStringNonNull(infosText) && showInfos) {
            viewTVInfos.setVisibility(View.VISIBLE);
            viewTVInfos.setText(infosText);
        } else {
            viewTVInfos.setVisibility(View.GONE);
        }
    }

    /**
     * Any negative value hides the distance block, while zero is still shown; for example -1 gives
     * GONE and 0 gives a formatted label. This needs setupThumbFormat to have run, since the two
     * distance fields are assigned only there.
     */
    public void setDistanceText(int distanceInMeters) {
        if (distanceInMeters >= 0) {
            viewTVDistanceLabel.setText(Utils.getDistanceString(distanceInMeters));
            viewDistanceContainer.setVisibility(View.VISIBLE);
        } else {
            viewDistanceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the side container, resizes the thumbnail and sets its visibility. When showThumb is
     * false the position is forced to RIGHT, so the left container is hidden and the right one
     * stays visible, holding the distance block with its thumbnail collapsed.
     */
    public void setupThumbFormat(boolean showThumb, SettingsConstants.ThumbPosition thumbPosition, SettingsConstants.ThumbFormat thumbFormat) {
        if(!showThumb)
            thumbPosition = SettingsConstants.ThumbPosition.RIGHT;

        // Each branch re-resolves the three side-dependent views inside the chosen container and
        // hides the other container. Calling this again on a reused row therefore switches sides
        // cleanly.
        switch (thumbPosition) {
          case LEFT:
              viewIvThumb = (ImageView) viewLeftContainer.findViewById(R.id.ivCouponingListClassicItemThumb);
              viewTVDistanceLabel = (GBTextView) viewLeftContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
              viewDistanceContainer = (ViewGroup) viewLeftContainer.findViewById(R.id.layoutCouponingListClassicDistanceContainer);
              viewLeftContainer.setVisibility(View.VISIBLE);
              viewRightContainer.setVisibility(View.GONE);
              break;
          case RIGHT:
              viewIvThumb = (ImageView) viewRightContainer.findViewById(R.id.ivCouponingListClassicItemThumb);
              viewTVDistanceLabel = (GBTextView) viewRightContainer.findViewById(R.id.tvCouponingDistanceLabelLayoutDistanceLabel);
              viewDistanceContainer = (ViewGroup) viewRightContainer.findViewById(R.id.layoutCouponingListClassicDistanceContainer);
              viewLeftContainer.setVisibility(View.GONE);
              viewRightContainer.setVisibility(View.VISIBLE);
              break;
        default:
            break;
      }

        // Only the width changes; the cast requires the thumbnail's parent to be a RelativeLayout.
        // SQUARE reuses the image height dimension as the width, so width equals height. WIDE uses
        // the wide dimension. Any other format keeps the width from the layout.
        switch (thumbFormat) {
          case SQUARE:
              RelativeLayout.LayoutParams ivParams = (LayoutParams) viewIvThumb.getLayoutParams();
                ivParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_height);
              viewIvThumb.setLayoutParams(ivParams);
              viewIvThumb.invalidate();
              break;
          case WIDE:
              ivParams = (LayoutParams) viewIvThumb.getLayoutParams();
                ivParams.width = getResources().getDimensionPixelSize(R.dimen.couponing_list_classic_image_width_wide);
              viewIvThumb.setLayoutParams(ivParams);
              viewIvThumb.invalidate();
              break;
          default:
              break;
      }
          // Visibility is set after sizing, so a hidden thumbnail still carries the format's width
          // if shown later.
          if (showThumb) {
              viewIvThumb.setVisibility(View.VISIBLE);
          } else {
              viewIvThumb.setVisibility(View.GONE);
          }

      invalidate();
    }

    public ViewGroup getViewMainContainer() {
        return viewMainContainer;
    }

    public ViewGroup getViewLeftContainer() {
        return viewLeftContainer;
    }

    public ViewGroup getViewRightContainer() {
        return viewRightContainer;
    }

    public ViewGroup getViewFrameBackground() {
        return viewFrameBackground;
    }

    public ImageView getViewIvThumb() {
        return viewIvThumb;
    }

    public ViewGroup getViewDistanceContainer() {
        return viewDistanceContainer;
    }

    public LinearLayout getViewLLCenterContainer() {
        return viewLLCenterContainer;
    }

    public GBTextView getViewTVDistanceLabel() {
        return viewTVDistanceLabel;
    }

    public GBTextView getViewTVTitle() {
        return viewTVTitle;
    }

    public GBTextView getViewTVSubtitle() {
        return viewTVSubtitle;
    }

    public GBTextView getViewTVInfos() {
        return viewTVInfos;
    }

    public ImageView getViewIVBottomSeparator() {
        return viewIVBottomSeparator;
    }


    /**
     * Section-level styling read from Settings once and shared by every classic row of that
     * section. It adds the infos font, infos content type and background opacity to the base cell
     * parameters.
     */
    public static class CouponingListClassicItemUIParameters extends CommonListCellBaseUIParameters {
        // Section UI customization parameters
        public GBSettingsFont mInfosFont;
        public String mInfosContenttype;
        public float mCellBackgroundOpacity;

        /**
         * Calls the base generateParameters first, then fills this class's fields and returns this
         * so creation and use can be chained. The background opacity and color are read with the
         * inherited mSectionId rather than the sectionId argument.
         */
        public CouponingListClassicItemUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
            mInfosFont = Settings.getGbsettingsSectionsInfosfont(sectionId);
            mInfosContenttype = Settings.getGbsettingsSectionsInfosContentType(sectionId);
            mCellBackgroundOpacity = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
            mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
            return this;
        }
    }

}
