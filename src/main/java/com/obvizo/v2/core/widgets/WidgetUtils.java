package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.core.common.utils.ui.UiUtils;

/**
 * Sizes shared by the widgets' card cells, which fill the screen below the status bar (and the
 * navbar unless they begin under it).
 */
public class WidgetUtils
{
	/** The thumbnail of a CARD cell: two thirds of the card's height. */
	public static int getWidgetCardThumbnailHeight(Context context, boolean isUnderNavbar)
	{
		return UiUtils.getScreenDimensionsMinusStatusBarHeight(context, isUnderNavbar) * 2 / 3;
	}

	/** The thumbnail of a SPLIT cell: half of the card's height. */
	public static int getWidgetCardSplitThumbnailHeight(Context context, boolean isUnderNavbar)
	{
		return UiUtils.getScreenDimensionsMinusStatusBarHeight(context, isUnderNavbar) / 2;
	}
}
