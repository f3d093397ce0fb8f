package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvizo.fusao.R;
import com.obvizo.v2.data.Settings;

/**
 * The application: gives the app's context and resources to every class, counts the visible
 * activities (to know when the app goes to the background) and the navigation depth.
 */
public class GBApplication extends Application
{
	private static GBApplication sInstance;

	/** Activities started and not stopped; 0 means the app is in the background. */
	private static int sCounter = 0;

	private static int sNavigationDepth = 0;

	@Override
	public void onCreate()
	{
		super.onCreate();
		sInstance = this;
	}

	public static Context getAppContext()
	{
		return sInstance == null ? null : sInstance.getApplicationContext();
	}

	public static Resources getAppResources()
	{
		return sInstance == null ? null : sInstance.getResources();
	}

	public static String getAppName()
	{
		return sInstance == null ? "" : sInstance.getString(R.string.app_name);
	}

	/** A sandbox build previews other apps' settings; this build is the app itself. */
	public static boolean isSandboxApp()
	{
		return false;
	}

	/** Prefix of the shared preferences and files of the app being run ("" outside a sandbox). */
	public static String getSandboxDirPrefix()
	{
		return isSandboxApp() ? "sandbox_" : "";
	}

	public static Bitmap getAppSplashscreen()
	{
		return BitmapFactory.decodeResource(getAppResources(), R.drawable.splashscreen);
	}

	/** The app runs only while its loaded settings say that it is active. */
	public static boolean isAppActive()
	{
		return Settings.getGbsettingsActive();
	}

	public static void incrementCounter()
	{
		sCounter++;
	}

	public static void decrementCounter()
	{
		sCounter--;
	}

	public static int getCounterStateForBackground()
	{
		return sCounter;
	}

	public static void initNavigationDepth(int depth)
	{
		sNavigationDepth = depth;
	}

	public static int getNavigationDepth()
	{
		return sNavigationDepth;
	}
}
