/*
 * Builds one cell of the podcast highlight grid: a background image with a title, a subtitle, and
 * a play icon plus label tinted from settings. Constructors inflate the grid cell layout into
 * mContent, and findViews caches the views. initUI styles them from a
 * WPodcastHighlightGridUIParameters filled by generateWidgetParameters for a widget id. Unlike the
 * banner cells, initUI leaves the content width as the layout declares it.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Cell for showing the 'highlight grid' widget for podcast content.
 */
public class WPodcastHighlightGridCell extends WidgetCommonCell{
	
	
    /** Title text view */
    private GBTextView viewTextTitle;

    /** Subtitle text view */
    private GBTextView viewTextSubtitle;

    private SquareImageView viewImageBackground;

    /** Play icon */
    private ImageView viewImagePlayIcon;

    /** Play text 'Play' */
    private GBTextView viewTextPlayTxt;

    /** The linear layout which contains title, subtitle and play button. */
    private LinearLayout viewLinearContainer;

    /**
     * Looked up without a cast, so any view type at that id works. It is hidden when the play
     * color is white.
     */
    private View viewUnderPlayIcon;
    
	/**
	 * Constructor
	 */
	public WPodcastHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflated with attachToRoot true, so the views sit inside mContent, where findViews
		// searches.
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent, true);
	}

	/**
	 * Constructor
	 */
	public WPodcastHighlightGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent, true);
	}

	/**
	 * Constructor
	 */
	public WPodcastHighlightGridCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_highlight_grid_cell_layout, mContent, true);
	}
	
	/**
	 * Find the different views
	 */
	@Override
	protected void findViews() {

		// Lookups give null for ids missing from the layout, and a wrong view type throws
		// ClassCastException at the cast.
		viewTextTitle = (GBTextView) findViewById(R.id.tvWCommonHighlightTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWCommonHighlightSubtitle);
		viewImageBackground = (SquareImageView) findViewById(R.id.ivWCommonHighlightGridBackgroundImage);
		viewImagePlayIcon = (ImageView) findViewById(R.id.ivWPodcastHighlightPlayIcon);
		viewUnderPlayIcon = findViewById(R.id.ivWPodcastHighlightUnderPlayIcon);
		viewTextPlayTxt = (GBTextView) findViewById(R.id.tvWPodcastHighlightPlayText);
		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWCommonHighlightGridInfosContainer); 
	}
	/**
	 * UI
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
		
		// Throws ClassCastException unless a WPodcastHighlightGridUIParameters is passed.
		WPodcastHighlightGridUIParameters cellUiParameteres = (WPodcastHighlightGridUIParameters) uiParameters;

		viewTextTitle.setGBSettingsFont(cellUiParameteres.mTitleFont);
		viewTextSubtitle.setGBSettingsFont(cellUiParameteres.mSubtitleFont);
		
		//Changes the icon and text color of the "Play" tag. 
		viewImagePlayIcon.setColorFilter(cellUiParameteres.mPlayColor, PorterDuff.Mode.MULTIPLY); 
		// MULTIPLY multiplies each icon channel by the play color's. A white icon therefore takes
		// the play color exactly, and a white play color leaves the icon unchanged.
		viewTextPlayTxt.setTextColor(cellUiParameteres.mPlayColor); 
		viewTextPlayTxt.setText(Languages.getPlay()); 
		//Hide the view under the play icon when the play color is white.
		viewUnderPlayIcon.setVisibility(cellUiParameteres.mPlayColor==Color.WHITE ? View.INVISIBLE : View.VISIBLE);
		//Text over image effect
		UiUtils.generateEffectImageOverlay(cellUiParameteres.mEffectImage, viewLinearContainer);

	}
	
	/**
	 * Getters for UI elements
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}
	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}
	public ImageView getViewImagePlayIcon() {
		return viewImagePlayIcon;
	}
	public GBTextView getViewTextPlayTxt() {
		return viewTextPlayTxt;
	}
	public LinearLayout getViewLinearContainer() { 
		return viewLinearContainer;
	}


	/**
	 * UI parameters for highlight grid cells
	 */
	public static class WPodcastHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
		
		/**
		 * ARGB color int used for the play icon tint and the label text. initUI compares it to
		 * Color.WHITE.
		 */
		public int mPlayColor;
		
		public int mContentAlignGravity;
		
		/**
		 * Starts at 0 and is overwritten from settings by generateWidgetParameters.
		 */
		public int mEffectImage = 0;
		
		@Override
		public WPodcastHighlightGridUIParameters generateWidgetParameters(String pSectionId, String pWidgetid) {
			// This overrides generateWidgetParameters, not generateWidgetBannerParameters like the
			// banner parameters, so this is the method to call to fill it.
			super.generateWidgetParameters(pSectionId, pWidgetid);
			
			mPlayColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(pWidgetid);
			mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(pWidgetid, Gravity.LEFT | Gravity.TOP);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(pWidgetid);
			// Overwrites the inherited mTitleFont and mSubtitleFont after the super call, so the
			// highlight fonts win over any value it set.
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(pWidgetid);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(pWidgetid);
			
			// Returning this lets the filled object go straight into initUI.
			return this;
		}
	}

}
