/*
 * Runs the sign-in, sign-up, password reset, social sign-in, skip and logout paths through the
 * screens. openProfile starts the app from the launcher, optionally changing the loaded settings,
 * and opens Profile from the More menu. openLogin then taps the wall's connect text and expects
 * GBLoginActivity. Tests type into fields, tap views by id or by shown text, and call app.settle.
 * They then check which activity comes back, which overlay fragment sits under the SECTION_OVERLAY
 * or APP_OVERLAY tag, and the state of the GBAppApiUser singleton. The @After method clears both
 * social sign-ins so that one test's account cannot reach the next.
 */
package com.obvizo.v2.core.users.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.stubs.signin.FacebookLoginService;
import com.obvizo.stubs.signin.TwitterLoginService;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.core.users.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.core.users.login.fragments.LoginNextStepFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The login jobs, from SplashscreenActivity against the backend stand-in: the shipped settings
 * restrict the profile section (More menu) and ask for a required "job" field at sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	@After
	public void signOutOfTheServices()
	{
		FacebookLoginService.signIn(null);
		TwitterLoginService.signIn(null);
	}

	@Test
	public void aRestrictedSectionShowsTheWallUntilTheUserLogsIn()
	{
		Activity section = openProfile(null);
		// Before any login, the restricted section holds the login wall as its overlay.
		assertTrue(overlay(section) instanceof UserLoginFragment);
		Activity login = openLogin(section);

		// With both fields empty, the tap is refused.
		click(login.findViewById(R.id.login_login_or_register_button));
		// An animation on the username field shows it was shaken.
		assertNotNull(login.findViewById(R.id.login_username_edit).getAnimation());
		// No other screen opens, so settle hands back the same login activity.
		assertSame(login, app.settle());
		// a request would have answered with the backend's message
		assertEquals("Please enter a login and a password", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_username_edit, "demo");
		type(login, R.id.login_password_edit, "wrong");
		click(login.findViewById(R.id.login_login_or_register_button));
		// The wrong password keeps the login screen, and the toast carries the backend's message.
		assertSame(login, app.settle());
		assertEquals("Wrong login or password", ShadowToast.getTextOfLatestToast());

		// The username "demo" is still typed from before; only the password changes.
		type(login, R.id.login_password_edit, "secret");
		click(login.findViewById(R.id.login_login_or_register_button));
		// On success, the login screen closes back to the section and the wall is gone from it.
		assertSame(section, app.settle());
		assertNull(overlay(section));
		assertEquals("Demo User", GBAppApiUser.instance().getDisplayName());
	}

	@Test
	public void aRestrictedAppShowsTheWallOverEverythingUntilTheUserSkipsIt()
	{
		// The settings change restricts the whole app, so the wall sits under APP_OVERLAY over the
		// root instead of over one section.
		Activity root = app.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), settings -> settings.put("isrestricted", true));
		assertTrue(appOverlay(root) instanceof UserLoginFragment);

		// The skip control is found by its string resource and tapped.
		click(root, root.getString(R.string.user_login_skip));
		app.settle();

		assertNull(appOverlay(root));
		// The skip is recorded on the manager, and the overlay is removed.
		assertTrue(GBApiUserManager.instance().hasSkipped());
	}

	@Test
	public void aLoginLinkOpensTheLoginScreen()
	{
		// The login link leads straight to the login screen, with no section in between.
		Activity login = app.start(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("fusao://action=login")), null);
		assertTrue(login instanceof GBLoginActivity);

		// An email is accepted as the login here.
		type(login, R.id.login_username_edit, "demo@example.com");
		type(login, R.id.login_password_edit, "secret");
		click(login.findViewById(R.id.login_login_or_register_button));

		// On success, the screen that settle returns is no longer the login one.
		assertFalse(app.settle() instanceof GBLoginActivity);
		assertTrue(GBAppApiUser.instance().isValid());
	}

	@Test
	public void forgotPasswordSendsTheResetToTheEmail()
	{
		Activity login = openLogin(openProfile(null));

		// Tapping the forgot-password text opens a dialog, which Robolectric records as the latest
		// alert dialog.
		click(login, Languages.getForgotPassword());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's first EditText in the view tree is the email field.
		EditText email = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
		email.setText("demo@example.com");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();

		assertEquals("A new password has been sent to demo@example.com", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpRefusesABadEmailThenCreatesTheAccount() throws Exception
	{
		// one-step sign-up: no required profile field
		Activity section = openProfile(settings -> ((ObjectNode) settings.at("/sections/profile/fields/1")).put("required", false));
		// Here the job field is made optional, so the sign-up ends in one step.
		Activity login = openLogin(section);
		// The switch button turns the login screen into the sign-up form, which adds the name
		// field.
		click(login.findViewById(R.id.login_switch_button));
		app.settle();

		type(login, R.id.login_name_edit, "Neo");
		type(login, R.id.login_username_edit, "bad@mail");
		type(login, R.id.login_password_edit, "matrix");
		click(login.findViewById(R.id.login_login_or_register_button));
		// There is no settle before this check, so the email is refused by the screen itself,
		// before any request.
		assertEquals(Languages.getYourEmailIsInvalid(), ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_username_edit, "neo@example.com");
		// Tapping the terms text opens the terms screen, and back returns to the same login
		// activity.
		click(login, Languages.getAgreeWithTermsOfSerfice());
		assertTrue(app.settle() instanceof TermsDetailClassicActivity);
		assertSame(login, app.back());
		((CheckBox) login.findViewById(R.id.signup_terms_checkbox)).setChecked(true);
		// The form is sent again, now with a valid email and the terms box ticked.
		click(login.findViewById(R.id.login_login_or_register_button));

		assertSame(section, app.settle());
		assertNull(overlay(section));
		assertEquals("Neo", GBAppApiUser.instance().getDisplayName());
		// Logging in afresh with the new credentials answers "stat":"ok", so the account exists on
		// the server and not only in the app.
		assertTrue(post("/apiv3/users/login", "login", "neo@example.com", "password", "matrix").contains("\"stat\":\"ok\""));
	}

	@Test
	public void twoStepSignUpShakesAnEmptyRequiredFieldThenStoresIt()
	{
		Activity section = openProfile(null);
		Activity login = openLogin(section);
		click(login.findViewById(R.id.login_switch_button));
		type(login, R.id.login_name_edit, "Trinity");
		type(login, R.id.login_username_edit, "trinity@example.com");
		type(login, R.id.login_password_edit, "zion");
		click(login.findViewById(R.id.login_login_or_register_button));
		app.settle();
		// Because the job field is required, a second step replaces the form in login_container
		// instead of registering at once.
		assertTrue(((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginNextStepFragment);

		LinearLayout fields = (LinearLayout) login.findViewById(R.id.nextstep_fields_container);
		// Only the required job field is listed in the second step.
		assertEquals(1, fields.getChildCount());
		EditText job = (EditText) find(fields, EditText.class);
		((CheckBox) login.findViewById(R.id.nextstep_terms_checkbox)).setChecked(true);
		click(login.findViewById(R.id.nextstep_register_button));
		// Sending with the job empty shakes that field.
		assertNotNull(job.getAnimation());
		assertSame(login, app.settle());
		// No account exists yet, because the second step has not gone through.
		assertFalse(GBAppApiUser.instance().isValid());

		job.setText("Operator");
		click(login.findViewById(R.id.nextstep_register_button));
		assertSame(section, app.settle());
		assertEquals("Trinity", GBAppApiUser.instance().getDisplayName());
		// The job value sent in the second step is stored as the user's "job" attribute.
		assertEquals("Operator", GBAppApiUser.instance().getInternAttribWithId("job"));
	}

	@Test
	public void aTurnedSignUpStaysASignUpAndItsSecondStepStillRegisters()
	{
		Activity section = openProfile(null);
		click(openLogin(section).findViewById(R.id.login_switch_button));
		// rotate hands back the recreated activity, and the name field still showing proves the
		// sign-up form survived the turn.
		Activity login = app.rotate();
		assertTrue(login.findViewById(R.id.login_name_edit).isShown());
		type(login, R.id.login_name_edit, "Trinity");
		type(login, R.id.login_username_edit, "trinity@example.com");
		type(login, R.id.login_password_edit, "zion");
		click(login.findViewById(R.id.login_login_or_register_button));
		app.settle();

		// The second step is turned too. The old references belong to the destroyed activity, so
		// every view below is looked up again on the new one.
		login = app.rotate();
		((EditText) find(login.findViewById(R.id.nextstep_fields_container), EditText.class)).setText("Operator");
		((CheckBox) login.findViewById(R.id.nextstep_terms_checkbox)).setChecked(true);
		click(login.findViewById(R.id.nextstep_register_button));
		assertSame(section, app.settle());
		assertEquals("Trinity", GBAppApiUser.instance().getDisplayName());
	}

	@Test
	public void twitterSignInLogsInWhenTheScreenResumes()
	{
		// The Twitter service is signed in before the app starts, so the Twitter button finds a
		// session ready.
		TwitterLoginService.signIn(new TwitterLoginService.Session("tw-token", "tw-secret", "4242", "morpheus"));
		// no required profile field: the Twitter account logs in at once
		Activity section = openProfile(settings -> ((ObjectNode) settings.at("/sections/profile/fields/1")).put("required", false));
		Activity login = openLogin(section);

		// The Twitter button is found by its shown label.
		click(login, "Twitter");
		// back from Twitter's authorization
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
		// Pausing and then resuming stands for the return from the authorization, and the login
		// completes on the resume.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);

		assertSame(section, app.settle());
		assertEquals("morpheus", GBAppApiUser.instance().getDisplayName());
		assertNull(overlay(section));
	}

	@Test
	public void aNewFacebookAccountGivesTheMissingFieldsInTheSecondStep()
	{
		// The Facebook service is signed in before the app starts. With the job field required,
		// this new account is sent to the second step.
		FacebookLoginService.signIn(new FacebookLoginService.Account("fb-7", "Tank", "tank@example.com", null, "fb-token"));
		Activity section = openProfile(null);
		Activity login = openLogin(section);

		click(login, "Facebook");
		app.settle();
		assertTrue(((FragmentActivity) login).getSupportFragmentManager().findFragmentById(R.id.login_container) instanceof LoginNextStepFragment);
		// Until the second step is sent, no user is logged in.
		assertFalse(GBAppApiUser.instance().isValid());
		((EditText) find(login.findViewById(R.id.nextstep_fields_container), EditText.class)).setText("Pilot");
		((CheckBox) login.findViewById(R.id.nextstep_terms_checkbox)).setChecked(true);
		click(login.findViewById(R.id.nextstep_register_button));

		assertSame(section, app.settle());
		assertEquals("Tank", GBAppApiUser.instance().getDisplayName());
		assertEquals("Pilot", GBAppApiUser.instance().getInternAttribWithId("job"));
		// An account made through Facebook has no password.
		assertFalse(GBAppApiUser.instance().hasPassword());
	}

	@Test
	public void aBarredUserSeesNotAuthorizedThenTheWallAfterLogout()
	{
		Activity section = openProfile(null);
		Activity login = openLogin(section);
		type(login, R.id.login_username_edit, "barred");
		type(login, R.id.login_password_edit, "secret");
		click(login.findViewById(R.id.login_login_or_register_button));
		assertSame(section, app.settle());
		// A barred user gets past the login, but the section then holds the not-authorized
		// overlay.
		assertTrue(overlay(section) instanceof UserNotAuthorizedClassicFragment);

		// Logout is tapped by its text on the not-authorized screen.
		click(section, Languages.getLogout());
		app.settle();
		// After logout, the wall returns and the user is no longer valid.
		assertTrue(overlay(section) instanceof UserLoginFragment);
		assertFalse(GBAppApiUser.instance().isValid());
	}

	// ------------------------------------------------------------------ helpers

	/** Starts the app (settingsChange: null or a change of the loaded settings) and opens Profile from the More menu. */
	private Activity openProfile(Consumer<ObjectNode> settingsChange)
	{
		// The null or given change is passed straight to app.start.
		Activity root = app.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), settingsChange);
		// Each tap by text is followed by settle, so the next text is looked for only once the
		// screen it belongs to is shown.
		click(root, "More");
		app.settle();
		click(root, "Profile");
		return app.settle();
	}

	/** Taps the wall's login button. */
	private Activity openLogin(Activity section)
	{
		// The wall's login button is found by the text from Languages.getConnect, not by id.
		click(section, Languages.getConnect());
		Activity login = app.settle();
		assertTrue(login instanceof GBLoginActivity);
		return login;
	}

	/** The login or not-authorized screen over the whole app, if any. */
	private static Fragment appOverlay(Activity activity)
	{
		// A null result means no overlay is over the whole app.
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("APP_OVERLAY");
	}

	/** The login or not-authorized screen over the section, if any. */
	private static Fragment overlay(Activity activity)
	{
		// A null result means no overlay is over the section.
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("SECTION_OVERLAY");
	}

	private static void type(Activity activity, int id, String text)
	{
		((EditText) activity.findViewById(id)).setText(text);
	}

	private String post(String path, String... keysAndValues) throws Exception
	{
		Map<String, String> params = new HashMap<>();
		// The arguments alternate key and value, e.g. "login","a","password","b" gives two
		// entries. An odd count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keysAndValues.length; i += 2)
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		// The request goes through the app's own GBNetworkManager, and the whole answer is read as
		// one UTF-8 string.
		return new String(GBNetworkManager.instance().post(backend.server.getBaseUrl() + path, params).getDownloadStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Taps the view that shows this text (the nearest clickable one holding it). */
	private static void click(Activity activity, String text)
	{
		// The search starts at the window's decor view, so dialogs in their own windows are not
		// searched.
		View view = findText(activity.getWindow().getDecorView(), text);
		assertNotNull("no " + text, view);
		click(view);
	}

	private static void click(View view)
	{
		// Labels are often not clickable themselves, so the climb goes up to the nearest ancestor
		// that is.
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
	}

	private static View findText(View view, String text)
	{
		// contentEquals compares characters only, so styled text still matches. A hidden match is
		// skipped, and the first shown one in depth-first child order wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private static View find(View view, Class<? extends View> type)
	{
		// The view itself is tested before its children, so the first match in pre-order is
		// returned.
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
