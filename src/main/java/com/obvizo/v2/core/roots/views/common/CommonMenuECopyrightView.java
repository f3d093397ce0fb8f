package com.obvizo.v2.core.roots.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * A menu row holding one text across its width (the copyright line); the menus set its font,
 * alignment and padding.
 */
public class CommonMenuECopyrightView extends RelativeLayout
{
	private GBTextView viewTextTitle;

	public CommonMenuECopyrightView(Context context)
	{
		super(context);
	}

	public CommonMenuECopyrightView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CommonMenuECopyrightView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	/** Adds the text view (once); call it before getViewTextTitle. */
	public void initUI()
	{
		if (viewTextTitle == null) {
			viewTextTitle = new GBTextView(getContext());
			addView(viewTextTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public GBTextView getViewTextTitle()
	{
		return viewTextTitle;
	}
}
