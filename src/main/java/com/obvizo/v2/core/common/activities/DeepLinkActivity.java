package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Opens a link that another app gave (the splash passes it as "externalLinkIntentData"): the root
 * menu first, so that back leads there, then the link's target over it.
 */
public class DeepLinkActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("externalLinkIntentData");

		Intent rootIntent = NavigationAndDetailsFactory.getNavigationIntent(this, null);
		if (rootIntent != null)
			startActivity(rootIntent);
		if (url != null)
			GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createExternContext(this, url));
		finish();
	}
}
