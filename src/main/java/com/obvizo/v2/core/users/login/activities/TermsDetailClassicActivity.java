/*
 * Shows the terms page full screen in a web view with a close button, sliding in and out sideways;
 * startActivity sets the entering slide and finish sets the leaving one.
 */
package com.obvizo.v2.core.users.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;

/**
 * The terms of service that sign-up asks to accept: the page of the login settings' termsurl (a web
 * address or a page of the app's assets).
 */
public class TermsDetailClassicActivity extends FragmentActivity
{
	public static void startActivity(Activity activity)
	{
		activity.startActivity(new Intent(activity, TermsDetailClassicActivity.class));
		// The transition must be overridden right after startActivity so that it applies to this
		// launch.
		activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_detail_activity);

		TextView close = (TextView) findViewById(R.id.terms_close_button);
		close.setText(Languages.getCancel());
		close.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		WebView page = (WebView) findViewById(R.id.terms_webview);
		// A plain WebViewClient keeps link taps inside this web view instead of handing them to a
		// browser.
		page.setWebViewClient(new WebViewClient());
		String url = Settings.getGbsettingsLoginTermsurl();
		page.loadUrl(url.startsWith("http") ? url : "file:///android_asset/" + (url.startsWith("/") ? url.substring(1) : url));
	}

	@Override
	public void finish()
	{
		super.finish();
		// The close button and the default back handling both end here, so both leave with the
		// back slide.
		overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
	}
}
