package com.obvizo.v2.core.data.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Counts what the user does while the app is in the foreground (page views, events, items seen,
 * favourites, comments, time on each screen) and sends the counts to the backend's stats request
 * ("/apiv3/stats": udid, platform and the counts as JSON) when tracking stops, that is when the
 * app goes to the background.
 */
public class StatsManager
{
	private static final String TAG = StatsManager.class.getSimpleName();
	private static StatsManager sInstance;

	private final ExecutorService mSender = Executors.newSingleThreadExecutor();
	/** Counts since the last sending, by key ("page/...", "event/...", "view/...", "favorite/...", "comment/...", "seconds/..."). */
	private final Map<String, Integer> mCounts = new TreeMap<>();
	/** Items counted as seen in this session (each once). */
	private final Set<String> mItemsSeen = new HashSet<>();
	private final Map<String, Long> mScreenStarts = new HashMap<>();
	private boolean mTracking;
	private long mStopTime;
	private long mTimeInBackground;

	public static synchronized StatsManager getInstance()
	{
		if (sInstance == null)
			sInstance = new StatsManager();
		return sInstance;
	}

	/** Gives the install its UDID (kept in the stats preferences) and counts the launch. */
	public void initStats(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		if (prefs.getString("UDID", null) == null)
			prefs.edit().putString("UDID", UUID.randomUUID().toString()).apply();
		count("launch");
	}

	public synchronized boolean getIfStatManagerIsTracking()
	{
		return mTracking;
	}

	/** Starts a session; the moment of the last stop becomes the time in background. */
	public synchronized void startTracking()
	{
		mTracking = true;
		mTimeInBackground = mStopTime;
		mItemsSeen.clear();
		count("session");
	}

	/** Ends the session and sends its counts. */
	public synchronized void stopTracking()
	{
		mTracking = false;
		mStopTime = System.currentTimeMillis();
		flush();
	}

	/** When the app went to the background before the current session (System.currentTimeMillis); 0 on the first one. */
	public synchronized long getTimeInBackground()
	{
		return mTimeInBackground;
	}

	public synchronized void startTrackingExternStats(Activity activity)
	{
		mScreenStarts.put(activity.getClass().getSimpleName(), System.currentTimeMillis());
	}

	/** Adds the seconds spent on the activity since its start. */
	public synchronized void stopTrackingExternStats(Activity activity)
	{
		Long start = mScreenStarts.remove(activity.getClass().getSimpleName());
		if (start != null)
			add("seconds/" + activity.getClass().getSimpleName(), (int) ((System.currentTimeMillis() - start) / 1000));
	}

	public void trackPageView(String page)
	{
		count("page/" + page);
	}

	public void trackEvent(String category, String action, String label)
	{
		count("event/" + category + "/" + action + "/" + label);
	}

	/** Counts a view of the item, once per session. */
	public synchronized void checkListAndAddItemForStats(GBItem item, String thumbnail, String sectionId)
	{
		if (mItemsSeen.add(sectionId + "/" + item.getId()))
			count("view/" + sectionId + "/" + item.getId());
	}

	public void trackItemFavorite(GBItem item, String sectionId, String thumbnail)
	{
		count("favorite/" + sectionId + "/" + item.getId());
	}

	public void trackItemCommented(String itemId, String sectionId, String title)
	{
		count("comment/" + sectionId + "/" + itemId);
	}

	private void count(String key)
	{
		add(key, 1);
	}

	private synchronized void add(String key, int value)
	{
		Integer count = mCounts.get(key);
		mCounts.put(key, (count == null ? 0 : count) + value);
	}

	/** Sends the counts kept so far; they are kept for the next sending when the request fails. */
	private synchronized void flush()
	{
		if (mCounts.isEmpty())
			return;
		final Map<String, Integer> counts = new TreeMap<>(mCounts);
		mCounts.clear();
		mSender.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Context context = GBApplication.getAppContext();
				Map<String, String> params = new HashMap<>();
				params.put("platform", "android");
				params.put("udid", context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
						Context.MODE_PRIVATE).getString("UDID", ""));
				try
				{
					params.put("stats", new ObjectMapper().writeValueAsString(counts));
				}
				catch (Exception e)
				{
					GBLog.e(TAG, "Stats not written", e);
					return;
				}
				if (!GBNetworkManager.instance().post(DataManager.absolute("/apiv3/stats"), params).is2XX())
					for (Map.Entry<String, Integer> count : counts.entrySet())
						add(count.getKey(), count.getValue());
			}
		});
	}
}
