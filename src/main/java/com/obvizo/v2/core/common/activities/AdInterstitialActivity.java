/*
 * Hosts a splash or interstitial ad in its own activity and closes it afterwards, optionally
 * through a rating prompt. onCreate starts an AdsSplashManager, whose results come back through
 * the listener callbacks. A single Handler runnable is the timeout that calls finish: it is posted
 * for 15 s on each resume, removed on pause, and reposted for 5 s when an ad asks for a timer.
 * finish is overridden, so each call to it runs showPopupOrFinish, which either really finishes or
 * shows a like dialog that can lead to a rate dialog. A start count and a disable flag in shared
 * preferences decide whether the prompt appears.
 */
package com.obvizo.v2.core.common.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.fragments.DefaultDialogFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AbstractAdHandler;
import com.obvizo.v2.data.ads.AdsSplashManager;
import com.obvizo.v2.data.ads.AdsSplashManagerListener;
import com.obvizo.v2.data.ads.adtech.AdtechHandler;

public class AdInterstitialActivity extends FragmentActivity implements AdsSplashManagerListener{

	private static final String TAG = AdInterstitialActivity.class.getSimpleName();
	
	private Handler mHandler;
	/**
	 * Timeout task; created once in onCreate and posted or removed on mHandler.
	 */
	private Runnable mActivityRunnable;

