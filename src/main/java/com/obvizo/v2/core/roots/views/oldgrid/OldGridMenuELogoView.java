/*
 * A RelativeLayout holding the logo element. Each constructor inflates the logo layout, and initUI
 * looks up the logo image and title. On short screens initUI also caps the logo image height, but
 * only when the old-grid icon count setting is not 4. The getters expose both views once initUI
 * has run.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.roots.BrowsingSettings;

public class OldGridMenuELogoView extends RelativeLayout {

	private GBTextView viewTextLogo;
	private ImageView viewImageLogo;
	
	public OldGridMenuELogoView(Context context) {
		super(context);		
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_oldgrid_logo_layout, this, true);

	}
	public OldGridMenuELogoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_oldgrid_logo_layout, this, true);
	}
	public OldGridMenuELogoView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_oldgrid_logo_layout, this, true);
	}
	
	public void initUI(OldGridBaseElementUIParams uiParams) {
		viewImageLogo = (ImageView) findViewById(R.id.iv_browsing_element_image_logo);
		viewTextLogo  = (GBTextView) findViewById(R.id.tv_browsing_element_logo_title);
		
		// With exactly 4 icons this branch is skipped; in that case OldGridRootMenuView applies
		// its own small pager height instead.
		if(BrowsingSettings.getGBSettingsRootBrowsingNbicons(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID) != 4) {
			// shrink the logo on short screens
			if(UiUtils.getScreenHeight(getContext()) < getResources().getDimensionPixelSize(R.dimen.browsing_old_grid_small_config_thresold)){
				// For example, if the screen is 700 px tall and the threshold dimension resolves
				// to 800 px, the logo is capped at the small-config height. Android applies
				// setMaxHeight only when the ImageView adjusts its view bounds.
				viewImageLogo.setMaxHeight(getResources().getDimensionPixelOffset(R.dimen.browsing_old_grid_logo_height_small_config));
			}	
		}
	}
	

	
	public GBTextView getViewTextLogo() {
		return viewTextLogo;
	}
	public ImageView getViewImageLogo() {
		return viewImageLogo;
	}
	
}
