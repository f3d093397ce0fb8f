package com.obvizo.v2.core.geopush;

import android.os.AsyncTask;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;

/**
 * Geopush side of the push API: tells the backend what the user did with a geopush (its modal or its
 * notification), in the background.
 */
public class GeopushManager
{
	private static final String TAG = GeopushManager.class.getSimpleName();

	private static GeopushManager sInstance;

	public static GeopushManager getInstance()
	{
		if (sInstance == null)
			sInstance = new GeopushManager();
		return sInstance;
	}

	/** Sends the ping of a geopush ("opened"...) in the background; a failure is only logged. */
	public void doGeopushPing(final String geopushId, final String action)
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				try
				{
					PushAPIUtils.ping(geopushId, "geopush", action);
				}
				catch (IOException e)
				{
					GBLog.e(TAG, "Geopush ping failed", e);
				}
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
