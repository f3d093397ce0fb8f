package com.obvizo.v2.core.maps;

import static com.obvizo.v2.core.events.EventsTest.child;
import static com.obvizo.v2.core.events.EventsTest.map;
import static com.obvizo.v2.core.events.EventsTest.shownPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.maps.detail.fragments.MapsDetailGridFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
import com.obvizo.v2.core.maps.list.fragments.MapSingle;
import com.obvizo.v2.core.maps.list.fragments.MapsListClassicFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListGrid;
import com.obvizo.v2.core.search.fragments.ResultSearchListWithMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The maps jobs from the app's start: the stand-in serves 3 places (library, cafe, garden). */
@RunWith(RobolectricTestRunner.class)
public class MapsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * Rebuilt in setUp before each test.
	 */
	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	private Activity open(String sectionId)
	{
		// Wraps the section id in a VIEW intent and passes no settings change.
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), null);
	}

	@Test
	public void theClassicListShowsThePlacesAndItsMapButtonSlidesToTheMapOfThem()
	{
		// Set before open, because the section asks for the permission as it starts; the next test
		// leaves it unset and gets the refusal toast instead.
		app.grantLocation = true;
		Activity top = open("places_maps");
		MapsListClassicFragment page = (MapsListClassicFragment) child(top, MapsListClassicFragment.class);
		assertEquals(3, page.getRecyclerAdapter().getGBItemsCount());
		// A scroll of 0 means the list pane is showing; after the map button the content has
		// scrolled by one full screen width, which is where the map pane sits.
		assertEquals(0, top.findViewById(R.id.horizontal_scroll_content).getScrollX());

		top.findViewById(R.id.map_button).performClick();
		app.settle();
		assertEquals(top.getResources().getDisplayMetrics().widthPixels, top.findViewById(R.id.horizontal_scroll_content).getScrollX());
		GoogleMap map = map((MapListFragment) child(top, MapListFragment.class));
		assertEquals(3, map.getMarkers().size());
		// Markers keep the order the server sends the places in, so index 1 is the second place,
		// the cafe.
		assertEquals("Harbour cafe", map.getMarkers().get(1).getTitle());
		// Each of the four bound coordinates is compared within 1e-4 degrees, so the camera must
		// fit all three markers.
		assertEquals(41.141, map.getCameraBounds().southwest.latitude, 1e-4);
		assertEquals(-8.640, map.getCameraBounds().southwest.longitude, 1e-4);
		assertEquals(41.153, map.getCameraBounds().northeast.latitude, 1e-4);
		assertEquals(-8.611, map.getCameraBounds().northeast.longitude, 1e-4);
	}

	@Test
	public void aTappedPlaceOpensItsDetailAndWithoutPermissionTheListSaysSo()
	{
		Activity top = open("places_maps");
		// Without app.grantLocation the section reports the missing permission as a toast while
		// opening.
		assertEquals("The app needs the location permission for this.", ShadowToast.getTextOfLatestToast());
		GBRecyclerView list = (GBRecyclerView) child(top, MapsListClassicFragment.class).getView().findViewById(R.id.list);
		// Adapter position 2 arrives in the detail as selectedItem 1, so the place items begin one
		// row below position 0.
		list.findViewHolderForAdapterPosition(2).itemView.performClick();
		Activity detail = app.settle();
		assertTrue(detail instanceof MapsDetailClassicActivity);
		assertEquals(1, detail.getIntent().getIntExtra("selectedItem", -1));
		// the cafe's content template is HTML
		assertTrue(shownPage(detail) instanceof MapsDetailGridFragment);

		// back returns the activity that is on top again, the maps list.
		top = app.back();
		top.findViewById(R.id.map_button).performClick();
		app.settle();
		// the map's controls stay under the navbar without the permission too
		assertEquals(top.getResources().getDimensionPixelOffset(R.dimen.navbar_height), map((MapListFragment) child(top, MapListFragment.class)).getPadding()[1]);
	}

	@Test
	public void theGridSearchSendsTheKeywordsAndThePositionAndShowsTheResults()
	{
		app.grantLocation = true;
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(41.146);
		here.setLongitude(-8.611);
		here.setTime(System.currentTimeMillis());
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The GPS provider is enabled before the location is simulated, so the app can read this
		// fix when the grid section opens.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);

		Activity top = open("places_maps_grid");
		Fragment page = child(top, MapsListGrid.class);
		// The adapter holds two rows besides the three places.
		assertEquals(3 + 2, ((ListView) page.getView().findViewById(R.id.list)).getAdapter().getCount());
		EditText field = (EditText) page.getView().findViewById(R.id.search_field);
		field.setText("cafe");
		// The search editor action starts the query; the results replace the page in
		// home_root_activity_content.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		app.settle();

		Fragment results = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content);
		assertTrue(results instanceof ResultSearchListWithMap);
		ListView list = (ListView) results.getView().findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		GBItem cafe = (GBItem) list.getAdapter().getItem(0);
		assertEquals("Harbour cafe", cafe.getTitle());
		assertEquals("Quay 1", ((TextView) list.getChildAt(0).findViewById(R.id.search_infos)).getText().toString());
		// the stand-in measured it from the position sent: about 640 m
		assertEquals(640, cafe.toJson().path("distance").asInt(), 20);
		// The results fragment's first child fragment is its map, showing one marker for the one
		// result.
		assertEquals(1, map((MapListFragment) results.getChildFragmentManager().getFragments().get(0)).getMarkers().size());
	}

	/**
	 * Asserts the page on screen is MapSingle and returns the GoogleMap of its first child
	 * SupportMapFragment.
	 */
	private static GoogleMap singleMap(Activity top)
	{
		Fragment single = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content);
		assertTrue(single instanceof MapSingle);
		return map((SupportMapFragment) single.getChildFragmentManager().getFragments().get(0));
	}

	@Test
	public void theSingleMapMarksTheSettingsPointsAndItsInfoWindowAsksForDirections()
	{
		// Without the permission the single map shows no markers; the same section is then opened
		// again with the permission.
		assertEquals(0, singleMap(open("places_maps_single")).getMarkers().size());

		app.grantLocation = true;
		GoogleMap map = singleMap(open("places_maps_single"));
		assertEquals(2, map.getMarkers().size());
		assertEquals("Tokyo office", map.getMarkers().get(1).getTitle());
		// The second marker opens its info window by itself, without a tap.
		assertTrue(map.getMarkers().get(1).isInfoWindowShown());
		// both points lie beyond 90E: the camera fits them
		assertEquals(135.5, map.getCameraBounds().southwest.longitude, 1e-4);
		assertEquals(139.76, map.getCameraBounds().northeast.longitude, 1e-4);

		// The info window listener is called directly on the first marker; the directions intent
		// leaves the app and is recorded in app.outside.
		map.getOnInfoWindowClickListener().onInfoWindowClick(map.getMarkers().get(0));
		app.settle();
		// The most recent entry of app.outside is the intent the info window click sent.
		Intent directions = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// Only the URL's start and one coordinate fragment are checked, so small differences in
		// the rest of the numbers do not fail the test.
		assertTrue(directions.getDataString(), directions.getDataString().startsWith("http://maps.google.com/maps?saddr=34.7"));
		assertTrue(directions.getDataString().contains(",135.5"));
	}
}
