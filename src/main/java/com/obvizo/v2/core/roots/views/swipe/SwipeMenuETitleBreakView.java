package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;

import com.obvizo.v2.core.roots.views.common.CommonMenuECopyrightView;

/**
 * A group title of the swipe menu: a row holding one text (initUI adds it).
 */
public class SwipeMenuETitleBreakView extends CommonMenuECopyrightView
{
	public SwipeMenuETitleBreakView(Context context)
	{
		super(context);
	}
}
