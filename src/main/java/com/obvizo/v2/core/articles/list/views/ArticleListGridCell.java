/*
 * Builds one cell of a two-column article grid, with a title, a subtitle, an optional thumbnail
 * and a CTA container. initUI applies the border and divider settings through the three-argument
 * base initUI and sets the background on mContent itself. It then fixes the minimum height and
 * looks up the views. setPaddingByPosition gives doubled padding on the grid's outer edges from
 * the cell's index, column and the item count.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class ArticleListGridCell extends CommonCell2 {

	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	protected RelativeLayout mTextContainer;
	
	public ImageView mIcon;
	private View mCtaContainer;
	private GBTextView mCta;
	
	public ArticleListGridCell(Context context) {
		super(context);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_cell, mContent, true);
	}

	public ArticleListGridCell(Context context, AttributeSet attrs,
		    int defStyle) {
		super(context, attrs, defStyle);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_cell, mContent, true);
	}

	public ArticleListGridCell(Context context, AttributeSet attrs){
		super(context, attrs);

		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_grid_cell, mContent, true);
	}

	public GBTextView getTitle() {
		return mTitle;
	}
	
	public GBTextView getSubtitle() {
		return mSubtitle;
	}
	
	public ImageView getIconView() {
		return mIcon;
	}
	
	public GBTextView getCtaView() {
		return mCta;
	}
	
	public View getCtaContainerView() {
		return mCtaContainer;
	}
	
	public void initUI(ArticleListGridCellUIParams uiParams){
		
		// super cell
		super.initUI(uiParams.mBorderColor, 
				uiParams.mDividerType,
				uiParams.mDividerColor);
		
		//common background color
		mContent.setBackgroundColor(uiParams.mCellBackgroundColor);

		// Minimum height for this cell (higher if there's a thumb)
		int cellHeight = getResources().getDimensionPixelSize(R.dimen.article_grid_thumb_h);
		// The three-argument base initUI is not given the background, so it is applied to mContent
		// directly. With a thumbnail the minimum height is 1.7 times the thumbnail height,
		// truncated to int: a 100 px thumbnail gives 170 px, and without one the cell keeps 100
		// px.
		mContent.setMinimumHeight(uiParams.mShowThumb ? (int) (cellHeight * 1.7f) : cellHeight);

		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
		mTextContainer = (RelativeLayout) findViewById(R.id.text_container);
		mIcon = (ImageView) findViewById(R.id.article_icon);
		
		// CTA
		mCtaContainer = findViewById(R.id.article_cta_container);
		mCta = (GBTextView) findViewById(R.id.article_cta);
		
		//RTL
		if(uiParams.mIsRtl){
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		// Thumb visibility
		mIcon.setVisibility(uiParams.mShowThumb ? View.VISIBLE : View.GONE);

		// UI
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
	}
	
	/**
	 * The edges of the whole grid get twice the internal margin, so the space there matches two
	 * adjacent cells' padding combined. columns is the cell's column index: 0 doubles the left
	 * side, 1 doubles the right side, and any other value doubles neither.
	 */
	public void setPaddingByPosition(int position, int columns, int size) {
		int all = getResources().getDimensionPixelSize(R.dimen.article_grid_internal_margin);
		// First position of the last row (a single cell when the count is odd)
		int lastRow = size - ((size & 1) == 0 ? 2 : 1);

		// Positions 0 and 1 form the first row. For size 5, lastRow is 4, so only position 4 gets
		// a double bottom. For size 6 it is also 4, so positions 4 and 5 do.
		int top = position <= 1 ? all * 2 : all;
		int bottom = position >= lastRow ? all * 2 : all;
		int left = columns == 0 ? all * 2 : all;
		int right = columns == 1 ? all * 2 : all;

		setPadding(left, top, right, bottom);
	}
	
	public static class ArticleListGridCellUIParams extends CommonListCellBaseUIParameters{

		@Override
		public ArticleListGridCellUIParams generateParameters(String sectionId){
			super.generateParameters(sectionId);

			return this;
		}
	}
}
