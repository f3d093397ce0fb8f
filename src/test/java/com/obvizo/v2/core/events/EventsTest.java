/*
 * Drives the events section from app start through AppRunner: each test opens a section link over
 * the root screen and checks the card list, the map page or the classic list against the four
 * served events. The card list drops the ended event, sorts by date and groups by day under a
 * floating date header. The map places markers only for events that have a place, and the classic
 * list keeps all four events in feed order. Helpers reach the pager under the home root, its
 * list's adapter, the map and the detail screen's current page. app.settle is called after each
 * action, and its result is used as the screen that action opened.
 */
package com.obvizo.v2.core.events;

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
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.events.list.fragments.EventListCard;
import com.obvizo.v2.core.events.list.fragments.EventListClassic;
import com.obvizo.v2.core.events.list.fragments.EventMapListFragment;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.events.list.views.EventListClassicCell;
import com.obvizo.v2.data.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

/** The events jobs from the app's start: the stand-in serves 4 events (ended yesterday, two today, next week). */
@RunWith(RobolectricTestRunner.class)
public class EventsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/** Opens the section over the root, as a link to it does. */
	private Activity open(String sectionId, Consumer<ObjectNode> settingsChange)
	{
		// settingsChange is handed to app.start together with the intent; one test uses it to edit
		// the section's settings JSON before launch.
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), settingsChange);
	}

	public static Fragment child(Activity activity, Class<?> type)
	{
		// The section opened over the root sits in home_root_activity_content as a
		// SimpleNavbarPagerFragment, and its pages are child fragments; the first one of the asked
		// type is returned.
		Fragment pager = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content);
		assertTrue(pager instanceof SimpleNavbarPagerFragment);
		for (Fragment fragment : pager.getChildFragmentManager().getFragments())
			if (type.isInstance(fragment))
				return fragment;
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static GBRecyclerView list(Fragment page)
	{
		return (GBRecyclerView) page.getView().findViewById(R.id.list);
	}

	private static GBBaseRecyclerAdapter adapter(Fragment page)
	{
		return (GBBaseRecyclerAdapter) list(page).getAdapter();
	}

	public static GoogleMap map(SupportMapFragment fragment)
	{
		// getMapAsync answers through a callback, so the main looper is run once to let it fire,
		// and the one-slot array carries the map out of the lambda; if it never fires, null is
		// returned.
		GoogleMap[] map = new GoogleMap[1];
		fragment.getMapAsync(googleMap -> map[0] = googleMap);
		ShadowLooper.idleMainLooper();
		return map[0];
	}

	private static String title(Marker marker)
	{
		// Joins title and snippet as "title @ snippet", e.g. "Opera gala @ Opera house".
		return marker.getTitle() + " @ " + marker.getSnippet();
	}

	/** The page that the detail screen shows. */
	public static Object shownPage(Activity detail)
	{
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// For the current position, instantiateItem hands back the page already shown there, so
		// its fragment type tells which detail template is in use.
		return pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	@Test
	public void cardsDropEndedEventsSortByDateGroupByDayAndOpenTheDetailOfTheTappedOne()
	{
		Activity top = open("places_events", null);
		EventListCard page = (EventListCard) child(top, EventListCard.class);
		GBRecyclerView list = list(page);
		// the first row is the space under the navbar
		assertEquals(4, list.getAdapter().getItemCount());
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			titles.add(((EventListCardIndicator) adapter(page).getGBRecycleViewIndicator(i)).getObjectData().getTitle());
		assertEquals(List.of("Morning yoga", "Radio night", "Opera gala"), titles);
		EventListCardIndicator yoga = (EventListCardIndicator) adapter(page).getGBRecycleViewIndicator(0);
		EventListCardIndicator radio = (EventListCardIndicator) adapter(page).getGBRecycleViewIndicator(1);
		EventListCardIndicator opera = (EventListCardIndicator) adapter(page).getGBRecycleViewIndicator(2);
		// Yoga and radio share today, so only yoga is first in its group, and radio's group index
		// is 0. The opera gala next week starts a new group.
		assertEquals(0, radio.getGroupInfo().getGroupIndex());
		assertTrue(yoga.getGroupInfo().isFirstInTheGroup());
		assertFalse(radio.getGroupInfo().isFirstInTheGroup());
		assertTrue(opera.getGroupInfo().isFirstInTheGroup());
		// the floating date under the navbar: today's group
		View floating = page.getView().findViewById(R.id.event_date_indicator);
		assertEquals(View.VISIBLE, floating.getVisibility());
		// Today's day of month, zero-padded to two digits, e.g. 07.
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
				((TextView) floating.findViewById(R.id.event_date_day)).getText().toString());

		// Row 3 holds the opera gala; scrolling it into view makes its view holder exist before
		// the click.
		list.scrollToPosition(3);
		app.settle();
		list.findViewHolderForAdapterPosition(3).itemView.performClick();
		Activity detail = app.settle();
		assertTrue(detail instanceof EventDetailClassicActivity);
		// selectedItem 2 is the opera's place among the three ids passed, so the ended event is
		// left out of the detail's list too.
		assertEquals(2, detail.getIntent().getIntExtra("selectedItem", -1));
		assertEquals(3, detail.getIntent().getStringArrayListExtra("items_ids").size());
		// the opera gala's own template
		assertTrue(shownPage(detail) instanceof EventDetailCoverFragment);
	}

	@Test
	public void noEventsHideTheFloatingDateAndAFailedRefreshKeepsTheCards()
	{
		// Pointing contentsource at an empty feed before launch leaves no events, and the floating
		// date is then GONE.
		Activity top = open("places_events", settings -> ((ObjectNode) settings.path("sections").path("places_events").path("contentsource")).put("url", "/apiv3/events/none"));
		EventListCard page = (EventListCard) child(top, EventListCard.class);
		assertEquals(0, adapter(page).getGBItemsCount());
		assertEquals(View.GONE, page.getView().findViewById(R.id.event_date_indicator).getVisibility());

		((ObjectNode) Settings.getGbsettings().path("sections").path("places_events").path("contentsource")).put("url", "/apiv3/events/city");
		page.onRefresh();
		app.settle();
		assertEquals(3, adapter(page).getGBItemsCount());
		((ObjectNode) Settings.getGbsettings().path("sections").path("places_events").path("contentsource")).put("url", "/apiv3/events/failing");
		page.onRefresh();
		app.settle();
		// After the failing refresh the three earlier cards and the visible date header remain.
		assertEquals(3, adapter(page).getGBItemsCount());
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.event_date_indicator).getVisibility());
	}

	@Test
	public void theMapShowsTheLocatedEventsAroundTheirBoundsAndItsInfoWindowOpensTheEvent()
	{
		// With location granted the map shows the user's position; the next test leaves it off to
		// check the opposite.
		app.grantLocation = true;
		Activity top = open("places_events", null);
		top.findViewById(R.id.map_button).performClick();
		app.settle();
		// The map button scrolls the horizontal container by one screen width to bring the map
		// page into view.
		assertEquals(top.getResources().getDisplayMetrics().widthPixels, top.findViewById(R.id.horizontal_scroll_content).getScrollX());
		GoogleMap map = map((EventMapListFragment) child(top, EventMapListFragment.class));
		// the radio night has no place (0, 0)
		assertEquals(2, map.getMarkers().size());
		assertEquals("Morning yoga @ River park", title(map.getMarkers().get(0)));
		assertEquals("Opera gala @ Opera house", title(map.getMarkers().get(1)));
		// The camera bounds are the box around the two markers, checked to within 1e-4 degrees.
		assertEquals(41.148, map.getCameraBounds().southwest.latitude, 1e-4);
		assertEquals(-8.629, map.getCameraBounds().southwest.longitude, 1e-4);
		assertEquals(41.158, map.getCameraBounds().northeast.latitude, 1e-4);
		assertEquals(-8.605, map.getCameraBounds().northeast.longitude, 1e-4);
		assertTrue(map.isMyLocationEnabled());
		// the pin icons arrived: tinted and centred
		assertEquals(0.5f, map.getMarkers().get(1).getAnchor()[1], 0);

		// Tapping the opera's info window opens a detail holding that event alone: items_ids
		// [ev_opera] and selectedItem 0.
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
		Activity detail = app.settle();
		assertTrue(detail instanceof EventDetailClassicActivity);
		assertEquals(List.of("ev_opera"), detail.getIntent().getStringArrayListExtra("items_ids"));
		assertEquals(0, detail.getIntent().getIntExtra("selectedItem", -1));
	}

	@Test
	public void withoutLocationTheInfoWindowStillOpensTheEventAndEventsWithoutAPlaceLeaveTheMapEmpty()
	{
		Activity top = open("places_events", null);
		// The radio night is taken from the card list before switching to the map, for the refresh
		// with no located events below.
		GBEvent radio = ((EventListCardIndicator) adapter(child(top, EventListCard.class)).getGBRecycleViewIndicator(1)).getObjectData();
		top.findViewById(R.id.map_button).performClick();
		app.settle();
		EventMapListFragment fragment = (EventMapListFragment) child(top, EventMapListFragment.class);
		GoogleMap map = map(fragment);
		assertFalse(map.isMyLocationEnabled());
		// Even without location, the map's top padding equals the navbar height, keeping the map
		// content below the navbar.
		assertEquals(top.getResources().getDimensionPixelOffset(R.dimen.navbar_height), map.getPadding()[1]);
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
		assertTrue(app.settle() instanceof EventDetailClassicActivity);

		// the radio night alone: no marker, and no bounds around nothing
		fragment.refreshEventPoints(List.of(radio), 0);
		assertEquals(0, map.getMarkers().size());
	}

	@Test
	public void classicRowsShowTheDateOnTheFirstOfADayAndHideAnEmptySubtitle()
	{
		Activity top = open("places_events_classic", null);
		EventListClassic page = (EventListClassic) child(top, EventListClassic.class);
		GBRecyclerView list = list(page);
		// the classic rows keep the feed's order and its ended event
		assertEquals(4, page.getRecyclerAdapter().getGBItemsCount());
		boolean[] dateShown = new boolean[4];
		for (int i = 0; i < 4; i++)
		{
			// Event i sits at adapter position i + 1 because of the spacer row.
			EventListClassicCell cell = (EventListClassicCell) list.findViewHolderForAdapterPosition(i + 1).itemView;
			dateShown[i] = cell.findViewById(R.id.event_date).getVisibility() == View.VISIBLE;
			assertEquals(View.VISIBLE, cell.findViewById(R.id.event_icon_right).getVisibility());
		}
		// yesterday's market, today's yoga (then radio, same day), next week's opera
		assertTrue(dateShown[0] && dateShown[1] && !dateShown[2] && dateShown[3]);
		View radio = list.findViewHolderForAdapterPosition(3).itemView;
		// Row 3 is the radio night, whose subtitle view is hidden.
		assertEquals(View.GONE, radio.findViewById(R.id.event_subtitle).getVisibility());

		radio.performClick();
		Activity detail = app.settle();
		// Here selectedItem 2 counts the ended market too, because the classic list passes all
		// four events (market, yoga, radio, opera).
		assertEquals(2, detail.getIntent().getIntExtra("selectedItem", -1));
		// no template of its own: the section's banner page
		assertTrue(shownPage(detail) instanceof EventDetailBannerFragment);
	}
}
