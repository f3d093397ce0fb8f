/*
 * Builds an article cell for a two-column checkerboard list with the image on the left. Each
 * constructor inflates the layout into the inherited mContent. initUI must then run once: it finds
 * the child views, sizes the cell from half the screen width, applies fonts and gravity, and caps
 * the title's line count. The getters return null until initUI has run.
 */
package com.obvizo.v2.core.articles.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;

public class ArticleListCheckboardLeftImage extends CommonCell2{
	
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	public ImageView mIcon;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;
	private String mSectionId;
	/**
	 * Holds -1 until initUI sets it, so getTitleMaxLines reports -1 for a cell that was never
	 * initialised.
	 */
	private int mTitleMaxLines = -1;
	
	public ArticleListCheckboardLeftImage(Context context) {
		super(context);
		
		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_checkerboard_left_image, mContent, true);
	}
	
	
	public ArticleListCheckboardLeftImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_checkerboard_left_image, mContent, true);
	}

	public ArticleListCheckboardLeftImage(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_checkerboard_left_image, mContent, true);
	}
	
	public void initUI(ArticleListCheckboardLeftImageUIParams uiParams){

		super.initUI(uiParams);
		
		// Internal views
		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
		mIcon = (ImageView) findViewById(R.id.article_icon);
		

		// Compute the cell height from the screen width
		int cellsize = (UiUtils.getScreenWidth(getContext())) / 2;
		
		// Resize the content
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		// cellsize is half the screen width, so a 1080 px screen gives 540. The cast above throws
		// ClassCastException unless mContent's params are FrameLayout.LayoutParams.
		params.height = cellsize;
		mContent.setLayoutParams(params);
		
		// Resize the image
		ViewGroup.LayoutParams lpImage = mIcon.getLayoutParams();
		lpImage.width = cellsize;
		mIcon.setLayoutParams(lpImage);
		
		// Params
		this.mShowInfos = uiParams.mShowInfos;
		this.mShowSummary = uiParams.mShowSummary;
		this.mSectionId = uiParams.mSectionId;
		
		mCesureOffset = uiParams.mCesureOffset;
		
		// RTL
		if(uiParams.mIsRtl){
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		
		// UI
		mTitle.setGBSettingsFont(uiParams.mTitleFont);
		mSubtitle.setGBSettingsFont(uiParams.mSubtitleFont);
		
		
		// Compute the max number of lines before stop
		if (mTitle.getLineHeight() > 0) {
			// Integer division of the height left after four margins and one dp. With cellsize
			// 540, a 16 px margin, 1 dp = 3 px and a 60 px line, (540 - 64 - 3) / 60 = 7 lines.
			mTitleMaxLines = (cellsize
					- (4 * getResources().getDimensionPixelSize(R.dimen.article_checkerboard_cell_margin))
					- UiUtils.convertDpToPixel(1.0f, getContext())) / mTitle.getLineHeight();
		} else {
			// A line height of zero or less would make the division invalid, so a fixed cap of
			// four lines is used.
			mTitleMaxLines = 4;
		}
		mTitle.setMaxLines(mTitleMaxLines);

		// Separator (always in the title font color)
		View separator = findViewById(R.id.article_separator);
		separator.setBackgroundColor(uiParams.mTitleFont.getColor());
	}
	
	public GBTextView getTitle() {
		return mTitle;
	}


	public GBTextView getSubtitle() {
		return mSubtitle;
	}


	public ImageView getIcon() {
		return mIcon;
	}
	
	public int getTitleMaxLines() {
		return mTitleMaxLines;
	}
	
	/**
	 * Adds no fields of its own. generateParameters fills the inherited fields for the section and
	 * returns the same object typed as this subclass, as initUI expects.
	 */
	public static class ArticleListCheckboardLeftImageUIParams extends CommonListCellBaseUIParameters{
		
		@Override
		public ArticleListCheckboardLeftImageUIParams generateParameters(String sectionId){
			super.generateParameters(sectionId);
			
			return this;
		}
	}
}
