/*
 * Shows one article as a classic list row: constructors inflate the classic layout into mContent,
 * findViews binds title, subtitle and image, and initUI pads the content, applies fonts,
 * right-aligns text for RTL and, when thumbnails are enabled, shows the image and sizes it by
 * thumbnail format.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * this class defines the cell view
 */
public class WArticleListClassicCell extends WidgetCommonCell {

	public GBTextView mTitle;

	public GBTextView mSubtitle;

	public ImageView mImage;

	/**
	 * constructor
	 * @param context
	 */

	public WArticleListClassicCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.widget_list_classic_cell, mContent, true);
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WArticleListClassicCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_list_classic_cell,
				mContent, true);
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public WArticleListClassicCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.widget_list_classic_cell, mContent, true);
	}

	@Override
	public void initUI(final WidgetCommonBaseUIParameters basesCellParameters) {
		super.initUI(basesCellParameters);
        // getDimensionPixelOffset truncates the dimension to an int; the same value pads all four
        // sides of the content.
        int vPadding = getResources().getDimensionPixelOffset(R.dimen.widget_common_padding);
        mContent.setPadding(vPadding, vPadding, vPadding, vPadding);
		mTitle.setGBSettingsFont(basesCellParameters.mTitleFont);
		mSubtitle.setGBSettingsFont(basesCellParameters.mSubtitleFont);

		if (basesCellParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
       
        // Set icon
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        // Image layout params are only changed when thumbnails are shown; otherwise the image
        // keeps the visibility and size from its layout.
        if (basesCellParameters.mShowThumb) {
            mImage.setVisibility(View.VISIBLE);
            // SQUARE uses one dimension for both width and height; WIDE reads separate width and
            // height dimensions. Any other format leaves the params as they were, and they are
            // still set back below.
            switch (basesCellParameters.mThumbFormat) {
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    params.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_square_size);
                    break;

                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.widget_article_classic_icon_rectangle_h);
                    break;
            }
            
            // Setting the params back requests a new layout with the updated size.
            mImage.setLayoutParams(params);
        }
	}
    @Override
    protected void findViews() {
        mTitle = (GBTextView) findViewById(R.id.cell_title);
        mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
        mImage = (ImageView) findViewById(R.id.cell_image);
    }
	
}
