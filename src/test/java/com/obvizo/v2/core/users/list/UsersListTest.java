/*
 * Opens the people sections by link and checks the classic list, the Recents tab, the grid and the
 * map. These are all pages inside the section's pager, and each is followed into
 * ProfilPublicDetailActivity. child finds a page among the pager fragment's child fragments, and
 * shownPage returns the view of the detail's current ViewPager page. map gets the GoogleMap by
 * running the main looper until the async callback has delivered it. Each test builds a new
 * AppRunner on the rule's server. Sorted by distance, the served users come in the order Ana, Rui,
 * Marta.
 */
package com.obvizo.v2.core.users.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.users.list.fragments.UsersListClassic;
import com.obvizo.v2.core.users.list.fragments.UsersListGrid;
import com.obvizo.v2.core.users.list.fragments.UsersListMapFragment;
import com.obvizo.v2.core.users.profile.activities.ProfilPublicDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The users jobs from the app's start: the stand-in serves 3 users (Ana 1.2 km away,
 * Rui 3.4 km, Marta with no position, the newest).
 */
@RunWith(RobolectricTestRunner.class)
public class UsersListTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	@Test
	public void theClassicListShowsTheNearestFirstWithDistancesAndARowOpensThatProfile()
	{
		Activity top = open("people_users");
		// list is called on the classic page found in the pager, not on the whole activity, since
		// other pages could hold a view with the same id.
		ListView list = list(child(top, UsersListClassic.class));
		// the first row is the space under the navbar and the sorting tabs
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Ana Costa", text(list.getChildAt(1), R.id.user_name));
		// The distance depends on the unit. 1.2 km is about 0.75 miles, shown as "0.7 miles", or
		// else "1.2km"; the pattern accepts either.
		assertTrue(text(list.getChildAt(1), R.id.user_distance).matches("0.7 miles|1.2km"));
		assertEquals("Member since 01/03/2025", text(list.getChildAt(1), R.id.user_infos));
		assertEquals("Marta Silva", text(list.getChildAt(3), R.id.user_name));
		// Marta has no position, so her row hides the distance view instead of showing an empty
		// one.
		assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.user_distance).getVisibility());

		// Adapter row 2 is Rui, because row 0 is the header space.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity profile = app.settle();
		assertTrue(profile instanceof ProfilPublicDetailActivity);
		assertEquals("Rui Lopes", text(shownPage(profile), R.id.profile_name));
		assertEquals("Gaia", text(shownPage(profile), R.id.profile_location));
		// turned, the pages are made again by the system
		profile = app.rotate();
		// After the turn, shownPage is looked up on the new activity that rotate returns, and the
		// page is found again still showing Rui.
		assertEquals("Rui Lopes", text(shownPage(profile), R.id.profile_name));
	}

	@Test
	public void theRecentsTabLoadsTheNewestFirstWithWhenTheyCame()
	{
		Activity top = open("people_users");
		// The tab is found by its shown label "Recents".
		ViewFinder.click(top, "Recents");
		app.settle();
		UsersListClassic page = (UsersListClassic) child(top, UsersListClassic.class);
		assertEquals("Marta Silva", text(list(page).getChildAt(1), R.id.user_name));
		// The expected text comes from the loaded item's own getAgoString, so the check holds
		// whatever the clock says when the test runs.
		assertEquals(page.getmItemsList().get(0).getAgoString(), text(list(page).getChildAt(1), R.id.user_distance));
	}

	@Test
	public void theThirdCellOfTheGridOpensTheThirdUser()
	{
		Activity top = open("people_users_grid");
		ListView list = list(child(top, UsersListGrid.class));
		// two rows of two cells (the last slot empty) under the first cell
		assertEquals(3, list.getAdapter().getCount());
		// Adapter row 2 is the second row of cells. Its first cell is the third user, since the
		// two cells above hold the first two.
		View thirdCell = ((android.view.ViewGroup) list.getChildAt(2)).getChildAt(0);
		assertEquals("Marta Silva", text(thirdCell, R.id.user_displayname));
		// The empty slot is INVISIBLE rather than GONE, so it still takes its width and the single
		// cell keeps its size.
		assertEquals(View.INVISIBLE, ((android.view.ViewGroup) list.getChildAt(2)).getChildAt(1).getVisibility());

		thirdCell.performClick();
		Activity profile = app.settle();
		// The detail pager opens at index 2, which is the third user's page.
		assertEquals(2, ((ViewPager) profile.findViewById(R.id.viewpager)).getCurrentItem());
		assertEquals("Marta Silva", text(shownPage(profile), R.id.profile_name));
	}

	@Test
	public void theMapPinsTheLocatedUsersAndAnInfoWindowOpensThatProfile()
	{
		// without the location permission, which only the map's own position needs
		Activity top = open("people_users");
		// The map button scrolls the section's horizontal content to the map page.
		top.findViewById(R.id.map_button).performClick();
		app.settle();
		// The content is scrolled by exactly one screen width, which puts the map page in view.
		assertEquals(top.getResources().getDisplayMetrics().widthPixels, top.findViewById(R.id.horizontal_scroll_content).getScrollX());
		GoogleMap map = map((SupportMapFragment) child(top, UsersListMapFragment.class));
		// The map's own position stays off because the test grants no location permission.
		assertFalse(map.isMyLocationEnabled());
		// Only 2 markers appear, because Marta has no position.
		assertEquals(2, map.getMarkers().size());
		// The camera bounds span the two pinned users, from latitude 41.15 to 41.16.
		assertEquals(41.15, map.getCameraBounds().southwest.latitude, 1e-4);
		assertEquals(41.16, map.getCameraBounds().northeast.latitude, 1e-4);

		Marker rui = map.getMarkers().get(1);
		assertEquals("Rui Lopes", rui.getTitle());
		// Calling the listener directly stands for a tap on Rui's info window.
		map.getOnInfoWindowClickListener().onInfoWindowClick(rui);
		Activity profile = app.settle();
		assertEquals("Rui Lopes", text(shownPage(profile), R.id.profile_name));
	}

	@Test
	public void aFailingRefreshStopsTheSpinnerAndKeepsTheUsers()
	{
		Activity top = open("people_users");
		UsersListClassic page = (UsersListClassic) child(top, UsersListClassic.class);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_layout);
		assertFalse(swipe.isLoadingMore());
		// Stopping the server makes the refresh request fail.
		backend.server.stop();
		// The spinner is set first so that the check after settle shows the failure turned it off.
		swipe.setRefreshing(true);
		page.onRefresh();
		app.settle();
		assertFalse(swipe.isRefreshing());
		// The 4 rows from the first load are still in place after the failed refresh.
		assertEquals(4, list(page).getAdapter().getCount());
	}

	private Activity open(String sectionId)
	{
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), null);
	}

	/** The page of this type in the section's pager. */
	static Fragment child(Activity activity, Class<?> type)
	{
		// The section's pager is the fragment in home_root_activity_content, and its pages sit in
		// that fragment's child manager, not in the activity's manager.
		Fragment pager = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content);
		for (Fragment fragment : pager.getChildFragmentManager().getFragments())
			if (type.isInstance(fragment))
				return fragment;
		// Failing with an AssertionError names the missing type, rather than returning null and
		// failing later with a NullPointerException.
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView list(Fragment page)
	{
		return (ListView) page.getView().findViewById(R.id.list);
	}

	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The view of the page that the detail screen shows. */
	private static View shownPage(Activity detail)
	{
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// Asking the adapter for the item at the current position gives that page's fragment,
		// whose view is returned.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	private static GoogleMap map(SupportMapFragment fragment)
	{
		// A one-element array lets the lambda store the map, since a captured local variable must
		// stay effectively final.
		GoogleMap[] map = new GoogleMap[1];
		fragment.getMapAsync(googleMap -> map[0] = googleMap);
		// The map arrives through a callback on the main looper. Without running the looper,
		// map[0] could still be null on return.
		ShadowLooper.idleMainLooper();
		return map[0];
	}
}
