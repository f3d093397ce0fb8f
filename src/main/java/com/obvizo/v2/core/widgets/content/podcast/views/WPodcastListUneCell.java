/*
 * A large visual cell for a podcast entry: an image container, a title, a subtitle and a localized
 * play label. Each constructor inflates the layout, findViews caches the children, and initUI
 * applies the two fonts from WidgetPodcastListVisualUIParams. The mode hooks size the image
 * container through setupUnderNavbar with a shared default height. After notifyDataSetChanged
 * raises a flag, the pre-draw listener registered while the cell is attached caps the subtitle's
 * line count using the title's line count, then clears the flag.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * Une cell rendering view for the podcast widget.
 */
public class WPodcastListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell
{
    private ViewGroup viewImageContainer;
    private ImageView viewImageView;
    private GBTextView viewTextTitle;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextPlayTxt;
    /**
     * Starts false, so no line balancing happens until the first notifyDataSetChanged. It is set
     * there and cleared by onPreDraw after one recompute.
     */
    private boolean isDataChanged = false;

    public WPodcastListUneCell(Context context)
    {
        super(context);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_une_layout, vg, true);
    }

    public WPodcastListUneCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_une_layout, vg, true);
    }

    public WPodcastListUneCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_une_layout, vg, true);
    }

    @Override
    protected void findViews()
    {
        viewImageContainer = (ViewGroup) findViewById(R.id.frameWPodcastListUneImageContainer);
        viewImageView = (ImageView) findViewById(R.id.ivWPodcastListUneImage);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPodcastListUneTitle);
        viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPodcastListUneSubtitle);
        viewTextPlayTxt = (GBTextView) findViewById(R.id.tvWPodcastListUnePlayTxt);
    }

    /**
     * Generic parameters related to the widget list une
     */
    public static class WidgetPodcastListVisualUIParams extends WidgetCommonBaseUIParameters
    {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public WidgetPodcastListVisualUIParams generateWidgetParameters(String sectionId, String widgetId)
        {
            super.generateWidgetParameters(sectionId, widgetId);

            // Only the title and subtitle fonts are read; the play label keeps its layout styling.
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);

            return this;
        }
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        // Throws ClassCastException unless the parameters were built as
        // WidgetPodcastListVisualUIParams.
        WidgetPodcastListVisualUIParams widgetUIParameters = (WidgetPodcastListVisualUIParams) uiParameters;

        viewTextTitle.setGBSettingsFont(widgetUIParameters.mUneTitleFont);
        viewTextSubtitle.setGBSettingsFont(widgetUIParameters.mUneSubtitleFont);

        // The play label text comes from Languages, so it follows the app's current language.
        viewTextPlayTxt.setText(Languages.getPlay());
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Only raises the flag; the line counts are read in the next onPreDraw, after layout has
        // produced them.
        isDataChanged = true;
    }

    // While the cell is attached onPreDraw runs before the title is drawn, when its line count is known.
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Removed before the super call, which leaves no listener pointing at this cell once it
        // leaves the window.
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void initUnderNavbarMode()
    {
        // The default height comes from the shared visual cell dimension; initStandardMode passes
        // the same height with the flag set to false.
        int defaultHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height);
        setupUnderNavbar(viewImageContainer, defaultHeight, true);
    }

    @Override
    public void initStandardMode()
    {
        int defaultHeight = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.widget_common_visual_cell_height);
        setupUnderNavbar(viewImageContainer, defaultHeight, false);
    }

    public ViewGroup getViewImageContainer()
    {
        return viewImageContainer;
    }

    public ImageView getViewImageView()
    {
        return viewImageView;
    }

    public GBTextView getViewTextPlayTxt()
    {
        return viewTextPlayTxt;
    }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public GBTextView getViewTextSubtitle()
    {
        return viewTextSubtitle;
    }

    @Override
    public boolean onPreDraw()
    {
        // Title and subtitle share at most 3 lines; the subtitle gets what the title leaves
        if (isDataChanged && viewTextTitle != null && viewTextSubtitle != null)
        {
            // Worked example: a 1-line title leaves 2 subtitle lines, a 3-line title leaves 0, and
            // a 5-line title gives -2, which is clamped to 0.
            int priorityTextViewLines = viewTextTitle.getLineCount();
            int maxTextLines = 3 - priorityTextViewLines;
            if (maxTextLines < 0)
            {
                maxTextLines = 0;
            }

            // setMaxLines runs only when the value actually changes, so an unchanged count does
            // not trigger another layout.
            if (maxTextLines != viewTextSubtitle.getMaxLines())
            {
                viewTextSubtitle.setMaxLines(maxTextLines);
                viewTextSubtitle.invalidate();
            }

            // Cleared so later pre-draw passes skip the recompute until the data changes again.
            isDataChanged = false;
        }

        // Returning true lets the current frame draw; a changed max-lines value shows on the
        // following layout pass.
        return true;
    }
}
