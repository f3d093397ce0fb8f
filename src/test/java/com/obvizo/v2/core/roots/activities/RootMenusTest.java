/*
 * Starts the app with each root type written to the settings' /root/type, namely swipe,
 * little_swipe, slate, oldgrid and scratch, and checks how each menu opens, lists, selects and
 * closes. The helpers find a shown text view by its text, climb to its clickable row, tap the
 * first visible left navbar button, and draw frames so a DrawerLayout slide finishes. Login goes
 * through GBApiUserManager.doInternLogin and is waited on with StubBackend.await. The scratch root
 * loads an HTML page from the server, and its link handling is tested by calling its WebViewClient
 * directly.
 */
package com.obvizo.v2.core.roots.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.indicators.common.CommonListGapIndicator;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/** The root menus, from SplashscreenActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RootMenusTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	// ------------------------------------------------------------ swipe, little swipe, slate

	@Test
	public void swipeMenuButtonOpensTheDrawerAndBackClosesIt()
	{
		Activity root = start("swipe", null);
		assertTrue(root instanceof SwipeRootBrowsingActivity);
		// the first section (loyalty) is for logged-in users: nobody is, its login wall shows
		assertTrue(content(root) instanceof UserLoginFragment);
		DrawerLayout drawer = root.findViewById(R.id.root_activity_drawer_layout);
		View menu = root.findViewById(R.id.root_menu_activity_container);

		// tapMenuButton settles and draws frames, so the drawer is fully open by the assertion.
		tapMenuButton(root);
		assertTrue(drawer.isDrawerOpen(menu));
		// Each text must sit on a shown view inside the menu.
		for (String text : new String[] {"Fusao", "Sign in", "Loyalty", "Coupons", "Read", "Articles", "Videos", "\u00a9 2025 Fusao"})
			assertNotNull(text, find(menu, text));
		// a logout link collapses while nobody is logged in
		assertNull(find(menu, "Sign out"));

		// Back closes the drawer instead of finishing the activity; the frames must be drawn
		// before the drawer counts as closed.
		app.back();
		drawFrames(root);
		assertFalse(drawer.isDrawerOpen(menu));
		assertFalse(root.isFinishing());
	}

	@Test
	public void aSwipeLinkOpensItsSectionShutsTheDrawerAndStaysSelected()
	{
		Activity root = start("swipe", null);
		DrawerLayout drawer = root.findViewById(R.id.root_activity_drawer_layout);
		View menu = root.findViewById(R.id.root_menu_activity_container);
		tapMenuButton(root);

		// Frames are drawn after the tap so the closing drawer finishes sliding.
		tap(menu, "Coupons");
		drawFrames(root);
		assertTrue(content(root) instanceof CouponingListPagerFragment);
		assertFalse(drawer.isDrawerOpen(menu));

		tapMenuButton(root);
		// Reopening the menu shows the tapped row selected and the first row no longer selected.
		assertTrue(row(menu, "Coupons").isSelected());
		assertFalse(row(menu, "Loyalty").isSelected());
	}

	@Test
	public void theLoginRowShowsTheUserAndPictureOnceLoggedIn() throws Exception
	{
		Activity root = start("swipe", null);
		View menu = root.findViewById(R.id.root_menu_activity_container);
		tapMenuButton(root);
		assertNotNull(find(menu, "Sign in"));
		app.back();

		// Logs in while the menu is closed, then waits until the manager reports the login.
		GBApiUserManager.instance().doInternLogin(root, "demo", "secret", null);
		StubBackend.await(() -> GBApiUserManager.instance().isLoggedIn());
		tapMenuButton(root);

		assertNotNull(find(menu, "Demo User"));
		ImageView photo = root.findViewById(R.id.iv_browsing_element_user_photo);
		// The photo's view is tagged with the profile picture URL it loads.
		assertEquals(GBAppApiUser.instance().getProfilePictureUrl(), photo.getTag(R.id.data_image_url));
		Bitmap placeholder = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
		// Waits until the drawable's bitmap is no longer the placeholder, meaning the picture has
		// loaded.
		StubBackend.await(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap() != placeholder);
	}

	@Test
	public void aSmallLittleSwipeShowsIconsOnlyAndAFullListTakesTheFooter()
	{
		// Appends eight copies of the first body element with ids more0 to more7, making the list
		// long enough to take the footer.
		Activity root = start("little_swipe", settings -> {
			ArrayNode body = (ArrayNode) settings.at("/root/browsing/little_swipe/body/elements");
			for (int i = 0; i < 8; i++)
				body.add(((ObjectNode) body.get(0).deepCopy()).put("id", "more" + i));
		});
		assertTrue(root instanceof LittleSwipeRootBrowsingActivity);
		View menu = root.findViewById(R.id.root_menu_activity_container);

		tapMenuButton(root);
		// The menu is only as wide as the small menu size, and its link titles are not shown.
		assertEquals(root.getResources().getDimensionPixelSize(R.dimen.browsing_little_swipe_small_menu_size), menu.getWidth());
		assertNull(find(menu, "Coupons"));
		GBBaseRecyclerAdapter list = (GBBaseRecyclerAdapter) ((GBRecyclerView) menu.findViewById(R.id.root_menu_recyclerview)).getAdapter();
		// The last adapter entry is the profile element, so the footer moves into the list and its
		// own container is GONE.
		GBBaseBrowsingElementIndicator last = (GBBaseBrowsingElementIndicator) list.getGBRecycleViewIndicator(list.getGBItemsCount() - 1);
		assertEquals("ls_profile", last.getObjectData().getElementId());
		assertEquals(View.GONE, menu.findViewById(R.id.root_menu_footer_container).getVisibility());
	}

	@Test
	public void theSlateMenuShowsHeaderGapAndLinksAndItsCrossHidesIt()
	{
		Activity root = start("slate", null);
		View menu = root.findViewById(R.id.root_menu_view);
		// The slate menu is hidden until the menu button is tapped.
		assertEquals(View.GONE, menu.getVisibility());

		tapMenuButton(root);
		assertEquals(View.VISIBLE, menu.getVisibility());
		GBBaseRecyclerAdapter list = (GBBaseRecyclerAdapter) ((GBRecyclerView) menu.findViewById(R.id.root_menu_recyclerview)).getAdapter();
		// Adapter index 1 is the gap between the header and the links.
		assertTrue(list.getGBRecycleViewIndicator(1) instanceof CommonListGapIndicator);
		for (String text : new String[] {"Sign in", "Loyalty", "Coupons", "Articles", "Website"})
			assertNotNull(text, find(menu, text));

		menu.findViewById(R.id.iv_root_menu_cross).performClick();
		app.settle();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void aSlateOpenAtStartStaysOpenForAnUrlLink()
	{
		// startopen shows the slate as soon as the root starts.
		Activity root = start("slate", settings -> ((ObjectNode) settings.at("/root/browsing/slate")).put("startopen", true));
		View menu = root.findViewById(R.id.root_menu_view);
		assertEquals(View.VISIBLE, menu.getVisibility());

		// A URL link opens CustomBrowserActivity and leaves the menu open, while a section link
		// hides it.
		tap(menu, "Website");
		assertTrue(app.top() instanceof CustomBrowserActivity);
		app.back();
		assertEquals(View.VISIBLE, menu.getVisibility());

		tap(menu, "Coupons");
		assertEquals(View.GONE, menu.getVisibility());
		assertTrue(content(root) instanceof CouponingListPagerFragment);
	}

	@Test
	public void theMenuButtonOfEachMenuRootShowsItsIcon()
	{
		// Each root type is started afresh, and its content's left navbar buttons are searched.
		for (String rootType : new String[] {"swipe", "little_swipe", "slate", "oldgrid"})
		{
			ViewGroup left = content(start(rootType, null)).getView().findViewById(R.id.template_navbar_buttons_left);
			View button = null;
			// Unlike tapMenuButton, this loop keeps the last visible button, not the first.
			for (int i = 0; i < left.getChildCount(); i++)
				if (left.getChildAt(i).getVisibility() == View.VISIBLE)
					button = left.getChildAt(i);
			assertNotNull(rootType, ((ImageView) button.findViewById(R.id.navbar_button_icon)).getDrawable());
		}
	}

	// ------------------------------------------------------------ old grid, scratch (the tab bar: TabBarRootBrowsingActivityTest)

	@Test
	public void theOldGridMenuButtonShowsItsPagesAndItsCrossHidesIt()
	{
		Activity root = start("oldgrid", null);
		assertTrue(root instanceof OldGridRootBrowsingActivity);
		View menu = root.findViewById(R.id.root_menu_view);
		assertEquals(View.GONE, menu.getVisibility());

		tapMenuButton(root);
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Two dots, one per page of the grid.
		assertEquals(2, ((ViewGroup) menu.findViewById(R.id.root_menu_dots_container)).getChildCount());
		assertNotNull(find(menu, "Fusao"));

		menu.findViewById(R.id.iv_root_menu_cross).performClick();
		app.settle();
		assertEquals(View.GONE, menu.getVisibility());
	}

	@Test
	public void anOldGridIconOpensItsSectionAndHidesTheMenuUnlessOpenAtStartForAnUrl()
	{
		Activity root = start("oldgrid", null);
		View menu = root.findViewById(R.id.root_menu_view);
		tapMenuButton(root);
		tap(menu, "Coupons");
		assertTrue(content(root) instanceof CouponingListPagerFragment);
		assertEquals(View.GONE, menu.getVisibility());

		// Restarts with startopen, which keeps the menu open after a URL link.
		root = start("oldgrid", settings -> ((ObjectNode) settings.at("/root/browsing/oldgrid")).put("startopen", true));
		menu = root.findViewById(R.id.root_menu_view);
		assertEquals(View.VISIBLE, menu.getVisibility());
		tap(menu, "Website");
		assertEquals(View.VISIBLE, menu.getVisibility());
	}

	@Test
	public void theOldGridLoginRowShowsTheUserOnceLoggedIn() throws Exception
	{
		Activity root = start("oldgrid", null);
		View menu = root.findViewById(R.id.root_menu_view);
		tapMenuButton(root);
		assertNotNull(find(menu, "Sign in"));
		menu.findViewById(R.id.iv_root_menu_cross).performClick();
		app.settle();

		// Logs in while the menu is closed; the reopened menu must show the user's name.
		GBApiUserManager.instance().doInternLogin(root, "demo", "secret", null);
		StubBackend.await(() -> GBApiUserManager.instance().isLoggedIn());
		tapMenuButton(root);
		assertNotNull(find(menu, "Demo User"));
	}

	@Test
	public void theScratchHomeShowsItsPageWhoseSectionLinkOpensTheSection()
	{
		// the shipped page, on the stand-in
		Activity root = start("scratch", null);
		WebView web = root.findViewById(R.id.from_scratch_webview);
		// The page reaches the WebView through loadDataWithBaseURL, and it holds both a
		// gotosection link and the JavaScript bridge call.
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains("obvizo://gotosection?id=articles"));
		assertTrue(page.contains("AndroidFunction.gbGoToSection"));

		// The override is called directly with the gotosection link; the section opens in a new
		// HomeRootActivity.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "obvizo://gotosection?id=articles");
		app.settle();
		assertTrue(app.top() instanceof HomeRootActivity);
		assertEquals("articles", app.top().getIntent().getStringExtra("sectionId"));

		// A page the server lacks leaves the loaded data null.
		root = startScratch("missing.html");
		assertNull(shadowOf((WebView) root.findViewById(R.id.from_scratch_webview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void scratchLinksGoToTheBrowserTheMessagesAndTheMail()
	{
		Activity root = startScratch("home.html");
		WebView web = root.findViewById(R.id.from_scratch_webview);

		// An https link opens CustomBrowserActivity with the URL as its url extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/news");
		app.settle();
		assertTrue(app.top() instanceof CustomBrowserActivity);
		assertEquals("https://www.example.com/news", app.top().getIntent().getStringExtra("url"));
		app.back();

		// An sms link shows an alert dialog whose message is the number.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:0600000000");
		assertEquals("0600000000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A mailto link sends an intent whose EXTRA_INTENT holds the mail intent; the app adds an
		// empty subject and body to its data.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:contact@example.com");
		app.settle();
		Intent mail = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:contact@example.com?subject=&body=", mail.getDataString());
	}

	// ------------------------------------------------------------ helpers

	/** Starts the app with this root type; more (may be null) changes the settings further. */
	private Activity start(String rootType, Consumer<ObjectNode> more)
	{
		// The root type is written before more runs, so more can change any setting, the type
		// included.
		return app.start(new Intent(Intent.ACTION_MAIN), settings -> {
			((ObjectNode) settings.get("root")).put("type", rootType);
			if (more != null)
				more.accept(settings);
		});
	}

	/** Starts the scratch root on this page of the backend. */
	private Activity startScratch(String page)
	{
		// controllerurl points the scratch root at the page under /scratch/ on the StubBackend
		// server.
		return start("scratch", settings -> ((ObjectNode) settings.at("/root/scratch")).put("controllerurl", backend.server.getBaseUrl() + "/scratch/" + page));
	}

	private static Fragment content(Activity activity)
	{
		return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	/** Taps the navbar's menu button of the section on screen. */
	private void tapMenuButton(Activity activity)
	{
		// The first visible child of the left navbar buttons is taken to be the menu button.
		ViewGroup left = content(activity).getView().findViewById(R.id.template_navbar_buttons_left);
		for (int i = 0; i < left.getChildCount(); i++)
			if (left.getChildAt(i).getVisibility() == View.VISIBLE)
			{
				left.getChildAt(i).performClick();
				app.settle();
				drawFrames(activity);
				return;
			}
		// Reached only when no left button is visible.
		throw new AssertionError("no menu button");
	}

	/** Draws the screen's frames for a second (a drawer slides as it is drawn). */
	private static void drawFrames(Activity activity)
	{
		// A 1x1 canvas is enough: drawing the decor view moves the animations on, and the pixels
		// are never read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// 60 rounds of 16 ms idle time come to 960 ms of looper time.
		for (int i = 0; i < 60; i++)
		{
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	/** Taps the row that shows this text, then lets the app answer. */
	private void tap(View root, String text)
	{
		row(root, text).performClick();
		app.settle();
	}

	/** The nearest clickable view holding the shown text. */
	private static View row(View root, String text)
	{
		View view = find(root, text);
		assertNotNull("no " + text, view);
		// Climbs parents until one is clickable, so a tap on a text lands on its whole row.
		while (!view.isClickable())
			view = (View) view.getParent();
		return view;
	}

	/** The shown text view with this text under view; null when there is none. */
	private static View find(View view, String text)
	{
		// Depth-first in child order, returning the first match; isShown makes hidden views with
		// the same text count as absent.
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
