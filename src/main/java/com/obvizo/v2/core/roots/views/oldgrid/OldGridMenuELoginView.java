/*
 * A RelativeLayout holding one profile entry. Each constructor inflates the login layout into
 * itself, and initUI then looks up the container, profile photo and name label and styles the
 * photo and name. The getters return the photo and name views, which stay null until initUI has
 * run.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;

public class OldGridMenuELoginView extends RelativeLayout {

	private final static String TAG = OldGridMenuELoginView.class.getSimpleName();
	
	private RoundedImageView viewImageProfile;
	private GBTextView viewTextProfileName;
	private LinearLayout viewRootContainer;
	
	public OldGridMenuELoginView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_login_layout, this, true);
	}
	public OldGridMenuELoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_login_layout, this, true);
	}
	public OldGridMenuELoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_login_layout, this, true);
	}
	
	/**
	 * Call this only after construction, because the lookups rely on the inflated layout. uiParams
	 * must be non-null, since its title font is read directly.
	 */
	public void initUI(OldGridBaseElementUIParams uiParams) {
		viewRootContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
		viewImageProfile = (RoundedImageView) findViewById(R.id.iv_browsing_element_user_photo);
		viewTextProfileName = (GBTextView) findViewById(R.id.tv_browsing_element_user_name);
		viewImageProfile.setImageRadius(1);
		
		// The name label takes the shared title font from the params rather than a font of its
		// own, so it matches the other old-grid elements built from the same params.
		viewTextProfileName.setGBSettingsFont(uiParams.mTitleFont);
	}
	
	public RoundedImageView getViewImageProfile() {
		return viewImageProfile;
	}
	public GBTextView getViewTextProfileName() {
		return viewTextProfileName;
	}
	
}
