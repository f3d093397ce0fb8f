/*
 * Robolectric tests that open the push history and push settings screens from deep links against
 * the stub server. The history test checks the list fragment and the rows built from the backend's
 * pushes. The settings test unchecks the allow box, settles so the change is sent, then starts a
 * new screen from the same link. Reading the choice back there shows it was saved rather than only
 * kept in the old view.
 */
package com.obvizo.v2.core.users.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.ListView;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.users.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.push.fragments.ProfilePushSettingsFragment;
import com.obvizo.v2.core.users.push.fragments.ProfilePushsListClassicFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The push screens that links open, from SplashscreenActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePushsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		// A new runner per test. Each start call below opens the app afresh from a link.
		app = new AppRunner(backend.server, null);
	}

	@Test
	public void aPushHistoryLinkListsTheReceivedPushes()
	{
		Activity top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://screen=pushhistory")), null);

		assertTrue(top instanceof ProfilePushsListActivity);
		assertTrue(((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfilePushsListClassicFragment);
		ListView list = (ListView) top.findViewById(R.id.pushs_list);
		// The stub's history holds two pushes. Each adapter item is a map whose "message" key
		// holds the push text.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("New coupons this week", ((Map<?, ?>) list.getAdapter().getItem(0)).get("message"));
	}

	@Test
	public void aPushSettingsLinkSavesTheChoiceOnTheBackend()
	{
		Activity top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://screen=pushsettings")), null);
		assertTrue(((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfilePushSettingsFragment);
		CheckBox allow = (CheckBox) top.findViewById(R.id.push_settings_checkbox);
		// The box starts checked, so the click below switches it off.
		assertTrue(allow.isChecked());

		allow.performClick();
		// Settling lets the save finish before the box and the second screen are checked.
		app.settle();

		assertFalse(allow.isChecked());
		// a new screen reads the saved choice
		assertFalse(((CheckBox) app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://screen=pushsettings")), null)
				.findViewById(R.id.push_settings_checkbox)).isChecked());
	}
}
