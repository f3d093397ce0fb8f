/*
 * Renders one article row of the slideshow list. Each constructor inflates the cell layout into
 * the inherited mContent container. initUI must then run before any getter returns a view. It
 * styles the base cell, binds the views and places either the left or the right thumbnail from the
 * UI parameters. It then sizes that thumbnail by format, or, when thumbnails are hidden, gives the
 * content a minimum height and centres it vertically. The getters hand the bound views to callers,
 * which fill in the article data.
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
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListSlideshowCell2 extends CommonCell2 {

	// ====================================================================================================
	// Variables

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	public ImageView mIcon;
	private GBTextView mCta;
	
	// ====================================================================================================
	// Construction
	
	public ArticleListSlideshowCell2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
	}

	public ArticleListSlideshowCell2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
	}
	
	public ArticleListSlideshowCell2(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.article_list_slideshow_cell_2, mContent, true);
	}

	// ====================================================================================================
	// Public Methods
	
	public void initUI(ArticleListClassicCellUIParams uiParams) {
		// Besides border and divider settings, the base cell also receives the section id and cell
		// background colour.
		super.initUI(uiParams.mBorderColor, uiParams.mDividerType, uiParams.mDividerColor, uiParams.mSectionId, uiParams.mCellBackgroundColor);
		addCommonPadding();
		
		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);
		if (uiParams.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		// Only one of the two icon views in the layout is bound, chosen by thumb position; initUI
		// leaves the other one untouched.
		mIcon = (uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ? (ImageView) findViewById(R.id.article_icon_left) : (ImageView) findViewById(R.id.article_icon_right);
		mCta = (GBTextView) findViewById(R.id.article_cta);
		
	    // Init the icon size
		ViewGroup.LayoutParams thumbParams = mIcon.getLayoutParams();
		// A format other than SQUARE or WIDE falls through the switch, so the thumbnail keeps the
		// size given in the layout.
		if (uiParams.mShowThumb) {
			mIcon.setVisibility(View.VISIBLE);
			switch (uiParams.mThumbFormat) {
			case SQUARE:
				thumbParams.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_w);
				thumbParams.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h);
				break;
			case WIDE:
				thumbParams.width = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_w);
				thumbParams.height = getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_rectangle_h);
				break;
			}
			mIcon.setLayoutParams(thumbParams);
		} else {
			// With no thumbnail, the square icon height is used as the minimum height, so
			// text-only rows are at least as tall as a square thumbnail.
			mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_slideshow_icon_square_h));
			mContent.setGravity(Gravity.CENTER_VERTICAL);
		}
		// init fonts
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
	}
	
	/**
	 * Each getter returns null until initUI has bound the views.
	 */
	public GBTextView getTitleView() {
		return mTitle;
	}
	
	public GBTextView getSubtitleView() {
		return mSubtitle;
	}
	
	public ImageView getIconView() {
		return mIcon;
	}
	
	public  GBTextView getCtaView(){
		return mCta;
	}
	
	// ====================================================================================================
    // Nested Class
	
	public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters {
		
		/**
		 * Adds no fields of its own; it fills the base parameters for the section and returns
		 * this, typed as this class, so the call can be chained.
		 */
		@Override
		public ArticleListClassicCellUIParams generateParameters(String sectionId) {
			super.generateParameters(sectionId);
			return this;
		}
	}
}
