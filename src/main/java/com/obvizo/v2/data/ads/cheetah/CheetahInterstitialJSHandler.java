package com.obvizo.v2.data.ads.cheetah;

import android.webkit.JavascriptInterface;

/**
 * What the interstitial's page may call (as "mraid"): close() closes the interstitial.
 */
public class CheetahInterstitialJSHandler
{
	/** Told when the page asks to close the interstitial. */
	public interface OnJavaScriptInterstitialListener
	{
		void onCloseInterstitial();
	}

	private final OnJavaScriptInterstitialListener mListener;

	public CheetahInterstitialJSHandler(OnJavaScriptInterstitialListener listener)
	{
		mListener = listener;
	}

	@JavascriptInterface
	public void close()
	{
		mListener.onCloseInterstitial();
	}
}
