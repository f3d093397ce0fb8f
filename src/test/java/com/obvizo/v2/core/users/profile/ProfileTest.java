/*
 * Robolectric tests that drive the profile section through its edit and settings screens, then
 * check the result on the page and, for saves, by posting directly to the backend. The @Before
 * step logs in as demo and opens the profile through a deep link, so every test starts on the same
 * activity, held in section. The helpers do three jobs: open a screen by tapping a labelled button
 * and settling the app, pick an edit input by its row position, and send form posts to the stub
 * server. The tests search the raw response bodies for JSON fragments.
 */
package com.obvizo.v2.core.users.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.profile.activities.ProfileListEditActivity;
import com.obvizo.v2.core.users.profile.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.core.users.profile.fragments.ProfileListClassic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The profile section's jobs from the app's start, logged in as demo (Demo User, job Reporter). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
	/**
	 * JUnit builds a new test object for each test method, so each test gets its own rule
	 * instance. The runner and the direct posts both use backend.server, so what the app saves is
	 * what a post reads back.
	 */
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;
	private Activity section;

	@Before
	public void logInAndOpenTheProfile() throws InterruptedException
	{
		app = new AppRunner(backend.server, null);
		// Login must come before start. The checks below expect the logged-in profile list, and
		// the logout test shows that a logged-out user gets the login overlay instead.
		ViewFinder.login("demo");
		section = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=profile")), null);
		// The deep link must land on the classic profile list in the home content container, or
		// the later taps would target the wrong screen.
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content) instanceof ProfileListClassic);
		// Seeing the demo user's job confirms the profile data loaded before any test edits it.
		assertNotNull(ViewFinder.findText(section.getWindow().getDecorView(), "Job: Reporter"));
	}

	@Test
	public void aNewNameIsSavedOnTheBackendAndShownBack() throws Exception
	{
		// open returns whatever activity is on top once the app settles after the tap.
		Activity edit = open(Languages.getModify());
		assertTrue(edit instanceof ProfileListEditActivity);
		// Row 0 holds the display name. Its prefilled text shows the form starts from the
		// backend's value.
		EditText name = input(edit, 0);
		assertEquals("Demo User", name.getText().toString());
		name.setText("Demo Renamed");
		ViewFinder.click(edit, Languages.getSave());

		// assertSame proves Save closed the edit screen and returned to the original section
		// activity, not to a new copy.
		assertSame(section, app.settle());
		assertNotNull(ViewFinder.findText(section.getWindow().getDecorView(), "Demo Renamed"));
		// A fresh login post returns the stored user, so finding the new displayName there proves
		// the rename reached the backend and not just the screen.
		assertTrue(post("/apiv3/users/login", "login", "demo", "password", "secret").contains("\"displayName\":\"Demo Renamed\""));
	}

	@Test
	public void aDropDownChoiceIsShownByItsName()
	{
		Activity edit = open(Languages.getModify());
		// The first Spinner in the window is the one edited. Position 3 must read "Culture" for
		// the selection below to be meaningful.
		Spinner team = ViewFinder.find(edit.getWindow().getDecorView(), view -> view instanceof Spinner);
		assertEquals("Culture", team.getItemAtPosition(3));
		team.setSelection(3);
		ViewFinder.click(edit, Languages.getSave());

		assertSame(section, app.settle());
		// The profile shows the chosen item's label, not its position.
		assertNotNull(ViewFinder.findText(section.getWindow().getDecorView(), "Team: Culture"));
	}

	@Test
	public void anEmptyRequiredFieldShakesAndARefusedSaveToastsAndStays() throws Exception
	{
		Activity edit = open(Languages.getModify());
		// Row 1 is emptied to trigger the required-field check.
		input(edit, 1).setText("");
		ViewFinder.click(edit, Languages.getSave());
		// A non-null animation on the input is how the shake is detected. The settle below
		// returning the edit activity shows nothing closed.
		assertNotNull(input(edit, 1).getAnimation());
		assertSame(edit, app.settle());

		input(edit, 1).setText("Editor");
		// the backend forgot the session meanwhile
		post("/apiv3/users/logout", "token", GBAppApiUser.instance().getToken());
		ViewFinder.click(edit, Languages.getSave());
		assertSame(edit, app.settle());
		// A save the backend refuses keeps the edit screen open and reports through a toast
		// carrying the error title.
		assertEquals(Languages.getErrorTitle(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void differentNewPasswordsAreRefusedAndLogoutShowsTheWallAgain()
	{
		Activity settings = open(Languages.getSettings());
		assertTrue(settings instanceof ProfileListSettingsClassicActivity);
		// Tapping Modify opens the password dialog, read as the latest AlertDialog once the app
		// settles.
		ViewFinder.click(settings, Languages.getModify());
		app.settle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.old_password_edit)).setText("secret");
		((EditText) dialog.findViewById(R.id.new_password_edit)).setText("one");
		((EditText) dialog.findViewById(R.id.confirm_new_password_edit)).setText("two");
		// The new and confirm values differ ("one" against "two"), so the positive button must
		// toast the mismatch and leave the dialog showing.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Languages.getPassNotTheSame(), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Closed by hand, because a dialog that refuses its input stays on screen.
		dialog.dismiss();

		ViewFinder.click(settings, Languages.getLogout());
		// Logout asks for confirmation first, and the positive button gives it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSame(section, app.settle());
		// After logout the user singleton is no longer valid, and the section shows the login
		// fragment as an overlay tagged SECTION_OVERLAY.
		assertFalse(GBAppApiUser.instance().isValid());
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().findFragmentByTag("SECTION_OVERLAY") instanceof UserLoginFragment);
	}

	@Test
	public void aChangedLoginIsSavedOnTheBackendAndClosesTheSettings() throws Exception
	{
		Activity settings = open(Languages.getSettings());
		((EditText) settings.findViewById(R.id.settings_email_button)).setText("demo2");
		ViewFinder.click(settings, Languages.getSave());
		assertSame(section, app.settle());
		// Logging in with the new login and the old password answers stat ok, which proves the
		// backend renamed the account.
		assertTrue(post("/apiv3/users/login", "login", "demo2", "password", "secret").contains("\"stat\":\"ok\""));
	}

	@Test
	public void aDeletedAccountIsGoneFromTheBackend() throws Exception
	{
		Activity settings = open(Languages.getSettings());
		ViewFinder.click(settings, Languages.getDeleteAccount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSame(section, app.settle());
		assertFalse(GBAppApiUser.instance().isValid());
		// The credentials that worked in @Before now get "Wrong login or password", so the account
		// is gone from the backend.
		assertTrue(post("/apiv3/users/login", "login", "demo", "password", "secret").contains("Wrong login or password"));
	}

	/** Taps the profile's button with this text; the screen it opens. */
	private Activity open(String button)
	{
		ViewFinder.click(section, button);
		return app.settle();
	}

	/** The input of the edit screen's field at this index. */
	private static EditText input(Activity edit, int field)
	{
		// Each child of profile_infos_container is a field row whose first child is its input. An
		// index past the last row makes getChildAt return null, which ends in a
		// NullPointerException.
		return (EditText) ((ViewGroup) ((ViewGroup) edit.findViewById(R.id.profile_infos_container)).getChildAt(field)).getChildAt(0);
	}

	private String post(String path, String... keysAndValues) throws Exception
	{
		// Arguments alternate key then value. An odd count throws ArrayIndexOutOfBoundsException
		// on the last key, and a repeated key keeps its last value.
		Map<String, String> params = new java.util.HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		// The request goes through the app's own network manager to the stub's base URL. The whole
		// body is read and decoded as UTF-8 so it can be searched as a string.
		return new String(GBNetworkManager.instance().post(backend.server.getBaseUrl() + path, params).getDownloadStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
