/*
 * Checks the rules under the login screens directly on the GBApiUserManager and GBAppApiUser
 * singletons, with no screen opened. login runs doInternLogin with an Outcome listener and blocks
 * in StubBackend.await until one of its callbacks has fired. The user state those singletons hold
 * carries from one call to the next within a test, so the order of logins matters. The field test
 * builds profile fields through GBProfileUtils and types into their first child EditText.
 */
package com.obvizo.v2.core.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.profile.fields.GBProfileFieldCommon;
import com.obvizo.v2.core.users.profile.utils.GBProfileUtils;
import com.obvizo.v2.data.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the login jobs rest on: who sees which wall, what a profile field lets through, what a failed request leaves. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/** Outcome of a request. */
	private static class Outcome implements GBApiUserManager.GBApiUserListener
	{
		/**
		 * This is Boolean rather than boolean so that null can mean "no answer yet", which is what
		 * the await conditions wait on.
		 */
		Boolean success;

		@Override
		public void onRequestSuccess()
		{
			success = true;
		}

		@Override
		public void onRequestFailed()
		{
			success = false;
		}
	}

	private static void login(String login, String password) throws InterruptedException
	{
		Outcome outcome = new Outcome();
		GBApiUserManager.instance().doInternLogin(GBApplication.getAppContext(), login, password, outcome);
		// This returns once either callback has set success, and the result is not checked here,
		// so a refused login also returns and leaves the check to the caller.
		StubBackend.await(() -> outcome.success != null);
	}

	@Test
	public void aBarredUserIsStoppedOnlyAtRestrictedSectionsOutsideItsList() throws Exception
	{
		GBApiUserManager users = GBApiUserManager.instance();
		// With nobody logged in, the restricted profile section asks for a login and does not show
		// the unauthorized screen.
		assertTrue(users.showLoginViewForSection("profile"));
		assertFalse(users.showUnauthorizedScreen("profile"));

		login("barred", "secret");
		assertFalse(users.showLoginViewForSection("profile"));
		// The barred user no longer gets the login wall on profile, but does get the unauthorized
		// screen there, while couponing stays open to it.
		assertTrue(users.showUnauthorizedScreen("profile"));
		assertFalse(users.showUnauthorizedScreen("couponing"));
		((ObjectNode) Settings.getGbsettings()).put("isrestricted", true);
		// Even with the app marked as restricted, the root section does not show this user the
		// unauthorized screen.
		assertFalse(users.showUnauthorizedScreen("root"));

		// This login replaces the barred user, and the unauthorized screen for profile goes away
		// with it.
		login("demo", "secret");
		assertFalse(users.showUnauthorizedScreen("profile"));
		assertEquals("demo", users.getLastValidLogin());
	}

	@Test
	public void aRefusedRequestKeepsTheUser() throws Exception
	{
		login("demo", "secret");
		// The token is kept so the checks below can prove that the refused request left it
		// untouched.
		String token = GBAppApiUser.instance().getToken();

		Outcome outcome = new Outcome();
		// "wrong" is the current password, so the backend refuses the change and onRequestFailed
		// sets success to false.
		GBApiUserManager.instance().doUpdatePassword(GBApplication.getAppContext(), "wrong", "newpass", outcome);
		StubBackend.await(() -> outcome.success != null);
		assertFalse(outcome.success);
		// After the failure, the same user stays logged in with the same token and login.
		assertTrue(GBAppApiUser.instance().isValid());
		assertEquals(token, GBAppApiUser.instance().getToken());
		assertEquals("demo", GBAppApiUser.instance().getLogin());
	}

	@Test
	public void aFieldIsReadyWhenFilledAndValidOrEmptyAndOptional()
	{
		// profile fields: 1 job (text, required), 2 phone (phone), 3 team (dropdown)
		GBProfileFieldCommon job = GBProfileUtils.createNextStepField(GBApplication.getAppContext(), "profile", 1);
		// The last argument picks the field by its number in the profile settings, as listed in
		// the comment above.
		GBProfileFieldCommon phone = GBProfileUtils.createNextStepField(GBApplication.getAppContext(), "profile", 2);
		GBProfileFieldCommon team = GBProfileUtils.createNextStepField(GBApplication.getAppContext(), "profile", 3);

		// An empty required text field is not ready.
		assertFalse(job.isFieldReadyToBeSent());
		((EditText) job.getChildAt(0)).setText("Editor");
		assertTrue(job.isFieldReadyToBeSent());
		// For a text field, the JSON form is the bare typed text.
		assertEquals("Editor", job.getFieldDataAsJson());

		// An empty optional phone field is ready.
		assertTrue(phone.isFieldReadyToBeSent());
		((EditText) phone.getChildAt(0)).setText("call me");
		// Letters fail the phone check, while digits, spaces and a leading "+" pass it.
		assertFalse(phone.isFieldReadyToBeSent());
		((EditText) phone.getChildAt(0)).setText("+351 22 000");
		assertTrue(phone.isFieldReadyToBeSent());

		// An optional dropdown with nothing chosen is ready and reads as the empty string.
		assertTrue(team.isFieldReadyToBeSent());
		assertEquals("", team.getFieldDataAsSimpleString());
		// Setting the data to "1" selects that value, which then reads back as "1".
		team.initFieldWithData("1", true);
		assertEquals("1", team.getFieldDataAsSimpleString());
	}
}
