/*
 * Checks that page views and events counted during one tracking session are sent together, as a
 * single request to /apiv3/stats, when tracking stops. StatsManager is a shared singleton, so the
 * test first flushes what earlier tests left and then measures only the request that follows.
 */
package com.obvizo.v2.core.data.stats;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.StubBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	@Test
	public void countsOfASessionAreSentWhenTrackingStops() throws Exception
	{
		StatsManager stats = StatsManager.getInstance();
		// earlier tests in this JVM may have left counts, or a sending of them still queued: send them first
		stats.trackPageView("Earlier");
		// The marker page view Earlier is sent first. Once a request holding it has arrived, the
		// request count is taken as the baseline for the session under test.
		stats.stopTracking();
		StubBackend.await(() -> backend.server.received("/apiv3/stats").stream().anyMatch(request -> request.get("stats").contains("page/Earlier")));
		int earlier = backend.server.received("/apiv3/stats").size();

		stats.startTracking();
		stats.trackPageView("Section");
		stats.trackPageView("Section");
		stats.trackEvent("Section", "Refreshed", "Articles");
		stats.stopTracking();

		// Exactly one new request is expected, at index earlier, holding the counts as a JSON
		// string in its stats field: two views of Section give page/Section = 2, and the one event
		// gives event/Section/Refreshed/Articles = 1.
		StubBackend.await(() -> backend.server.received("/apiv3/stats").size() == earlier + 1);
		Map<String, String> sent = backend.server.received("/apiv3/stats").get(earlier);
		Map<?, ?> counts = new ObjectMapper().readValue(sent.get("stats"), Map.class);
		assertEquals(2, counts.get("page/Section"));
		assertEquals(1, counts.get("event/Section/Refreshed/Articles"));
		assertEquals("android", sent.get("platform"));
	}
}
