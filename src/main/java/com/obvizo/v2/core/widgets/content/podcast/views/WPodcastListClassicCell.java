/*
 * A compact list row for a podcast entry: a left container holding an optional thumbnail, a title,
 * and a play label with an icon. Each constructor inflates the classic layout into cell_content,
 * and findViews caches the child views. The nested parameters class adds a per-widget play color
 * to the common parameters. initUI applies the title font, the localized play text, the play color
 * on both the text and the icon, and the thumbnail visibility.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Classic cell rendering view
 */
public class WPodcastListClassicCell extends WidgetCommonCell
{
    private ViewGroup viewLayoutLeftContainer;
    private GBTextView viewTextTitle;
    private GBTextView viewTextPlay;
    private ImageView viewImageThumb;
    private ImageView viewImagePlayIcon;

    public WPodcastListClassicCell(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_classic_layout, vg, true);
    }

    public WPodcastListClassicCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_classic_layout, vg, true);
    }

    public WPodcastListClassicCell(Context context)
    {
        super(context);

        ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_list_classic_layout, vg, true);
    }

    @Override
    protected void findViews()
    {
        viewLayoutLeftContainer = (ViewGroup) findViewById(R.id.layoutWPodcastListClassicLeftContainer);
        viewTextTitle = (GBTextView) findViewById(R.id.tvWPodcastListClassicTitle);
        viewTextPlay = (GBTextView) findViewById(R.id.tvWPodcastListClassicPlayTxt);
        viewImageThumb = (ImageView) findViewById(R.id.ivWPodcastListClassicLeftThumb);
        viewImagePlayIcon = (ImageView) findViewById(R.id.ivWPodcastListClassicPlayIcon);
    }

    /**
     * Additional parameters related to the widget classic
     */
    public static class WPodcastListClassicCellUIParameters extends WidgetCommonBaseUIParameters
    {
        /**
         * Stays white until generateWidgetParameters replaces it with the widget's configured play
         * color.
         */
        public int playColor = Color.WHITE;

        @Override
        public WPodcastListClassicCellUIParameters generateWidgetParameters(String sectionId, String widgetId)
        {
            super.generateWidgetParameters(sectionId, widgetId);

            playColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetId);
            return this;
        }
    }

    /**
     * Overloads rather than overrides the base initUI, because it takes the subtype. A call made
     * through a WidgetCommonBaseUIParameters reference reaches only the base version.
     */
    public void initUI(WPodcastListClassicCellUIParameters uiParameters)
    {
        super.initUI(uiParameters);

        // Uses the inherited mTitleFont from the common parameters, not a widget-specific font.
        viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);

        viewTextPlay.setTextColor(uiParameters.playColor);
        viewTextPlay.setText(Languages.getPlay());

        // MULTIPLY scales each icon pixel by playColor. With the default white the icon is
        // unchanged, while white areas of the icon take on the play color exactly.
        viewImagePlayIcon.setColorFilter(uiParameters.playColor, PorterDuff.Mode.MULTIPLY);

        // The container is always shown; only the thumbnail inside it is toggled by mShowThumb.
        viewLayoutLeftContainer.setVisibility(View.VISIBLE);

        if (uiParameters.mShowThumb)
        {
            viewImageThumb.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden thumbnail takes no space and the rest of
            // the row can use its width.
            viewImageThumb.setVisibility(View.GONE);
        }
    }

    public ImageView getViewImageThumb()
    {
        return viewImageThumb;
    }

    public ViewGroup getViewLayoutLeftContainer()
    {
        return viewLayoutLeftContainer;
    }

    public GBTextView getViewTextTitle()
    {
        return viewTextTitle;
    }

    public GBTextView getViewTextPlay()
    {
        return viewTextPlay;
    }
}
