/*
 * Builds one podcast banner cell in the polaroid style: a thumbnail, title, subtitle, info text, a
 * play label and an optional author avatar. Each constructor inflates the polaroid layout into
 * mContent, and findViews caches the child views by id. initUI applies settings from a
 * WPodcastBannerPolaroidUIParameters produced by generateWidgetBannerParameters for a widget id.
 * It widens the content to the screen width, sets three fonts, writes the localized play label and
 * toggles the subtitle, info text and avatar each by its own flag.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/** 
 * A layout to display the podcast banner cells. 
 * <br>
 * Displays a thumbnail, title and subtitle.
 */
public class WPodcastBannerPolaroidCell extends WidgetCommonCell {
	
	
	private static final String TAG = WPodcastBannerPolaroidCell.class.getSimpleName(); 
	
	/** Root layout container */
	private LinearLayout viewLinearContainer;	
	
	/** Thumbnail image view */
	private ImageView viewThumbnailImage;
	
	/** Title text view */
	private GBTextView viewTitleText; 
	
	/** Subtitle text view */
	private GBTextView viewSubtitleText;

	/**
	 * Info text view. Its font comes from mUneTextFont and its visibility from mShowText.
	 */
	private GBTextView viewInfosText;

	/** Play text view */
	private GBTextView viewPlayText;

	/** Author avatar view */
	private AuthorDefaultAvatarView viewImageAuthor; 
	

	public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflated with attachToRoot true, so the views land inside mContent where findViews looks
		// them up.
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
	}

	public WPodcastBannerPolaroidCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
	}

	public WPodcastBannerPolaroidCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_polaroid_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		// These lookups only succeed after the layout is in mContent. A missing id gives null, and
		// a wrong view type throws ClassCastException.
		viewLinearContainer = (LinearLayout) findViewById(R.id.layoutWPodcastBannerPolaroidContainer);
		viewThumbnailImage = (ImageView) findViewById(R.id.ivWPodcastBannerPolaroidImage);
		viewTitleText = (GBTextView) findViewById(R.id.tvWPodcastBannerPolaroidTitle); 
		viewSubtitleText = (GBTextView) findViewById(R.id.tvWPodcastBannerPolaroidSubtitle); 
		viewInfosText = (GBTextView) findViewById(R.id.tvWPodcastBannerPolaroidInfos);
		viewPlayText = (GBTextView) findViewById(R.id.tvWPodcastBannerPolaroidPlayTxt); 
		viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWPodcastBannerPolaroidAuthorAvatar);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
		
		// Throws ClassCastException unless a WPodcastBannerPolaroidUIParameters is passed.
		WPodcastBannerPolaroidUIParameters polaroidUIParameters = (WPodcastBannerPolaroidUIParameters) uiParameters;
		
	    FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
	    
	    // Needs mContent's params to be FrameLayout.LayoutParams for the cast above. The width
	    // becomes the full screen width in pixels, overriding the layout's own value.
	    lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
	    mContent.setLayoutParams(lpFrameContainerParams);
	    // Asks for a redraw after the width change; setLayoutParams has already asked for a new
	    // layout pass.
	    invalidate();
		
        viewTitleText.setGBSettingsFont(polaroidUIParameters.mUneTitleFont);	
        
        viewSubtitleText.setGBSettingsFont(polaroidUIParameters.mUneSubtitleFont);
        
        viewInfosText.setGBSettingsFont(polaroidUIParameters.mUneTextFont);
        
        // The play label text comes from Languages rather than from the layout resource.
        viewPlayText.setText(Languages.getPlay());
        
        if(polaroidUIParameters.mShowInfos)
			viewSubtitleText.setVisibility(View.VISIBLE);
		else viewSubtitleText.setVisibility(View.GONE);
		
		// Unlike the subtitle, which follows mShowInfos, the info text has its own flag mShowText,
		// so the two can be toggled apart.
		if(polaroidUIParameters.mShowText)
			viewInfosText.setVisibility(View.VISIBLE);
		else viewInfosText.setVisibility(View.GONE);
		
		// VISIBLE only when mEnableAuthorAvatar is true. GONE otherwise, so the avatar takes no
		// space.
		if(polaroidUIParameters.mEnableAuthorAvatar)
			viewImageAuthor.setVisibility(View.VISIBLE);
		else viewImageAuthor.setVisibility(View.GONE);
	}
	
	//Getters for UI elements 
	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer; 
	}
	
	public ImageView getViewThumbnailImage() {
		return viewThumbnailImage; 
	}
	
	public GBTextView getViewTitleText() {
		return viewTitleText; 
	}
	
	public GBTextView getViewSubtitleText() {
		return viewSubtitleText; 
	}

	public GBTextView getViewInfosText() {
		return viewInfosText;
	}
	
	public AuthorDefaultAvatarView getViewImageAuthor() { 
		return viewImageAuthor; 
	}


	/**
	 * Settings read by initUI. Fill them through generateWidgetBannerParameters first, or the
	 * fonts stay null and the flags stay false.
	 */
	public static class WPodcastBannerPolaroidUIParameters extends WidgetCommonBaseUIParameters{
		
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextFont;
		
		public boolean mShowText;

		public boolean mEnableAuthorAvatar;

		
		@Override
		public WPodcastBannerPolaroidUIParameters generateWidgetBannerParameters(String pSectionId, String pWidgetid){
			// The base class fills its inherited fields first, including mShowInfos used by
			// initUI.
			super.generateWidgetBannerParameters(pSectionId, pWidgetid);

			// Uses the general widget font getters, not the ones the minimal banner reads, for
			// this widget id.
			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(pWidgetid);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(pWidgetid);
			mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(pWidgetid);

			mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(pWidgetid);

			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(pWidgetid);
			
			// Returning this lets the filled object be passed straight to initUI.
			return this;
		}
		
	}
}
