/*
 * Builds one map-list entry in visual form: a large image with an effect overlay, a title, an
 * address with its icon and a distance. Each constructor inflates the visual layout into mContent,
 * findViews caches the children, and initUI styles them from this class's UIParameters. The two
 * mode methods size the image and overlay either for display under the navigation bar or for
 * standard mode.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WMapListVisualCell extends WidgetUnderNavbarCommonCell {

    public GBTextView mTitle;
    public GBTextView mAddressText;
    public GBTextView mDistance;
    public ImageView mImage;
    public View mImageOverlay;
    public ImageView mAddressIcon;
    public ViewGroup mAddressContainer;

    public WMapListVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    public WMapListVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    public WMapListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_list_visual_cell, mContent, true);
    }

    /**
     * The parameters must be a WMapListVisualCell.UIParameters; any other subclass makes the cast
     * throw ClassCastException.
     */
    @Override
    public void initUI(final WidgetCommonBaseUIParameters cellParameters) {
        super.initUI(cellParameters);

        final UIParameters uiParameters = (UIParameters) cellParameters;

        mTitle.setGBSettingsFont(uiParameters.mUneTitleFont);
        mAddressText.setGBSettingsFont(uiParameters.mUneSubtitleFont);
        // MULTIPLY tints the address icon with the subtitle font colour so it matches the address
        // text.
        mAddressIcon.setColorFilter(uiParameters.mUneSubtitleFont.getColor(), PorterDuff.Mode.MULTIPLY);
        mDistance.setGBSettingsFont(uiParameters.mUneDistanceFont);
        // Passes the configured effect value and the overlay view to UiUtils, which sets up the
        // effect over the image.
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, mImageOverlay);

        if (cellParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mAddressText.setGravity(Gravity.RIGHT);
        }

        // The image is only made visible here; when mShowThumb is false its visibility stays as
        // the layout defines it.
        if (cellParameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mAddressContainer = (ViewGroup) findViewById(R.id.layoutWMapListVisualAddressContainer);
        mAddressText = (GBTextView) findViewById(R.id.tvWMapListVisualAddress);
        mAddressIcon = (ImageView) findViewById(R.id.ivWMapListVisualAddressIcon);
        mDistance = (GBTextView) findViewById(R.id.cell_distance);
        mImage = (ImageView) findViewById(R.id.cell_image);
        mImageOverlay = findViewById(R.id.cell_image_effect);
    }

    /**
     * The image and its overlay get the same base height and flag, so the overlay keeps matching
     * the image. true selects under-navbar sizing, and initStandardMode passes false.
     */
    public void initUnderNavbarMode() {
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), true);
        setupUnderNavbar(mImageOverlay, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), true);
    }

    public void initStandardMode() {
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), false);
        setupUnderNavbar(mImageOverlay, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_map_list_visual_image_h), false);
    }

    /**
     * Per-widget fonts and image effect for the visual form, read on top of the common base
     * parameters.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneDistanceFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTitleFont;
        public int mEffectImage;

        /**
         * Fills the base parameters, then reads the three fonts and the effect value for widgetId.
         * Unlike the card form, it keeps the base margins. Returns this for chaining.
         */
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            return this;
        }
    }
}
