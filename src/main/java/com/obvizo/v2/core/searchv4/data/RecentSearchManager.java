package com.obvizo.v2.core.searchv4.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The keywords searched lately, latest first, kept in the app's preferences (a JSON array under
 * "recentSearchs" in GB_RECENT_SEARCHS). SearchManagerAPI records each search (at most
 * MAX_RECENT_SEARCHS, a keyword searched again moves to the top).
 */
public class RecentSearchManager
{
	private static final String PREFERENCES = "GB_RECENT_SEARCHS";
	private static final String KEY = "recentSearchs";
	private static final int MAX_RECENT_SEARCHS = 10;

	private static RecentSearchManager sInstance;

	public static synchronized RecentSearchManager getInstance()
	{
		if (sInstance == null)
			sInstance = new RecentSearchManager();
		return sInstance;
	}

	private SharedPreferences preferences()
	{
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The keywords, latest first (empty when none). */
	public ArrayList<String> getListRecentSearchs()
	{
		ArrayList<String> searches = new ArrayList<>();
		try
		{
			JSONArray stored = new JSONArray(preferences().getString(KEY, "[]"));
			for (int i = 0; i < stored.length(); i++)
				searches.add(stored.getString(i));
		}
		catch (JSONException e)
		{
			// an unreadable list counts as none
		}
		return searches;
	}

	/** Puts the keywords at the top of the list (once), dropping the oldest past MAX_RECENT_SEARCHS. */
	public void addRecentSearch(String keywords)
	{
		ArrayList<String> searches = getListRecentSearchs();
		searches.remove(keywords);
		searches.add(0, keywords);
		JSONArray stored = new JSONArray();
		for (int i = 0; i < searches.size() && i < MAX_RECENT_SEARCHS; i++)
			stored.put(searches.get(i));
		preferences().edit().putString(KEY, stored.toString()).apply();
	}

	/** Forgets every keyword. */
	public void cleanCache()
	{
		preferences().edit().remove(KEY).apply();
	}
}
