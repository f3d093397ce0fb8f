package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * The app's browser: shows the page of the "url" extra (relative: on the app's site) for the
 * section of "sectionId" (may be null). Links to the app's own content open in the app, tel:, mailto:
 * and sms: links in the dialer, the mail or the messages app; back goes
 * back in the page history, then closes (opened from a push, "isNotification": to the root menu).
 */
public class CustomBrowserActivity extends Activity
{
	private WebView mWebView;
	private String mSectionId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_browser_activity);
		mSectionId = getIntent().getStringExtra("sectionId");
		final ProgressBar progress = (ProgressBar) findViewById(R.id.custom_browser_progress);
		findViewById(R.id.custom_browser_close_button).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.custom_browser_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (GBLinksManager.instance().isContactLink(url))
				{
					GBLinksManager.instance().manageContactLink(CustomBrowserActivity.this, url);
					return true;
				}
				return GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(CustomBrowserActivity.this, url, mSectionId));
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				progress.setVisibility(View.GONE);
			}
		});
		String url = getIntent().getStringExtra("url");
		String absoluteUrl = GBLinksManager.buildAbsoluteUrl(url, GBLinksManager.getAppBaseURL());
		mWebView.loadUrl(absoluteUrl != null ? absoluteUrl : url);
	}

	@Override
	public void onBackPressed()
	{
		if (mWebView.canGoBack())
			mWebView.goBack();
		else
			finish();
	}

	@Override
	public void finish()
	{
		if (getIntent().getBooleanExtra("isNotification", false))
			GBLinksManager.instance().navigateToRoot(this);
		super.finish();
		NavigationAnimationUtils.overrideBackAnimation(this);
	}
}
