/*
 * Inflates the slate logo layout, which holds a logo image and a logo title in a LinearLayout
 * container. initUI aligns the container and sets the vertical padding and minimum height, and the
 * getters expose the two views so callers can fill them.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

public class SlateMenuELogoView extends RelativeLayout
{
	// ----- VARS

	private ImageView 		viewImageLogo;
	private GBTextView 		viewTextLogo;
	private LinearLayout 	viewsContainer;

	// ----- CONSTRUCTOR
	
	public SlateMenuELogoView(Context context) 
	{
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_slate_logo_layout, this, true);
	}
	
	public SlateMenuELogoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_slate_logo_layout, this, true);
	}
	
	public SlateMenuELogoView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_slate_logo_layout, this, true);
	}

	public void initUI(SlateBaseElementUIParams uiParams)
	{
		viewImageLogo = (ImageView) this.findViewById(R.id.iv_browsing_element_image_logo);
		viewTextLogo = (GBTextView) this.findViewById(R.id.tv_browsing_element_logo_title);
		viewsContainer = (LinearLayout) this.findViewById(R.id.layout_browsing_element_container);
		
		// Only the horizontal alignment is applied, without the CENTER_VERTICAL that the link and
		// login views add.
		viewsContainer.setGravity(uiParams.horizontalAlignGravity);

		// padding
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		this.setPadding(0, padding, 0, padding);
		// The body cell height or the default classic-link height, depending on which location the
		// parameters were generated for.
		this.setMinimumHeight(uiParams.cellHeight);
	}

	public GBTextView getViewTextLogo() 
	{
		return viewTextLogo;
	}

	public ImageView getViewImageLogo() 
	{
		return viewImageLogo;
	}

}
