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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend's couponing add-on (part of the backend stand-in, registered by StubServer), over
 * data/coupons.json: per couponing section, whether the add-on is on ("active"), its coupons, and
 * each account's saved and redeemed coupons (by account id), kept in memory and changed by the
 * requests. Requests of a user carry the "token" of its login (checked with UsersApi).
 * <pre>
 * GET  /apiv3/coupons/{sectionId}/list[?category=a,b&amp;sort=title|distance&amp;page=n&amp;token=]
 *      {"coupons": [...], "nextPage": n or -1, "firstPage": bool, "contentUrl": url}: 20 a page, the
 *      coupons of those categories that the user has not redeemed; 404 when there are none
 * GET  /apiv3/coupons/{sectionId}/saved?token=          {"coupons": [...]}
 * POST /apiv3/coupons/{sectionId}/saved/add | saved/remove (token, id)    {"stat": "ok"}
 * GET  /apiv3/coupons/{sectionId}/redeemed?token=       {"coupons": [... with "redeemedOn"]}, latest first
 * POST /apiv3/coupons/{sectionId}/redeem (token, id)     {"stat": "ok", "coupon": {...}}; 409 when redeemed already
 * GET  /apiv3/coupons/{sectionId}/coupon/{id}           {"coupon": {...}}
 * </pre>
 * 404: unknown section or coupon; 410: the add-on is off in the section; 401: no logged-in user.
 */
public class CouponsApi
{
	private static final int PAGE_SIZE = 20;

	private final ObjectMapper mMapper;
	private final JsonNode mSections;

	private CouponsApi(ObjectMapper mapper, File data) throws IOException
	{
		mMapper = mapper;
		mSections = mapper.readTree(new File(data, "coupons.json")).path("sections").deepCopy();
	}

	/** Serves /apiv3/coupons/ on the server, from data/coupons.json. */
	public static void register(HttpServer server, ObjectMapper mapper, File data) throws IOException
	{
		CouponsApi api = new CouponsApi(mapper, data);
		server.createContext("/apiv3/coupons/", api::handle);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try
		{
			Map<String, String> params = params(exchange);
			String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
			JsonNode section = parts.length >= 4 ? mSections.get(parts[2]) : null;
			if (section == null)
			{
				send(mMapper, exchange, 404, error(mMapper, "Unknown section"), base);
				return;
			}
			if (!section.path("active").asBoolean(true))
			{
				send(mMapper, exchange, 410, error(mMapper, "Couponing is off"), base);
				return;
			}
			String action = String.join("/", Arrays.copyOfRange(parts, 3, parts.length));
			String userId = userId(mMapper, base, params.get("token"));
			synchronized (this)
			{
				answer(exchange, (ObjectNode) section, parts[2], action, userId, params, base);
			}
		}
		catch (RuntimeException e)
		{
			send(mMapper, exchange, 500, error(mMapper, "Server error"), base);
		}
	}

	private void answer(HttpExchange exchange, ObjectNode section, String sectionId, String action, String userId, Map<String, String> params,
			String base) throws IOException
	{
		if (action.equals("list"))
		{
			list(exchange, section, sectionId, userId, params, base);
			return;
		}
		if (action.startsWith("coupon/"))
		{
			JsonNode coupon = coupon(section, action.substring("coupon/".length()));
			send(mMapper, exchange, coupon == null ? 404 : 200, coupon == null ? error(mMapper, "Unknown coupon")
					: mMapper.createObjectNode().set("coupon", coupon), base);
			return;
		}
		if (userId == null)
		{
			send(mMapper, exchange, 401, error(mMapper, "Not logged in"), base);
			return;
		}
		ObjectNode user = section.withObjectProperty("users").withObjectProperty(userId);
		ArrayNode saved = user.withArrayProperty("saved");
		ArrayNode redeemed = user.withArrayProperty("redeemed");
		JsonNode coupon = coupon(section, params.getOrDefault("id", ""));
		switch (action)
		{
			case "saved":
			{
				ObjectNode answer = mMapper.createObjectNode();
				ArrayNode coupons = answer.putArray("coupons");
				for (JsonNode id : saved)
					if (coupon(section, id.asText()) != null)
						coupons.add(coupon(section, id.asText()));
				send(mMapper, exchange, 200, answer, base);
				return;
			}
			case "redeemed":
			{
				List<JsonNode> entries = new ArrayList<>();
				redeemed.forEach(entries::add);
				entries.sort(Comparator.comparing((JsonNode entry) -> entry.path("redeemedOn").asText()).reversed());
				ObjectNode answer = mMapper.createObjectNode();
				ArrayNode coupons = answer.putArray("coupons");
				for (JsonNode entry : entries)
					if (coupon(section, entry.path("id").asText()) != null)
						coupons.add(((ObjectNode) coupon(section, entry.path("id").asText())).put("redeemedOn", entry.path("redeemedOn").asText()));
				send(mMapper, exchange, 200, answer, base);
				return;
			}
			case "saved/add":
			case "saved/remove":
			case "redeem":
				if (coupon == null)
				{
					send(mMapper, exchange, 404, error(mMapper, "Unknown coupon"), base);
					return;
				}
				break;
			default:
				send(mMapper, exchange, 404, error(mMapper, "Unknown request"), base);
				return;
		}
		int id = coupon.path("id").asInt();
		if (action.equals("redeem"))
		{
			if (indexOf(redeemed, id) >= 0)
			{
				send(mMapper, exchange, 409, error(mMapper, "This coupon was redeemed already"), base);
				return;
			}
			redeemed.addObject().put("id", id).put("redeemedOn", LocalDate.now().toString());
			send(mMapper, exchange, 200, mMapper.createObjectNode().put("stat", "ok").set("coupon", coupon), base);
			return;
		}
		int index = indexOf(saved, id);
		if (action.equals("saved/add") && index < 0)
			saved.add(id);
		if (action.equals("saved/remove") && index >= 0)
			saved.remove(index);
		send(mMapper, exchange, 200, mMapper.createObjectNode().put("stat", "ok"), base);
	}