	private ImageView closeButton;
	private RelativeLayout splashAd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ad_interstital_activity);

		//Show ad.
		mHandler = new Handler();
		mActivityRunnable = new Runnable() {
			@Override
			public void run() {
				GBLog.v(TAG, "Runnable will finish activity or remove splash");
				// This is the overridden finish, so a timeout may show the rating prompt instead
				// of closing at once.
				finish();
			}
		};
		closeButton = (ImageView)findViewById(R.id.close_splash_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancels the pending timeout so it does not later call finish again.
				mHandler.removeCallbacks(mActivityRunnable);
				finish();				
			}
		});
		splashAd = (RelativeLayout) findViewById(R.id.splash_ad);
		//launch Splash ad
		GBLog.i(TAG, "Lauching splash manager");
		// The manager is not stored; its results arrive through the listener methods below.
		new AdsSplashManager(this, this);
	}
	
	@Override
	public void onStart() {
		// App-wide counter paired with onStop, which stops tracking when the count falls back to
		// 0.
		GBApplication.incrementCounter();
		if(!StatsManager.getInstance().getIfStatManagerIsTracking())
			StatsManager.getInstance().startTracking();
		StatsManager.getInstance().startTrackingExternStats(this);
		super.onStart();		
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back to the activity after an ad is shown re-arms the 15
		// s timeout.
		super.onResume();
		//Start Runnable.
		if(mHandler!=null && mActivityRunnable!=null)
			mHandler.postDelayed(mActivityRunnable, 15000);
		else
			finish();
				
	}
	
	@Override
	public void onPause() {
		// Time spent paused does not count; the next resume starts a full new timeout.
		if(mHandler!=null && mActivityRunnable!=null)
			mHandler.removeCallbacks(mActivityRunnable);
		super.onPause();
	}

	@Override
	public void onStop() {	
		GBApplication.decrementCounter();
		if(GBApplication.getCounterStateForBackground()==0)
			StatsManager.getInstance().stopTracking();
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();			
	}

	
	@Override
	public void onSplashExists(final View adView,final boolean needCustomCloseButton, boolean needTimer, AbstractAdHandler adhandler) {
		// Once an ad arrives the 15 s timeout is dropped, so without needTimer the activity stays
		// until the user or the ad closes it.
		if(mHandler!=null && mActivityRunnable!=null)
			mHandler.removeCallbacks(mActivityRunnable);	
			
		if(adView != null){
			if(adhandler instanceof AdtechHandler){
				AdtechHandler adtech = (AdtechHandler) adhandler;
				adtech.setActivity(this);
			}
			
			// Adding views is posted to the UI thread; runOnUiThread runs it immediately when
			// already on it.
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					splashAd.addView(adView);
					if (needCustomCloseButton) {
						closeButton.setVisibility(View.VISIBLE);
						// Brought to front so it is drawn above the ad view just added.
						closeButton.bringToFront();
					}
				}
			});
		}

		if (needTimer && mHandler != null && mActivityRunnable != null) {
			// A shorter 5 s timer replaces the cancelled 15 s one.
			mHandler.postDelayed(mActivityRunnable, 5000);
		}
	}

	
	@Override
	public void onSplashFailed() {
		if(mHandler!=null && mActivityRunnable!=null){
			GBLog.d(TAG, "Removing Callback in splash failed");
			mHandler.removeCallbacks(mActivityRunnable);
		}	
		finish();				
	}
	
	@Override
	public void onClosedAd() {
		if(mHandler!=null && mActivityRunnable!=null){
			GBLog.d(TAG, "Removing Callback in splash closed");
			mHandler.removeCallbacks(mActivityRunnable);
		}	
		finish();				
	}

	@Override
	public void finish() {
		//try show popup rate...
		showPopupOrFinish();
	}


	private void showPopupOrFinish() {
		SharedPreferences sharedPref = getSharedPreferences(
				GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		int startRequired = sharedPref.getInt("GB_START_COUNT", 0);
		int minStartRequired = Settings.getGbsettingsRatingpopupLaunchingrate();
		boolean isPopupEnabled = Settings.getGbsettingsRatingpopupEnabled();
		boolean disablePopup = sharedPref.getBoolean("GB_DISABLE_POPUP", false);
		// An app update clears the disable flag for this decision only; the stored value stays
		// true.
		if(Utils.wasAppUpdated(this) && disablePopup)
			disablePopup = false;		


		// Example: with rating enabled, launching rate 3 and start count 3, the like dialog shows
		// and the activity stays open; with count 2 it finishes at once.
		if (isPopupEnabled && startRequired >= minStartRequired && !disablePopup)
			displayLikeDialog();		
		else
			super.finish();
			
	}

	private void displayLikeDialog() {
		// If the activity is already finishing, no dialog is added.
		if(!isFinishing()){
			String title = Settings.getGbsettingsRatingpopupPopupliketitle();
			String text = Languages.getPopupLikeText();
			String yesText = Languages.getYes();
			String noText = Languages.getNo();
			DialogInterface.OnClickListener onClickPositive = new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					displayRateDialog();
				}
			};
			DialogInterface.OnClickListener onClickNegative = new DialogInterface.OnClickListener() {
				@Override public void onClick(DialogInterface dialog, int which) {
					String email = Settings.getGbsettingsRatingpopupEmail();
					// Feedback mail is sent only when an address is set; the prompt is disabled
					// either way.
					if (email != null && email.length() > 0) {
						IntentUtils.sendMail(AdInterstitialActivity.this, "App Feedback", "", email);
					}
					stopShowingPopup();
					AdInterstitialActivity.super.finish();
				}
			};

			DefaultDialogFragment newFragment = DefaultDialogFragment.newInstance(title,text,yesText,noText);
			newFragment.setOnPositiveButtonClickListener(onClickPositive);
			newFragment.setOnNegativeButtonClickListener(onClickNegative);

			//show the dialog
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(newFragment, "");
			// commitAllowingStateLoss avoids an IllegalStateException if state was already saved,
			// at the cost that the dialog may not be restored.
			ft.commitAllowingStateLoss();
		}

	}

	private void stopShowingPopup() {
		// Same preferences file that showPopupOrFinish reads; apply writes asynchronously.
		SharedPreferences sharedPref = getSharedPreferences(GBApplication.getSandboxDirPrefix()+CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("GB_DISABLE_POPUP", true);
		editor.apply();
	}


	private void displayRateDialog() {
		String title = Settings.getGbsettingsRatingpopupPopupratetitle();
		String text = Languages.getPopupRateText();
		String yesText = Languages.getYes();
		String noText = Languages.getNo();
		String neutralText = Languages.getPopupAskLaterText();

		DialogInterface.OnClickListener onClickPositive = new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				String url = Utils.getAppUrlInStore();
				// Opens the store page, then disables future prompts before closing.
				IntentUtils.doActionView(AdInterstitialActivity.this, url);
				stopShowingPopup();
				AdInterstitialActivity.super.finish();
			}
		};
		DialogInterface.OnClickListener onClickNegative = new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				stopShowingPopup();
				AdInterstitialActivity.super.finish();
			}
		};
		DialogInterface.OnClickListener onClickNeutral = new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				// "Ask later" closes without setting the disable flag, so the prompt can appear
				// again next time the conditions hold.
				AdInterstitialActivity.super.finish();
			}
		};

		DefaultDialogFragment newFragment = DefaultDialogFragment.newInstance(title,text,yesText,noText,neutralText);
		newFragment.setOnPositiveButtonClickListener(onClickPositive);
		newFragment.setOnNegativeButtonClickListener(onClickNegative);
		newFragment.setOnNeutralButtonClickListener(onClickNeutral);

		//show the dialog
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(newFragment, "");
		ft.commitAllowingStateLoss();
	}
}
