/*
 * Shows a single image cell whose picture comes from the URL held in the disabled-image setting,
 * sized to fill the screen height below the navigation bar.
 */
package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class GoneFishingCell extends CommonCell {
	
	public ImageView mIcon;
	
	public GoneFishingCell(Context context) {
		super(context);
		// mContent is already assigned by the superclass constructor, so the extra layout can be
		// inflated straight into it.
		LayoutInflater.from(context).inflate(R.layout.gone_fishing_cell, mContent, true);
    }

	public GoneFishingCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.gone_fishing_cell, mContent, true);
	}

	public GoneFishingCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gone_fishing_cell, mContent, true);
	}

	public void initUI(Context c, int backgroundColor, int bordersColor, String sectionID) {
		// Uses a plain divider with colour 0, which as an ARGB int is fully transparent, and then
		// pads the content.
		super.initUI(c, bordersColor, SettingsConstants.SeparatorType.PLAIN, 0, sectionID, backgroundColor);
		addCommonPadding();
		
		mIcon = (ImageView)findViewById(R.id.gone_fishing_imageview);
		
		String imageUrl = Settings.getDisabledimageImageurl();
		mIcon.setImageDrawable(DataManager.getDefaultDrawable(imageUrl, 0));
		
		//set the view as full screen
		int heightPixels= UiUtils.getScreenDimensions(c).y - c.getResources().getDimensionPixelSize(R.dimen.navbar_height);
		// For example, a 1920 px tall screen with a 168 px navbar_height gives a minimum content
		// height of 1752 px.
		mContent.setMinimumHeight(heightPixels);
		mContent.setBackgroundColor(backgroundColor);
	}
	
	
	
	
}
