/*
 * Builds one podcast banner cell in the visual style, using the base WidgetCommonBaseUIParameters
 * directly with no parameters subclass of its own. Constructors inflate the visual layout into
 * mContent, and findViews caches the views. initUI sizes the content to 90% of the screen width,
 * applies the title and subtitle fonts and sets the localized play label. It also toggles the
 * subtitle and pads the info block depending on the cell background color. Getters expose the
 * views, the thumbnail and its container.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Cell for showing the 'banner' widget for podcast content.
 */
public class WPodcastBannerVisualCell extends WidgetCommonCell {
	
	
	private static final String TAG = WPodcastBannerVisualCell.class.getSimpleName();

	private GBTextView viewTextTitle;
	
	private GBTextView viewTextSubtitle; 
	
	private GBTextView viewTextPlay;
	
	private ImageView viewImageThumbnail;
	
	private ViewGroup viewContainerThumbnail;

	private ViewGroup viewInfosContainer;

	
	public WPodcastBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// With attachToRoot true the inflated views become children of mContent, where findViews
		// finds them.
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
	}

	public WPodcastBannerVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
	}

	public WPodcastBannerVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_visual_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each lookup returns null for an id absent from the inflated layout, and a view of
		// another type throws ClassCastException.
		viewTextTitle = (GBTextView) findViewById(R.id.tvWPodcastBannerVisualTitle);
		viewTextSubtitle = (GBTextView) findViewById(R.id.tvWPodcastBannerVisualSubtitle); 
		viewTextPlay = (GBTextView) findViewById(R.id.tvWPodcastBannerVisualPlayTxt);
		viewImageThumbnail= (ImageView) findViewById(R.id.ivWPodcastBannerVisualThumbnail);
		viewContainerThumbnail = (ViewGroup) findViewById(R.id.frameWPodcastBannerVisualThumbnailContainer);
		viewInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);

		//Cell width 
	    int layoutWidth = (int)(UiUtils.getScreenDimensions(getContext()).x * 0.9);
	    // The cast needs mContent to already carry FrameLayout.LayoutParams.
	    FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
	    lpFrameContainerParams.width = layoutWidth;
	    mContent.setLayoutParams(lpFrameContainerParams);
		
	    invalidate();
	    
		//Title properties and subtitle properties.
        viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
        // Fonts come from the base parameters' mTitleFont and mSubtitleFont, so no cast is needed.
        viewTextSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont); 
        // The play label comes from Languages rather than from the layout resource.
        viewTextPlay.setText(Languages.getPlay());

        //Show or hide the widget's subtitle.
        if(uiParameters.mShowInfos)
        	viewTextSubtitle.setVisibility(View.VISIBLE);
        else viewTextSubtitle.setVisibility(View.GONE);

        // Padding
        final int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
        // The color is compared by value, so only exactly 0 (Color.TRANSPARENT) drops the left
        // padding. A zero-alpha color with other channels set keeps padding on all four sides.
        if(uiParameters.mCellBackgroundColor==Color.TRANSPARENT) // No background: no left padding
        	viewInfosContainer.setPadding(0, padding, padding, padding);
        else
        	viewInfosContainer.setPadding(padding, padding, padding, padding);
	}
	
	public GBTextView getViewTextTitle() {
		return viewTextTitle; 
	}
	
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle; 
	}

	public GBTextView getViewTextPlay() {
		return viewTextPlay;
	}

	public ImageView getViewImageThumbnail() {
		return viewImageThumbnail; 
	}
	
	public ViewGroup getViewContainerThumbnail() {
		return viewContainerThumbnail; 
	}



}
