/*
 * Robolectric tests that drive the app through an AppRunner against the server of the StubBackend
 * rule and check the shared screen parts: section navbars and their elements, the sheet of further
 * elements, subsection pagers, paged lists, the floating menu and the rating popup. Each test
 * starts the app, sometimes after editing the settings JSON through a Consumer<ObjectNode>. It
 * then clicks views or dispatches synthetic touches and calls app.settle() before asserting, so
 * that navigation and backend answers complete first. The private helpers locate the root content
 * fragment, pager pages, the navbar toolbar and views by text or class.
 */
package com.obvizo.v2.core.common.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.activities.AdInterstitialActivity;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.views.GBBottomSheetDialog;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.categories.CategoryPagerIndicator;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.common.views.navbar.NavigationToolbar;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListBaseFragment;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.profile.activities.ProfilePushsListActivity;
import com.obvizo.v2.core.users.search.activities.UsersSearchActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/**
 * The common screen plumbing on the screens that the app reaches from
 * SplashscreenActivity: the navbar of a section, its elements, the pager of subsections, the paged
 * list, the floating menu and the start popups.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenPlumbingTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * Rebuilt in setUp for every test, so no test inherits another's started activities.
	 */
	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	// ------------------------------------------------------------ navbar and its elements

	@Test
	public void aSectionsNavbarShowsThreeOfItsElementsWithoutTheMenuButtonOfSwipeRoots()
	{
		// A plain start lands on the loyalty section, whose content is a SimpleNavbarFragment.
		Activity root = app.start();
		SimpleNavbarFragment loyalty = (SimpleNavbarFragment) content(root);

		assertEquals("Loyalty", loyalty.mNavbar.getTitle().getText().toString());
		NavigationToolbar toolbar = toolbar(loyalty);
		assertEquals(3, toolbar.getChildCount());
		// A count of zero shows that the left button area holds no menu button.
		assertEquals(0, visibleChildren((ViewGroup) loyalty.mNavbar.findViewById(R.id.template_navbar_buttons_left)));
	}

	@Test
	public void aNavbarElementOpensItsScreenWhoseBackButtonClosesIt()
	{
		Activity root = app.start();

		// Toolbar child 1 is the element that opens the pushes list.
		toolbar((SimpleNavbarFragment) content(root)).getChildAt(1).performClick();
		// settle() runs the pending work and returns the activity now on top.
		Activity pushes = app.settle();
		assertTrue(pushes instanceof ProfilePushsListActivity);

		// On this screen the fragment sits in R.id.container, not in the root content container.
		SimpleNavbarFragment list = (SimpleNavbarFragment) ((FragmentActivity) pushes).getSupportFragmentManager().findFragmentById(R.id.container);
		ViewGroup left = (ViewGroup) list.mNavbar.findViewById(R.id.template_navbar_buttons_left);
		assertEquals(1, visibleChildren(left));
		// The assertion above leaves exactly one visible left button, the back button, so this
		// loop clicks only that one.
		for (int i = 0; i < left.getChildCount(); i++)
			if (left.getChildAt(i).getVisibility() == View.VISIBLE)
				left.getChildAt(i).performClick();
		assertTrue(app.settle() instanceof AbsRootBrowsingActivity);
	}

	@Test
	public void theOthersButtonOpensTheSheetOfTheOtherElementsWhoseRowOpensItsSection()
	{
		Activity root = app.start();

		// Child 2 is the button for the remaining elements, and clicking it shows a bottom sheet
		// instead of opening a screen.
		toolbar((SimpleNavbarFragment) content(root)).getChildAt(2).performClick();
		GBBottomSheetDialog sheet = (GBBottomSheetDialog) ShadowDialog.getLatestDialog();
		assertTrue(sheet.isShowing());
		ViewGroup rows = (ViewGroup) sheet.findViewById(R.id.bottom_sheet_buttons_container);
		// The rows keep the element order, and the Cancel row comes last.
		assertEquals("Profile", rowTitle(rows.getChildAt(0)));
		assertEquals("Coupons", rowTitle(rows.getChildAt(1)));
		assertEquals("Cancel", rowTitle(rows.getChildAt(2)));

		// Clicking the Coupons row must both dismiss the sheet and open the couponing section in a
		// HomeRootActivity.
		rows.getChildAt(1).performClick();
		Activity section = app.settle();
		assertFalse(sheet.isShowing());
		assertTrue(section instanceof HomeRootActivity);
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().getFragments().get(0) instanceof CouponingListPagerFragment);
	}

	@Test
	public void aUsersSectionWithSearchOnOpensTheUsersSearchThatListsTheMatches()
	{
		// The explicit ACTION_MAIN intent with a null settings change starts the app with the
		// backend's default settings.
		Activity root = app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN), null);
		((AbsRootBrowsingActivity<?>) root).openSectionId("people_users");
		app.settle();
		NavigationToolbar toolbar = toolbar((SimpleNavbarFragment) content(root));
		// The search button is the last toolbar child in this users section.
		toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
		Activity search = app.settle();
		assertTrue(search instanceof UsersSearchActivity);

		EditText field = (EditText) search.findViewById(R.id.search_field);
		field.setText("ana");
		// Sends the keyboard's search action, which submits the query as the key would.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle();
		ListView users = (ListView) search.findViewById(R.id.list);
		// The backend data holds a single user matching "ana".
		assertEquals(1, users.getAdapter().getCount());
		assertEquals("Ana Costa", users.getAdapter().getItem(0));
	}

	// ------------------------------------------------------------ subsections

	@Test
	public void pickingASubsectionShowsItsPageWithItsItemsAndItsTitle()
	{
		// Sets the category navbar title mode to categories_only and renames the second subsection
		// to "Fun" with the id "fun".
		CouponingListPagerFragment coupons = openCoupons(new Consumer<ObjectNode>()
		{
			@Override
			public void accept(ObjectNode settings)
			{
				// Jackson's path() returns a MissingNode for an absent key, so these casts work
				// only while the backend settings contain sections.couponing and its subsections.
				ObjectNode section = (ObjectNode) settings.path("sections").path("couponing");
				((ObjectNode) section.path("categories")).put("navbartitle", "categories_only");
				((ObjectNode) section.path("subsections").path("items").path(1)).put("title", "Fun").put("ids", "fun");
			}
		});
		// The first subsection, titled "All", is shown at start.
		assertEquals("All", coupons.mNavbar.getTitle().getText().toString());

		CategoryPagerIndicator categories = (CategoryPagerIndicator) coupons.getView().findViewById(R.id.category_pager_indicator);
		// Tapping the indicator's "Fun" label must move the pager to page 1 and switch the navbar
		// title.
		find(categories, "Fun").performClick();
		app.settle();

		ViewPager pager = (ViewPager) coupons.getView().findViewById(R.id.multicat_pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Fun", coupons.mNavbar.getTitle().getText().toString());
		CouponingListBaseFragment fun = page(pager, 1);
		assertTrue(fun.getRecyclerAdapter().getGBItemsCount() > 0);
		// Every coupon on the Fun page must have "fun" as its first category, which matches the
		// ids set above.
		for (int i = 0; i < fun.getRecyclerAdapter().getGBItemsCount(); i++)
			assertEquals("fun", ((GBCoupon) fun.getRecyclerAdapter().getGBRecycleViewIndicator(i).getObjectData()).getListCategories().get(0));
	}

	// ------------------------------------------------------------ paged lists

	@Test
	public void aListLoadsItsNextPageAtItsEndRefreshesOnAPullAndKeepsItsItemsWhenLoadingFails()
	{
		// A null change keeps the default settings, and the first page loads 20 of the 25 coupons.
		CouponingListPagerFragment coupons = openCoupons(null);
		CouponingListBaseFragment all = page((ViewPager) coupons.getView().findViewById(R.id.multicat_pager), 0);
		GBRecyclerView list = all.getRecyclerView();
		assertEquals(20, all.getRecyclerAdapter().getGBItemsCount());

		// Reaching the end loads the next page, bringing the count from 20 to 25.
		scrollToTheEnd(list);
		assertEquals(25, all.getRecyclerAdapter().getGBItemsCount());

		list.scrollToPosition(0);
		app.settle();
		// A 300 px downward drag on the list's SwipeRefreshLayout at the top is a pull to refresh,
		// which reloads only the first page and so brings the count back to 20.
		drag((View) list.getParent(), 300);
		assertEquals(20, all.getRecyclerAdapter().getGBItemsCount());

		// With the server stopped the next page fails, and the loading-more flag must clear while
		// the 20 items stay.
		backend.server.stop();
		scrollToTheEnd(list);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
		assertFalse(swipe.isLoadingMore());
		assertEquals(20, all.getRecyclerAdapter().getGBItemsCount());
	}

	@Test
	public void withTheHideEffectTheNavbarLeavesAsTheListScrolls()
	{
		// Sets the couponing navbar effect to "hide".
		CouponingListPagerFragment coupons = openCoupons(new Consumer<ObjectNode>()
		{
			@Override
			public void accept(ObjectNode settings)
			{
				((ObjectNode) settings.path("sections").path("couponing")).putObject("navbar").put("effect", "hide");
			}
		});
		GBRecyclerView list = page((ViewPager) coupons.getView().findViewById(R.id.multicat_pager), 0).getRecyclerView();
		int navbarHeight = coupons.getResources().getDimensionPixelSize(R.dimen.navbar_height);
		// The navbar starts fully shown, with a top margin of 0.
		assertEquals(0, ((RelativeLayout.LayoutParams) coupons.mNavbar.getLayoutParams()).topMargin);

		// An upward drag of 400 px scrolls the list forward, and the navbar moves out by its own
		// height, so its top margin goes from 0 to -navbarHeight.
		drag((View) list.getParent(), -400);

		assertEquals(-navbarHeight, ((RelativeLayout.LayoutParams) coupons.mNavbar.getLayoutParams()).topMargin);
	}

	// ------------------------------------------------------------ floating menu

	@Test
	public void theFloatingMenuShowsItsButtonsClosesOnItsOverlayAndItsSavedButtonOpensTheSavedCoupons()
	{
		CouponingListPagerFragment coupons = openCoupons(null);
		// Takes the first floating menu found depth-first in the coupons view.
		FloatingButtonContainerView menu = find(coupons.getView(), FloatingButtonContainerView.class);
		View buttons = menu.findViewById(R.id.list_recyclerview);
		View overlay = menu.findViewById(R.id.layout_floating_background);

		// The main floating button opens the menu, which shows two entry buttons.
		menu.findViewById(R.id.btn_main_floating_button).performClick();
		app.settle();
		assertEquals(View.VISIBLE, buttons.getVisibility());
		assertEquals(2, ((GBRecyclerView) buttons).getChildCount());
		// Tapping the overlay closes the menu, and the buttons become INVISIBLE rather than GONE.
		overlay.performClick();
		assertEquals(View.INVISIBLE, buttons.getVisibility());

		menu.findViewById(R.id.btn_main_floating_button).performClick();
		app.settle();
		((GBRecyclerView) buttons).getChildAt(1).performClick();
		assertEquals(CouponingFavoritesSavedActivity.class.getName(),
				org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
	}

	// ------------------------------------------------------------ start popups

	@Test
	public void theRatingPopupAsksWhetherTheAppIsLikedAndANoIsKept() throws Exception
	{
		// Clears the StatsManager instance so that this start is counted afresh before the popup
		// settings apply.
		newProcess();
		app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN), ratingPopup());
		// The popup is shown while AdInterstitialActivity is on top.
		assertTrue(app.top() instanceof AdInterstitialActivity);
		AlertDialog like = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(like.isShowing());

		// Answering no leads on to the root, stores GB_DISABLE_POPUP as true and sends a SENDTO
		// intent, which is the last entry in app.outside.
		like.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(app.settle() instanceof AbsRootBrowsingActivity);
		assertTrue(startPreferences().getBoolean("GB_DISABLE_POPUP", false));
		assertEquals(android.content.Intent.ACTION_SENDTO, app.outside.get(app.outside.size() - 1).getAction());
	}

	@Test
	public void likingTheAppAsksForARatingWhichCanWaitForALaterStart() throws Exception
	{
		newProcess();
		app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN), ratingPopup());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();

		AlertDialog rate = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		// The neutral answer postpones the rating, so GB_DISABLE_POPUP stays false and the popup
		// can show on a later start.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertTrue(app.settle() instanceof AbsRootBrowsingActivity);
		assertFalse(startPreferences().getBoolean("GB_DISABLE_POPUP", false));
	}

	// ------------------------------------------------------------ helpers

	/** The app's session state as in a new process (the tests share one). */
	private static void newProcess() throws Exception
	{
		// The field is private and static, so the reflective set passes null as the target and
		// null as the value.
		java.lang.reflect.Field stats = StatsManager.class.getDeclaredField("sInstance");
		stats.setAccessible(true);
		stats.set(null, null);
	}

	private static Consumer<ObjectNode> ratingPopup()
	{
		return new Consumer<ObjectNode>()
		{
			@Override
			public void accept(ObjectNode settings)
			{
				// Enables the rating popup with a launch rate of 1, along with a feedback address.
				settings.putObject("ratingpopup").put("enabled", true).put("launchingrate", 1).put("email", "feedback@example.com");
			}
		};
	}

	private static android.content.SharedPreferences startPreferences()
	{
		// The file name combines the sandbox prefix with the start-preferences constant, which is
		// how the rating choice is read back from the file it was stored in.
		return RuntimeEnvironment.getApplication().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
	}

	/** Opens the coupons section from the start (settings changed first when asked). */
	private CouponingListPagerFragment openCoupons(Consumer<ObjectNode> settingsChange)
	{
		// The settings change, when one is given, is applied before start, so the section opens
		// with it already in effect.
		Activity root = app.start(new android.content.Intent(android.content.Intent.ACTION_MAIN), settingsChange);
		((AbsRootBrowsingActivity<?>) root).openSectionId("couponing");
		app.settle();
		return (CouponingListPagerFragment) content(root);
	}

	private static Fragment content(Activity root)
	{
		// Root activities hold their section fragment in R.id.root_activity_content.
		return ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	private static CouponingListBaseFragment page(ViewPager pager, int index)
	{
		// instantiateItem returns the fragment the adapter already holds for that position, or
		// creates one, which gives the test the same page the pager shows.
		return (CouponingListBaseFragment) pager.getAdapter().instantiateItem(pager, index);
	}

	private static NavigationToolbar toolbar(SimpleNavbarFragment fragment)
	{
		// The NavigationToolbar is the first child of the navbar's right button area.
		return (NavigationToolbar) ((ViewGroup) fragment.mNavbar.findViewById(R.id.template_navbar_buttons_right)).getChildAt(0);
	}

	private static String rowTitle(View row)
	{
		return ((TextView) row.findViewById(R.id.title)).getText().toString();
	}

	private static int visibleChildren(ViewGroup group)
	{
		int visible = 0;
		for (int i = 0; i < group.getChildCount(); i++)
			if (group.getChildAt(i).getVisibility() == View.VISIBLE)
				visible++;
		return visible;
	}

	/** Scrolls the list to its end as a finger does (a fling in steps), then lets the answers come. */
	private void scrollToTheEnd(GBRecyclerView list)
	{
		// 100000 px is far past any list, so the RecyclerView stops at its last item, and settle()
		// lets the resulting page request finish.
		list.scrollBy(0, 100000);
		app.settle();
	}

	/** A finger drag on the view, from its middle, by dy pixels (positive: down). */
	private void drag(View view, int dy)
	{
		// All events share one down time and start at the view's center, for example a 300 px drag
		// moves in 10 steps of 30 px, 10 ms apart, and releases at 120 ms.
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++)
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
		app.settle();
	}

	private static View find(View view, String text)
	{
		// contentEquals compares CharSequence content, so styled text matches too. The search is
		// depth-first in child order and returns null when nothing matches.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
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

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View view, Class<V> type)
	{
		// Uses the same depth-first search as the text variant but matches by class, so a subclass
		// of the type also counts.
		if (type.isInstance(view))
			return (V) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				V found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
