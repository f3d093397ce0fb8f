/*
 * Shows a full-screen translucent dialog that loads an ad page into a WebView and reveals it only
 * after the page has loaded an image resource. showInterstitial builds the dialog and calls
 * show(), which runs onCreate; there, initAdInterstitial configures the WebView, starts the load
 * and wires closing. WebView callbacks drive updateAdViewStateVisibility: a page start hides the
 * dialog, a finished page that loaded an image shows it, and errors or a page without an image
 * dismiss it. Dismissal through the close button, the script close callback or an error reaches
 * onDismiss, which destroys the WebView and notifies the listener.
 */
package com.obvizo.v2.data.ads.cheetah;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

import java.util.Locale;

public class CheetahAdInterstitialDialog extends Dialog implements DialogInterface.OnDismissListener, CheetahInterstitialJSHandler.OnJavaScriptInterstitialListener {

	/* Logging **/
	private static final String TAG = CheetahAdInterstitialDialog.class.getSimpleName();
	
	public static enum AdVisibilityStateType {
		// Loading mean that Webview or adType are not loaded
		ON_LOADING,		
		// Error state means that the Ad failed to load
		ON_ERROR, 		
		// Visibility state done
		ON_DISPLAYED
	}
	
	
	private WebView mWebView;
	private ImageView mIvCloseBtn;				/* The Close Button */
	private ProgressBar mProgressBar;			/* Progress bar view */
	
	/**
	 * Must be set before the first show(), because onCreate builds the load URL from its pool id.
	 */
	private CheetahAdItem mCheetahAdItem;
	
	private OnCheetahAdInterstitialCallback mListener;

	public CheetahAdInterstitialDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show(), so the WebView load starts as a consequence of
        // showInterstitial calling show().
        setContentView(R.layout.ads_cheetah_insterstitial_layout);
        
        mIvCloseBtn = (ImageView) findViewById(R.id.ivAdsCheetahInterstitialCloseBtn);
        mWebView = (WebView) findViewById(R.id.wvAdsCheetahInterstitialWebview);
        mProgressBar = (ProgressBar) findViewById(R.id.progressAdsCheetahInterstitialLoading);
        
