/*
 * Renders a full-screen-width map banner cell with a header, a title, an address with a tinted map
 * pin icon, and a distance. Each constructor inflates the cell layout into the inherited mContent
 * container. findViews caches the children into public fields, and initUI styles them from a
 * UIParameters instance. UIParameters.generateWidgetParameters builds that instance from
 * per-widget settings, so it has to be produced before initUI, which casts its argument to that
 * nested type.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapBannerMinimalCell extends WidgetCommonCell {


    public GBTextView mHeader;
    public GBTextView mTitle;
    public GBTextView mAddress;
    public GBTextView mDistance;
    public ImageView mBackground;
    public View mAddressContainer;
    public LinearLayout mContainerInfos;

    public WMapBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_minimal_cell, mContent,true);
    }

    public WMapBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_minimal_cell, mContent,true);
    }


    public WMapBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_map_banner_minimal_cell, mContent,true);
    }

    @Override
    protected void findViews() {
        mHeader = (GBTextView) findViewById(R.id.cell_header);
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mAddress = (GBTextView) findViewById(R.id.map_address);
        mDistance = (GBTextView) findViewById(R.id.map_distance);
        mAddressContainer = findViewById(R.id.map_address_container);
        mBackground = (ImageView) findViewById(R.id.cell_background);


        // initUI sets this container's gravity, so this id must exist in the layout or initUI
        // throws a NullPointerException.
        mContainerInfos = (LinearLayout) findViewById(R.id.layoutWMapBannerMinimalInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters cellParameters) {
        super.initUI(cellParameters);

        // Throws ClassCastException if the caller passes a parameter object built by another
        // class, because the fonts, effect and gravity used below exist only on UIParameters.
        UIParameters uiParameters = (UIParameters) cellParameters;



        // Width
        final FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Forces the content to the full screen width in pixels whatever the parent's size is. The
        // cast above requires mContent to sit in a FrameLayout.
        lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());

        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

        // The header and distance use fields unique to UIParameters. The title and address use the
        // inherited title and subtitle fonts, which generateWidgetParameters replaces with the
        // banner-minimal variants.
        mHeader.setGBSettingsFont(uiParameters.mUneTextFont);
        mTitle.setGBSettingsFont(cellParameters.mTitleFont);
        mAddress.setGBSettingsFont(cellParameters.mSubtitleFont);
        mDistance.setGBSettingsFont(uiParameters.mDistanceFont);

        ImageView overlay = (ImageView) findViewById(R.id.cell_background_overlay);
        UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, overlay);

        // The pin drawable is decoded again on each call and recoloured with the subtitle font
        // colour. That is the same font the address uses, so the icon and the address text match.
        Bitmap b = UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.widget_map_icon), cellParameters.mSubtitleFont.getColor());

        ((ImageView) findViewById(R.id.map_icon)).setImageBitmap(b);


        // One gravity drives both the info container and the title text. It falls back to
        // Gravity.CENTER when the widget has no alignment setting.
        mContainerInfos.setGravity(uiParameters.mContentAlignGravity);
        mTitle.setGravity(uiParameters.mContentAlignGravity);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mDistanceFont;
        public boolean mShowText;
        public int mEffectImage;
        public int mContentAlignGravity;


        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base call fills the shared fields first. The assignments below then override the
            // margins and the title and subtitle fonts.
            super.generateWidgetParameters(sectionId, widgetId);

            // Zero side margins let the screen-width content set in initUI reach both edges.
            mMarginLeft = 0;
            mMarginRight = 0;

            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.CENTER);

            return this;
        }
    }
}
