/*
 * Renders a grid highlight cell for a map item with a square background image, a title, a
 * subtitle, and a distance row made of an icon and text. Constructors inflate the layout into
 * mContent, and findViews caches the children into private fields that the getters expose. initUI
 * styles them from WMapHighlightGridUIParameters, whose generateWidgetParameters reads the
 * per-widget distance font, the image effect, and the highlight title and subtitle fonts.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapHighlightGridCell extends WidgetCommonCell {
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer;
    private ImageView viewImageDistanceIcon;
    private GBTextView viewTextDistanceTxt;
    private ViewGroup viewContainerDistance;

    public WMapHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell_layout, mContent, true);
    }

    public WMapHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell_layout, mContent, true);
    }

    public WMapHighlightGridCell(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.widget_map_highlight_grid_cell_layout, mContent, true);
    }

    @Override
    protected void findViews() {
        viewTextTitle = (GBTextView) findViewById(R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
        viewImageDistanceIcon = (ImageView) findViewById(R.id.ivWMapHighlightDistanceIcon);
        viewTextDistanceTxt = (GBTextView) findViewById(R.id.tvWMapHighlightDistanceText);
        viewContainerDistance = (ViewGroup) findViewById(R.id.layoutWMapHighlightGridDistanceContainer);

        viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonHighlightGridInfosContainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // Any parameter class other than WMapHighlightGridUIParameters throws ClassCastException
        // here.
        WMapHighlightGridUIParameters cellUiParameteres = (WMapHighlightGridUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(cellUiParameteres.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(cellUiParameteres.mSubtitleFont);

        //Image distance icon
        viewImageDistanceIcon.setColorFilter(cellUiParameteres.mDistanceFont.getColor(), PorterDuff.Mode.MULTIPLY);

        //Distance text
        viewTextDistanceTxt.setGBSettingsFont(cellUiParameteres.mDistanceFont);

        // The effect overlay is applied to the info container itself rather than to a separate
        // overlay image.
        UiUtils.generateEffectImageOverlay(cellUiParameteres.mEffectImage, viewLinearContainer);
    }

    public static class WMapHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mDistanceFont;
        /**
         * Stays 0 until generateWidgetParameters reads the widget's setting.
         */
        public int mEffectImage = 0;
        public int mContentAlignGravity;

        @Override
        public WMapHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Unlike the banner parameter classes, this one leaves the side margins as the base
            // call set them.
            super.generateWidgetParameters(sectionId, widgetId);

            //Distance font
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // Defaults to top-left when the widget has no alignment setting.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP | Gravity.LEFT);

            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            // These replace the title and subtitle fonts set by the base call with the
            // highlight-specific settings.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);

            return this;
        }
    }

    /**
     * Each getter returns the view cached by findViews. It returns null if findViews has not run
     * yet or if the id is missing from the layout.
     */
    public GBTextView getViewTextTitle() {
        return this.viewTextTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return this.viewTextSubtitle;
    }

    public SquareImageView getViewImageBackground() {
        return this.viewImageBackground;
    }

    public LinearLayout getViewLinearContainer() {
        return this.viewLinearContainer;
    }

    public ImageView getViewImageDistanceIcon() {
        return this.viewImageDistanceIcon;
    }

    public GBTextView getViewTextDistanceTxt() {
        return this.viewTextDistanceTxt;
    }

    public ViewGroup getViewContainerDistance() {
        return this.viewContainerDistance;
    }

}
