package com.obvizo.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.data.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Does the host's part for the app under Robolectric: starts SplashscreenActivity, points the
 * settings that it loads at the backend stand-in, answers the location permission, then follows
 * the activities that the screens start and finish (their lifecycles in Android's order) and, when
 * asked, prints what each screen shows.
 */
public class AppRunner
{
	private final StubServer mServer;
	private final PrintStream mOut;
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
	private final List<ShadowActivity.PermissionsRequest> mAnswered = new ArrayList<>();
	/** Intents for other apps (browser, dialer, mail...), oldest first. */
	public final List<Intent> outside = new ArrayList<>();
	/** The runner that ran the app last: closed after its test (see StubBackend), so that no screen outlives it. */
	private static AppRunner sLastRunner;
	/** Whether the location permission asked by the splash is given. */
	public boolean grantLocation;
	/** Where describe also draws each screen as a PNG (null: no pictures). */
	public java.io.File screensDir;
	private int mScreens;
	/** The app's music service, running in the host: the screens' media browsers bind to it, its commands reach it. */
	public final ServiceController<MusicService> musicService;

	public AppRunner(StubServer server, PrintStream out)
	{
		mServer = server;
		mOut = out;
		musicService = Robolectric.buildService(MusicService.class).create();
		Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), musicService.get().onBind(bind));
		// the device's player: every sound it is given lasts a second (the stand-in serves a second of silence)
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// this run's background tasks do not queue behind the ones that earlier runs in this JVM left
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
	}

	/** Starts the app as the launcher does. */
	public Activity start()
	{
		return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), null);
	}

	/**
	 * Starts the splash with this intent; settingsChange (may be null) changes the settings once
	 * loaded, before the splash reads them. Returns the screen on top once nothing moves.
	 */
	public Activity start(Intent intent, Consumer<ObjectNode> settingsChange)
	{
		sLastRunner = this;
		intent.setClass(RuntimeEnvironment.getApplication(), SplashscreenActivity.class);
		Settings.load(null);
		ActivityController<SplashscreenActivity> splash = Robolectric.buildActivity(SplashscreenActivity.class, intent);
		// create() runs no posted task: the settings' answer waits until the main looper runs
		splash.create();
		long end = System.currentTimeMillis() + 10000;
		while (!Settings.isLoaded() && System.currentTimeMillis() < end)
			sleep(5);
		ObjectNode gbsettings = (ObjectNode) Settings.getGbsettings();
		if (gbsettings != null)
		{
			pointAt(gbsettings, mServer);
			if (settingsChange != null)
				settingsChange.accept(gbsettings);
		}
		splash.start().postCreate(null).resume().visible();
		push(splash);
		return settle();
	}

	/**
	 * Points the settings' addresses of the backend at the stand-in: baseUrl, and the scratch root's
	 * page when the settings place it on the backend (under their baseUrl).
	 */
	public static void pointAt(ObjectNode gbsettings, StubServer server)
	{
		String shipped = gbsettings.path("baseUrl").asText();
		gbsettings.put("baseUrl", server.getBaseUrl());
		JsonNode scratch = gbsettings.path("root").path("scratch");
		String page = scratch.path("controllerurl").asText();
		if (!shipped.isEmpty() && page.startsWith(shipped))
			((ObjectNode) scratch).put("controllerurl", server.getBaseUrl() + "/" + page.substring(shipped.length()).replaceFirst("^/", ""));
	}

	/** The screen on top. */
	public Activity top()
	{
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
	}

	/**
	 * Runs the main looper and the background answers, starts the activities asked for and closes
	 * the finished ones, until nothing moved for a while; returns the screen on top.
	 */
	public Activity settle()
	{
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 20000;
		while (System.currentTimeMillis() - quietSince < 400 && System.currentTimeMillis() < end)
		{
			boolean moved = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			moved |= answerPermission() | startNext() | closeFinished() | startServices();
			if (moved)
				quietSince = System.currentTimeMillis();
			else
				sleep(10);
		}
		if (top() != null)
			describe(top());
		return top();
	}

	/** Turns the device: the screen on top is made anew from its saved state, as Android does for an activity that handles no configuration change. */
	public Activity rotate()
	{
		mStack.get(mStack.size() - 1).recreate();
		return settle();
	}

	/** Presses back on the screen on top, as the device's back key does. */
	public Activity back()
	{
		top().onBackPressed();
		return settle();
	}

	/** Closes the app that ran last, if any (after its test). */
	public static void closeLast()
	{
		if (sLastRunner != null)
			sLastRunner.close();
		sLastRunner = null;
	}

	/** Closes the app: its screens are paused, stopped and destroyed, newest first. */
	private void close()
	{
		while (!mStack.isEmpty())
		{
			ActivityController<? extends Activity> controller = mStack.remove(mStack.size() - 1);
			if (!controller.get().isFinishing())
				controller.pause().stop();
			controller.destroy();
		}
	}

	private boolean answerPermission()
	{
		Activity top = top();
		if (top == null)
			return false;
		ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
		if (request == null || mAnswered.contains(request))
			return false;
		mAnswered.add(request);
		int[] results = new int[request.requestedPermissions.length];
		if (grantLocation)
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
		for (int i = 0; i < results.length; i++)
			results[i] = grantLocation ? 0 : -1;
		top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
		return true;
	}

	/** Starts the activities asked for, oldest first (Robolectric gives the newest first). */
	private boolean startNext()
	{
		List<Intent> intents = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			intents.add(0, intent);
		for (Intent intent : intents)
			start(intent);
		return !intents.isEmpty();
	}

	private void start(Intent intent)
	{
		Class<? extends Activity> activityClass = appActivity(intent);
		if (activityClass == null)
		{
			// the permission dialog is answered by answerPermission
			if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()))
			{
				outside.add(intent);
				print("-> outside the app: " + intent);
			}
			return;
		}
		// the screen below a cleared one stays stopped
		boolean cleared = false;
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
			for (int i = mStack.size() - 1; i >= 0; i--)
				if (mStack.get(i).get().getClass() == activityClass && !mStack.get(i).get().isFinishing())
				{
					// without SINGLE_TOP, a standard activity is finished as well and made anew
					boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
					boolean stopped = i < mStack.size() - 1;
					while (mStack.size() > (singleTop ? i + 1 : i))
						mStack.remove(mStack.size() - 1).pause().stop().destroy();
					cleared = !singleTop;
					if (cleared)
						break;
					// restart() runs onRestart and then onStart
					if (stopped)
						mStack.get(i).restart();
					mStack.get(i).newIntent(intent).resume();
					print("-> back to " + activityClass.getSimpleName() + " (cleared above it)");
					return;
				}
		ActivityController<? extends Activity> previous = mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
		boolean pausePrevious = previous != null && !cleared && !previous.get().isFinishing();
		if (pausePrevious)
			previous.pause();
		ActivityController<? extends Activity> next = Robolectric.buildActivity(activityClass, intent).setup();
		if (pausePrevious)
			previous.stop();
		push(next);
	}

	/** Hands the commands started for the music service to it. */
	private boolean startServices()
	{
		boolean started = false;
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; started = true)
			if (intent.getComponent() != null && MusicService.class.getName().equals(intent.getComponent().getClassName()))
				musicService.get().onStartCommand(intent, 0, 0);
		return started;
	}

	/** Closes the finished activities; when the top one was, the one below comes back first. */
	private boolean closeFinished()
	{
		List<ActivityController<? extends Activity>> finished = new ArrayList<>();
		for (ActivityController<? extends Activity> controller : mStack)
			if (controller.get().isFinishing())
				finished.add(controller);
		if (finished.isEmpty())
			return false;
		Activity top = mStack.get(mStack.size() - 1).get();
		boolean topFinished = finished.contains(mStack.get(mStack.size() - 1));
		mStack.removeAll(finished);
		for (ActivityController<? extends Activity> controller : finished)
			controller.pause();
		if (topFinished && !mStack.isEmpty())
		{
			ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1);
			// restart() runs onRestart and then onStart
			below.restart();
			deliverResult(below.get(), top);
			below.resume();
			print("<- back to " + below.get().getClass().getSimpleName());
		}
		for (ActivityController<? extends Activity> controller : finished)
			controller.stop().destroy();
		return true;
	}

	/** The result of a finished activity goes to the one that started it for a result (before its resume, as Android does). */
	private static void deliverResult(Activity below, Activity finished)
	{
		Object request = ReflectionHelpers.callInstanceMethod(Shadow.extract(InstrumentationRegistry.getInstrumentation()),
				"getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, finished.getIntent()));
		if ((int) ReflectionHelpers.getField(request, "requestCode") >= 0)
			shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private void push(ActivityController<? extends Activity> controller)
	{
		mStack.add(controller);
		print("-> " + controller.get().getClass().getSimpleName());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> appActivity(Intent intent)
	{
		if (intent.getComponent() == null)
			return null;
		try
		{
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	/** Prints the screen: its activity, its visible fragments and texts. */
	public void describe(Activity activity)
	{
		if (mOut == null)
			return;
		StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName());
		// the support library gives null before the first fragment
		if (activity instanceof FragmentActivity && ((FragmentActivity) activity).getSupportFragmentManager().getFragments() != null)
			for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
				if (fragment != null && fragment.isVisible())
					text.append(" [").append(fragment.getClass().getSimpleName()).append(']');
		List<String> texts = new ArrayList<>();
		visibleTexts(activity.getWindow().getDecorView(), texts);
		text.append("\n   ").append(String.join(" | ", texts));
		if (screensDir != null)
			text.append("\n   ").append(draw(activity));
		print(text.toString());
	}

	/** Draws the screen into screensDir; says where, or why not. */
	private String draw(Activity activity)
	{
		View root = activity.getWindow().getDecorView();
		java.io.File file = new java.io.File(screensDir, String.format("%02d-%s.png", ++mScreens, activity.getClass().getSimpleName()));
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file))
		{
			android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
					android.graphics.Bitmap.Config.ARGB_8888);
			root.draw(new android.graphics.Canvas(picture));
			picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			return "picture: " + file;
		}
		catch (java.io.IOException | RuntimeException e)
		{
			return "no picture: " + e;
		}
	}

	private static void visibleTexts(View view, List<String> texts)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
	}

	private void print(String line)
	{
		if (mOut != null)
			mOut.println(line);
	}

	private static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
