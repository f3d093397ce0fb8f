/*
 * Renders one article row of the visuals list. Each constructor inflates the cell layout into the
 * inherited mContent container. initUI binds the title, subtitle, summary, icon, author, info
 * container and call-to-action views, then applies colours, fonts and right-to-left alignment. It
 * must run before any getter returns a view. The nested parameter class extends the common section
 * parameters with an author font and a show-author flag. Both are read from Settings for the same
 * section id.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.GBNativeAd;

public class ArticleListVisuelsCell extends CommonCell2 {
	
	// ====================================================================================================
	// Variables
	
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	protected GBTextView mSummary;
	protected GBTextView mAuthorText;
	protected AuthorDefaultAvatarView mAuthorAvatar;
	protected LinearLayout mAuthorContainer;
	protected ViewGroup mInfosContianer;
	private ImageView mIcon;
	private GBTextView mCta;
	private GBNativeAd mAd; 

	// ====================================================================================================
	// Construction
	
	public ArticleListVisuelsCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
	}
	
	public ArticleListVisuelsCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
	}
	
	public ArticleListVisuelsCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.article_list_visuels_cell, mContent, true);
	}
	
	// ====================================================================================================
	// Public Methods
	
	public void initUI(ArticleListVisuelsCellUIParams uiParams) {
		// Only border and divider settings go to the base cell. The cell background colour is
		// applied to the info container further down, not to the whole cell.
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor);
		
		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
		mSummary = (GBTextView) findViewById(R.id.article_summary);
		mIcon = (ImageView) findViewById(R.id.article_icon);
		mAuthorText = (GBTextView) findViewById(R.id.cell_text_infos);
		mAuthorAvatar = (AuthorDefaultAvatarView) findViewById(R.id.cell_author_avatar);
		mAuthorContainer = (LinearLayout) findViewById(R.id.cell_author_container);
		mInfosContianer = (ViewGroup) findViewById(R.id.cell_infos_container);
		mCta = (GBTextView) findViewById(R.id.article_cta) ;
		
		// Only the text block behind the title, summary and author gets the section background, so
		// the icon area keeps its own look.
		mInfosContianer.setBackgroundColor(uiParams.mCellBackgroundColor);

		// init fonts
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
		// The summary has no font setting of its own and reuses the subtitle font.
		mSummary.setGBSettingsFont(uiParams.mSubtitleFont);
		mAuthorText.setGBSettingsFont(uiParams.mAuthorFont);
		// The avatar text size is fixed here rather than taken from the section settings.
		mAuthorAvatar.setTextSize(17);
		// In right-to-left sections every text block is right-aligned and vertically centred.
		// Setting gravity on the author container moves the avatar and the author text together.
		if(uiParams.mIsRtl){
			mTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mSubtitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mSummary.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			mAuthorContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
	}
	
	
	public GBTextView getAuthorText() {
		return mAuthorText;
	}

	public AuthorDefaultAvatarView getAuthorAvatar() {
		return mAuthorAvatar;
	}
	
	public ViewGroup getAuthorContainer() {
		return mAuthorContainer;
	}
	
	public GBTextView getTitleView() {
		return mTitle;
	}
	
	public GBTextView getSubtitleView() {
		return mSubtitle;
	}
	
	public GBTextView getSummaryView() {
		return mSummary;
	}
	
	public ImageView getIconView() {
		return mIcon;
	}
	public GBTextView getCtaView() {
		return mCta;
	}
    
	public GBNativeAd getAd() {
		return mAd;
	}
	
	
	// ====================================================================================================
    // Nested Class
	
	public static class ArticleListVisuelsCellUIParams extends CommonListCellBaseUIParameters {
		public GBSettingsFont mAuthorFont;
		public boolean mShowAuthor;

		/**
		 * Calls the base method first so the common fields are filled. It then reads the two
		 * author settings for the same section and returns this for chaining.
		 */
		@Override
		public ArticleListVisuelsCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			mAuthorFont = Settings.getGbsettingsSectionsAuthorfont(sectionId);
			mShowAuthor = Settings.getGbsettingsSectionsShowauthor(sectionId);
			return this;
		}
	}
}
