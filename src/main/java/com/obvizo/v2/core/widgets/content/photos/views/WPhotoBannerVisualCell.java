/*
 * Photo banner cell whose constructors inflate the banner layout into the superclass's mContent
 * container. The findViews override binds the image, title, subtitle and info container, and
 * initUI and the getters read those fields. initUI then fixes the content width to nine tenths of
 * the screen width, applies the title and subtitle fonts, shows or hides the subtitle, and sets
 * the info container's padding according to the cell background color.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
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

public class WPhotoBannerVisualCell extends WidgetCommonCell {
	private static final String TAG = WPhotoBannerVisualCell.class.getSimpleName();
	
	private ImageView viewImage;
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private ViewGroup viewInfosContainer;
	
	public WPhotoBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// The layout is attached to mContent, so mContent must already be set by the time the
		// superclass constructor returns; the other two constructors repeat this same step.
		LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_visual_layout, mContent, true);
	}
	
	public WPhotoBannerVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_visual_layout, mContent, true);
	}

	public WPhotoBannerVisualCell(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.widget_photo_banner_visual_layout, mContent, true);
	}
	
	@Override
	protected void findViews() {
		viewImage = (ImageView)findViewById(R.id.ivWPhotoBannerVisualImage);
		viewTextTitle = (GBTextView)findViewById(R.id.tvWPhotoBannerVisualTitle);
		viewTextSubtitle = (GBTextView)findViewById(R.id.tvWPhotoBannerVisualSubtitle);
		viewInfosContainer = (ViewGroup)findViewById(R.id.cell_infos_container);
	}
	
	@Override
	public void initUI(WidgetCommonBaseUIParameters uiParameters) {
		super.initUI(uiParameters);
		
		// The cast truncates any fraction, so a 1080 px wide screen gives 972 px and a 1081 px
		// screen gives 972 px as well (972.9 truncated).
		int layoutWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
		
		// The cast assumes mContent's parent is a FrameLayout; other layout params would throw
		// ClassCastException.
		FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
		lpFrameContainerParams.width = layoutWidth;
		mContent.setLayoutParams(lpFrameContainerParams);
		
		invalidate();
		
		viewTextTitle.setGBSettingsFont(uiParameters.mTitleFont);
		viewTextSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
		
		// GONE rather than INVISIBLE, so a hidden subtitle takes no space in the info container.
		viewTextSubtitle.setVisibility(uiParameters.mShowInfos ? View.VISIBLE : View.GONE);
		int containerPadding = getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_items_padding);
		
		// With a transparent background the left padding is zero, so the text starts at the
		// container's left edge; any other color gets the same padding on all four sides.
		if(uiParameters.mCellBackgroundColor == Color.TRANSPARENT) {
			viewInfosContainer.setPadding(0, containerPadding, containerPadding, containerPadding);
		} else {
			viewInfosContainer.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
		}
	}

	//================================
	// GETTERS
	//================================
	
	public ImageView getViewImage() {
		return viewImage;
	}
	
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}
	
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}
}
