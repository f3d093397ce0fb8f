/*
 * Robolectric tests of a home built from widgets. Each test starts the app from ACTION_MAIN with
 * its settings edited so a given section comes first, optionally with further edits. Feeds on the
 * stub server may be replaced beforehand with edited copies of the shipped feeds.json. The helpers
 * read the home RecyclerView row by row, scrolling each position into view and idling the main
 * looper so the row is bound before its views are read. listTexts gathers visible non-empty texts
 * in tree order, find returns the first text view with an exact text, and tap climbs to a
 * clickable ancestor, clicks it and returns the intent Robolectric recorded. PlacesWidgetsTest
 * reuses these static helpers.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.home.fragments.HomeListFragment;
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The media home widgets from SplashscreenActivity against the backend stand-in: the shipped
 * widgets2_media home (a live minimal banner first without header, a classic video banner, a
 * classic podcast list, a rounded user banner) as the tab bar's first section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MediaWidgetsTest
{
	/**
	 * JUnit makes a new test object, and so a new stub server, for each test.
	 */
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * Sets root.firstsection.sectionid in the settings, then applies change if one is given. The
	 * runner is not kept, so tests that must settle after a tap build their own AppRunner.
	 */
	static Activity start(StubBackend backend, String sectionId, Consumer<ObjectNode> change)
	{
		return new AppRunner(backend.server, null).start(new Intent(Intent.ACTION_MAIN), settings -> {
			((ObjectNode) settings.path("root").path("firstsection")).put("sectionid", sectionId);
			if (change != null)
				change.accept(settings);
		});
	}

	/** The items of a shipped feed (stubs/server/data/feeds.json), to change before serving them. */
	static ArrayNode feed(String name) throws IOException
	{
		// Parsed anew on each call, so edits change only this tree, not the file. The path is
		// resolved against the working directory. A missing feed or "items" key makes the cast
		// fail.
		return (ArrayNode) new ObjectMapper().readTree(new File("stubs/server/data/feeds.json")).path(name).path("items");
	}

	@Test
	public void theHomeShowsTheLiveTheVideosWithTheirDurationTheSoundsAndTheUsers() throws IOException
	{
		ArrayNode videos = feed("videos");
		// Drops the third video so the home lists two.
		videos.remove(2);
		((ObjectNode) videos.get(1)).put("duration", "1:10").remove("length");
		// The second video now has a "duration" key but no "length" key. The feed is replaced
		// before start, so the home built during start loads the edited items.
		backend.server.setFeedItems("videos", videos);

		// The expected list is every visible text from row 1 on, in tree order. listTexts leaves
		// row 0 out.
		assertEquals(Arrays.asList("On air", "Radio Fusao live", "Listen live", // live: header (infos), title, text
				"Latest videos", "Festival highlights", "Ana Costa", "3:25", "Cup final goals", "Rui Lopes", // no length: no duration
				"Morning show, episode 12", "Play", "Morning show, episode 11", "Play",
				"Ana Costa", "Staff", "0.7 miles", "Rui Lopes", "Staff", "2.1 miles"),
				listTexts(start(backend, "widgets2_media", null)));
	}

	@Test
	public void tapsOpenTheDetailsOfTheKeptListAtTheTappedItem()
	{
		// tap returns the recorded intent without settling, so one home serves several taps.
		Activity home = start(backend, "widgets2_media", null);

		Intent video = tap(home, "Cup final goals");
		// Only the package of the video detail activity is fixed here.
		assertTrue(video.getComponent().getClassName().startsWith("com.obvizo.v2.core.videos.detail."));
		// The intent carries the whole widget list's ids in order plus the tapped index. "Cup
		// final goals" is v2, at index 1.
		assertDetail(video, "videos", 1, "v1", "v2", "v3");

		Intent sound = tap(home, "Morning show, episode 11");
		assertEquals("com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity", sound.getComponent().getClassName());
		assertDetail(sound, "sounds", 1, "s1", "s2");
		// Sound details also get a "service" extra of "NONE".
		assertEquals("NONE", sound.getStringExtra("service"));

		// A text inside the second user row, its distance, opens that user at index 1.
		Intent user = tap(home, "2.1 miles");
		assertEquals("com.obvizo.v2.core.users.profile.activities.ProfilPublicDetailActivity", user.getComponent().getClassName());
		assertDetail(user, "users", 1, "u1", "u2");

		// the live's section is a sound section: its detail is the sound detail
		Intent live = tap(home, "Radio Fusao live");
		// The live is the lone item of its own section, so its ids hold only l1, selected at 0.
		assertEquals("com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity", live.getComponent().getClassName());
		assertDetail(live, "widgets2_live", 0, "l1");
	}

	@Test
	public void aTapOnTheLiveOpensItsSoundDetail()
	{
		// A kept runner, so settle can bring the started detail activity to the top.
		AppRunner runner = new AppRunner(backend.server, null);
		Activity home = runner.start(new Intent(Intent.ACTION_MAIN), settings ->
				((ObjectNode) settings.path("root").path("firstsection")).put("sectionid", "widgets2_media"));
		View live = find(home, "Radio Fusao live");
		// Climbs from the title to the clickable row holding it.
		while (!live.isClickable())
			live = (View) live.getParent();
		live.performClick();
		// The sound detail's first available song is the live's item l1, and its mini player's
		// play button is shown.
		SoundPodcastDetailActivity detail = (SoundPodcastDetailActivity) runner.settle();
		assertEquals("l1", detail.getAvailableSongs().get(0).getId());
		assertTrue(detail.findViewById(R.id.miniplayer_play).isShown());
	}

	@Test
	public void anOffAirLiveShowsTheOffDescriptionAndNoUsersShowNoBanner() throws IOException
	{
		// The first live item is set off air before the feed is served.
		ArrayNode lives = feed("live");
		((ObjectNode) lives.get(0)).put("onAir", false);
		backend.server.setFeedItems("live", lives);
		// An empty users feed leaves the user banner out entirely, so the last text is the last
		// podcast's "Play".
		backend.server.setFeedItems("users", new ObjectMapper().createArrayNode());

		List<String> texts = listTexts(start(backend, "widgets2_media", null));
		// Off air, the "On air" header disappears. The title then comes first, followed by the
		// off-air description and the next widget's header.
		assertEquals(Arrays.asList("Radio Fusao live", "Back on air tomorrow at 7", "Latest videos"), texts.subList(0, 3));
		assertFalse(texts.contains("On air"));
		assertEquals("Play", texts.get(texts.size() - 1));
	}

	@Test
	public void theFirstWidgetsLiveBeginsUnderATransparentNavbar()
	{
		// Adds a navbar object with a transparent effect to the section's settings.
		Activity home = start(backend, "widgets2_media", settings ->
				((ObjectNode) settings.path("sections").path("widgets2_media")).putObject("navbar").put("effect", "transparent"));
		SimpleNavbarFragment fragment = (SimpleNavbarFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
		// The fragment's mFirstCell is GONE under the transparent navbar.
		assertEquals(View.GONE, fragment.mFirstCell.getVisibility());
	}

	@Test
	public void aBannerBoundAgainOnAPullShowsItsPagesAndDots()
	{
		AppRunner runner = new AppRunner(backend.server, null);
		// The video widget is switched to the video_banner_minimal type.
		Activity home = runner.start(new Intent(Intent.ACTION_MAIN), settings -> {
			((ObjectNode) settings.path("root").path("firstsection")).put("sectionid", "widgets2_media");
			((ObjectNode) settings.path("widgets").path("w2_videos")).put("type", "video_banner_minimal");
		});
		// Binds the banner row once before the refresh, so the check below is on a second bind.
		find(home, "Festival highlights");
		((HomeListFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.root_activity_content)).onRefresh();
		// Settling after onRefresh lets the reload finish and the row bind again.
		runner.settle();
		View banner = find(home, "Festival highlights");
		// Climbs from the title up to its WidgetBannerCell. Its three dots match the three videos.
		while (!(banner instanceof WidgetBannerCell))
			banner = (View) banner.getParent();
		assertEquals(3, ((ViewGroup) banner.findViewById(R.id.layoutPagerIndicatorDotsContainer)).getChildCount());
	}

	@Test
	public void theUsersDistanceTakesTheDistanceFont()
	{
		Activity home = start(backend, "widgets2_media", null);
		listTexts(home);
		// The distance text carries this colour.
		assertEquals(Color.parseColor("#00897B"), find(home, "0.7 miles").getCurrentTextColor());
	}

	private static void assertDetail(Intent intent, String sectionId, int selected, String... ids)
	{
		// Order counts: the ids must match as an ordered list.
		assertEquals(Arrays.asList(ids), intent.getStringArrayListExtra("items_ids"));
		// The default of -1 makes a missing extra fail instead of reading as 0.
		assertEquals(selected, intent.getIntExtra("selectedItem", -1));
		assertEquals(sectionId, intent.getStringExtra("sectionIndex"));
	}

	/** Taps the row's view holding the text (its nearest clickable parent); the intent it started. */
	static Intent tap(Activity activity, String text)
	{
		View view = find(activity, text);
		while (!view.isClickable())
			view = (View) view.getParent();
		view.performClick();
		// Each call takes the intent off Robolectric's queue of started activities, so successive
		// taps each see their own intent.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The text view of the home list holding the text, its row scrolled into view. */
	static TextView find(Activity activity, String text)
	{
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getItemCount(); i++)
		{
			// Scrolling and then idling lays out row i. findViewByPosition returns null for a row
			// that is not laid out.
			list.scrollToPosition(i);
			ShadowLooper.idleMainLooper();
			List<TextView> found = new ArrayList<>();
			// Takes the first match within the row in tree order.
			views(list.getLayoutManager().findViewByPosition(i), text, found);
			if (!found.isEmpty())
				return found.get(0);
		}
		throw new AssertionError("no " + text);
	}

	/** The visible texts of the home list's rows, each row scrolled into view in turn (the first cell left out). */
	static List<String> listTexts(Activity activity)
	{
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
		List<String> texts = new ArrayList<>();
		// Starts at 1, so the first cell is skipped.
		for (int i = 1; i < list.getAdapter().getItemCount(); i++)
		{
			list.scrollToPosition(i);
			ShadowLooper.idleMainLooper();
			views(list.getLayoutManager().findViewByPosition(i), null, texts);
		}
		return texts;
	}

	/** Collects the visible texts under the view, or (text given) the text views holding it. */
	@SuppressWarnings("unchecked")
	private static void views(View view, String text, List<?> out)
	{
		// Only VISIBLE views count, so INVISIBLE and GONE subtrees are skipped. A null row adds
		// nothing.
		if (view == null || view.getVisibility() != View.VISIBLE)
			return;
		// Empty texts are skipped in both modes.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			// out is unchecked. It holds strings when text is null and text views otherwise, so
			// callers must pass the matching list.
			if (text == null)
				((List<String>) out).add(((TextView) view).getText().toString());
			else if (text.contentEquals(((TextView) view).getText()))
				((List<TextView>) out).add((TextView) view);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views(((ViewGroup) view).getChildAt(i), text, out);
	}
}
