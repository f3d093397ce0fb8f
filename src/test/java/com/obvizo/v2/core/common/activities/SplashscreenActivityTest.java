/*
 * Starts the app through AppRunner for each way in: a plain launch, deep links, a push built by
 * NotificationUtils, a geopush intent, and settings overrides passed to start that make the app
 * inactive or disable geofences. Each test checks which activity ends on top and which fragment
 * fills its content container, read through content(). Push pings reach the backend in the
 * background, so the tests await the recorded pushPing request before reading its parameters.
 * click and find walk the decor view for shown text, and click climbs to the nearest clickable
 * ancestor.
 */
package com.obvizo.v2.core.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.geofence.GBGeofenceManager;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, from SplashscreenActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/** The fragment shown in a root's content area. */
	private static Fragment content(Activity activity, int containerId)
	{
		// The cast assumes a FragmentActivity; the result is null if nothing fills the container.
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
	}

	@Test
	public void launchShowsTheFirstSectionInTheTabBarRoot() throws InterruptedException
	{
		// the first section (loyalty) is for logged-in users
		ViewFinder.login("demo");
		Activity top = app.start();

		assertTrue(top instanceof TabBarRootBrowsingActivity);
		assertTrue(content(top, R.id.root_activity_content) instanceof LoyaltyListMainFragment);
	}

	@Test
	public void withTheLocationPermissionTheLaunchWatchesTheGeopushZonesUntilGeofencesAreDisabled() throws InterruptedException
	{
		// Set before start, so the launch already has the location permission.
		app.grantLocation = true;
		app.start();
		StubBackend.await(() -> GBGeofenceManager.getInstance().hasGeofences());

		// A second launch whose settings put disabled=true under "geofence" must clear the zones
		// being watched.
		app.start(new Intent(Intent.ACTION_MAIN), settings -> settings.putObject("geofence").put("disabled", true));
		assertFalse(GBGeofenceManager.getInstance().hasGeofences());
	}

	@Test
	public void aTabSwitchesSectionAndKeepsEachStackThenBackFinishes() throws InterruptedException
	{
		ViewFinder.login("demo");
		Activity root = app.start();
		// Keeps this instance, so that after switching tabs and back, assertSame shows the loyalty
		// fragment was kept rather than rebuilt.
		Fragment loyalty = content(root, R.id.root_activity_content);

		click(root, "Coupons");
		app.settle();
		assertTrue(content(root, R.id.root_activity_content) instanceof CouponingListPagerFragment);

		click(root, "Loyalty");
		app.settle();
		assertSame(loyalty, content(root, R.id.root_activity_content));

		app.back();
		// Back on the root finishes it instead of returning to another tab.
		assertTrue(root.isFinishing());
	}

	@Test
	public void aPushWithAnUrlPingsAndOpensItsTarget() throws InterruptedException
	{
		Context context = RuntimeEnvironment.getApplication();
		// The push carries id 77, which the ping must report back, and a section deep link as its
		// target.
		NotificationUtils.generateNotification(context, 0, "New coupons!", "77", "01", "fusao://section=couponing", null, null);
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("New coupons!", shadowOf(notification).getContentText().toString());
		// The notification has a sound set.
		assertNotNull(notification.sound);

		// the user taps it
		Activity top = app.start(shadowOf(notification.contentIntent).getSavedIntent(), null);

		assertTrue(top instanceof HomeRootActivity);
		assertEquals("couponing", top.getIntent().getStringExtra("sectionId"));
		assertTrue(content(top, R.id.home_root_activity_content) instanceof CouponingListPagerFragment);
		// The ping is recorded asynchronously, so the test waits for it before reading the first
		// request's id.
		StubBackend.await(() -> !backend.server.received("/apiv3/pushPing").isEmpty());
		assertEquals("77", backend.server.received("/apiv3/pushPing").get(0).get("id"));
	}

	@Test
	public void aPushWithAFeedUrlAndASectionShowsItsItemsDetail()
	{
		Context context = RuntimeEnvironment.getApplication();
		// A feed path with keywords plus a section: the top screen must show the matching item's
		// title. The top activity's class name serves as the failure message.
		NotificationUtils.generateNotification(context, 0, "New video", "78", "01", "/apiv3/feed/videos?keywords=festival", "videos", null);
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

		Activity top = app.start(shadowOf(notification.contentIntent).getSavedIntent(), null);

		assertNotNull(top.getClass().getSimpleName(), find(top.getWindow().getDecorView(), "Festival highlights"));
	}

	@Test
	public void aGeopushLaunchPingsTheGeopushSideAndOpensTheRoot() throws InterruptedException
	{
		// A start intent with only these two extras and no action; the ping's type shows that it
		// is treated as a geopush.
		Intent push = new Intent().putExtra("notif_id", "42").putExtra("notifType", 1);

		assertTrue(app.start(push, null) instanceof TabBarRootBrowsingActivity);
		StubBackend.await(() -> !backend.server.received("/apiv3/pushPing").isEmpty());
		assertEquals("geopush", backend.server.received("/apiv3/pushPing").get(0).get("type"));
		assertEquals("opened", backend.server.received("/apiv3/pushPing").get(0).get("action"));
	}

	@Test
	public void aDeepLinkOpensItsSectionOverTheRoot()
	{
		Activity top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=couponing")), null);

		assertTrue(top instanceof HomeRootActivity);
		assertTrue(content(top, R.id.home_root_activity_content) instanceof CouponingListPagerFragment);
		// Back from the deep-linked section returns to the tab bar root underneath.
		assertTrue(app.back() instanceof TabBarRootBrowsingActivity);
	}

	@Test
	public void anInactiveAppShowsGoneFishing()
	{
		// The settings override sets "active" to false, which routes the start to
		// GoneFishingActivity.
		Activity top = app.start(new Intent(Intent.ACTION_MAIN), settings -> settings.put("active", false));

		assertTrue(top instanceof GoneFishingActivity);
	}

	@Test
	public void aLinkToAnUnknownSectionShowsNotFound()
	{
		// A section that the app does not know ends on NotFoundActivity hosting NotFoundFragment.
		Activity top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=nowhere")), null);

		assertTrue(top instanceof NotFoundActivity);
		assertTrue(content(top, R.id.not_found_activity_container) instanceof NotFoundFragment);
	}

	/** Taps the view that shows this text (the nearest clickable one holding it). */
	private static void click(Activity activity, String text)
	{
		View view = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no " + text, view);
		// Climbs parents until one is clickable, so a tap on a label reaches its row or button.
		// The loop assumes such an ancestor exists.
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	private static View find(View view, String text)
	{
		// Depth-first search that checks a view before its children and returns the first shown
		// TextView whose text equals the string, or null if none does.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
