package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logging: every message goes to android.util.Log under the caller's tag.
 */
public class GBLog
{
	public static void v(String tag, String message)
	{
		Log.v(tag, String.valueOf(message));
	}

	public static void d(String tag, String message)
	{
		Log.d(tag, String.valueOf(message));
	}

	public static void d(String tag, String message, Throwable throwable)
	{
		Log.d(tag, String.valueOf(message), throwable);
	}

	public static void i(String tag, String message)
	{
		Log.i(tag, String.valueOf(message));
	}

	public static void i(String tag, String message, Throwable throwable)
	{
		Log.i(tag, String.valueOf(message), throwable);
	}

	/** A message that must show whatever the log level: logged as a warning. */
	public static void important(String tag, String message)
	{
		Log.w(tag, String.valueOf(message));
	}

	public static void w(String tag, String message)
	{
		Log.w(tag, String.valueOf(message));
	}

	public static void w(String tag, String message, Throwable throwable)
	{
		Log.w(tag, String.valueOf(message), throwable);
	}

	public static void e(String tag, String message)
	{
		Log.e(tag, String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable throwable)
	{
		Log.e(tag, String.valueOf(message), throwable);
	}

	/** A long text, logged (debug) in pieces that the log does not cut. */
	public static void bigString(String tag, StringBuilder text)
	{
		for (int start = 0; start < text.length(); start += 4000)
			Log.d(tag, text.substring(start, Math.min(text.length(), start + 4000)));
	}
}
