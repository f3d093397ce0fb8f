/*
 * Inflates the slate classic link layout into this RelativeLayout and applies the title font,
 * minimum height, alignment and vertical margins from the element parameters. Once initUI has run,
 * callers reach the title view through getViewTextTitle.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

public class SlateMenuEClassicLinkView extends RelativeLayout
{
	// ----- VARS

	private GBTextView viewTextTitle;

	// ----- CONSTRUCTOR
	
	public SlateMenuEClassicLinkView(Context context) 
	{
		super(context);
		// With attachToRoot set to true, the layout's views become children of this view, so
		// findViewById in initUI can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_slate_classic_link_layout, this, true);
	}
	
	public SlateMenuEClassicLinkView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_slate_classic_link_layout, this, true);
	}
	
	public SlateMenuEClassicLinkView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_slate_classic_link_layout, this, true);
	}

	/**
	 * Looks up the title view and applies the settings; the title's gravity combines the
	 * configured horizontal alignment with CENTER_VERTICAL, e.g. LEFT | CENTER_VERTICAL.
	 */
	public void initUI(final SlateBaseElementUIParams uiParams)
	{
		viewTextTitle = (GBTextView) this.findViewById(R.id.tv_browsing_element_title);

		// height
		this.setMinimumHeight(uiParams.cellHeight);

		// font
		viewTextTitle.setGBSettingsFont(uiParams.mTitleFont);

		// align
		viewTextTitle.setGravity(uiParams.horizontalAlignGravity | Gravity.CENTER_VERTICAL);

		// padding
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		// The cast relies on the title's parent in the inflated layout being a RelativeLayout; the
		// margins are written onto the existing params object.
		RelativeLayout.LayoutParams lpViewTitle = (LayoutParams) viewTextTitle.getLayoutParams();
		lpViewTitle.bottomMargin = padding;
		lpViewTitle.topMargin = padding;
	}

	public GBTextView getViewTextTitle() 
	{
		// Returns null until initUI has run.
		return viewTextTitle;
	}
}
