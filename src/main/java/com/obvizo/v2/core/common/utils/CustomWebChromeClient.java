package com.obvizo.v2.core.common.utils;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's web views (the browser's own handling of dialogs, titles and
 * progress).
 */
public class CustomWebChromeClient extends WebChromeClient
{
}
