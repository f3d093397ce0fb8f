/*
 * Builds a classic list cell: a title, an info line, an optional thumbnail on the left or right,
 * and a CTA view. The constructors inflate the layout. initUI then applies the section-wide
 * settings through the superclass, enforces a minimum height, and picks and sizes the thumbnail
 * from the parameters. It also applies the fonts. The nested parameter class adds four per-section
 * margins read from Settings.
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
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListClassicCell extends CommonCell2 {

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	private GBTextView mCta;
	
	public ImageView mIcon;
	
	public ArticleListClassicCell(Context context) {
		super(context);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classic_cell, mContent, true);
	}

	public ArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classic_cell, mContent, true);
	}

	public ArticleListClassicCell(Context context, AttributeSet attrs){
		super(context, attrs);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_classic_cell, mContent, true);
	}
	
	public void initUI(ArticleListClassicCellUIParams uiParams){
		
		// This overload of the base initUI takes the border, divider and background values
		// separately rather than the whole parameter object.
		super.initUI(uiParams.mBorderColor, 
				uiParams.mDividerType,
				uiParams.mDividerColor,
				uiParams.mSectionId,
				uiParams.mCellBackgroundColor);
		
		
		// Minimum height for this cell
		setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_minimum_height));
		
		// Common padding
		addCommonPadding();
		
		// Views
		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_infos);
		
		//RTL
		if(uiParams.mIsRtl){
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		// Handle the thumb, depending the position
		mIcon = uiParams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? 
				(ImageView) findViewById(R.id.article_icon_left) :
					(ImageView) findViewById(R.id.article_icon_right);
				
		// The CTA view is only looked up and exposed through getCtaView; nothing here sets its
		// text or visibility.
		mCta = (GBTextView) findViewById(R.id.article_cta);

		// Adjust the thumb size depending on the visibility and format
		ViewGroup.LayoutParams params = mIcon.getLayoutParams();

		// mIcon is the left icon view only when the position is ThumbPosition.LEFT; any other
		// position selects the right one. Only the selected view is shown or resized below.
		if (uiParams.mShowThumb) {
			mIcon.setVisibility(View.VISIBLE);

			// Set the width and height depending on the format
			switch (uiParams.mThumbFormat) {
			case SQUARE:
				params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h);
				break;

			case WIDE:
				params.width = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_w);
				params.height = getResources().getDimensionPixelSize(R.dimen.article_classic_icon_rectangle_h);
				break;

			// Any other thumb format keeps the width and height the layout already gave the icon.
			default:
				break;
			}
			mIcon.setLayoutParams(params);
		} else {
			// The thumb is hidden. Make sure that the cell respects the minimum
			// height only
			mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.article_classic_icon_square_h));
			// With no thumbnail, the content still gets the square thumbnail height as its
			// minimum. A text-only cell is therefore as tall as one with a square thumb, and its
			// text is centered vertically.
			mContent.setGravity(Gravity.CENTER_VERTICAL);
		}

		// UI
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
		
	}
	
	public GBTextView getTitleView() {
		return mTitle;
	}
	
	public GBTextView getSubtitleView() {
		return mSubtitle;
	}
	
	public ImageView getIconView() {
		return mIcon;
	}
	
	public GBTextView getCtaView() {
		return mCta;
	}
	
	
	/**
	 * The four margins are filled per section by generateParameters, after the inherited fields,
	 * and each Settings getter is passed true as its second argument.
	 */
	public static class ArticleListClassicCellUIParams extends CommonListCellBaseUIParameters{

		public int mMarginLeft;
		public int mMarginTop;
		public int mMarginRight;
		public int mMarginBottom;
		
		@Override
		public ArticleListClassicCellUIParams generateParameters(String sectionId){
			super.generateParameters(sectionId);
			
			mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId,true);
			mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId,true);
			mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId,true);
			mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId,true);

			return this;
		}
	}


}
