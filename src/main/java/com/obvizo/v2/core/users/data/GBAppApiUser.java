package com.obvizo.v2.core.users.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the app's backend, read from the backend's user JSON: {id, login, email, displayName,
 * pictureUrl, location, description, attribs, socialAccounts, allowUser, hasPassword,
 * authorizedSections, token}. instance() is the logged-in user, kept in the preferences across
 * launches (not valid when nobody is logged in); other instances are users the backend answered with
 * (a social sign-up that still needs its mandatory fields).
 */
public class GBAppApiUser
{
	private static final String TAG = GBAppApiUser.class.getSimpleName();
	static final String PREFERENCES = "GB_USER";
	private static final String KEY_USER = "user";

	private static GBAppApiUser sInstance;
	private static String sInstanceSource;

	private final JSONObject mJson;

	public GBAppApiUser(JSONObject json)
	{
		mJson = json == null ? new JSONObject() : json;
	}

	/** The logged-in user as stored in the preferences. */
	public static synchronized GBAppApiUser instance()
	{
		String stored = preferences().getString(KEY_USER, "{}");
		if (sInstance == null || !stored.equals(sInstanceSource))
		{
			JSONObject json;
			try
			{
				json = new JSONObject(stored);
			}
			catch (JSONException e)
			{
				GBLog.e(TAG, "Stored user unreadable", e);
				json = new JSONObject();
			}
			sInstance = new GBAppApiUser(json);
			sInstanceSource = stored;
		}
		return sInstance;
	}

	/** Stores the user as the logged-in one; null logs out. */
	static synchronized void setInstance(JSONObject json)
	{
		preferences().edit().putString(KEY_USER, json == null ? "{}" : json.toString()).apply();
	}

	static SharedPreferences preferences()
	{
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
	}

	private String text(String key)
	{
		return mJson.isNull(key) ? null : mJson.optString(key, null);
	}

	/** A user is valid once the backend gave it an id and a session token. */
	public boolean isValid()
	{
		return text("id") != null && text("token") != null;
	}

	public String getId()
	{
		return text("id");
	}

	/** The session token that the backend asks for in the requests of this user. */
	public String getToken()
	{
		return text("token");
	}

	public String getLogin()
	{
		return text("login");
	}

	public String getEmail()
	{
		return text("email");
	}

	public String getDisplayName()
	{
		return text("displayName");
	}

	public String getProfilePictureUrl()
	{
		return text("pictureUrl");
	}

	public String getLocation()
	{
		return text("location");
	}

	public String getLocalization()
	{
		return getLocation();
	}

	public String getDescription()
	{
		return text("description");
	}

	/** A copy of the profile fields' values, by field id. */
	public JSONObject getInternAttribsJson()
	{
		JSONObject attribs = mJson.optJSONObject("attribs");
		try
		{
			return attribs == null ? new JSONObject() : new JSONObject(attribs.toString());
		}
		catch (JSONException e)
		{
			return new JSONObject();
		}
	}

	/** The value of the profile field with this id, as text; null when the user has none. */
	public String getInternAttribWithId(String fieldId)
	{
		JSONObject attribs = mJson.optJSONObject("attribs");
		return attribs == null || fieldId == null || attribs.isNull(fieldId) ? null : attribs.optString(fieldId);
	}

	/** The url of the user's account on a social service ("facebook", "twitter"...); null when none. */
	public String getAccountUrlWithSocialService(String socialService)
	{
		JSONObject accounts = mJson.optJSONObject("socialAccounts");
		return accounts == null || socialService == null || accounts.isNull(socialService) ? null : accounts.optString(socialService);
	}

	/** Whether other users may contact this one (chat module). */
	public boolean getAllowUser()
	{
		return mJson.optBoolean("allowUser", false);
	}

	/** False for accounts made through a social service, which have no password of their own. */
	public boolean hasPassword()
	{
		return mJson.optBoolean("hasPassword", false);
	}

	/**
	 * Whether the user may see the section ("root": the app). A user without a list of authorized
	 * sections may see them all.
	 */
	boolean isAuthorizedFor(String sectionId)
	{
		JSONArray sections = mJson.optJSONArray("authorizedSections");
		if (sections == null)
			return true;
		for (int i = 0; i < sections.length(); i++)
			if (sections.optString(i).equals(sectionId))
				return true;
		return false;
	}
}
