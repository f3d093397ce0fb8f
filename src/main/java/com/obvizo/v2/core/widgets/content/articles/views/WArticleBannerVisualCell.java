/*
 * Displays one article as a banner cell: each constructor inflates the banner layout into the
 * inherited mContent container, findViews binds the title, subtitle, image and info container, and
 * initUI applies the per-widget parameters. initUI sizes the content to 90% of the screen width,
 * applies fonts, right-aligns text for RTL, reveals the thumbnail when requested and pads the info
 * container depending on whether the cell background is transparent.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * this class defines the cell view
 */
public class WArticleBannerVisualCell extends WidgetCommonCell {

	public GBTextView mTitle;

	public GBTextView mSubtitle;

	public ImageView mImage;

	public ViewGroup mInfosContainer;

	/**
	 * constructor
	 * @param context
	 */
	public WArticleBannerVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.widget_article_banner_visual_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		mTitle = (GBTextView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mImage = (ImageView) findViewById(R.id.cell_image);
		mInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WArticleBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.widget_article_banner_visual_cell, mContent, true);
	}

	/**
	 * constructor
	 * @param context
	 * @param attrs
	 */
	public WArticleBannerVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.widget_article_banner_visual_cell, mContent, true);
	}

	@Override
	public void initUI(final WidgetCommonBaseUIParameters cellParameters) {
		super.initUI(cellParameters);

        // The cast truncates the product, so a 1080 px wide screen gives 972 px; the content
        // container's params must be FrameLayout.LayoutParams or the cast below fails.
        int screenW = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.90);
        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        lpFrameContainerParams.width = screenW;
        mContent.setLayoutParams(lpFrameContainerParams);
        invalidate();

		mTitle.setGBSettingsFont(cellParameters.mTitleFont);
		mSubtitle.setGBSettingsFont(cellParameters.mSubtitleFont);

		// Gravity is only changed for RTL; for LTR the gravity from the layout is kept.
		if (cellParameters.mIsRtl) {
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}

		// Set icon
		if (cellParameters.mShowThumb)
			mImage.setVisibility(View.VISIBLE);

		// Only the left padding depends on the background: with a transparent background it is 0,
		// otherwise all four sides get the same padding.
		int containerPadding = getResources().getDimensionPixelSize(
				R.dimen.widget_common_banner_visual_items_padding);
		if (cellParameters.mCellBackgroundColor == Color.TRANSPARENT) {
			mInfosContainer.setPadding(0, containerPadding, containerPadding, containerPadding);
		} else {
			mInfosContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
		}
	}
}
