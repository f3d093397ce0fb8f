package com.obvizo.v2.data.ads.cheetah;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

public class CheetahAdBannerView extends FrameLayout {
	
	/* Logging **/
	private static final String TAG = CheetahAdBannerView.class.getSimpleName();
	
	/** Sub-Layout of Ad Banner Cheetah - implement WebVIew */
	private WebView mWebView;
	
	/** The Cheetah Advert Location Key associated */
	private String mPoolId;		
	
	/** AdBanner Listener **/
	private CheetahAdBannerLitener mListener;
	
	/** Whether the layout params were already fitted to a RelativeLayout parent */
	private boolean mAlreadyFitParent = false;
	
	/** The current visibility state */
	private AdVisibilityStateType currentAdVisibilityStateType = AdVisibilityStateType.ON_LOADING;
	
	/** Creator **/
    public CheetahAdBannerView(Context context) {
        super(context);
        initAdBanner();
    }

    /** Creator **/
    public CheetahAdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdBanner();
    }

    /** Creator **/
    public CheetahAdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdBanner();
    }
    
    private void initAdBanner() {
    	// Customize root layout - Width Match_Parent and Height from the banner height dimension
    	ViewGroup.LayoutParams rootLayoutParams = new ViewGroup.LayoutParams(
												    		LayoutParams.MATCH_PARENT, 
												    		getResources().getDimensionPixelSize(R.dimen.ads_cheetah_banner_height));
    	setLayoutParams(rootLayoutParams);
    	
    	mWebView = new WebView(getContext());
    	LayoutParams wvLayoutParams = new LayoutParams(
    											LayoutParams.MATCH_PARENT,
    											getResources().getDimensionPixelSize(R.dimen.ads_cheetah_banner_height));
    	mWebView.setLayoutParams(wvLayoutParams);
		
		// WV Client Settings
    	mWebView.clearCache(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setOnTouchListener(null);
		mWebView.setVisibility(View.GONE);
		
		if(Utils.hasLollipop_API21() ){
			mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		
		// Finally add the webview to itself
		addView(mWebView);
    }
    
    /*  Callback to Android lifeCycle - Called when CheetahAdBannerView attached to window */
    @Override
    protected void onAttachedToWindow() {
    	super.onAttachedToWindow();
    	
    	// Do nothing if we have already fit parent - the general Case
    	if(mAlreadyFitParent) return ;
    	
    	// Try to find specific well parents architecture in android to set parameters
    	View parentView = (View) getParent();
    	if(parentView != null && parentView instanceof RelativeLayout) {
    		// So we can update the Layout Params on RelativeLayout - Rule Align parentBottom
    		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
												    				LayoutParams.MATCH_PARENT, 
												    				getResources().getDimensionPixelSize(R.dimen.ads_cheetah_banner_height));
    		rootLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    		setLayoutParams(rootLayoutParams);
    		
    		// Finally we fit parent
    		mAlreadyFitParent = true;
    	}
    }
	
	// Ad Banner Layout's Visibility
	public static enum AdVisibilityStateType {
		// Loading mean that Webview or adType are not loaded
		ON_LOADING,		
		// Error state means that the Ad failed to load
		ON_ERROR, 		
		// Visibility state done
		ON_DISPLAYED
	}
	
	public void show() {
		
		if(mWebView == null) {
			initAdBanner();
		}
		
		String loadURL = generateLoadUrl();
		if(loadURL == null) {
			if(mListener != null) {
				mListener.onAdLoadFailed();
			}
			GBLog.e(TAG, "Impossible to generate a valid loadURL to Cheetah Banner");
		} else {
			mWebView.setWebChromeClient(new WebChromeClient());
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						GBLog.e(TAG, "No activity found to handle the Cheetah Banner link");
					}
					if(mListener != null) mListener.onAdClicked(url);
					return true;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					updateAdViewStateVisibility(AdVisibilityStateType.ON_LOADING);
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					if(currentAdVisibilityStateType == AdVisibilityStateType.ON_LOADING) {
						updateAdViewStateVisibility(AdVisibilityStateType.ON_DISPLAYED);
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
					// The default implementation only forwards main-frame errors to the legacy callback
					if(request.isForMainFrame()) {
						updateAdViewStateVisibility(AdVisibilityStateType.ON_ERROR);
					}
				}
			});
			
			mWebView.loadUrl(loadURL);
		}
		
	}
	
	/**
	 * Update Ad visibility state - Ad Banner by default is gone and visibility mean that is been ready to be visualize
	 * @param adVisibilityStateType
	 */
	private void updateAdViewStateVisibility(AdVisibilityStateType adVisibilityStateType) {
		
		switch (adVisibilityStateType) {
		case ON_DISPLAYED:
			setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.VISIBLE);
			if(mListener != null) {
				mListener.onAdDisplayed();
			}
			break;
		case ON_LOADING:
			setVisibility(View.GONE);
				mWebView.setVisibility(View.GONE);
			break;

		case ON_ERROR:
			if(mListener != null) {
				mListener.onAdLoadFailed();
			}
			setVisibility(View.GONE);
			mWebView.setVisibility(View.GONE);
			break;
		}
		
		if(currentAdVisibilityStateType != AdVisibilityStateType.ON_ERROR || adVisibilityStateType == AdVisibilityStateType.ON_LOADING) {
			currentAdVisibilityStateType = adVisibilityStateType;
		}
		
	}
	
	public void refreshBanner() {
		if(mWebView == null) {
			initAdBanner();
		}
		
		String loadURL = generateLoadUrl();
		if(loadURL == null) {
			if(mListener != null) {
				mListener.onAdLoadFailed();
			}
			GBLog.e(TAG, "Impossible to generate a valid loadURL to Cheetah Banner");
		} else {
			mWebView.loadUrl(loadURL);
		}
	}
	
	private String generateLoadUrl() {
		String urlLoad = null;
		
		if(mPoolId != null) {
			urlLoad = CheetahUtils.buildUri(
											getContext(), 
											"http://banner.mobpartner.mobi", 
											mPoolId
										);
		} else {
			GBLog.e(TAG, "The PoolId on Cheetah Banner is invalid");
		}
		
		return urlLoad;
	}
	
	public void stopAdBanner() {
		if(mWebView != null) {
			mWebView.stopLoading();
		}
	}
	
	public void setCheetahAdBannerLitener(CheetahAdBannerLitener listener) {
		this.mListener = listener;
	}
	
	public interface CheetahAdBannerLitener {
		public void onAdClicked(String url);
		public void onAdDisplayed();
		public void onAdLoadFailed();
	}

	public String getPoolId() {
		return mPoolId;
	}

	public void setPoolId(String mPoolId) {
		this.mPoolId = mPoolId;
	}
	
}
