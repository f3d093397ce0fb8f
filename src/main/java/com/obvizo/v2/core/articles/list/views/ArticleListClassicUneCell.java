/*
 * Builds a classic list cell that uses the section's Une fonts for its title and info line. It has
 * an optional top thumbnail and a CTA view. Each constructor inflates the layout into the view
 * with id cell_content. initUI applies the common settings through the superclass, sets a minimum
 * height, looks up the views, shows or hides the thumbnail and applies fonts and gravity. The
 * getters return null until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

public class ArticleListClassicUneCell extends CommonCell2 {

	private GBTextView mTitle;
	private GBTextView mSubtitle;
	private ImageView mThumbnailImage;
	private GBTextView mCta;
	
	public ArticleListClassicUneCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The container is located by its id rather than through the mContent field, so it must
		// exist once the superclass constructor returns, or inflate has no parent.
		final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classicune_cell, vg, true);
	}
	
	public ArticleListClassicUneCell(Context context) {
		super(context);
		
		final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classicune_cell, vg, true);

	}
	
	public ArticleListClassicUneCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final ViewGroup vg = (ViewGroup) findViewById(R.id.cell_content);
		
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classicune_cell, vg, true);

	}
	
	/**
	 * This cell sets a minimum height but makes no addCommonPadding call, so its padding is
	 * whatever the superclass and layout provide.
	 */
	public void initUI(ArticleListClassicUneCellUIParams uiParams) {

		// Super cell (forward the section id to set the common things)
		super.initUI(uiParams.mBorderColor, 
					uiParams.mDividerType,
					uiParams.mDividerColor,
					uiParams.mSectionId,
					uiParams.mCellBackgroundColor);

		// Unified cell graphical parameters
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));

		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);
		
		mThumbnailImage = (ImageView) findViewById(R.id.article_thumbnail_top);
		mThumbnailImage.setVisibility(View.VISIBLE);
		// This call decides the final visibility: GONE removes the thumbnail from layout entirely,
		// so the text takes its space.
		mThumbnailImage.setVisibility((uiParams.mShowThumb ? View.VISIBLE : View.GONE));

		// Uses mUneTitleFont and mUneSubtitleFont from this class's parameters rather than the
		// inherited title and subtitle fonts.
		mTitle.setGBSettingsFont(uiParams.mUneTitleFont);
		mCta = (GBTextView) findViewById(R.id.article_cta);
		mSubtitle.setGBSettingsFont(uiParams.mUneSubtitleFont);
		
		//RTL
		if(uiParams.mIsRtl){
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
	}
	
	public GBTextView getTitleView() {
		return mTitle;
	}
	
	public GBTextView getSubtitleView() {
		return mSubtitle;
	}
	
	public ImageView getThumbnailImage() {
		return mThumbnailImage;
	}
	
	public GBTextView getCtaView() {
		return mCta;
	}
	
	/**
	 * generateParameters fills the inherited fields first, then reads the two Une fonts and the
	 * four margins for the same section from Settings.
	 */
	public static class ArticleListClassicUneCellUIParams extends CommonListCellBaseUIParameters{

		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;
		
		@Override
		public ArticleListClassicUneCellUIParams generateParameters(String sectionId){
			super.generateParameters(sectionId);
			
			mUneTitleFont = Settings.getGbsettingsSectionsUnefont(sectionId);
			mUneSubtitleFont = Settings.getGbsettingsSectionsUneSubtitlefont(sectionId);
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId,true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId,true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId,true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId,true);

			return this;
		}
	}

}
