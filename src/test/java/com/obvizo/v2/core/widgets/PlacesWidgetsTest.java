/*
 * Robolectric tests of a places home built from widgets, reusing MediaWidgetsTest's start, feed,
 * listTexts and tap. Before each test, the events feed is rebuilt with dates relative to now, two
 * ended and two coming, and the photos are cut to three, so the event checks hold on any day. The
 * tests check the list texts, the map widget's markers and camera, taps on an event, a photo and a
 * marker bubble, an added place list, a lone place and a section's default map area. map and
 * mapCell scroll the home list until the map cell is bound, then fetch its GoogleMap through
 * getMapAsync, idling the main looper so the callback runs.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.views.GBMapView;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.widgets.content.maps.views.WMapViewCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The places home widgets from SplashscreenActivity against the backend stand-in: the shipped
 * widgets2_places home (a classic event list, a map of places with its header, a photo highlight
 * grid) as the tab bar's first section; 2 ended and 2 coming events, 2 places (one with its own
 * pin), 3 photos.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PlacesWidgetsTest
{
	/**
	 * DAY is a long, so startDays * DAY in event is long arithmetic. Thirty days is 2,592,000,000
	 * ms, past the int range.
	 */
	private static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Formats event dates with a numeric zone offset, as the feed's "date" and "endDate" expect.
	 */
	private static final SimpleDateFormat JSON_DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * These match the start days of the two coming events, 2 and 9 days ahead, and give the
	 * expected day and month labels.
	 */
	private final Date mComing1 = new Date(System.currentTimeMillis() + 2 * DAY);
	private final Date mComing2 = new Date(System.currentTimeMillis() + 9 * DAY);

	@Before
	public void setUp() throws IOException
	{
		// pages hold 3 items: the first page holds an ended event, the two coming ones, then another ended one
		ArrayNode events = MediaWidgetsTest.feed("events");
		// The first two shipped events are kept as templates before the array is emptied.
		ObjectNode concert = (ObjectNode) events.get(0);
		ObjectNode fair = (ObjectNode) events.get(1);
		// removeAll empties the array, but concert and fair still hold the removed nodes for
		// reuse.
		events.removeAll();
		// deepCopy lets e0 get a new id and title without changing concert, which is added next.
		events.add(event(concert.deepCopy().put("id", "e0").put("title", "Last month's fair"), -30, -29));
		// concert and fair are edited in place and added back with new dates.
		events.add(event(concert, 2, 2));
		events.add(event(fair, 9, 10));
		// e3 ended two days ago and is not all day.
		events.add(event(fair.deepCopy().put("id", "e3").put("title", "Yesterday's talk").put("allDay", false), -2, -2));
		backend.server.setFeedItems("events", events);

		ArrayNode photos = MediaWidgetsTest.feed("photos");
		// Keeps only the first three photos.
		while (photos.size() > 3)
			photos.remove(3);
		backend.server.setFeedItems("photos", photos);
	}

	/** The event starting and ending that many days from now (ending an hour later in the day). */
	private static ObjectNode event(ObjectNode event, int startDays, int endDays)
	{
		// Starts startDays days from now and ends endDays days from now plus one hour. For
		// example, (2, 2) starts in 48 hours and ends an hour after that.
		long now = System.currentTimeMillis();
		return event.put("date", JSON_DATE.format(new Date(now + startDays * DAY))).put("endDate", JSON_DATE.format(new Date(now + endDays * DAY + 3600 * 1000L)));
	}

	@Test
	public void theHomeShowsTheComingEventsTheMapOfThePlacesAndThePhotos()
	{
		Activity home = MediaWidgetsTest.start(backend, "widgets2_places", null);
		List<String> texts = MediaWidgetsTest.listTexts(home);

		SimpleDateFormat day = new SimpleDateFormat("dd");
		SimpleDateFormat month = new SimpleDateFormat("MMM");
		// Texts before the map header are the event rows, and only the two coming events appear.
		// Texts starting "from " are filtered out of this fixed list.
		assertEquals(Arrays.asList(day.format(mComing1), month.format(mComing1), "Harbour concert", "Quay 3",
				day.format(mComing2), month.format(mComing2), "Book fair", "Main square"), // all day: no time
				texts.subList(0, texts.indexOf("On the map")).stream().filter(text -> !text.startsWith("from ")).collect(Collectors.toList()));
		// Exactly one row shows a "from " time line.
		assertEquals(1, texts.stream().filter(text -> text.startsWith("from ")).count());
		// From the map header on come the photos header and title, then each photo's initials,
		// title and date.
		assertEquals(Arrays.asList("On the map", "Photos", "The week in pictures", "MS", "Boats at dawn", "09/03/2025",
				"MS", "Old town roofs", "08/03/2025", "MS", "Lighthouse", "07/03/2025"), texts.subList(texts.indexOf("On the map"), texts.size()));

		GoogleMap map = map(home);
		// Markers follow the places' feed order.
		List<Marker> markers = map.getMarkers();
		assertEquals(Arrays.asList("City library", "Harbour market"), Arrays.asList(markers.get(0).getTitle(), markers.get(1).getTitle()));
		assertEquals(Arrays.asList("Rua Nova 10", "Quay 1"), Arrays.asList(markers.get(0).getSnippet(), markers.get(1).getSnippet()));
		assertNotNull(markers.get(0).getIcon()); // its pinIconUrl, tinted
		// The second place has no pin of its own, so its marker has no icon.
		assertNull(markers.get(1).getIcon());
		// The camera bounds span both places, checked corner by corner to within 1e-4 degrees.
		LatLngBounds bounds = map.getCameraBounds();
		assertEquals(41.141, bounds.southwest.latitude, 1e-4);
		assertEquals(-8.615, bounds.southwest.longitude, 1e-4);
		assertEquals(41.146, bounds.northeast.latitude, 1e-4);
		assertEquals(-8.611, bounds.northeast.longitude, 1e-4);
	}

	@Test
	public void tapsOpenTheEventThePhotoAndFromTheBubbleThePlaceAndTheMapResumesAfter()
	{
		// A kept runner, so settle and back work after the bubble tap.
		AppRunner app = new AppRunner(backend.server, null);
		Activity home = app.start(new Intent(Intent.ACTION_MAIN), settings ->
				((ObjectNode) settings.path("root").path("firstsection")).put("sectionid", "widgets2_places"));

		Intent event = MediaWidgetsTest.tap(home, "Book fair");
		assertEquals("com.obvizo.v2.core.events.detail.activities.EventDetailClassicActivity", event.getComponent().getClassName());
		// Only the coming events e1 and e2 are passed as the list's ids. "Book fair" is at index
		// 1.
		assertEquals(Arrays.asList("e1", "e2"), event.getStringArrayListExtra("items_ids"));
		assertEquals(1, event.getIntExtra("selectedItem", -1));

		Intent photo = MediaWidgetsTest.tap(home, "Old town roofs");
		assertTrue(photo.getComponent().getClassName().startsWith("com.obvizo.v2.core.photos.detail."));
		// The three photos kept in setUp, with the tapped one at index 1.
		assertEquals(Arrays.asList("p1", "p2", "p3"), photo.getStringArrayListExtra("items_ids"));
		assertEquals(1, photo.getIntExtra("selectedItem", -1));

		// the bubble of the second place opens its detail; back on the home, the map cell resumes
		GoogleMap map = map(home);
		WMapViewCell cell = mapCell(home);
		// A one-element array lets the anonymous class below count calls.
		final int[] resumed = new int[1];
		// Swaps in a map view whose onResume only counts, so the resume can be observed. The
		// GoogleMap was already fetched above.
		cell.mMapView = new GBMapView(home)
		{
			@Override
			public void onResume()
			{
				resumed[0]++;
			}
		};
		// Calls the listener directly with the second marker, as a tap on its bubble would.
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(1));
		Activity detail = app.settle();
		assertEquals(MapsDetailClassicActivity.class, detail.getClass());
		assertEquals(1, detail.getIntent().getIntExtra("selectedItem", -1));
		assertEquals(Arrays.asList("m1", "m2"), detail.getIntent().getStringArrayListExtra("items_ids"));
		// No resume while the detail is on top. Going back resumes the cell once.
		assertEquals(0, resumed[0]);
		app.back();
		assertEquals(1, resumed[0]);
	}

	@Test
	public void aPlaceListShowsTitleAddressAndDistanceAndATapOpensThePlace()
	{
		// Defines a map_list_classic widget over the maps section. putArray replaces the section's
		// widgets array, so this list becomes the home's only widget.
		Activity home = MediaWidgetsTest.start(backend, "widgets2_places", settings -> {
			((ObjectNode) settings.path("widgets")).putObject("w2_place_list").put("type", "map_list_classic").put("sectionid", "maps");
			((ObjectNode) settings.path("sections").path("widgets2_places")).putArray("widgets").add("w2_place_list");
		});
		// Each place row shows title, address and distance.
		assertEquals(Arrays.asList("City library", "Rua Nova 10", "0.5 miles", "Harbour market", "Quay 1", "1.4 miles"), MediaWidgetsTest.listTexts(home));

		Intent place = MediaWidgetsTest.tap(home, "Harbour market");
		assertEquals(MapsDetailClassicActivity.class.getName(), place.getComponent().getClassName());
		assertEquals(Arrays.asList("m1", "m2"), place.getStringArrayListExtra("items_ids"));
		assertEquals(1, place.getIntExtra("selectedItem", -1));
	}

	@Test
	public void aLonePlaceShowsItsBubbleAndTheCameraZoomsOnIt() throws IOException
	{
		ArrayNode places = MediaWidgetsTest.feed("maps");
		// Only the first place remains.
		places.remove(1);
		backend.server.setFeedItems("maps", places);
		GoogleMap map = map(MediaWidgetsTest.start(backend, "widgets2_places", null));
		// A lone place has its info window open, with the camera centred on it at zoom 17.
		assertTrue(map.getMarkers().get(0).isInfoWindowShown());
		assertEquals(41.146, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(17, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void theSectionsDefaultAreaTakesTheCamera()
	{
		// A defaultmaparea on the maps section sets the camera's target and zoom.
		Activity home = MediaWidgetsTest.start(backend, "widgets2_places", settings ->
				((ObjectNode) settings.path("sections").path("maps")).putObject("defaultmaparea").put("lat", 41.15).put("lon", -8.62).put("zoom", 12));
		GoogleMap map = map(home);
		assertEquals(41.15, map.getCameraPosition().target.latitude, 1e-4);
		assertEquals(-8.62, map.getCameraPosition().target.longitude, 1e-4);
		assertEquals(12, map.getCameraPosition().zoom, 0);
	}

	/** The map of the map widget, once its places are drawn. */
	private static GoogleMap map(Activity home)
	{
		// A one-element array carries the map out of the callback.
		final GoogleMap[] map = new GoogleMap[1];
		mapCell(home).getMapView().getMapAsync(m -> map[0] = m);
		// Idling runs the getMapAsync callback. Without it, map[0] would still be null.
		ShadowLooper.idleMainLooper();
		return map[0];
	}

	/** The map widget's cell, scrolled into view. */
	private static WMapViewCell mapCell(Activity home)
	{
		RecyclerView list = (RecyclerView) home.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
		{
			list.scrollToPosition(i);
			ShadowLooper.idleMainLooper();
			// Same scroll-and-idle walk as MediaWidgetsTest.find, stopping at the first row bound
			// as a WMapViewCell.
			if (list.getLayoutManager().findViewByPosition(i) instanceof WMapViewCell)
				return (WMapViewCell) list.getLayoutManager().findViewByPosition(i);
		}
		throw new AssertionError("no map");
	}
}
