package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.common.CommonMenuECopyrightView;

public class SlateMenuECopyrightView extends CommonMenuECopyrightView
{
	// ----- CONSTRUCTOR
	
	public SlateMenuECopyrightView(Context context) 
	{
		super(context);
	}
	
	public SlateMenuECopyrightView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public SlateMenuECopyrightView(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
	}

	public void initUI(SlateCopyrightUIParams uiParameters)
	{
		// The base setup runs before getViewTextTitle is used below.
		super.initUI();
		
		// Unlike the link and login views, only the horizontal gravity is applied here, with no
		// vertical centering added.
		this.getViewTextTitle().setGravity(uiParameters.horizontalAlignGravity);
		
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		// The padding is vertical only; the left and right padding are set to zero.
		setPadding(0, padding, 0, padding);
		this.setMinimumHeight(uiParameters.cellHeight);
	}
	
	/**
	 * Adds no fields of its own, so it holds the same values as SlateBaseElementUIParams.
	 */
	public static class SlateCopyrightUIParams extends SlateBaseElementUIParams
	{
		@Override
	    public SlateCopyrightUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode, final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation)
		{
			// The cast holds because the base method returns this, and this is a
			// SlateCopyrightUIParams.
			return (SlateCopyrightUIParams) super.generateParameters(browsingMode, browsingElementLocation);
		}
	}
}
