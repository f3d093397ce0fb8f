package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;

import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.common.CommonMenuECopyrightView;

/**
 * The copyright line of the swipe menu, aligned as the part of the menu that holds it.
 */
public class SwipeMenuECopyrightView extends CommonMenuECopyrightView
{
	public SwipeMenuECopyrightView(Context context)
	{
		super(context);
	}

	public void initUI(SwipeBaseElementUIParams uiParams, GBBaseBrowsingElementItem.BrowsingElementLocation location)
	{
		super.initUI();
		switch (location) {
			case HEADER:
				getViewTextTitle().setGravity(uiParams.mHeaderHorizontalAlignGravity);
				break;
			case FOOTER:
				getViewTextTitle().setGravity(uiParams.mFooterHorizontalAlignGravity);
				break;
			default:
				getViewTextTitle().setGravity(uiParams.mBodyHorizontalAlignGravity);
				break;
		}
	}
}
