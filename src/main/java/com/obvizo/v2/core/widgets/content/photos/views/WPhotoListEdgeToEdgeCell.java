/*
 * Edge-to-edge photo list cell whose constructors inflate its layout into mContent, and findViews
 * binds the image, title, subtitle, opacity overlay and details container. initUI applies the two
 * fonts and builds an overlay from the effect code carried by the nested parameter class.
 * initUnderNavbarMode and initStandardMode toggle square sizing on the image and both pass the
 * full screen width to setupUnderNavbar, differing only in the final flag. The nested
 * WPhotoListEdgeToEdgeUIParameters adds that effect code on top of the common widget parameters,
 * reading it by widget id.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WPhotoListEdgeToEdgeCell extends WidgetUnderNavbarCommonCell {

	private SquareImageView viewIvImage;
	private GBTextView viewTvTitle;
	private GBTextView viewTvSubtitle;
	private ViewGroup viewLayoutOpacityOverlay;
	private ViewGroup viewContainerInfos;
	
	public WPhotoListEdgeToEdgeCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_photo_list_edge_to_edge_cell, mContent, true);
	}

	public WPhotoListEdgeToEdgeCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_photo_list_edge_to_edge_cell, mContent, true);
	}

	public WPhotoListEdgeToEdgeCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.widget_photo_list_edge_to_edge_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		viewLayoutOpacityOverlay = (ViewGroup)findViewById(R.id.frameWidgetPhotoListEdgeToEdgeBackgroundOpacityEffect);
		viewIvImage = (SquareImageView)findViewById(R.id.ivWidgetPhotoListEdgeToEdgeImage);
		viewTvSubtitle = (GBTextView)findViewById(R.id.tvWidgetPhotoListEdgeToEdgeSubtitle);
		viewTvTitle = (GBTextView)findViewById(R.id.tvWidgetPhotoListEdgeToEdgeTitle);
		viewContainerInfos = (ViewGroup)findViewById(R.id.layoutPhotoListEdgeToEdgeDetailsContainer);
	}

	/**
	 * Expects parameters produced by WPhotoListEdgeToEdgeUIParameters.generateWidgetParameters, so
	 * that mEffectImage has been read; the superclass setup runs before the fonts and overlay are
	 * applied.
	 */
	public void initUI(WPhotoListEdgeToEdgeUIParameters uiParameters) {
		super.initUI(uiParameters);
		
		viewTvTitle.setGBSettingsFont(uiParameters.mTitleFont);
		viewTvSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
		// The overlay views are generated inside viewLayoutOpacityOverlay from the numeric effect
		// code.
		UiUtils.generateEffectImageOverlay(uiParameters.mEffectImage, viewLayoutOpacityOverlay);
	}

	@Override
	public void initUnderNavbarMode() {
	    // In under-navbar mode the image is no longer forced square, while the standard mode below
	    // turns square sizing back on; both modes pass the same screen width.
	    viewIvImage.setSquareSizeEnabled(false);
	    setupUnderNavbar(viewIvImage, UiUtils.getScreenWidth(getContext()), true);
	}

	@Override
	public void initStandardMode() {
	    viewIvImage.setSquareSizeEnabled(true);
	    setupUnderNavbar(viewIvImage, UiUtils.getScreenWidth(getContext()), false);
	}

	//=====================================
	// GETTERS
	//=====================================
	
	public ImageView getViewIvImage() {
		return viewIvImage;
	}

	/**
	 * The return type is TextView although the field is a GBTextView, so callers get only the
	 * TextView API unless they cast.
	 */
	public TextView getViewTvTitle() {
		return viewTvTitle;
	}

	public GBTextView getViewTvSubtitle() {
		return viewTvSubtitle;
	}

	//=====================================
	// UI PARAMETERS
	//=====================================

	public static class WPhotoListEdgeToEdgeUIParameters extends WidgetCommonBaseUIParameters{
		
		/**
		 * Effect code read from the widget settings by widget id and passed to
		 * generateEffectImageOverlay.
		 */
		public int mEffectImage;

		/**
		 * The common fields are filled by the super call first, then the effect code is read for
		 * the same widget id; returning this allows a chained new-then-generate call.
		 */
		@Override
		public WPhotoListEdgeToEdgeUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			super.generateWidgetParameters(sectionId, widgetId);
			
			this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			return this;
		}
	}
}
