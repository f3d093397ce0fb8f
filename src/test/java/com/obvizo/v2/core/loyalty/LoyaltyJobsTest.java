/*
 * Runs the loyalty section's jobs end to end against a StubBackend server whose two users have the
 * gifts and cards described above. The jobs covered are the login wall, the punch-card and
 * club-card tabs, a deep link to the club card, the gift list, the history, the empty, error and
 * disabled-addon cases, and redeeming a gift. Most tests log in through ViewFinder.login before
 * app.start, reach the gift screens through floatingMenu, and compare rowTitles with the expected
 * gifts. Tests that need a server with the addon off build a new AppRunner on it and stop that
 * server in finally.
 */
package com.obvizo.v2.core.loyalty;

import static com.obvizo.v2.core.couponing.ViewFinder.click;
import static com.obvizo.v2.core.couponing.ViewFinder.clickHolder;
import static com.obvizo.v2.core.couponing.ViewFinder.collect;
import static com.obvizo.v2.core.couponing.ViewFinder.find;
import static com.obvizo.v2.core.couponing.ViewFinder.findText;
import static com.obvizo.v2.core.couponing.ViewFinder.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyClubCardFragment;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListPunchProgressFragment;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The loyalty jobs, from SplashscreenActivity against the backend stand-in: user "demo"
 * has the gifts Coffee (open), Cake (redeemed 2024-05-02) and Tea (2024-05-01), a punch card and a
 * club card; "rita" has no gifts.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyJobsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/** The loyalty section, the first of the root menu. */
	private static LoyaltyListMainFragment loyalty(Activity root)
	{
		return (LoyaltyListMainFragment) ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	/**
	 * Returns the first child fragment of the given class, or null. Callers chain isVisible()
	 * directly, so a tab that is missing fails with a NullPointerException rather than an
	 * assertion error.
	 */
	private static Fragment tab(LoyaltyListMainFragment loyalty, Class<?> tabClass)
	{
		for (Fragment fragment : loyalty.getChildFragmentManager().getFragments())
			if (tabClass.isInstance(fragment))
				return fragment;
		return null;
	}

	/** Taps an entry of the loyalty section's floating menu (opening the menu first when closed). */
	private Activity floatingMenu(Activity root, String entry)
	{
		View menu = loyalty(root).getView();
		// The entry's text is found only while the menu is open, so the floating button is tapped
		// only when the menu is closed. Tapping it while the menu is open could close it instead.
		if (findText(menu, entry) == null)
			clickHolder(find(menu, view -> view.getId() == R.id.btn_main_floating_button));
		clickHolder(findText(menu, entry));
		return app.settle();
	}

	/** The titles of the visible rows of the screen's list, in order. */
	private static List<String> rowTitles(Activity activity, int titleId)
	{
		List<View> titles = new ArrayList<>();
		// Titles are gathered from the whole window in traversal order. Every view with this id
		// must be a TextView, or the cast below fails.
		collect(activity.getWindow().getDecorView(), view -> view.getId() == titleId, titles);
		List<String> texts = new ArrayList<>();
		for (View title : titles)
			texts.add(((TextView) title).getText().toString());
		return texts;
	}

	@Test
	public void aNewUserFirstSeesTheLoginWallThenThePunchCardOnceLoggedIn()
	{
		Activity root = app.start();
		// With nobody logged in, the root content holds the login fragment instead of the loyalty
		// section.
		Fragment wall = ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
		assertTrue(wall instanceof UserLoginFragment);

		click(root, Languages.getConnect());
		Activity login = app.settle();
		((EditText) login.findViewById(R.id.login_username_edit)).setText("demo");
		((EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
		clickHolder(login.findViewById(R.id.login_login_or_register_button));
		// After logging in, the app returns to the same root activity instance, which now shows
		// the punch card's progress.
		assertSame(root, app.settle());
		assertNotNull(findText(loyalty(root).getView(), "3 / 10"));
	}

	@Test
	public void theSectionShowsThePunchCardTabThenTheClubCardTab() throws Exception
	{
		login("demo");
		Activity root = app.start();
		LoyaltyListMainFragment loyalty = loyalty(root);
		assertNotNull(findText(loyalty.getView(), Languages.getPunches()));
		// The punch tab is shown first and the club-card tab is hidden until its title is tapped.
		assertTrue(tab(loyalty, LoyaltyListPunchProgressFragment.class).isVisible());
		assertNotNull(findText(loyalty.getView(), "3 / 10"));
		assertFalse(tab(loyalty, LoyaltyClubCardFragment.class).isVisible());

		click(root, Languages.getClubCard());
		app.settle();

		assertTrue(tab(loyalty, LoyaltyClubCardFragment.class).isVisible());
		assertFalse(tab(loyalty, LoyaltyListPunchProgressFragment.class).isVisible());
		assertNotNull(findText(loyalty.getView(), "0042 1234 5678"));
	}

	@Test
	public void aClubCardLinkOpensTheClubCardTab() throws Exception
	{
		login("demo");
		Activity root = app.start();
		String link = "fusao://screen=clubcard&section=loyalty";
		GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createExternContext(root, link));
		Activity top = app.settle();

		// Opened through the link, the section sits in the home root's content container, not in
		// root_activity_content.
		LoyaltyListMainFragment loyalty = (LoyaltyListMainFragment) ((FragmentActivity) top).getSupportFragmentManager()
				.findFragmentById(R.id.home_root_activity_content);
		assertTrue(tab(loyalty, LoyaltyClubCardFragment.class).isVisible());
		assertFalse(tab(loyalty, LoyaltyListPunchProgressFragment.class).isVisible());
	}

	@Test
	public void myGiftsListsTheOpenGiftsInTheSectionsColours() throws Exception
	{
		login("demo");
		Activity gifts = floatingMenu(app.start(), Languages.getMyGifts());

		assertTrue(gifts instanceof LoyaltyGiftListActivity);
		// Only the gift that is not yet redeemed is listed, and the background uses the loyalty
		// section's configured list colour.
		assertEquals(List.of("Coffee"), rowTitles(gifts, R.id.tvLoyaltyGiftsListItemTitle));
		View background = gifts.findViewById(R.id.frameLoyaltyGiftsListFragmentBackground);
		assertEquals(Settings.getGbsettingsSectionsRewardsListbackgroundcolor("loyalty"), ((ColorDrawable) background.getBackground()).getColor());
	}

	@Test
	public void theHistoryListsTheRedeemedGiftsLatestFirst() throws Exception
	{
		login("demo");
		Activity history = floatingMenu(app.start(), Languages.getHistorical());

		assertTrue(history instanceof LoyaltyHistoricalListGiftsActivity);
		// Only redeemed gifts are listed, with the most recently redeemed first.
		assertEquals(List.of("Cake", "Tea"), rowTitles(history, R.id.tvLoyaltyHistoricalGiftItemTitle));
	}

	@Test
	public void aUserWithoutGiftsSeesTheEmptyTexts() throws Exception
	{
		login("rita");
		Activity gifts = floatingMenu(app.start(), Languages.getMyGifts());

		assertNotNull(findText(gifts.getWindow().getDecorView(), Languages.getNothingToRedeem()));
		assertNotNull(findText(gifts.getWindow().getDecorView(), Languages.getNoGiftsComeBackLater()));
	}

	@Test
	public void aFailedRequestShowsTheErrorOnBothLists() throws Exception
	{
		// the backend forgot the session of the user logged in: it refuses the reward list
		login("demo");
		// Logging out on the server directly leaves the app holding a token the backend no longer
		// accepts, so both gift lists are refused.
		GBNetworkManager.instance().post(backend.server.getBaseUrl() + "/apiv3/users/logout", Map.of("token", GBAppApiUser.instance().getToken()));
		Activity root = app.start();
		floatingMenu(root, Languages.getMyGifts());
		assertEquals(Languages.getSomethingWrongHappened(), ShadowToast.getTextOfLatestToast());
		// Clearing the toast ensures the next assertion sees a toast from the history list, not
		// the one left by the gift list.
		ShadowToast.reset();
		// Back returns from the gift list to the root, so the floating menu can be opened again.
		app.back();

		floatingMenu(root, Languages.getHistorical());
		assertEquals(Languages.getSomethingWrongHappened(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDeactivatedLoyaltyShowsTheGoneFishingRow() throws Exception
	{
		StubServer closed = ViewFinder.serverWithAddonOff("loyalty.json", "loyalty");
		try
		{
			app = new AppRunner(closed, null);
			login("demo");
			Activity gifts = floatingMenu(app.start(), Languages.getMyGifts());

			assertNotNull(find(gifts.getWindow().getDecorView(), view -> view instanceof GoneFishingCell));
			// With the addon off, the gone-fishing row replaces the list, and the empty-list
			// container is not shown.
			assertNull(find(gifts.getWindow().getDecorView(), view -> view.getId() == R.id.layoutLoyaltyGiftsEmptyListContainer));
		}
		finally
		{
			closed.stop();
		}
	}

	@Test
	public void aRedeemedGiftJoinsTheHistory() throws Exception
	{
		login("demo");
		Activity root = app.start();
		Activity gifts = floatingMenu(root, Languages.getMyGifts());
		click(gifts, "Coffee");
		Activity detail = app.settle();
		assertTrue(detail instanceof LoyaltyGiftDetailActivity);

		clickHolder(detail.findViewById(R.id.btnLoyaltyGiftDetailRedeem));
		Dialog confirmation = ShadowDialog.getLatestDialog();
		assertTrue(confirmation instanceof GiftRedeemConfirmationDialog);
		assertNotNull(findText(confirmation.getWindow().getDecorView(), "Redeem this gift now?"));
		// Confirming closes the dialog, and the settle lets the redeem request complete before the
		// history is read.
		confirmation.findViewById(R.id.btnLoyaltyGiftsConfirmationPositive).performClick();
		app.settle();
		assertFalse(confirmation.isShowing());

		// Two backs leave the detail and the gift list, returning to the root that holds the
		// floating menu.
		app.back();
		app.back();
		Activity history = floatingMenu(root, Languages.getHistorical());
		// The newly redeemed gift now heads the history, ahead of the gifts redeemed earlier.
		assertEquals("Coffee", rowTitles(history, R.id.tvLoyaltyHistoricalGiftItemTitle).get(0));
	}
}
