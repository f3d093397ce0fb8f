package com.obvizo.v2.core.data.sharing;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.obvizo.fusao.R;
import com.obvizo.stubs.signin.FacebookLoginService;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * The app's side of Facebook: the SDK's callback manager (fed by the activities' results), the
 * install tracker (the SDK's app events) and the login, which answers with the user's Facebook
 * profile. The app's Facebook id is R.string.facebook_app_id; the login service itself is a
 * stand-in here (FacebookLoginService).
 */
public class FacebookManager
{
	private static final String TAG = FacebookManager.class.getSimpleName();
	private static FacebookManager sInstance;

	private final CallbackManager mCallbackManager = CallbackManager.Factory.create();

	/** Answers of doLogin, on the main thread. */
	public interface OnFacebookLoginCallback
	{
		void onSuccessLogin(GBUserFacebookProfile profile);

		void onCancelled();

		void onFailed(String errorMessage);
	}

	/** The Facebook user that a login answered with, and the access token that proves it. */
	public static class GBUserFacebookProfile
	{
		private final String mId;
		private final String mName;
		private final String mEmail;
		private final String mPictureUrl;
		private final String mToken;

		public GBUserFacebookProfile(String id, String name, String email, String pictureUrl, String token)
		{
			mId = id;
			mName = name;
			mEmail = email;
			mPictureUrl = pictureUrl;
			mToken = token;
		}

		public String getId()
		{
			return mId;
		}

		public String getName()
		{
			return mName;
		}

		public String getEmail()
		{
			return mEmail;
		}

		public String getPictureUrl()
		{
			return mPictureUrl;
		}

		public String getToken()
		{
			return mToken;
		}
	}

	public static synchronized FacebookManager getInstance()
	{
		if (sInstance == null)
			sInstance = new FacebookManager();
		return sInstance;
	}

	/** True when the app has a Facebook app id, which both the login and the tracker need. */
	public static boolean hasValidCredentialsAndAuthEnabled()
	{
		return Utils.isStringValid(GBApplication.getAppResources().getString(R.string.facebook_app_id));
	}

	public CallbackManager getCallbackManager()
	{
		return mCallbackManager;
	}

	/** Starts the SDK's app events for this app (install and activation), once the app has an id. */
	public void activateInstallTracker(Activity activity)
	{
		if (!hasValidCredentialsAndAuthEnabled())
			return;
		try
		{
			if (!FacebookSdk.isInitialized())
			{
				FacebookSdk.setApplicationId(GBApplication.getAppResources().getString(R.string.facebook_app_id));
				FacebookSdk.sdkInitialize(activity.getApplicationContext());
			}
			AppEventsLogger.activateApp(activity.getApplication());
		}
		catch (RuntimeException e)
		{
			GBLog.w(TAG, "Facebook install tracker not started", e);
		}
	}

	/** Logs the user in on Facebook and answers with the profile (public profile and email). */
	public void doLogin(Activity activity, final OnFacebookLoginCallback callback)
	{
		if (!hasValidCredentialsAndAuthEnabled())
		{
			callback.onFailed("No Facebook app id");
			return;
		}
		FacebookLoginService.logIn(new FacebookLoginService.Callback()
		{
			@Override
			public void onLoggedIn(FacebookLoginService.Account account)
			{
				callback.onSuccessLogin(new GBUserFacebookProfile(account.id, account.name, account.email, account.pictureUrl, account.token));
			}

			@Override
			public void onCancelled()
			{
				callback.onCancelled();
			}
		});
	}
}
