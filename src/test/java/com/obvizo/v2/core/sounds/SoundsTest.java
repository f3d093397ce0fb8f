/*
 * Opens the sound and podcast sections through app links and checks their list cells, detail
 * templates, toolbars and the mini player's playback. `shown` walks the visible view tree to find
 * cells, texts, lists and toolbar items by type, and `tapRow` opens a detail from the first
 * visible list. Playback is checked through the activity's media controller and the play icons in
 * the list, so the tests that play a sound rely on `app.settle()` for the player's state to reach
 * the screen. One test edits the podcast feed the server returns to make a page long enough to
 * scroll.
 */
package com.obvizo.v2.core.sounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarAndroidActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarSwipeActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarSwipe;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell1;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell2;
import com.obvizo.v2.core.sounds.list.views.SoundListClassicCell;
import com.obvizo.v2.core.sounds.list.views.SoundPodcastListClassicCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/** The sound and podcast jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoundsTest
{
	/**
	 * A new rule and server for each test.
	 */
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		// Tests open their section themselves, so one can change the feed first.
		app = new AppRunner(backend.server, null);
	}

	/** Opens the section over the root, as a link to it does. */
	private Activity open(String sectionId)
	{
		// No settings edit; the link alone picks the section.
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), null);
	}

	/** The shown views of the type that match, in drawing order. */
	static <V extends View> List<V> shown(View view, Class<V> type, Predicate<V> match)
	{
		List<V> found = new ArrayList<>();
		// `isShown` also checks the ancestors, so a hidden group hides its whole subtree.
		if (view.isShown() && type.isInstance(view) && match.test(type.cast(view)))
			found.add(type.cast(view));
		// Depth first, each parent before its children, which is drawing order.
		if (view.isShown() && view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				found.addAll(shown(((ViewGroup) view).getChildAt(i), type, match));
		return found;
	}

	static boolean showsText(Activity activity, String text)
	{
		// `contentEquals` compares against any CharSequence, so styled text matches too.
		return !shown(activity.getWindow().getDecorView(), TextView.class, view -> text.contentEquals(view.getText())).isEmpty();
	}

	/** Taps the row of the shown list. */
	private Activity tapRow(Activity activity, int row)
	{
		// The first visible list, the one on screen.
		ListView list = shown(activity.getWindow().getDecorView(), ListView.class, view -> true).get(0);
		// The child index is used as position and id, which match only while the list is at its
		// top; the podcast test taps row 2 and expects item 1 selected.
		list.performItemClick(list.getChildAt(row), row, row);
		return app.settle();
	}

	private static int state(Activity activity)
	{
		// Works only once the activity's media controller is connected.
		return ((FragmentActivity) activity).getSupportMediaController().getPlaybackState().getState();
	}

	@Test
	public void thePodcastListShowsItsRowsAndARowOpensItsPodcast()
	{
		Activity list = open("aud_podcasts");
		// Three podcast rows in the feed.
		assertEquals(3, shown(list.getWindow().getDecorView(), SoundPodcastListClassicCell.class, cell -> true).size());
		assertTrue(showsText(list, "City talk, episode 2"));

		Activity detail = tapRow(list, 2);
		assertTrue(detail instanceof SoundPodcastDetailToolbarUpActivity);
		// Row 2 opens the item at index 1.
		assertEquals(1, detail.getIntent().getIntExtra("selectedItem", -1));
		assertTrue(showsText(detail, "City talk, episode 2"));
	}

	@Test
	public void aFailingFeedShowsNoRowsAndStopsTheSpinner()
	{
		backend.server.fail("/apiv3/feed/podcasts");
		Activity list = open("aud_podcasts");
		assertTrue(shown(list.getWindow().getDecorView(), SoundPodcastListClassicCell.class, cell -> true).isEmpty());
		// A failed feed leaves no rows, and the spinner must stop rather than stay.
		assertFalse(list.findViewById(R.id.root_list_progressbar).isShown());
	}

	@Test
	public void otherSoundPagesShowTheirCells()
	{
		Activity list = open("aud_sounds");
		View root = list.getWindow().getDecorView();
		assertEquals(1, shown(root, SoundCloudListClassicCell1.class, cell -> true).size());
		// One header cell with the name and the count 310.
		assertTrue(showsText(list, "Fusao Sounds"));
		assertTrue(showsText(list, "310"));
		// Two track cells, with 1200 and the length 03:05 among their texts.
		assertEquals(2, shown(root, SoundCloudListClassicCell2.class, cell -> true).size());
		assertTrue(showsText(list, "1200"));
		assertTrue(showsText(list, "03:05"));

		((ViewPager) list.findViewById(R.id.multicat_pager)).setCurrentItem(1);
		app.settle();
		// The second page of the pager holds two plain sound rows.
		assertEquals(2, shown(root, SoundListClassicCell.class, cell -> true).size());
		assertTrue(showsText(list, "Morning show, episode 12"));
	}

	@Test
	public void eachDetailTemplatePlacesItsToolbarAndAnEmptyUrlTurnsShareOff()
	{
		// The android template opens from row 3.
		Activity android = tapRow(open("aud_podcasts_android"), 3);
		assertTrue(android instanceof SoundPodcastDetailToolbarAndroidActivity);
		View toolbar = android.findViewById(R.id.toolbar_android);
		View buttons = toolbar.findViewById(R.id.toolbar_items_swipe);
		// Its toolbar buttons stay hidden until the navbar's last right button is pressed.
		assertFalse(buttons.isShown());
		ViewGroup right = ((CommonNavbar) android.findViewById(R.id.navbar)).getmButtonsRightContainer();
		right.getChildAt(right.getChildCount() - 1).performClick();
		assertTrue(buttons.isShown());
		CommonToolbarItem share = shown(toolbar, CommonToolbarItem.class, item -> item.getType() == CommonToolbarItem.ItemType.SHARE).get(0);
		// Share is off when the sound's URL is empty.
		assertFalse(share.isEnabled());
		// no comments, no purchase url: their buttons are gone
		assertEquals(2, shown(toolbar, CommonToolbarItem.class, item -> true).size());

		// Back first, then the swipe template from its own section.
		app.back();
		Activity swipe = tapRow(open("aud_podcasts_swipe"), 1);
		assertTrue(swipe instanceof SoundPodcastDetailToolbarSwipeActivity);
		// The swipe menu is not built until the navbar button opens it.
		assertTrue(shown(swipe.getWindow().getDecorView(), SoundPodcastDetailToolbarSwipe.class, menu -> true).isEmpty());
		right = ((CommonNavbar) swipe.findViewById(R.id.navbar)).getmButtonsRightContainer();
		right.getChildAt(right.getChildCount() - 1).performClick();
		app.settle();
		assertEquals(1, shown(swipe.getWindow().getDecorView(), SoundPodcastDetailToolbarSwipe.class, menu -> true).size());
		CommonToolbarItem swipeShare = shown(swipe.getWindow().getDecorView(), CommonToolbarItem.class,
				item -> item.getType() == CommonToolbarItem.ItemType.SHARE).get(0);
		// Here the sound has a URL, so share stays on.
		assertTrue(swipeShare.isEnabled());
		shown(swipe.getWindow().getDecorView(), CommonToolbarItem.class, item -> item.getType() == CommonToolbarItem.ItemType.COMMENT)
				.get(0).mImageButton.performClick();
		// The comment button opens the comment list.
		assertTrue(app.settle() instanceof CommentListActivity);
	}

	@Test
	public void theMiniPlayerPlaysAndPausesTheSoundShownAndTheListMarksIt()
	{
		// Row 1 opens the first podcast, whose media id is pod1.
		Activity detail = tapRow(open("aud_podcasts"), 1);
		// the page is too short to scroll its player under the navbar: the mini player shows at once
		View play = detail.findViewById(R.id.miniplayer_play);
		assertTrue(play.isShown());
		play.performClick();
		app.settle();
		assertEquals(PlaybackStateCompat.STATE_PLAYING, state(detail));
		assertEquals("pod1", ((FragmentActivity) detail).getSupportMediaController().getMetadata().getDescription().getMediaId());
		// The play button is selected while playing.
		assertTrue(play.isSelected());

		play.performClick();
		app.settle();
		assertEquals(PlaybackStateCompat.STATE_PAUSED, state(detail));
		assertFalse(play.isSelected());
		// A third press plays again, so the list shows the sound as playing.
		play.performClick();
		app.settle();

		Activity list = app.back();
		List<SoundPodcastListClassicCell> rows = shown(list.getWindow().getDecorView(), SoundPodcastListClassicCell.class, cell -> true);
		// Only the row of the playing sound shows the playing icon.
		assertTrue(rows.get(0).findViewById(R.id.sound_is_playing_icon).isShown());
		assertFalse(rows.get(1).findViewById(R.id.sound_is_playing_icon).isShown());

		// Stopping the music service must reach the list's controller and clear the icon of the
		// same row views.
		Utils.stopMusicService();
		app.settle();
		assertEquals(PlaybackStateCompat.STATE_STOPPED, state(list));
		assertFalse(rows.get(0).findViewById(R.id.sound_is_playing_icon).isShown());
	}

	@Test
	public void aPageLongEnoughShowsTheMiniPlayerOnceItsPlayerHasScrolledUnderTheNavbar() throws IOException
	{
		// Reads the podcast items from the stub data file the server uses.
		ArrayNode podcasts = (ArrayNode) new ObjectMapper().readTree(new File("stubs/server/data/audio.json")).path("podcasts").path("items");
		((ObjectNode) podcasts.get(0)).put("content", String.join("", Collections.nCopies(100, "<p>More of the talk.</p>")));
		// The server now returns the edited items for the podcast feed.
		backend.server.setFeedItems("podcasts", podcasts);
		Activity detail = tapRow(open("aud_podcasts"), 1);
		View miniPlayer = detail.findViewById(R.id.sound_miniplayer);
		// The player is still in view, so the mini player is hidden.
		assertFalse(miniPlayer.isShown());

		ScrollView page = shown(detail.getWindow().getDecorView(), ScrollView.class,
				view -> view.getChildAt(0).getHeight() > view.getHeight()).get(0);
		// Scrolling by the child's full height takes the page to its end.
		page.scrollTo(0, page.getChildAt(0).getHeight());
		ReflectionHelpers.callInstanceMethod(page.getViewTreeObserver(), "dispatchOnScrollChanged"); // as the window's next drawing does
		app.settle();
		// Once the page's player has scrolled under the navbar, the mini player shows.
		assertTrue(miniPlayer.isShown());
	}
}