	/** A page of the coupons in the categories asked, without those the user redeemed, in the order asked. */
	private void list(HttpExchange exchange, ObjectNode section, String sectionId, String userId, Map<String, String> params, String base)
			throws IOException
	{
		List<String> categories = params.getOrDefault("category", "").isEmpty() ? null : Arrays.asList(params.get("category").split(","));
		JsonNode redeemed = userId == null ? mMapper.createArrayNode() : section.path("users").path(userId).path("redeemed");
		List<JsonNode> coupons = new ArrayList<>();
		for (JsonNode coupon : section.path("coupons"))
		{
			boolean inCategory = categories == null;
			for (JsonNode category : coupon.path("categories"))
				inCategory |= categories != null && categories.contains(category.asText());
			if (inCategory && indexOf(redeemed, coupon.path("id").asInt()) < 0)
				coupons.add(coupon);
		}
		if (coupons.isEmpty())
		{
			send(mMapper, exchange, 404, error(mMapper, "No coupons"), base);
			return;
		}
		String sort = params.getOrDefault("sort", "");
		if (sort.equals("title"))
			coupons.sort(Comparator.comparing(coupon -> coupon.path("title").asText()));
		else if (sort.equals("distance"))
			coupons.sort(Comparator.comparingInt(coupon -> coupon.path("distance").asInt()));
		int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
		ObjectNode answer = mMapper.createObjectNode();
		ArrayNode array = answer.putArray("coupons");
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(coupons.size(), page * PAGE_SIZE); i++)
			array.add(coupons.get(i));
		answer.put("nextPage", page * PAGE_SIZE < coupons.size() ? page + 1 : -1);
		answer.put("firstPage", page == 1);
		answer.put("contentUrl", "/apiv3/coupons/" + sectionId + "/list");
		send(mMapper, exchange, 200, answer, base);
	}

	private static JsonNode coupon(JsonNode section, String id)
	{
		for (JsonNode coupon : section.path("coupons"))
			if (coupon.path("id").asText().equals(id))
				return coupon.deepCopy();
		return null;
	}

	/** The index of the coupon id in the array (of ids, or of objects with an "id"); -1 when absent. */
	private static int indexOf(JsonNode array, int id)
	{
		for (int i = 0; i < array.size(); i++)
			if ((array.get(i).isObject() ? array.get(i).path("id") : array.get(i)).asInt() == id)
				return i;
		return -1;
	}

	// ------------------------------------------------------------ shared with LoyaltyApi

	/** The id of the account logged in with this token (asked to UsersApi); null for none. */
	static String userId(ObjectMapper mapper, String base, String token) throws IOException
	{
		if (token == null || token.isEmpty())
			return null;
		HttpURLConnection connection = (HttpURLConnection) new URL(base + "/apiv3/users/settings").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(("token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = connection.getInputStream())
		{
			JsonNode answer = mapper.readTree(in);
			return answer.path("stat").asText().equals("ok") ? answer.path("user").path("id").asText(null) : null;
		}
		finally
		{
			connection.disconnect();
		}
	}

	/** The query's parameters and, for a POST, the form's. */
	static Map<String, String> params(HttpExchange exchange) throws IOException
	{
		Map<String, String> params = new LinkedHashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		String body = "POST".equals(exchange.getRequestMethod()) ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
		for (String text : new String[] { query == null ? "" : query, body })
			for (String pair : text.split("&"))
				if (!pair.isEmpty())
				{
					String[] keyValue = pair.split("=", 2);
					params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
							keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
				}
		return params;
	}

	static ObjectNode error(ObjectMapper mapper, String message)
	{
		return mapper.createObjectNode().put("stat", "error").put("message", message);
	}

	/** The JSON answer, "{base}" in it becoming the server's address. */
	static void send(ObjectMapper mapper, HttpExchange exchange, int status, JsonNode body, String base) throws IOException
	{
		byte[] bytes = mapper.writeValueAsString(body).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
