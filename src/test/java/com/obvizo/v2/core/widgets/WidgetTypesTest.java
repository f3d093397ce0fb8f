/*
 * Builds one home page in settings holding a widget for every WidgetType whose lowercased name
 * starts with a prefix in SECTIONS, starts the app on that page and checks that each widget's
 * header title is among the screen's texts. MediaWidgetsTest supplies the feed, the start with a
 * settings edit and the text listing. The events feed is rewritten first so that its dates are
 * relative to the current time.
 */
package com.obvizo.v2.core.widgets;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every widget type from SplashscreenActivity: one home holding a widget of each
 * (its header on), each row scrolled into view so that every cell is made and filled. A widget shows
 * its header only when its loader built items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class WidgetTypesTest
{
	/**
	 * Each pair is a lowercased type-name prefix and the section id whose feed that widget reads;
	 * "user" has no underscore, so any name beginning with "user" matches it.
	 */
	private static final String[][] SECTIONS = {{"video_", "videos"}, {"podcast_", "sounds"}, {"user", "users"}, {"live_", "widgets2_live"},
			{"event_", "events"}, {"map_", "maps"}, {"photos_", "photos"}};

	@Rule
	public StubBackend backend = new StubBackend();

	@Test
	public void everyWidgetTypeMakesItsCellsFromItsSectionsFeed() throws IOException
	{
		// The first event began an hour ago and ends in an hour, and the second starts in three
		// days and ends in four, so the feed holds a running and an upcoming event on whatever day
		// the test runs.
		ArrayNode events = MediaWidgetsTest.feed("events");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		long now = System.currentTimeMillis();
		((ObjectNode) events.get(0)).put("date", format.format(new Date(now - 3600000))).put("endDate", format.format(new Date(now + 3600000)));
		((ObjectNode) events.get(1)).put("date", format.format(new Date(now + 3 * 86400000L))).put("endDate", format.format(new Date(now + 4 * 86400000L)));
		backend.server.setFeedItems("events", events);

		List<String> headers = new ArrayList<>();
		// The lambda edits the settings before the app starts; headers is filled inside it in enum
		// declaration order.
		List<String> texts = MediaWidgetsTest.listTexts(MediaWidgetsTest.start(backend, "widgets2_media", settings -> {
			ArrayNode home = ((ObjectNode) settings.path("sections").path("widgets2_media")).putArray("widgets");
			for (WidgetsSettingsConstants.WidgetType type : WidgetsSettingsConstants.WidgetType.values())
				for (String[] section : SECTIONS)
					if (type.name().toLowerCase().startsWith(section[0]))
					{
						// The same name is the key suffix, the widget type and the header title,
						// so the header text to look for is the name itself.
						String name = type.name().toLowerCase();
						((ObjectNode) settings.path("widgets")).putObject("all_" + name).put("type", name).put("sectionid", section[1])
								.put("showinfos", true).put("showtext", true).putObject("header").put("enabled", true).put("title", name);
						home.add("all_" + name);
						headers.add(name);
					}
		}));

		// The count of type/prefix matches: an added or renamed type changes it and fails here.
		assertEquals(49, headers.size());
		// retainAll keeps, in headers' order, only the names that appear anywhere on screen, so
		// equality means every header was shown.
		List<String> shown = new ArrayList<>(headers);
		shown.retainAll(texts);
		assertEquals(headers, shown);
	}
}
