package com.obvizo.v2.core.users.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The user's account on the app's backend: login, sign-up (in one step or with the profile's
 * mandatory fields as a second step), Facebook and Twitter logins, logout, profile and settings
 * updates. Requests are form posts to /apiv3/users/&lt;action&gt; run off the main thread; the backend
 * answers {"stat": "ok"|"error"|"fieldsMissing", "message": text, "user": {...}}. An answer's user
 * becomes GBAppApiUser.instance(), then the listener is called on the main thread; a failure shows the
 * backend's message first. Also tells which screens need login (restricted app or sections).
 */
public class GBApiUserManager
{
	private static final String TAG = GBApiUserManager.class.getSimpleName();
	private static final String KEY_LAST_LOGIN = "lastValidLogin";
	private static final String KEY_SKIPPED = "hasSkipped";
	private static final int UPLOAD_TIMEOUT = 60000;

	private static GBApiUserManager sInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/** Answer of a request: success once the user is updated, failure after the error was shown. */
	public interface GBApiUserListener
	{
		void onRequestSuccess();

		void onRequestFailed();
	}

	/** Answer of a social login that asks for the profile's mandatory fields. */
	public interface GBSocialLoginApiUserListener extends GBApiUserListener
	{
		/**
		 * The social account has no app account yet: the user holds what the service gave, and as
		 * login the credentials that the second step sends back.
		 */
		void onMandatoryFieldsMissing(GBAppApiUser user);
	}

	/** What a request does with a successful answer, before the listener is told. */
	private interface Answer
	{
		void onOk(JSONObject answer);
	}

	/** Stores the answer's user as the logged-in one. */
	private static final Answer STORE_USER = new Answer()
	{
		@Override
		public void onOk(JSONObject answer)
		{
			GBAppApiUser.setInstance(answer.optJSONObject("user"));
		}
	};

	public static synchronized GBApiUserManager instance()
	{
		if (sInstance == null)
			sInstance = new GBApiUserManager();
		return sInstance;
	}

	public boolean isLoggedIn()
	{
		return GBAppApiUser.instance().isValid();
	}

	/** Whether the user chose to go on without login in a restricted app. */
	public boolean hasSkipped()
	{
		return GBAppApiUser.preferences().getBoolean(KEY_SKIPPED, false);
	}

	public void setSkipped()
	{
		GBAppApiUser.preferences().edit().putBoolean(KEY_SKIPPED, true).apply();
	}

	/** The last login that the backend accepted ("" before the first). */
	public String getLastValidLogin()
	{
		return GBAppApiUser.preferences().getString(KEY_LAST_LOGIN, "");
	}

	/** A section needs the login screen while nobody is logged in (callers check that it is restricted). */
	public boolean showLoginViewForSection(String sectionId)
	{
		return !isLoggedIn();
	}

	/** The app needs the login screen while nobody is logged in and the user has not skipped it. */
	public boolean showRootLoginView()
	{
		return !isLoggedIn() && !hasSkipped();
	}

