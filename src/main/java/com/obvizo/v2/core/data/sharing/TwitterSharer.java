package com.obvizo.v2.core.data.sharing;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.obvizo.fusao.R;
import com.obvizo.stubs.signin.TwitterLoginService;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;

/**
 * The app's side of Twitter sign-in: the app's consumer key and secret (R.string.twitter_consumer_key,
 * twitter_consumer_secret), the authorization (Twitter's sign-in service is a stand-in here:
 * TwitterLoginService) and the session that it grants, kept in the preferences for the backend's
 * Twitter login.
 */
public class TwitterSharer
{
	private static final String TAG = TwitterSharer.class.getSimpleName();
	private static final String PREFERENCES = "GB_TWITTER";
	private static TwitterSharer sInstance;

	public static synchronized TwitterSharer getInstance()
	{
		if (sInstance == null)
			sInstance = new TwitterSharer();
		return sInstance;
	}

	/** True when the app has its Twitter consumer key and secret. */
	public static boolean hasValidCredentialsAndAuthEnabled()
	{
		return Utils.areStringValid(GBApplication.getAppResources().getString(R.string.twitter_consumer_key),
				GBApplication.getAppResources().getString(R.string.twitter_consumer_secret));
	}

	private static SharedPreferences preferences()
	{
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * Asks Twitter to authorize the app for the user and keeps the session that it grants (the
	 * caller picks it up when its screen resumes). A refused authorization keeps no session.
	 */
	public void doLoginToTwitter(Context context)
	{
		if (!hasValidCredentialsAndAuthEnabled())
			return;
		TwitterLoginService.Session session = TwitterLoginService.authorize();
		SharedPreferences.Editor editor = preferences().edit().clear();
		if (session != null)
			editor.putString("token", session.token).putString("secret", session.secret)
					.putString("userId", session.userId).putString("screenName", session.screenName);
		else
			GBLog.i(TAG, "Twitter authorization refused");
		editor.apply();
	}

	/** Twitter's web page that replies to the tweet. */
	public static String getReplyUrlForActionView(String tweetId)
	{
		return "https://twitter.com/intent/tweet?in_reply_to=" + Uri.encode(tweetId);
	}

	/** Twitter's web page that retweets the tweet. */
	public static String getRetweetUrlForActionView(String tweetId)
	{
		return "https://twitter.com/intent/retweet?tweet_id=" + Uri.encode(tweetId);
	}

	/** Twitter's web page that follows the account. */
	public static String getFollowUrlForActionView(String userId, String screenName)
	{
		return "https://twitter.com/intent/follow?user_id=" + Uri.encode(userId) + "&screen_name=" + Uri.encode(screenName);
	}

	/** The granted session's value ("token", "secret", "userId", "screenName"); null without a session. */
	public String getSessionValue(String key)
	{
		return preferences().getString(key, null);
	}
}