        initAdInterstitial();
    }
    
    private void initAdInterstitial() {

		// WV Client Settings
    	mWebView.clearCache(true);
		// JavaScript and DOM storage let the ad page run its scripts; wide viewport with overview
		// mode scales the page to the dialog width.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setOnTouchListener(null);
		// The WebView stays hidden until the ON_DISPLAYED state makes it visible.
		mWebView.setVisibility(View.GONE);
		
		// On API 21 and above, compatibility mode lets an https page load some http resources
		// instead of blocking all mixed content.
		if(Utils.hasLollipop_API21() ){
			mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			
			// Per-load flag: it is reset in onPageStarted and read in onPageFinished to decide
			// between showing and dismissing.
			private boolean foundImageResource = false;

			@Override
			public void onLoadResource(WebView view, String url) {
				// A resource ending in "/ad/Banner.PNG?v=2" fails the full-string check because of
				// the query, but its lowercased path "/ad/banner.png" passes, so the flag is set.
				String lowerUrl = url.toLowerCase(Locale.US);
				String path = Uri.parse(lowerUrl).getPath();
				if(!foundImageResource && (isImageUrl(lowerUrl) || (path != null && isImageUrl(path)))) {
					foundImageResource = true;
				}
				super.onLoadResource(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					GBLog.e(TAG, e.getMessage(), e);
				}
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				updateAdViewStateVisibility(AdVisibilityStateType.ON_LOADING);
				// Cleared after the state change so the new page starts with no image seen.
				foundImageResource = false;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished page that loaded no image is treated as a failed ad and dismisses the
				// dialog.
				if(foundImageResource) {
					updateAdViewStateVisibility(AdVisibilityStateType.ON_DISPLAYED);
				} else {
					updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view,  int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
			}
			
			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Only main-frame failures end the ad; a failing sub-resource such as one tracking
				// pixel does not.
				super.onReceivedError(view, request, error);
				if(request.isForMainFrame()) {
					updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
				}
			}
		});
		
		CheetahInterstitialJSHandler javaScriptHandler = new CheetahInterstitialJSHandler(CheetahAdInterstitialDialog.this);
		// The handler gets this dialog as its listener, so the page's close request arrives at
		// onCloseInterstitial.
		mWebView.addJavascriptInterface(javaScriptHandler, "mraid");
		
		String urlLoad = generateLoadUrl();
		// The close button and dismiss listener are registered only when a load has started. A
		// null URL dismisses before onDismiss is attached, so onAdInterstitialClosed is not called
		// in that case.
		if(urlLoad != null) {
			mWebView.loadUrl(urlLoad);
			
			mIvCloseBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			setOnDismissListener(this);
		} else {
			dismiss();
		}
    }
    
	private void updateAdViewStateVisibility(AdVisibilityStateType adVisibilityStateType) {
    	// Any exception from toggling the views or the dialog is logged and swallowed, so it never
    	// escapes a WebView callback.
    	try {
    		switch (adVisibilityStateType) {
				case ON_DISPLAYED:
					// Because Content AdsType completely displayed
					mProgressBar.setVisibility(View.GONE);
					mIvCloseBtn.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.VISIBLE);
					if(mListener != null) mListener.onAdInterstitialDisplayed();	
					// The dialog was hidden when loading began; show() brings its window back now
					// that the image has loaded.
					show();
					break;
				case ON_LOADING:
					// Because Content AdsType (image) not loaded yet
					hide();
					mProgressBar.setVisibility(View.VISIBLE);	
					mIvCloseBtn.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);	
					break;
				case ON_ERROR:
					// Because the page failed to load or no image was found
					mProgressBar.setVisibility(View.GONE);
					mIvCloseBtn.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					// Dismissing triggers onDismiss when it is registered, which destroys the
					// WebView and reports the close.
					dismiss();
					break;
    			default:
    				break;
			}
    	} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
    }
	
	/**
	 * Generate the url based on the interstitial pool id
	 */
	private String generateLoadUrl() {
		String urlLoad = null;
		
		// Only null is rejected here; an empty pool id is already filtered out by
		// showInterstitial.
		if(mCheetahAdItem != null && mCheetahAdItem.getPoolId() != null) {
			urlLoad = CheetahUtils.buildUri(
											getContext(),
											"https://interstitial.mobpartner.mobi?disp_interstitial=1",
											mCheetahAdItem.getPoolId()
										);
		} else {
			GBLog.e(TAG, "The PoolId on Cheetah Banner is invalid");
		}
		
		return urlLoad;
	}
	
	public static void showInterstitial(Context context, CheetahAdItem cheetahAdItem, OnCheetahAdInterstitialCallback listener) {
		try {
			// With a null or empty pool id no dialog is created and neither callback fires.
			if(cheetahAdItem != null && cheetahAdItem.getPoolId() != null && !cheetahAdItem.getPoolId().isEmpty()) {
				CheetahAdInterstitialDialog adInterstitial = new CheetahAdInterstitialDialog(context);
				adInterstitial.setCheetahAdItem(cheetahAdItem);
				adInterstitial.setOnCheetahAdInterstitialCallback(listener);
				adInterstitial.show();
			}
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
    }
	
	@Override
	public void onCloseInterstitial() {
		// Called by the JavaScript handler when the page asks to close.
		dismiss();
	}

	public void setCheetahAdItem(CheetahAdItem cheetahAdItem) {
		this.mCheetahAdItem = cheetahAdItem;
	}

	public void setOnCheetahAdInterstitialCallback(OnCheetahAdInterstitialCallback listener) {
		this.mListener = listener;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(mWebView != null) {
			// The WebView is detached from its parent before destroy so it is not left attached to
			// a view hierarchy after being destroyed.
			if(mWebView.getParent() != null && (mWebView.getParent() instanceof ViewGroup)) {
				((ViewGroup)mWebView.getParent()).removeView(mWebView);
			}
			mWebView.stopLoading();
			mWebView.destroy();
			// Clearing the field makes a repeated dismissal skip the teardown instead of touching
			// a destroyed WebView.
			mWebView = null;
		}
		
		if(mListener != null) mListener.onAdInterstitialClosed();
	}
	 
	/** Callback for Cheetah Interstitial **/
	public interface OnCheetahAdInterstitialCallback {
		public void onAdInterstitialDisplayed();
		public void onAdInterstitialClosed();
	}
	
	private static boolean isImageUrl(String url) {
		// The comparison is case-sensitive, so callers lowercase the URL first.
		return url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".gif") || url.endsWith(".webp");
	}
}
