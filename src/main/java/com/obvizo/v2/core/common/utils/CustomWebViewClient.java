package com.obvizo.v2.core.common.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * WebViewClient of the app's pages: a link that the app knows (a section, an item, a contact
 * link...) is opened by GBLinksManager; any other page loads in the web view.
 */
public class CustomWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(view.getContext(), url, null));
	}
}
