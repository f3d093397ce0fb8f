/*
 * Launch screen that waits for DataManager initialization, shows its progress on a ProgressBar,
 * then prepares app services and forwards to the next screen. onInitDone updates the rating-popup
 * start counter and builds navigation paths. It then either continues or first asks for location
 * permission, and the permission result continues whatever the answer. finishInitialization starts
 * stats, ads and geofences, then picks the next intent: a notification target, a deep link,
 * default navigation, or GoneFishingActivity when the app is inactive. It always finishes this
 * activity.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.geofence.GBGeofenceManager;
import com.obvizo.v2.core.geopush.GeopushManager;
import com.obvizo.v2.core.geopush.PushAPIUtils;
import com.obvizo.v2.core.notifications.activities.NotificationActivity;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.ads.AdsStrategy;

public class SplashscreenActivity extends Activity implements IDataManager.InitListener
{
	private static final String TAG = SplashscreenActivity.class.getSimpleName();

	private ProgressBar mProgress;

	@Override 
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splashcreen_activity);

		// Sandbox builds replace the layout's splash image with a bitmap from GBApplication.
		if(GBApplication.isSandboxApp())
		{
			ImageView splashscreenImage = (ImageView) findViewById(R.id.splashcreen_image);
			splashscreenImage.setImageBitmap(GBApplication.getAppSplashscreen());
		}

		mProgress = (ProgressBar) findViewById(R.id.progress);
		
		// Initialization reports back through onInitProgress and onInitDone on this listener.
		DataManager.instance().init(this);	
	}

	/** Update the shared preference about the rate dialog
	 */
	private void updateRateDialogPreferences()
	{
		
		if(Settings.getGbsettingsRatingpopupEnabled())
		{
			SharedPreferences prefs = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			int currentStart = prefs.getInt("GB_START_COUNT", 0);
			
			currentStart ++;
			
			int multiplicator = Settings.getGbsettingsRatingpopupLaunchingrate();
			
			// The counter wraps at the launching rate plus one. With a rate of 3 it cycles 1, 2,
			// 3, 0, and a rate of 0 keeps it at 0.
			currentStart = currentStart % (multiplicator + 1);
			
			// commit writes synchronously, so the new count is stored before the next screen
			// starts.
			prefs.edit().putInt("GB_START_COUNT", currentStart).commit();
		}
	}
	
	/** Called when the DataManager has finished its initialization
	 */
	@Override
	public void onInitDone(boolean success) 
	{
		if(success)
		{
			// Init the formatter
			Utils.reinitFormatters();
			
			// Update the shared preference about the rate dialog
			updateRateDialogPreferences();
			
			NavigationAndDetailsFactory.instance().createNavigationPathForEachSection();
			
			// Get if the app was killed by the user.
			SharedPreferences prefs = getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			// The flag defaults to true, so a launch with no stored value counts as killed and may
			// ask for location permission.
			boolean isAppKilled = prefs.getBoolean("AppWasKilled", true);
									
			if(isAppKilled) // If the app was killed
			{
				// Permission is only requested on this path. The request's result then leads to
				// finishInitialization.
				if(PermissionsUtils.isLocationPermissionGranted())  // If we have permissions go for the init
					finishInitialization();
				else 												// If we don't have permission wails for them
					PermissionsUtils.requestLocationPermissionFromActivity(this);
			}
			else // Otherwise go on without asking for permission
				finishInitialization();
		}
		else
		{
			Toast.makeText(GBApplication.getAppContext(), "A problem occured on the first launch. Please retry.", Toast.LENGTH_SHORT).show();
			finish();
		}

	}
	

	/** do all required action after permissions callback
	 */
	private void finishInitialization()
	{
		// An inactive app goes to GoneFishingActivity instead of any navigation.
		if(GBApplication.isAppActive())
		{
			
			StatsManager.getInstance().initStats(this);
			AdsStrategy.getInstance();

			// Geolocation
			if (PermissionsUtils.isLocationPermissionGranted()) // If we have the location permission
			{
				// With location permission, geofences are set up unless settings disable them.
				// When disabled, any existing geofences are reset and removed from the cache.
				if(!Settings.getGbsettingsGeofenceDisabled())
					GBGeofenceManager.getInstance().initGeofences();
				else if(GBGeofenceManager.getInstance().hasGeofences()) // in case the geolocation has been disabled we remove all geofences.
				{
					GBGeofenceManager.getInstance().resetGeofences();
					GBGeofenceManager.getInstance().removeGeofencesFromCache();
				}
			}

			if(GBAppApiUser.instance().isValid())
			{
				GBApiUserManager.instance().doUpdateGeolocAsync();
			}

			Intent i = null;
			
			BrowsingSettings.GBBrowsingModeType rootType = Settings.getGbsettingsRootType();
			GBLog.i(TAG, "RootType " + rootType.toString());
			
			// A null navigation intent starts nothing, and the splash still finishes below.
			i = NavigationAndDetailsFactory.getNavigationIntent(this, null);
			if(i != null) // if there's a navigation intent
			{
				String dataFromExternalIntent = getIntent().getDataString();
				String id_notif = getIntent().getStringExtra("notif_id");

				if(id_notif != null) // if it has been launched by a push notification
				{
					int notifType = getIntent().getIntExtra("notifType",0);

					// Types 1 and 3 are pinged through the geopush manager. Any other type,
					// including a missing extra read as 0, is pinged by doPushPing in the
					// background.
					if(notifType == 1 || notifType == 3)
						GeopushManager.getInstance().doGeopushPing(id_notif, "opened");
					else // The notification was not a touchless notification
						doPushPing(id_notif);

					if(getIntent().getStringExtra("url") != null) // the notification carries an url
					{
						String url = getIntent().getStringExtra("url");
						// A url in the notification replaces the navigation intent with
						// NotificationActivity.
						i = new Intent(this, NotificationActivity.class);
						i.putExtra("url", url);
						i.putExtra("notifType", notifType);
					}
					if(getIntent().getStringExtra("sectionId") != null) // if the notification targets a section
					{
						String sectionIdToGo = getIntent().getStringExtra("sectionId");
						// Notification extras are copied whole onto the target intent; otherwise
						// only sectionId is passed. When a url was also present, they go onto the
						// NotificationActivity intent.
						if(getIntent().getBooleanExtra("isNotification", false))
						{
							
							i.putExtras(getIntent());
						}
						else
						{
							i.putExtra("sectionId", sectionIdToGo);
						}
					}
				}					
				else if(dataFromExternalIntent != null && dataFromExternalIntent.startsWith(getString(R.string.deep_link_custom_scheme))) // If we come from a deepLink from the outside
				{

					// Deep links are only handled when no notification id is present.
					i = new Intent(this, DeepLinkActivity.class);
					i.putExtra("externalLinkIntentData", dataFromExternalIntent);
				}

				startActivity(i);
			}
		}
		else
		{
			Intent i = new Intent(this, GoneFishingActivity.class);
			startActivity(i);
		}
		
		// Runs on both branches, so the splash closes once the next screen is started.
		finish();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
		// Called for any request code and result, so the flow continues even if permission was
		// denied. finishInitialization checks the permission again before touching geofences.
		finishInitialization();
	}

	
	@Override
	public void onInitProgress(final int percentage) 
	{
		// Progress may be reported off the main thread, so the view update is posted to the UI
		// thread.
		this.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				mProgress.setVisibility(View.VISIBLE);
				mProgress.setProgress(percentage);
			}
		});
		
	}
	
	private void doPushPing(String idNotif) 
	{
		new doPushAsync().execute(idNotif);
	}
	
	private class doPushAsync extends AsyncTask<String, Void, Void>{
		
		@Override
		protected Void doInBackground(String... params) 
		{
			try
			{
				// Runs off the main thread. Any exception is logged and dropped, so a failed ping
				// does not change the navigation already started.
				PushAPIUtils.doPushPing(params[0]);
			}
			catch(Exception e)
			{
				GBLog.e(TAG, "Error while doing doPing", e);
			}
			return null;
		}
		
		
	}
}
