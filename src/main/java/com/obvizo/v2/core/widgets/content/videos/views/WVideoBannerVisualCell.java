/*
 * Lays out a visual video banner page. The constructors inflate widget_video_banner_visual_cell
 * into the mContent container from WidgetCommonCell, and findViews binds the title, subtitle,
 * image and infos container. initUI narrows the content to a fraction of the screen width and
 * applies fonts and RTL alignment. It also shows or hides the image and pads the infos container
 * according to the cell background.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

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
 * A page of a visual video banner: the large image with the title and infos line beside it, the
 * content 90% of the screen's width.
 */
public class WVideoBannerVisualCell extends WidgetCommonCell
{
	public GBTextView mTitle;
	public GBTextView mSubtitle;
	public ImageView mImage;
	/**
	 * Private: only initUI uses it, to set its padding.
	 */
	private ViewGroup mInfosContainer;

	public WVideoBannerVisualCell(Context context)
	{
		super(context);
		// Inflates into mContent, which the superclass constructor provides; each of the three
		// constructors repeats this step.
		LayoutInflater.from(context).inflate(R.layout.widget_video_banner_visual_cell, mContent, true);
	}

	public WVideoBannerVisualCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_video_banner_visual_cell, mContent, true);
	}

	public WVideoBannerVisualCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.widget_video_banner_visual_cell, mContent, true);
	}

	@Override
	protected void findViews()
	{
		mTitle = (GBTextView) findViewById(R.id.cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.cell_subtitle);
		mImage = (ImageView) findViewById(R.id.cell_image);
		mInfosContainer = (ViewGroup) findViewById(R.id.cell_infos_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters params)
	{
		super.initUI(params);

		// The cast assumes mContent sits in a FrameLayout; other layout params would throw
		// ClassCastException.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		// Truncated to int: a 1080-pixel-wide screen gives 972, and a 1081-pixel one gives 972.9,
		// cut to 972.
		lp.width = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.90);
		mContent.setLayoutParams(lp);

		mTitle.setGBSettingsFont(params.mTitleFont);
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
		if (params.mIsRtl)
		{
			// RTL right-aligns both texts; in LTR the gravity is left as it was.
			mTitle.setGravity(Gravity.RIGHT);
			mSubtitle.setGravity(Gravity.RIGHT);
		}
		mImage.setVisibility(params.mShowThumb ? View.VISIBLE : View.GONE);

		// no cell background: the texts start at the image's edge
		int padding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
		// Only the left padding depends on the background; top, right and bottom always get the
		// dimension, even in RTL.
		mInfosContainer.setPadding(params.mCellBackgroundColor == Color.TRANSPARENT ? 0 : padding, padding, padding, padding);
	}
}
