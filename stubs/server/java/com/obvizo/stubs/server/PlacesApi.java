// Stand-in: part of the app's backend, which is not available here (see the class comment).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend's events and places feeds (part of the backend stand-in, registered by StubServer),
 * over data/places.json. Events give their dates as days from the day of the request ("day",
 * "endDay") and a time ("time", "endTime" as HH:mm): the answer holds "date", "endDate" and
 * "sortDate" (yyyy-MM-dd'T'HH:mm:ssZ) around the run's date. A feed marked "fail" answers 500.
 * Pages hold 10 items; nextPage is the url of the next one, null on the last.
 * <pre>
 * GET /apiv3/events/{feed}[?category=c&amp;page=n]                     {"items": [...], "nextPage": url}
 * GET /apiv3/places/{feed}[?category=c&amp;keywords=k&amp;lat=&amp;lng=&amp;page=n]   {"items": [...], "nextPage": url}
 * </pre>
 * Places: with keywords, those whose title, address or content hold them all; with a position
 * (lat, lng), each place's "distance" in meters from it, nearest first.
 */
public class PlacesApi
{
	private static final int PAGE_SIZE = 10;

	private final ObjectMapper mMapper;
	private final JsonNode mData;

	private PlacesApi(ObjectMapper mapper, File data) throws IOException
	{
		mMapper = mapper;
		mData = mapper.readTree(new File(data, "places.json"));
	}

	/** Serves /apiv3/events/ and /apiv3/places/ on the server, from data/places.json. */
	public static void register(HttpServer server, ObjectMapper mapper, File data) throws IOException
	{
		PlacesApi api = new PlacesApi(mapper, data);
		server.createContext("/apiv3/events/", api::handle);
		server.createContext("/apiv3/places/", api::handle);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try
		{
			Map<String, String> params = CouponsApi.params(exchange);
			String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
			JsonNode feed = parts.length == 3 ? mData.path(parts[1]).get(parts[2]) : null;
			if (feed == null)
			{
				CouponsApi.send(mMapper, exchange, 404, CouponsApi.error(mMapper, "Unknown feed"), base);
				return;
			}
			if (feed.path("fail").asBoolean(false))
			{
				CouponsApi.send(mMapper, exchange, 500, CouponsApi.error(mMapper, "Feed failing"), base);
				return;
			}
			List<ObjectNode> items = new ArrayList<>();
			String category = params.getOrDefault("category", "");
			for (JsonNode item : feed.path("items"))
				if (category.isEmpty() || category.equals(item.path("category").asText()))
					items.add(parts[1].equals("events") ? dated(item) : item.deepCopy());
			if (parts[1].equals("places"))
				items = places(items, params);
			CouponsApi.send(mMapper, exchange, 200, page(items, params, "{base}/apiv3/" + parts[1] + "/" + parts[2]), base);
		}
		catch (RuntimeException e)
		{
			CouponsApi.send(mMapper, exchange, 500, CouponsApi.error(mMapper, String.valueOf(e)), base);
		}
	}

	/** The event with its dates worked out from today. */
	private static ObjectNode dated(JsonNode event)
	{
		ObjectNode copy = event.deepCopy();
		String date = date(event.path("day").asInt(0), event.path("time").asText("00:00"));
		copy.put("date", date).put("sortDate", date);
		copy.put("endDate", date(event.path("endDay").asInt(event.path("day").asInt(0)), event.path("endTime").asText("23:59")));
		copy.remove(List.of("day", "time", "endDay", "endTime"));
		return copy;
	}

	private static String date(int days, String time)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		String[] hourMinute = time.split(":");
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinute[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(hourMinute[1]));
		calendar.set(Calendar.SECOND, 0);
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(calendar.getTime());
	}

	/** The places with all the keywords; with a position, their distance to it, nearest first. */
	private static List<ObjectNode> places(List<ObjectNode> items, Map<String, String> params)
	{
		String[] keywords = params.getOrDefault("keywords", "").toLowerCase().trim().split("\\s+");
		List<ObjectNode> selected = new ArrayList<>();
		for (ObjectNode place : items)
		{
			String text = (place.path("title").asText() + " " + place.path("address").asText() + " " + place.path("content").asText()).toLowerCase();
			boolean all = true;
			for (String keyword : keywords)
				all &= text.contains(keyword);
			if (all)
				selected.add(place);
		}
		String lat = params.getOrDefault("lat", ""), lng = params.getOrDefault("lng", "");
		if (!lat.isEmpty() && !lng.isEmpty())
		{
			for (ObjectNode place : selected)
				place.put("distance", Math.round(meters(Double.parseDouble(lat), Double.parseDouble(lng),
						place.path("latitude").asDouble(), place.path("longitude").asDouble())));
			selected.sort(Comparator.comparingLong(place -> place.path("distance").asLong()));
		}
		return selected;
	}

	/** The great-circle distance between two positions, in meters. */
	private static double meters(double lat1, double lng1, double lat2, double lng2)
	{
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Page "page" (from 1) of the list, with the url of the next one built on pageUrl and the other params. */
	private ObjectNode page(List<ObjectNode> items, Map<String, String> params, String pageUrl)
	{
		int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
		ObjectNode answer = mMapper.createObjectNode();
		ArrayNode array = answer.putArray("items");
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++)
			array.add(items.get(i));
		if (page * PAGE_SIZE < items.size())
		{
			StringBuilder next = new StringBuilder(pageUrl).append("?page=").append(page + 1);
			params.forEach((key, value) -> {
				if (!key.equals("page"))
					next.append('&').append(key).append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
			});
			answer.put("nextPage", next.toString());
		}
		else
			answer.putNull("nextPage");
		return answer;
	}
}
