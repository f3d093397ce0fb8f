/*
 * Same checkerboard cell as the left-image variant, but it inflates the right-image layout.
 * Fields, sizing and the line cap work identically. initUI must be called after construction
 * before the views or the title line cap are usable; until then the getters return null and
 * getTitleMaxLines returns -1.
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

public class ArticleListCheckboardRightImage extends CommonCell2{
	
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	public ImageView mIcon;
	protected boolean mShowInfos;
	protected boolean mShowSummary;
	protected int mCesureOffset;
	private String mSectionId;
	private int mTitleMaxLines = -1;
	
	public ArticleListCheckboardRightImage(Context context) {
		super(context);
		
		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		// The superclass constructor has already created mContent. Attaching the layout to it here
		// is what lets initUI later find article_title, article_subtitle and article_icon by id.
		inflater.inflate(R.layout.article_list_checkerboard_right_image, mContent, true);
		
	}
	
	
	public ArticleListCheckboardRightImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_checkerboard_right_image, mContent, true);
	}

	public ArticleListCheckboardRightImage(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the layout
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.article_list_checkerboard_right_image, mContent, true);
	}
	
	public void initUI(ArticleListCheckerboardRightImageUIParameters uiParams){

		super.initUI(uiParams);
		
		// Internal views
		mTitle = (GBTextView) findViewById(R.id.article_title);
		mSubtitle = (GBTextView) findViewById(R.id.article_subtitle);
		mIcon = (ImageView) findViewById(R.id.article_icon);
		

		// Compute the cell height from the screen width
		int cellsize = (UiUtils.getScreenWidth(getContext())) / 2;
		
		// Resize the content
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		// Only the content height is forced to cellsize; its width stays as the parent lays it
		// out. The cast above requires FrameLayout.LayoutParams on mContent.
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
			// Lines that fit in the cell after margins: with cellsize 600, a 20 px margin, 1 dp =
			// 2 px and a 50 px line, (600 - 80 - 2) / 50 = 10, the remainder being dropped.
			mTitleMaxLines = (cellsize
					- (4 * getResources().getDimensionPixelSize(R.dimen.article_checkerboard_cell_margin))
					- UiUtils.convertDpToPixel(1.0f, getContext())) / mTitle.getLineHeight();
		} else {
			mTitleMaxLines = 4;
		}
		mTitle.setMaxLines(mTitleMaxLines);

		// Separator (always in the title font color)
		View separator = findViewById(R.id.article_separator);
		// uiParams.mTitleFont must be non-null, since getColor is called on it.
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
	 * Only narrows the return type of generateParameters, so the result can be passed straight to
	 * initUI.
	 */
	public static class ArticleListCheckerboardRightImageUIParameters extends CommonListCellBaseUIParameters{
		
		@Override
		public ArticleListCheckerboardRightImageUIParameters generateParameters(String sectionId){
			super.generateParameters(sectionId);
			
			return this;
		}
	}
	
}
