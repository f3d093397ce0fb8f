/*
 * Starts the app from its main intent with "home" as the first section and checks the home widgets
 * through their visible texts: their order, what a tap opens, and how a failing or empty feed is
 * shown. The static helpers walk the window's view tree depth-first in child order and keep no
 * state, so the order of texts follows the layout.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.activities.HomeRootActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/**
 * The home widgets from SplashscreenActivity against the backend stand-in: the
 * shipped home section (an article list of 2, an article highlight grid with its header, a small
 * carousel of 2 links) as the tab bar's first section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WidgetsManagerTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * A new runner for each test, made in setUp.
	 */
	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/**
	 * The first section is set before the optional change runs, so a change may also overwrite it;
	 * null keeps the shipped settings plus that first section.
	 */
	static Activity startOnHome(AppRunner app, Consumer<ObjectNode> change)
	{
		return app.start(new Intent(Intent.ACTION_MAIN), settings -> {
			((ObjectNode) settings.path("root").path("firstsection")).put("sectionid", "home");
			if (change != null)
				change.accept(settings);
		});
	}

	@Test
	public void theHomeShowsItsWidgetsInTheSettingsOrder()
	{
		// Only texts up to the first "Join" are compared, so anything drawn after the carousel is
		// ignored; if "Join" is missing, indexOf gives -1, subList(0, 0) is empty and the
		// assertion fails.
		List<String> texts = texts(startOnHome(app, null));

		assertEquals(Arrays.asList(
				"Harbour festival opens", "Ana Costa", "New cycle lanes downtown", "Rui Lopes", // list: nbItems 2, infos [AUTHOR]
				"Top stories", "This week", "The stories everyone reads", // header, then the highlight cell
				"AC", "Harbour festival opens", "RL", "New cycle lanes downtown", "AC", "Local team wins the cup", // the grid, with avatars
				"Our coupons", "Offers of the week", "Loyalty club", "Collect your stamps", "Join"), // the carousel's links
				texts.subList(0, texts.indexOf("Join") + 1));
	}

	@Test
	public void tapsOpenTheArticleTheWidgetsSectionAndTheLink()
	{
		Activity home = startOnHome(app, null);

		// the second article of the list: the detail of the kept list at 1
		click(home, "New cycle lanes downtown", 0);
		// Each call hands back the next started intent in order, so every tap is followed by
		// reading its own intent.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(detail.getComponent().getClassName().startsWith("com.obvizo.v2.core.articles.detail.activities."));
		// items_ids lists the ids of the list's kept items and selectedItem 1 is the second one,
		// the tapped title.
		assertEquals(Arrays.asList("a1", "a2"), detail.getStringArrayListExtra("items_ids"));
		assertEquals(1, detail.getIntExtra("selectedItem", -1));
		assertEquals("articles", detail.getStringExtra("sectionIndex"));

		// "This week" sits in the highlight widget's header; tapping it opens the widget's section
		// in a new root activity.
		click(home, "This week", 0);
		Intent section = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeRootActivity.class.getName(), section.getComponent().getClassName());
		assertEquals("articles", section.getStringExtra("sectionId"));

		click(home, "Our coupons", 0);
		Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeRootActivity.class.getName(), link.getComponent().getClassName());
		assertEquals("couponing", link.getStringExtra("sectionId"));
	}

	@Test
	public void aFeedThatFailsLeavesTheOtherWidgetsAndAnEmptyOneShowsNothing()
	{
		List<String> texts = texts(startOnHome(app, settings ->
				((ObjectNode) settings.path("sections").path("articles").path("contentsource")).put("url", "/apiv3/feed/articles?page=x"))); // the server answers 500
		// Without items the highlight widget draws no header, while the carousel, which has its
		// own content, still shows.
		assertFalse(texts.contains("Top stories"));
		assertTrue(texts.containsAll(Arrays.asList("Our coupons", "Loyalty club")));

		// An empty array for the articles feed; a fresh runner starts the app again so that the
		// feed is loaded anew.
		backend.server.setFeedItems("articles", new com.fasterxml.jackson.databind.ObjectMapper().createArrayNode());
		texts = texts(startOnHome(new AppRunner(backend.server, null), null));
		assertFalse(texts.contains("Top stories"));
		assertFalse(texts.contains("This week"));
		assertTrue(texts.contains("Our coupons"));
	}

	/** The visible texts of the screen, in the order of its views. */
	static List<String> texts(Activity activity)
	{
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts)
	{
		// isShown is false for a hidden or detached view or one under a hidden ancestor, so
		// returning here skips the whole subtree.
		if (!view.isShown())
			return;
		// Text views with empty text are left out of the list.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Taps the nearest clickable view holding the (index-th) text. */
	static void click(Activity activity, String text, int index)
	{
		List<View> found = new ArrayList<>();
		find(activity.getWindow().getDecorView(), text, found);
		// size > index makes sure found.get(index) exists; the message names the missing text.
		assertTrue("no " + text, found.size() > index);
		View view = found.get(index);
		// Walks up the parents so that a tap on a text inside a cell goes to the cell's clickable
		// container.
		while (!view.isClickable())
			view = (View) view.getParent();
		assertNotNull(view);
		view.performClick();
	}

	private static void find(View view, String text, List<View> found)
	{
		// Matches on the shown text's characters; each match is checked with isShown, which also
		// covers hidden ancestors.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown())
			found.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				find(((ViewGroup) view).getChildAt(i), text, found);
	}
}
