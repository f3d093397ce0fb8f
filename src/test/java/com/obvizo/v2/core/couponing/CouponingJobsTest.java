/*
 * Robolectric tests of the couponing features, run from app start against the StubBackend rule's
 * server, which serves 25 coupons and a user "demo". Each test opens the couponing section and
 * works through ViewFinder's static helpers: browsing and paging, a closed couponing addon, a
 * coupon's detail and share, a deep link, starring and login, the saved list, redeeming into the
 * history and copying a promo code. openCoupons, page, floatingMenu and navbarButton locate the
 * section's pager pages, floating menu entries and the detail's own navbar buttons. Tests that
 * need a user call login("demo") before starting the app.
 */
package com.obvizo.v2.core.couponing;

import static com.obvizo.v2.core.couponing.ViewFinder.click;
import static com.obvizo.v2.core.couponing.ViewFinder.clickHolder;
import static com.obvizo.v2.core.couponing.ViewFinder.find;
import static com.obvizo.v2.core.couponing.ViewFinder.collect;
import static com.obvizo.v2.core.couponing.ViewFinder.findText;
import static com.obvizo.v2.core.couponing.ViewFinder.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.stubs.server.StubServer;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.details.adapters.CouponingDetailsPagerAdapter;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.historical.fragments.CouponingHistoricalListFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListBaseFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkGenerator;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The couponing jobs, from SplashscreenActivity against the backend stand-in: 25 coupons, user "demo". */
@RunWith(RobolectricTestRunner.class)
public class CouponingJobsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * Indices into the buttons navbarButton collects: share comes first and the star second.
	 */
	private static final int SHARE = 0;
	private static final int STAR = 1;

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/** Starts the app and opens the couponing section from the root menu. */
	private Activity openCoupons()
	{
		// The app start settles on the root browsing activity before the section is opened.
		app.start();
		((AbsRootBrowsingActivity<?>) app.top()).openSectionId("couponing");
		return app.settle();
	}

	private static Fragment pagerFragment(Activity root)
	{
		return ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	/** The coupon list of the subsection's page. */
	private static CouponingListBaseFragment page(Activity root, int index)
	{
		ViewPager pager = (ViewPager) pagerFragment(root).getView().findViewById(R.id.multicat_pager);
		// The pages come from a FragmentStatePagerAdapter, and instantiateItem returns the page
		// fragment it already holds for that index or creates one.
		return (CouponingListBaseFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, index);
	}

	/** Taps an entry of the floating menu of the coupon lists (opening the menu first when closed). */
	private void floatingMenu(Activity root, String entry)
	{
		View menu = pagerFragment(root).getView();
		// the menu stays open after an entry was tapped
		if (findText(menu, entry) == null)
			clickHolder(find(menu, view -> view.getId() == R.id.btn_main_floating_button));
		// Taps the entry, which ends up on the menu's entry screen once settle() has run.
		clickHolder(findText(menu, entry));
		app.settle();
	}

	/** The navbar buttons that the detail screen handles itself: share (when enabled), then the star. */
	private static CommonNavbarButton navbarButton(Activity detail, int index)
	{
		List<View> buttons = new ArrayList<>();
		// Keeps only CommonNavbarButtons whose click listener is the detail activity itself, in
		// view tree order, which leaves share and the star.
		collect(detail.getWindow().getDecorView(), view -> view instanceof CommonNavbarButton && shadowOf(view).getOnClickListener() == detail, buttons);
		return (CommonNavbarButton) buttons.get(index);
	}

	@Test
	public void browseListsTwentyCouponsThenLoadsTheRest()
	{
		Activity root = openCoupons();
		CouponingListBaseFragment all = page(root, 0);
		// The first page loads 20 of the 25 coupons.
		assertEquals(20, all.getRecyclerAdapter().getGBItemsCount());

		// Scrolling far past the end triggers the next page, which brings the remaining 5.
		all.getRecyclerView().scrollBy(0, 100000);
		app.settle();

		assertEquals(25, all.getRecyclerAdapter().getGBItemsCount());
		// The second subsection has no coupons, so it shows the empty text.
		assertNotNull(findText(page(root, 1).getView(), Languages.getNoCouponsAvailable()));
	}

	@Test
	public void aClosedCouponingShowsGoneFishing() throws Exception
	{
		// Builds a separate server whose couponing addon is off, so the finally block must stop it
		// because the rule does not manage it.
		StubServer closed = ViewFinder.serverWithAddonOff("coupons.json", "couponing");
		try
		{
			// Replaces the AppRunner from setUp so that this test runs against the closed server.
			app = new AppRunner(closed, null);
			Activity root = openCoupons();

			// The gone-fishing cell replaces the list entirely, so no list view is present.
			assertNotNull(find(page(root, 0).getView(), view -> view.getId() == R.id.viewGoneFishingCell));
			assertNull(find(page(root, 0).getView(), view -> view.getId() == R.id.list));
		}
		finally
		{
			closed.stop();
		}
	}

	@Test
	public void aCouponOpensItsDetailWhoseShareButtonOpensTheChooser()
	{
		openCoupons();
		click(app.top(), "Coupon 3: Novel");
		Activity detail = app.settle();

		assertTrue(detail instanceof CouponingDetailsActivity);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// The detail pager opens on the tapped coupon, whose id is 3.
		assertEquals(3, ((CouponingDetailsPagerAdapter) pager.getAdapter()).getItemData(pager.getCurrentItem()).getId());

		navbarButton(detail, SHARE).performClick();
		app.settle();

		// Sharing leaves the app with a chooser, whose wrapped intent carries the coupon link
		// built from the server's base URL plus "/coupons/3".
		Intent chooser = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(backend.server.getBaseUrl() + "/coupons/3", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aCouponLinkFromAnotherAppOpensThatCoupon()
	{
		// A link generated for couponing item "3" opens the detail directly, without passing
		// through the section list.
		Activity detail = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse(GBLinkGenerator.generateItemLink("couponing", "3"))), null);

		assertTrue(detail instanceof CouponingDetailsActivity);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		assertEquals(3, ((CouponingDetailsPagerAdapter) pager.getAdapter()).getItemData(pager.getCurrentItem()).getId());
	}

	@Test
	public void theStarAsksALoggedOutUserToLogIn()
	{
		openCoupons();
		click(app.top(), "Coupon 3: Novel");
		Activity detail = app.settle();

		// The user is logged out here, so the star opens the login screen instead of saving.
		navbarButton(detail, STAR).performClick();

		Activity login = app.settle();
		assertTrue(login instanceof GBLoginActivity);
		((android.widget.EditText) login.findViewById(R.id.login_username_edit)).setText("demo");
		((android.widget.EditText) login.findViewById(R.id.login_password_edit)).setText("secret");
		// Logging in as "demo" returns to the same detail activity instance.
		login.findViewById(R.id.login_login_or_register_button).performClick();
		// back on the detail, the star is retried
		assertTrue(app.settle() == detail);
		// Alpha 1 marks a starred coupon and 0.5 an unstarred one, so the retried star has saved
		// the coupon.
		assertEquals(1f, navbarButton(detail, STAR).getAlpha(), 0f);
	}

	@Test
	public void aSavedCouponIsListedUntilItIsUnstarred() throws Exception
	{
		// Logs in before the app starts so that the star saves right away.
		login("demo");
		Activity root = openCoupons();
		click(root, "Coupon 3: Novel");
		Activity detail = app.settle();
		CommonNavbarButton star = navbarButton(detail, STAR);
		assertEquals(0.5f, star.getAlpha(), 0f);

		star.performClick();
		app.settle();
		assertEquals(1f, star.getAlpha(), 0f);

		// Back on the root, the floating menu opens the saved coupons list, which now lists coupon
		// 3.
		app.back();
		floatingMenu(root, Languages.getSavedCoupons());
		Activity saved = app.top();
		assertTrue(saved instanceof CouponingFavoritesSavedActivity);
		click(saved, "Coupon 3: Novel");
		detail = app.settle();
		assertTrue(detail instanceof CouponingDetailsActivity);

		// Unstarring and going back leaves the saved list empty, which it shows with the no-saved
		// text.
		navbarButton(detail, STAR).performClick();
		app.settle();
		app.back();
		assertNotNull(findText(app.top().getWindow().getDecorView(), Languages.getNoCouponSaved()));
	}

	@Test
	public void aRedeemedCouponJoinsTheHistory() throws Exception
	{
		login("demo");
		Activity root = openCoupons();
		// Before any redeem, the history shows the no-redeemed text.
		floatingMenu(root, Languages.getHistoricalCoupons());
		assertTrue(app.top() instanceof CouponingHistoricalActivity);
		assertNotNull(findText(app.top().getWindow().getDecorView(), Languages.getNoCouponRedeemed()));
		app.back();

		click(root, "Coupon 3: Novel");
		Activity detail = app.settle();
		// Redeeming asks for confirmation in an overlay that names the coupon.
		clickHolder(find(detail.getWindow().getDecorView(), view -> view.getId() == R.id.btnCouponingDetailsPageRedeem));
		app.settle();
		Dialog confirmation = ShadowDialog.getLatestDialog();
		assertTrue(confirmation instanceof CouponingConfirmationOverlayDialog);
		assertNotNull(findText(confirmation.getWindow().getDecorView(), "Coupon 3: Novel"));

		confirmation.findViewById(R.id.btnCouponingOverlayConfirmationYes).performClick();
		app.settle();
		Dialog response = ShadowDialog.getLatestDialog();
		assertTrue(response instanceof CouponingResponseOverlayDialog);
		assertNotNull(findText(response.getWindow().getDecorView(), "Coupon 3: Novel"));
		// Advancing the main looper by 4 seconds lets the response overlay dismiss itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(response.isShowing());

		app.back();
		floatingMenu(root, Languages.getHistoricalCoupons());
		assertNotNull(findText(app.top().getWindow().getDecorView(), "Coupon 3: Novel"));
		// turned, the history keeps one list
		Activity turned = app.rotate();
		// After rotation the recreated activity must hold exactly one history list fragment, not
		// one from before and one from after.
		assertEquals(1, ((FragmentActivity) turned).getSupportFragmentManager().getFragments().stream().filter(CouponingHistoricalListFragment.class::isInstance).count());
	}

	@Test
	public void aPromoCodeIsCopiedInsteadOfRedeemed() throws Exception
	{
		login("demo");
		Activity root = openCoupons();
		// Scrolling to position 6 lays out coupon 5 so that the click by text can find it.
		page(root, 0).getRecyclerView().scrollToPosition(6);
		app.settle();
		click(root, "Coupon 5: Bouquet");
		Activity detail = app.settle();
		clickHolder(find(detail.getWindow().getDecorView(), view -> view.getId() == R.id.btnCouponingDetailsPageRedeem));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCouponingOverlayConfirmationYes).performClick();
		app.settle();

		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		// This coupon carries the promo code PROMO05, and confirming copies it to the clipboard
		// and shows the copied message.
		assertEquals("PROMO05", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Languages.getCodeAddedToClipboard()));
		app.back();
		floatingMenu(root, Languages.getHistoricalCoupons());
		// The history is still empty, because copying the code does not count as a redeem.
		assertNotNull(findText(app.top().getWindow().getDecorView(), Languages.getNoCouponRedeemed()));
	}
}
