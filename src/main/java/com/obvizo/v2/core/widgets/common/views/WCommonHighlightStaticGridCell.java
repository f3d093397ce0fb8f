/*
 * Builds a grid cell that shows a title, a subtitle and a square background image, and chooses how
 * many lines the subtitle may use from the width the cell is actually drawn at. initUI styles the
 * views and registers the cell as a pre-draw listener on the title's ViewTreeObserver.
 * notifyDataSetChanged only raises a flag. On the next pre-draw with that flag set, onPreDraw
 * measures the background image and sets the subtitle to one or two lines. It then unregisters
 * itself and clears the flag. Once the listener is removed, a later notifyDataSetChanged only
 * takes effect after initUI registers it again.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;

public class WCommonHighlightStaticGridCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell
{
    /**
     * Set by notifyDataSetChanged and cleared by onPreDraw, so the width check runs once for each
     * data change instead of on every frame.
     */
    private boolean isDataChanged = false;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;


    public WCommonHighlightStaticGridCell(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_grid_cell_layout, mContent, true);
    }

    public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_grid_cell_layout, mContent, true);
    }

    public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_grid_cell_layout, mContent, true);
    }

    @Override
    protected void findViews()
    {
        viewTextTitle = (GBTextView) findViewById(R.id.tvWCommonHighlightTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWCommonHighlightSubtitle);
        viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        // The parameters must be WHighlightStaticGridUIParameters, or this cast throws
        // ClassCastException.
        WHighlightStaticGridUIParameters cellUiParameteres = (WHighlightStaticGridUIParameters) uiParameters;

        viewTextTitle.setGBSettingsFont(cellUiParameteres.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(cellUiParameteres.mUneSubtitleFont);

        // The width check is done at pre-draw, when layout has already given the background image
        // its real width; initUI itself runs before that width is known.
        viewTextTitle.getViewTreeObserver().addOnPreDrawListener(this);

		// The info container is looked up by id on each call rather than kept in a field.
		UiUtils.generateEffectImageOverlay(cellUiParameteres.mEffectImage, findViewById(R.id.layoutWCommonHighlightGridInfosContainer));
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Nothing is measured here; the check happens later in onPreDraw, after the new content
        // has been laid out.
        isDataChanged = true;
    }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle()
    {
        return viewTextSubtitle;
    }

    public SquareImageView getViewImageBackground()
    {
        return viewImageBackground;
    }

    @Override
    public boolean onPreDraw()
    {
        // Pre-draw passes that come before notifyDataSetChanged do nothing and keep the listener
        // registered.
        if (isDataChanged)
        {
            // The threshold is 170 dp converted to pixels. If that comes to 340 px, a 300 px wide
            // image gives one subtitle line, and a 340 px or wider one gives two, because equal
            // widths take the else branch.
            if (viewImageBackground.getWidth() < UiUtils.convertDpToPixel(170, GBApplication.getAppContext()))
            {
                viewTextSubtitle.setMaxLines(1);
            }
            else
            {
                viewTextSubtitle.setMaxLines(2);
            }

            // The listener is removed after the first check that runs with the flag set, so later
            // frames skip the measurement entirely.
            viewTextTitle.getViewTreeObserver().removeOnPreDrawListener(this);
            isDataChanged = false;
        }
        // Returning true lets the current draw pass go ahead, using the new line limit.
        return true;
    }

    /**
     * initUI applies only the two fonts and mEffectImage from this holder; the title, description
     * and image URL are just stored as read.
     */
    public static class WHighlightStaticGridUIParameters extends WidgetCommonBaseUIParameters
    {
        public String mTitle;
        public String mDescription;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public String mCellBackgroundImage;
        public int mEffectImage = 0;
        
        @Override
        public WHighlightStaticGridUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            // The base fields are filled before the highlight-specific ones, so the base colours
            // are ready for WidgetCommonCell.initUI.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);
            mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);

            mTitle = WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
            mDescription = WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

            return this;
        }
    }
}
