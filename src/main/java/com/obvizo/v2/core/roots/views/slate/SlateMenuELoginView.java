/*
 * Inflates the slate login layout, which contains a user photo and a title inside a LinearLayout
 * container, and sets its alignment, padding, minimum height and image radius. Callers then fill
 * the photo and title through the getters returned after initUI.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;

public class SlateMenuELoginView extends RelativeLayout
{
	// ----- VARS

	private RoundedImageView 	viewImagePhoto;
	private GBTextView 		viewTextTitle;
	private LinearLayout	viewContainer;

	// ----- CONSTRUCTOR
	
	public SlateMenuELoginView(Context context) 
	{
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_slate_login_layout, this, true);
	}
	
	public SlateMenuELoginView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_slate_login_layout, this, true);
	}
	
	public SlateMenuELoginView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.browsing_slate_login_layout, this, true);
	}

	/**
	 * Reads only the alignment from uiParams; the container's gravity combines it with
	 * CENTER_VERTICAL, while the padding and height come from login-specific dimension resources
	 * rather than cellHeight.
	 */
	public void initUI(SlateBaseElementUIParams uiParams)
	{
		viewTextTitle = (GBTextView) this.findViewById(R.id.tv_browsing_element_title);
		viewImagePhoto = (RoundedImageView) this.findViewById(R.id.iv_browsing_element_user_photo);
		viewContainer = (LinearLayout) this.findViewById(R.id.layout_browsing_element_container);

		// align
		viewContainer.setGravity(uiParams.horizontalAlignGravity | Gravity.CENTER_VERTICAL);

		// padding, height and image radius
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_slate_classic_login_padding);
		this.setPadding(0, padding, 0, padding);
		// The minimum height is a fixed resource value, so the mode's body cell height has no
		// effect on this view.
		this.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.browsing_slate_classic_login_min_height));
		// A fixed radius is passed to RoundedImageView, whatever the parameters hold.
		viewImagePhoto.setImageRadius(1.0f);
	}

	/**
	 * Like the other getters, this returns null until initUI has looked up the views.
	 */
	public GBTextView getViewTextTitle() 
	{
		return viewTextTitle;
	}

	public ImageView getViewImagePhoto() 
	{
		return viewImagePhoto;
	}

	public LinearLayout getViewContainer() 
	{
		return viewContainer;
	}
}