	/** A restricted section ("root": a restricted app) that the logged-in user is not authorized for. */
	public boolean showUnauthorizedScreen(String sectionId)
	{
		if (!isLoggedIn())
			return false;
		boolean restricted = "root".equals(sectionId) ? Settings.getGbsettingsIsrestricted() : Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId);
		return restricted && !GBAppApiUser.instance().isAuthorizedFor(sectionId);
	}

	// ------------------------------------------------------------------ login and sign-up

	public void doInternLogin(Context context, final String login, String password, GBApiUserListener listener)
	{
		request(context, "login", params("login", login, "password", password), null, listener, new Answer()
		{
			@Override
			public void onOk(JSONObject answer)
			{
				STORE_USER.onOk(answer);
				GBAppApiUser.preferences().edit().putString(KEY_LAST_LOGIN, login).apply();
			}
		});
	}

	public void doInternCreate(Context context, String name, String email, String password, GBApiUserListener listener)
	{
		request(context, "create", params("name", name, "email", email, "password", password), null, listener, STORE_USER);
	}

	/** Sign-up with the profile's fields (by field id), an optional photo file, description and location. */
	public void doInternCreateWithAttribs(Context context, String name, String email, String password, JSONObject attribs, String photoPath,
			String description, String location, GBApiUserListener listener)
	{
		request(context, "create", params("name", name, "email", email, "password", password, "attribs", String.valueOf(attribs),
				"description", description, "location", location), photoPath, listener, STORE_USER);
	}

	/** Succeeds when no account uses the email yet. */
	public void doIsAvailable(Context context, String email, GBApiUserListener listener)
	{
		request(context, "isAvailable", params("email", email), null, listener, null);
	}

	public void doFacebookSocialLogin(Context context, GBApiUserListener listener, FacebookManager.GBUserFacebookProfile profile)
	{
		request(context, "facebook", facebookParams(profile, false), null, listener, STORE_USER);
	}

	public void doFacebookSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener listener, FacebookManager.GBUserFacebookProfile profile)
	{
		request(context, "facebook", facebookParams(profile, true), null, listener, STORE_USER);
	}

	public void doTwitterLogin(Context context, GBApiUserListener listener)
	{
		twitterLogin(context, listener, false);
	}

	public void doTwitterSocialLoginWithMandatoryFields(Context context, GBSocialLoginApiUserListener listener)
	{
		twitterLogin(context, listener, true);
	}

	/** Creates the account of a social login that lacked mandatory fields, with those fields. */
	public void doSocialLoginWithMandatoryFieldsSecondStep(Context context, String socialCredentials, String description, String location,
			JSONObject attribs, String photoPath, GBApiUserListener listener)
	{
		request(context, "socialSecondStep", params("credentials", socialCredentials, "description", description, "location", location,
				"attribs", String.valueOf(attribs)), photoPath, listener, STORE_USER);
	}

	private Map<String, String> facebookParams(FacebookManager.GBUserFacebookProfile profile, boolean mandatoryFields)
	{
		return params("facebookId", profile.getId(), "token", profile.getToken(), "name", profile.getName(), "email", profile.getEmail(),
				"pictureUrl", profile.getPictureUrl(), "mandatoryFields", mandatoryFields ? "1" : "0");
	}

	/** Sends the Twitter session that TwitterSharer keeps; fails without one. */
	private void twitterLogin(Context context, GBApiUserListener listener, boolean mandatoryFields)
	{
		TwitterSharer twitter = TwitterSharer.getInstance();
		if (twitter.getSessionValue("token") == null)
		{
			fail(context, null, listener);
			return;
		}
		request(context, "twitter", params("token", twitter.getSessionValue("token"), "secret", twitter.getSessionValue("secret"),
				"twitterId", twitter.getSessionValue("userId"), "screenName", twitter.getSessionValue("screenName"),
				"mandatoryFields", mandatoryFields ? "1" : "0"), null, listener, STORE_USER);
	}

	// ------------------------------------------------------------------ the logged-in account

	public void doLogout(Context context, GBApiUserListener listener)
	{
		request(context, "logout", userParams(), null, listener, new Answer()
		{
			@Override
			public void onOk(JSONObject answer)
			{
				doLocalLogout();
			}
		});
	}

	/** Forgets the logged-in user on this device only. */
	public void doLocalLogout()
	{
		GBAppApiUser.setInstance(null);
	}

	/** Deletes the account, then logs out. */
	public void doDelete(Context context, GBApiUserListener listener)
	{
		request(context, "delete", userParams(), null, listener, new Answer()
		{
			@Override
			public void onOk(JSONObject answer)
			{
				doLocalLogout();
			}
		});
	}

	/** Sends the new login and the contact permission ("1"/"0"); a null value is left unchanged. */
	public void doSaveProfileSettings(Context context, String login, String allowUser, GBApiUserListener listener)
	{
		Map<String, String> params = userParams();
		params.putAll(params("login", login, "allowUser", allowUser));
		request(context, "settings", params, null, listener, STORE_USER);
	}

	/** oldPassword is null for accounts without a password yet. */
	public void doUpdatePassword(Context context, String oldPassword, String newPassword, GBApiUserListener listener)
	{
		Map<String, String> params = userParams();
		params.putAll(params("oldPassword", oldPassword, "newPassword", newPassword));
		request(context, "password", params, null, listener, STORE_USER);
	}

	/** Sends the profile (null values are left unchanged) and the new photo file when one is given. */
	public void doUpdateUserAndUpdatePhoto(Context context, String displayName, String description, String location, JSONObject attribs,
			JSONObject socialAccounts, String photoPath, GBApiUserListener listener)
	{
		Map<String, String> params = userParams();
		params.putAll(params("displayName", displayName, "description", description, "location", location,
				"attribs", attribs == null ? null : attribs.toString(), "socialAccounts", socialAccounts == null ? null : socialAccounts.toString()));
		request(context, "update", params, photoPath, listener, STORE_USER);
	}

	/** Sends the device's last known position as the user's, when there is one; nothing is shown. */
	public void doUpdateGeolocAsync()
	{
		Location location = GBGeolocManager.getInstance().getLastLocation();
		if (location == null || !isLoggedIn())
			return;
		Map<String, String> params = userParams();
		params.putAll(params("latitude", String.valueOf(location.getLatitude()), "longitude", String.valueOf(location.getLongitude())));
		request(null, "geoloc", params, null, null, null);
	}

	/** Asks for the account's email, then has the backend send the password reset; shows its answer. */
	public void showAndManageForgotPasswordDialog(final Context context)
	{
		final EditText emailEdit = new EditText(context);
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		emailEdit.setHint(Languages.getEmail());
		emailEdit.setText(getLastValidLogin());

		new AlertDialog.Builder(context)
				.setTitle(Languages.getForgotPassword())
				.setView(emailEdit)
				.setPositiveButton(Languages.getEnvoyer(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String email = emailEdit.getText().toString().trim();
						if (!Utils.isEmail(email))
						{
							toast(Languages.getYourEmailIsInvalid());
							return;
						}
						request(context, "forgotPassword", params("email", email), null, null, new Answer()
						{
							@Override
							public void onOk(JSONObject answer)
							{
								toast(answer.optString("message", Languages.getForgotPassword()));
							}
						});
					}
				})
				.setNegativeButton(Languages.getCancel(), null)
				.show();
	}

	// ------------------------------------------------------------------ requests

	/** The logged-in user's token, which the backend asks for. */
	private Map<String, String> userParams()
	{
		return params("token", GBAppApiUser.instance().getToken());
	}

	/** Key, value pairs; null values are left out. */
	private static Map<String, String> params(String... keysAndValues)
	{
		Map<String, String> params = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2)
			if (keysAndValues[i + 1] != null)
				params.put(keysAndValues[i], keysAndValues[i + 1]);
		return params;
	}

	/**
	 * Posts the params (and the photo file as part "photo") to the action; on the main thread, an "ok"
	 * answer goes to onOk then to the listener's success, "fieldsMissing" to a social listener, and
	 * anything else is shown (when there is a context) and goes to the listener's failure.
	 */
	private void request(final Context context, final String action, final Map<String, String> params, final String photoPath,
			final GBApiUserListener listener, final Answer onOk)
	{
		final String url = DataManager.absolute("/apiv3/users/" + action);
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				HttpResult result = Utils.isStringValid(photoPath)
						? GBNetworkManager.instance().postWithGBFileToUpload(url, params, UPLOAD_TIMEOUT, "photo", new GBFileToUpload(photoPath))
						: GBNetworkManager.instance().post(url, params);
				JSONObject answer = null;
				try
				{
					answer = new JSONObject(new String(IOUtils.toByteArray(result.getDownloadStream()), StandardCharsets.UTF_8));
				}
				catch (Exception e)
				{
					GBLog.w(TAG, "No answer to " + action + " (status " + result.getStatusCode() + ")");
				}
				final JSONObject json = answer;
				mMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						String stat = json == null ? "" : json.optString("stat");
						if (stat.equals("ok"))
						{
							if (onOk != null)
								onOk.onOk(json);
							if (listener != null)
								listener.onRequestSuccess();
						}
						else if (stat.equals("fieldsMissing") && listener instanceof GBSocialLoginApiUserListener)
							((GBSocialLoginApiUserListener) listener).onMandatoryFieldsMissing(new GBAppApiUser(json.optJSONObject("user")));
						else
							fail(context, json == null ? null : json.optString("message", null), listener);
					}
				});
			}
		});
	}

	private void fail(Context context, String message, GBApiUserListener listener)
	{
		if (context != null)
			toast(Utils.isStringValid(message) ? message : Languages.getSomethingWrongHappened());
		if (listener != null)
			listener.onRequestFailed();
	}

	private static void toast(String text)
	{
		Toast.makeText(GBApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
	}
}
