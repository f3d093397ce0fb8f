/*
 * Builds one podcast banner cell in the minimal style. Each constructor inflates the minimal
 * banner layout into mContent, and findViews caches its child views. initUI then styles the cell
 * from a WPodcastBannerMinimalUIParameters built by generateWidgetBannerParameters for a widget
 * id: it stretches the content to the screen width, applies fonts, aligns the text block, adds the
 * image overlay effect and shows or hides the optional parts. The getters expose the cached views
 * to outside code.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastBannerMinimalCell extends WidgetCommonCell { 
	
	
	private static final String TAG = WPodcastBannerMinimalCell.class.getSimpleName(); 
	
	private ImageView viewBackgroundImage;

	private LinearLayout viewInfoContainer;
	
	private GBTextView viewTitleText; 
	
	private GBTextView viewSubtitleText; 

	private GBTextView viewText;
	
	private GBTextView viewPlayText;

	private AuthorDefaultAvatarView viewImageAuthor; 

	
	public WPodcastBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflating with attachToRoot true makes the layout's views children of mContent, so
		// findViewById on this cell can reach them.
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
	}

	public WPodcastBannerMinimalCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
	}

	public WPodcastBannerMinimalCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_podcast_banner_minimal_layout, mContent, true);
	}

	@Override
	protected void findViews() {
		// Each lookup needs the layout already inflated into mContent. An id missing from it gives
		// null, and a view of another type throws ClassCastException at the cast.
		viewBackgroundImage = (ImageView) findViewById(R.id.ivWPodcastBannerMinimalBackgroundImage);
		viewInfoContainer = (LinearLayout) findViewById(R.id.layoutWPodcastBannerMinimalInfosContainer);
		viewTitleText = (GBTextView) findViewById(R.id.tvWPodcastBannerMinimalTitle); 
		viewSubtitleText = (GBTextView) findViewById(R.id.tvWPodcastBannerMinimalSubtitle); 
		viewText = (GBTextView) findViewById(R.id.tvWPodcastBannerMinimalText);
		viewPlayText = (GBTextView) findViewById(R.id.tvWPodcastBannerMinimalPlayTxt);
		viewImageAuthor = (AuthorDefaultAvatarView) findViewById(R.id.ivWPodcastBannerMinimalAuthorAvatar);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {  
		super.initUI(uiParameters);
		
		// The cast throws ClassCastException unless the caller passes a
		// WPodcastBannerMinimalUIParameters, not a plain base parameters object.
		WPodcastBannerMinimalUIParameters bannerMinimalUIParameters = (WPodcastBannerMinimalUIParameters) uiParameters;
		
		//Cell width 
	    FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
	    // The cast above needs mContent to already carry FrameLayout layout params. The full
	    // screen width in pixels replaces whatever width the layout declared.
	    lpFrameContainerParams.width = UiUtils.getScreenWidth(getContext());
	    mContent.setLayoutParams(lpFrameContainerParams);
	    // setLayoutParams already asks for a new layout pass; this also asks for a redraw with the
	    // new width.
	    invalidate();
		
	    //Set the fonts of the different fields.
        viewTitleText.setGBSettingsFont(bannerMinimalUIParameters.mUneTitleFont);
        viewSubtitleText.setGBSettingsFont(bannerMinimalUIParameters.mUneSubtitleFont);
        viewText.setGBSettingsFont(bannerMinimalUIParameters.mUneTextFont);

		// Align the content info
		viewInfoContainer.setGravity(bannerMinimalUIParameters.mContentAlignGravity);
		// The container and each text view get the same gravity, so the block and the lines inside
		// it share one alignment. generateWidgetBannerParameters sets it to Gravity.CENTER.
		viewTitleText.setGravity(bannerMinimalUIParameters.mContentAlignGravity);
		viewSubtitleText.setGravity(bannerMinimalUIParameters.mContentAlignGravity);
		viewText.setGravity(bannerMinimalUIParameters.mContentAlignGravity);
		
		//Text over image effect
		UiUtils.generateEffectImageOverlay(bannerMinimalUIParameters.mEffectImage, viewInfoContainer);
		
		//Show and hide the different elements.
		if(bannerMinimalUIParameters.mShowInfos)
			viewSubtitleText.setVisibility(View.VISIBLE);
		else viewSubtitleText.setVisibility(View.GONE);
		
		// The body text follows mShowInfos, the same flag as the subtitle, so both appear or
		// vanish together. GONE also frees their space in the container.
		if(bannerMinimalUIParameters.mShowInfos)
			viewText.setVisibility(View.VISIBLE);
		else viewText.setVisibility(View.GONE);
		
		// The avatar is shown only when mEnableAuthorAvatar is true and is GONE otherwise, so it
		// takes no space.
		if(!bannerMinimalUIParameters.mEnableAuthorAvatar)
			viewImageAuthor.setVisibility(View.GONE);
		else viewImageAuthor.setVisibility(View.VISIBLE);
	}
	
	//Getters for UI elements 
	public LinearLayout getViewInfoContainer() {
		return viewInfoContainer; 
	}
	
	public ImageView getViewBackgroundImage() {
		return viewBackgroundImage; 
	}
	
	public GBTextView getViewSubtitleText() {
		return viewSubtitleText; 
	}
	
	public GBTextView getViewTitleText() {
		return viewTitleText; 
	}
	
	public GBTextView getViewText() {
		return viewText; 
	}

	public GBTextView getViewPlayText() {
		return viewPlayText; 
	}

	public AuthorDefaultAvatarView getViewImageAuthor() { 
		return viewImageAuthor; 
	}


	/**
	 * Settings read by initUI. Fill them through generateWidgetBannerParameters before passing
	 * them in, or the fonts stay null and the ints stay 0.
	 */
	public static class WPodcastBannerMinimalUIParameters extends WidgetCommonBaseUIParameters{
		
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public GBSettingsFont mUneTextFont;
		public int mContentAlignGravity;
		public int mEffectImage;

		public boolean mEnableAuthorAvatar;

		@Override
		public WPodcastBannerMinimalUIParameters generateWidgetBannerParameters(String pSectionId, String pWidgetid){
			// The base class fills its inherited fields first, such as mShowInfos read by initUI.
			// Then the fonts, effect and avatar flag for this widget id are read.
			super.generateWidgetBannerParameters(pSectionId, pWidgetid);
			
			mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(pWidgetid);
			mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(pWidgetid);
			mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(pWidgetid);
			// Fixed, not read from settings, unlike the other fields set here.
			mContentAlignGravity = Gravity.CENTER;
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(pWidgetid);
			
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(pWidgetid);
			// Returning this lets the filled object go straight into initUI.
			return this;
		}

	}
}
