package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the pages shown inside a scroll view (the about page).
 */
public class ObservableWebView extends WebView
{
	public ObservableWebView(Context context)
	{
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
