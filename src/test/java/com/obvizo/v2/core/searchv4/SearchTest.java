/*
 * Drives the search section of a running app opened by a deep link, typing keywords in the navbar
 * field, switching result tabs and checking row counts, recent searches and the detail screens a
 * result opens. Each test starts with `top` set by setUp, and the helpers look up views and child
 * fragments in that activity, so a test that starts the app again must reassign it. Every action
 * that posts work is followed by `app.settle()`, so that assertions see the finished screen.
 * Result pages come from the server held by the `backend` rule.
 */
package com.obvizo.v2.core.searchv4;

import static com.obvizo.v2.core.articles.Screen.tap;
import static com.obvizo.v2.core.articles.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.events.EventsTest;
import com.obvizo.v2.core.maps.list.fragments.MapListFragment;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.fragments.SearchMapResultFragment;
import com.obvizo.v2.core.searchv4.fragments.SearchResultFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The search section's jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own rule and server
	 * state.
	 */
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;
	/**
	 * The activity the helpers search in; `app.settle()` returns a newly opened activity, and
	 * tests keep that one in their own local variables.
	 */
	private Activity top;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
		// The search section opens directly from this link, and the null argument means no
		// settings edit, unlike the sound test's lambda.
		top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=search")), null);
	}

	/** Types the keywords in the navbar's field and presses Enter. */
	private void search(String keywords)
	{
		// The field is looked up on each call rather than cached, so it always comes from the
		// current `top`.
		field().setText(keywords);
		// Only the key-up of Enter is sent, so the search must start on key-up.
		field().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Waits for the search requests and the list updates before the caller asserts.
		app.settle();
	}

	private EditText field()
	{
		return (EditText) top.findViewById(R.id.et_search_navbar);
	}

	/** The page of the search type (its class: SearchResultFragment or SearchMapResultFragment), a child of the section. */
	private Fragment page(Class<?> type)
	{
		// Searches two levels, the activity's section fragments and then each one's children, and
		// returns the first child whose class is exactly `type`; a subclass would not match.
		for (Fragment section : ((FragmentActivity) top).getSupportFragmentManager().getFragments())
			for (Fragment fragment : section.getChildFragmentManager().getFragments())
				if (fragment.getClass() == type)
					return fragment;
		// Failing here names the missing page instead of letting the caller hit a null view.
		throw new AssertionError("no " + type.getSimpleName());
	}

	private int rows(Class<?> type)
	{
		// Counts adapter items, not laid-out children, so rows scrolled off screen still count.
		return ((GBRecyclerView) page(type).getView().findViewById(R.id.list_recyclerview)).getAdapter().getItemCount();
	}

	@Test
	public void enterSearchesTheShownTabBlankSendsNothingAndAnotherTabSearchesAgain()
	{
		// Blank keywords must neither save a recent search nor leave the placeholder text.
		search("  ");
		assertTrue(RecentSearchManager.getInstance().getListRecentSearchs().isEmpty());
		assertTrue(text(top, "Search something").isShown());

		search("alpha");
		assertTrue(text(top, "Alpha 1").isShown());
		// The first page of the article tab holds 20 rows, while the map tab stays at 0 because
		// only the shown tab is searched.
		assertEquals(20, rows(SearchResultFragment.class));
		assertEquals(0, rows(SearchMapResultFragment.class));

		((ViewPager) top.findViewById(R.id.view_pager)).setCurrentItem(1);
		app.settle();
		// Showing the map tab searches it with the keywords already typed, giving one place.
		assertEquals(1, rows(SearchMapResultFragment.class));
		assertTrue(text(top, "Alpha cafe").isShown());

		top.findViewById(R.id.iv_search_cross).performClick();
		// The cross clears the field before the next search.
		assertEquals("", field().getText().toString());
		search("zzz");
		assertTrue(text(top, "No results for \"zzz\"").isShown());
	}

	@Test
	public void aFailingSectionStillEndsTheSearch()
	{
		// Making the article feed fail must still end the search with the empty message rather
		// than a spinner.
		backend.server.fail("/apiv3/feed/search_articles");
		search("alpha");
		assertTrue(text(top, "No results for \"alpha\"").isShown());
	}

	@Test
	public void theEndOfTheListLoadsTheNextPageAndRefreshSearchesAgain()
	{
		search("alpha");
		GBRecyclerView list = (GBRecyclerView) page(SearchResultFragment.class).getView().findViewById(R.id.list_recyclerview);
		// A scroll far larger than the list lands on its last row.
		list.scrollBy(0, 100000);
		// a pull past the end of the list
		View swipe = page(SearchResultFragment.class).getView().findViewById(R.id.swipe_layout);
		long now = SystemClock.uptimeMillis();
		// Down at y 300, move to 150 after 50 ms, up at 0 after 100 ms: an upward drag of 300
		// pixels while already at the end.
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 0, 0));
		app.settle();
		// 25 rows means the next page appended 5 to the first 20.
		assertEquals(25, rows(SearchResultFragment.class));

		((SearchResultFragment) page(SearchResultFragment.class)).onRefresh();
		app.settle();
		assertEquals(20, rows(SearchResultFragment.class));
	}

	@Test
	public void theMapButtonSlidesTheResultsMapOverTheList()
	{
		((ViewPager) top.findViewById(R.id.view_pager)).setCurrentItem(1);
		search("alpha");
		ViewGroup layout = (ViewGroup) page(SearchMapResultFragment.class).getView();
		// The map button is taken to be the last child of the page's layout.
		View button = layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(View.VISIBLE, button.getVisibility());
		// Before the button is pressed the map container is scrolled away.
		assertTrue(layout.findViewById(R.id.map_container).getScrollY() != 0);

		button.performClick();
		app.settle();
		assertTrue(button.isSelected());
		// A scroll of 0 means the map now covers the list.
		assertEquals(0, layout.findViewById(R.id.map_container).getScrollY());
		MapListFragment map = (MapListFragment) page(SearchMapResultFragment.class).getChildFragmentManager().getFragments().get(0);
		// The marker check relies on the map being the first child fragment of the page.
		assertEquals("Alpha cafe", EventsTest.map(map).getMarkers().get(0).getTitle());

		button.performClick();
		app.settle();
		// A second press slides the map off again, in the negative direction.
		assertTrue(layout.findViewById(R.id.map_container).getScrollY() < 0);
	}

	@Test
	public void theFocusedFieldListsThePastSearchesAndATapSearchesAgain()
	{
		// Three searches with a repeat: the expected list ["alpha", "zzz"] holds each keyword
		// once, most recent first.
		search("alpha");
		search("zzz");
		search("alpha");
		field().clearFocus();
		// Without focus the recent list is hidden.
		assertEquals(View.GONE, top.findViewById(R.id.recent_search_container).getVisibility());

		field().requestFocus();
		assertEquals(View.VISIBLE, top.findViewById(R.id.recent_search_container).getVisibility());
		assertEquals(Arrays.asList("alpha", "zzz"), RecentSearchManager.getInstance().getListRecentSearchs());
		// Settling lets the recent list lay out its rows before the tap looks for "zzz".
		app.settle();
		tap(top, "zzz");
		app.settle();
		assertEquals("zzz", field().getText().toString());
		assertTrue(text(top, "No results for \"zzz\"").isShown());
	}

	@Test
	public void aSoundResultHasTheMiniPlayerAndItsStarOffersTheDownloadThenAsksWhatToRemove() throws Exception
	{
		// Starts the app again with an enabled sound target in the search sorting and a sound
		// search URL whose [KEYWORDS] is filled with the typed words.
		top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=search")), settings -> {
			((ObjectNode) settings.at("/sections/search/sorting/targets")).putObject("sound").put("enabled", true);
			((ObjectNode) settings.at("/sections/sounds")).put("searchurl", "/apiv3/feed/sounds?keywords=[KEYWORDS]");
		});
		((ViewPager) top.findViewById(R.id.view_pager)).setCurrentItem(2);
		search("morning");
		tap(top, "Morning show, episode 12");
		// The activity `settle` returns is the detail opened by the tap.
		Activity detail = app.settle();
		assertEquals(View.GONE, detail.findViewById(R.id.ad_view).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sound_miniplayer).getVisibility());
		assertEquals("Morning show, episode 12", ((TextView) detail.findViewById(R.id.miniplayer_title)).getText().toString());

		// On a sound the star asks first; the positive button accepts the download.
		button(detail, CommonToolbarItem.ItemType.FAVORITE).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GBSound sound = (GBSound) DataManager.instance().getItemsFromCacheForDetails(Arrays.asList("s1")).get(0);
		// The download is done once the manager no longer holds a queue reference (-1).
		StubBackend.await(() -> GBDownloadManager.instance().getReferenceOfItemIfInQueue(sound) == -1);
		assertTrue(GBDownloadManager.instance().isItemDownloadedOrDownloading(sound));

		// the star again: remove the file only
		button(detail, CommonToolbarItem.ItemType.FAVORITE).performClick();
		// The second dialog's positive button removes the file and keeps the favourite, as the
		// last assertion checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		assertFalse(GBDownloadManager.instance().isItemDownloadedOrDownloading(sound));
		assertTrue(DataManager.instance().isFavorite(sound));
	}

	@Test
	public void aResultOpensTheDetailThatSwipesKeepsAFavouriteAndEnlargesTheText()
	{
		search("alpha");
		// Opens the first result; its detail pages through the other results.
		tap(top, "Alpha 1");
		Activity detail = app.settle();
		assertTrue(detail instanceof SearchDetailActivity);
		assertTrue(text(detail, "Alpha 1").isShown());
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
		app.settle();
		assertTrue(text(detail, "Alpha 2").isShown());

		button(detail, CommonToolbarItem.ItemType.FAVORITE).performClick();
		// The favourite is the page shown at the time, sa2, not the one first opened.
		assertTrue(DataManager.instance().isFavorite(DataManager.instance().getItemsFromCacheForDetails(Arrays.asList("sa2")).get(0)));
		assertTrue(button(detail, CommonToolbarItem.ItemType.FAVORITE).isSelected());
		button(detail, CommonToolbarItem.ItemType.FONT_PLUS).performClick();
		// One press of the larger-text button must store 18 under "textSize".
		assertEquals(18, RuntimeEnvironment.getApplication().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", 0));
		button(detail, CommonToolbarItem.ItemType.COMMENT).performClick();
		// The comment button opens the comment list on top of the detail.
		assertTrue(app.settle() instanceof CommentListActivity);
		// back: the detail comes back once (its media browser connects once)
		assertSame(detail, app.back());
	}

	private static View button(Activity detail, CommonToolbarItem.ItemType type)
	{
		// Returns the image button of the first toolbar item of that type, which is the view the
		// tests click and check for selection.
		return com.obvizo.v2.core.articles.Screen.find(detail, CommonToolbarItem.class, item -> item.getType() == type).mImageButton;
	}
}
