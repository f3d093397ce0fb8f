// Stand-in: part of the app's backend, which is not available here (see the class comment).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (not available here): a small HTTP server over its own data
 * (stubs/server/data/feeds.json and comments.json; "{base}" in them becomes the server's address).
 * Pages hold 3 items (a feed's "pagesize" when it has one); nextPage is the url of the next one, null
 * on the last. Tests can make requests fail (fail: 500).
 * <pre>
 * GET  /apiv3/feed/{feed}[?category=c&amp;sort=title|date&amp;keywords=k&amp;page=n]  {"items": [...], "nextPage": url, "infos": {...}}
 * GET  /apiv3/item/{sectionId}/{itemId}         {"item": {...}}, 404 when unknown
 * GET  /apiv3/getItemByUrl/{sectionId}/{url}    {"item": ...}: the item whose url ends with {url}
 * GET  /apiv3/user/{userId}                     {"item": ...} of the "users" feed
 * GET  /apiv3/comments/{itemId}[?page=n]        {"items": [...], "nextPage": url}
 * GET  /apiv3/postComment/{itemId}?name=&amp;email=&amp;content=   stores the comment; {"stat": "ok"}; 400
 *                                               without one of them; kept (email decoded twice), see received()
 * POST /apiv3/stats (udid, platform, stats)     {"stat": "ok"}; kept, see received()
 * GET  /apiv3/pushPing?...                      {"stat": "ok"}; kept, see received()
 * GET  /images/{name}                           a 64x64 PNG of one colour (from the name)
 * GET  /sounds/{name}                           one second of silence (WAV)
 * /apiv3/users/..., /apiv3/pushes/..., /apiv3/chat/...   accounts, pushes and chat: see UsersApi
 * GET  /apiv3/geofences                         geopush zones: see GeofencesApi
 * GET  /scratch/{file}                         the scratch root's pages: see ScratchApi
 * POST /apiv3/submitForm/..., /apiv3/submitItemForm/..., /apiv3/submit/...   forms and contributions: see FormsApi
 * </pre>
 * Items of the feeds get "commentsUrl" and "commentsPostUrl" (with [name], [email], [content]).
 * Start: {@code new StubServer(0)} (0: a free port), or main with the port (default 8080).
 */
public class StubServer
{
	private static final int PAGE_SIZE = 3;

	private final ObjectMapper mMapper = new ObjectMapper();
	private final HttpServer mServer;
	private final ObjectNode mFeeds;
	private final ObjectNode mComments;
	private final Map<String, List<Map<String, String>>> mReceived = new LinkedHashMap<>();
	private final List<String> mFailing = new CopyOnWriteArrayList<>();

	public StubServer(int port) throws IOException
	{
		File data = new File(System.getProperty("stub.data", "stubs/server/data"));
		mFeeds = (ObjectNode) mMapper.readTree(new File(data, "feeds.json"));
		mComments = (ObjectNode) mMapper.readTree(new File(data, "comments.json"));
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.setExecutor(Executors.newCachedThreadPool());
		mServer.createContext("/", this::handle);
		UsersApi.register(mServer, mMapper, data);
		GeofencesApi.register(mServer, mMapper, data);
		CouponsApi.register(mServer, mMapper, data);
		LoyaltyApi.register(mServer, mMapper, data);
		PlacesApi.register(mServer, mMapper, data);
		mFeeds.setAll((ObjectNode) mMapper.readTree(new File(data, "audio.json"))); // sounds, podcasts and tweets
		mFeeds.setAll((ObjectNode) mMapper.readTree(new File(data, "search.json"))); // the search section's articles and places
		ScratchApi.register(mServer, data);
		FormsApi.register(mServer, mMapper, data, (path, params) -> { synchronized (this) { mReceived.computeIfAbsent(path, k -> new ArrayList<>()).add(params); } });
		mServer.start();
	}

	public static void main(String[] args) throws IOException
	{
		StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stub server on " + server.getBaseUrl());
	}

	public String getBaseUrl()
	{
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop()
	{
		mServer.stop(0);
	}

	/** Replaces the items of a feed (tests: content that changed since the last request). */
	public synchronized void setFeedItems(String feed, JsonNode items)
	{
		ObjectNode copy = mFeeds.has(feed) ? (ObjectNode) mFeeds.get(feed).deepCopy() : mMapper.createObjectNode();
		copy.set("items", items);
		mFeeds.set(feed, copy);
	}

	/** The requests kept for a path ("/apiv3/stats", "/apiv3/pushPing"): their parameters, oldest first. */
	public synchronized List<Map<String, String>> received(String path)
	{
		return new ArrayList<>(mReceived.getOrDefault(path, Collections.emptyList()));
	}

	/** From now on, the requests whose path starts with the prefix answer 500 (a backend failure). */
	public void fail(String pathPrefix)
	{
		mFailing.add(pathPrefix);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			if (mFailing.stream().anyMatch(path::startsWith))
				throw new IllegalStateException("failing " + path);
			String[] parts = path.substring(1).split("/", 4);
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod()))
				params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			if (parts[0].equals("images") && parts.length == 2)
				send(exchange, 200, "image/png", image(parts[1]));
			else if (parts[0].equals("sounds") && parts.length == 2)
				send(exchange, 200, "audio/wav", silence());
			else if (!parts[0].equals("apiv3") || parts.length < 2)
				sendJson(exchange, 404, error(), base);
			else
				answer(exchange, parts, params, base);
		}
		catch (RuntimeException e)
		{
			sendJson(exchange, 500, error(), "");
		}
	}

	private void answer(HttpExchange exchange, String[] parts, Map<String, String> params, String base) throws IOException
	{
		String arg = parts.length > 2 ? parts[2] : "";
		switch (parts[1])
		{
			case "feed":
			{
				JsonNode feed;
				synchronized (this)
				{
					feed = mFeeds.get(arg);
				}
				if (feed == null)
				{
					sendJson(exchange, 404, error(), base);
					return;
				}
				List<JsonNode> items = select(feed.path("items"), params);
				ObjectNode page = page(items, params, "{base}/apiv3/feed/" + arg, feed.path("pagesize").asInt(PAGE_SIZE));
				if (feed.has("infos"))
					page.set("infos", feed.get("infos"));
				sendJson(exchange, 200, page, base);
				return;
			}
			case "item":
			case "getItemByUrl":
			case "user":
			{
				String key = parts[1].equals("user") ? arg : parts.length > 3 ? parts[3] : "";
				JsonNode item = find(parts[1].equals("user") ? "users" : null, key, parts[1].equals("getItemByUrl"));
				if (item == null)
					sendJson(exchange, 404, error(), base);
				else
					sendJson(exchange, 200, mMapper.createObjectNode().set("item", item), base);
				return;
			}
			case "comments":
			{
				List<JsonNode> comments = new ArrayList<>();
				synchronized (this)
				{
					mComments.path(arg).forEach(comments::add);
				}
				sendJson(exchange, 200, page(comments, params, "{base}/apiv3/comments/" + arg, PAGE_SIZE), base);
				return;
			}
			case "postComment":
			{
				// the app encodes the email twice
				if (params.containsKey("email"))
					params.put("email", URLDecoder.decode(params.get("email"), StandardCharsets.UTF_8));
				if (Arrays.asList("name", "email", "content").stream().anyMatch(key -> params.getOrDefault(key, "").trim().isEmpty()))
				{
					sendJson(exchange, 400, error(), base);
					return;
				}
				String content = params.get("content");
				if (find(null, arg, false) == null)
				{
					sendJson(exchange, 200, error(), base);
					return;
				}
				synchronized (this)
				{
					mReceived.computeIfAbsent("/apiv3/postComment", k -> new ArrayList<>()).add(params);
					ArrayNode comments = mComments.has(arg) ? (ArrayNode) mComments.get(arg) : mComments.putArray(arg);
					comments.addObject().put("id", "c" + System.nanoTime()).put("type", "comment").put("author", params.get("name"))
							.put("content", content).put("date", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new java.util.Date()));
				}
				sendJson(exchange, 200, mMapper.createObjectNode().put("stat", "ok"), base);
				return;
			}
			case "stats":
			case "pushPing":
				synchronized (this)
				{
					mReceived.computeIfAbsent("/apiv3/" + parts[1], k -> new ArrayList<>()).add(params);
				}
				sendJson(exchange, 200, mMapper.createObjectNode().put("stat", "ok"), base);
				return;
			default:
				sendJson(exchange, 404, error(), base);
		}
	}

	/** The items of the feed in the category, with all the keywords, in the order asked. */
	private List<JsonNode> select(JsonNode items, Map<String, String> params)
	{
		List<JsonNode> selected = new ArrayList<>();
		String category = params.getOrDefault("category", "");
		String[] keywords = params.getOrDefault("keywords", "").toLowerCase().trim().split("\\s+");
		for (JsonNode item : items)
		{
			if (!category.isEmpty() && !category.equals(item.path("category").asText()))
				continue;
			String text = (item.path("title").asText() + " " + item.path("summary").asText() + " " + item.path("content").asText() + " "
					+ item.path("displayName").asText() + " " + item.path("description").asText()).toLowerCase();
			if (Arrays.stream(keywords).allMatch(text::contains))
				selected.add(item);
		}
		String sort = params.getOrDefault("sort", "");
		if (sort.equals("title"))
			selected.sort(Comparator.comparing(item -> item.path("title").asText()));
		else if (sort.equals("date") || sort.equals("recents"))
			selected.sort(Comparator.comparing((JsonNode item) -> item.path("date").asText()).reversed());
		// the users' sortings: nearest first (users without a distance last)
		else if (sort.equals("nearby"))
			selected.sort(Comparator.comparing((JsonNode item) -> item.has("distance") ? item.path("distance").asDouble() : Double.MAX_VALUE));
		return selected;
	}

	/** Page "page" (from 1, pageSize items) of the list, with the url of the next one built on pageUrl and the other params. */
	private ObjectNode page(List<JsonNode> items, Map<String, String> params, String pageUrl, int pageSize)
	{
		int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
		ObjectNode answer = mMapper.createObjectNode();
		ArrayNode array = answer.putArray("items");
		for (int i = (page - 1) * pageSize; i < Math.min(items.size(), page * pageSize); i++)
			array.add(withComments(items.get(i)));
		if (page * pageSize < items.size())
		{
			StringBuilder next = new StringBuilder(pageUrl).append("?page=").append(page + 1);
			params.forEach((key, value) -> {
				if (!key.equals("page"))
					next.append('&').append(key).append('=').append(encode(value));
			});
			answer.put("nextPage", next.toString());
		}
		else
			answer.putNull("nextPage");
		return answer;
	}

	/** The item with the id (or whose url ends with key), in the feed or in any feed. */
	private JsonNode find(String feed, String key, boolean byUrl)
	{
		for (Iterator<Map.Entry<String, JsonNode>> feeds = mFeeds.fields(); feeds.hasNext(); )
		{
			Map.Entry<String, JsonNode> entry = feeds.next();
			if (feed != null && !feed.equals(entry.getKey()))
				continue;
			for (JsonNode item : entry.getValue().path("items"))
				if (byUrl ? !key.isEmpty() && item.path("url").asText().endsWith(key) : key.equals(item.path("id").asText()))
					return withComments(item);
		}
		return null;
	}

	private JsonNode withComments(JsonNode item)
	{
		String type = item.path("type").asText();
		if (type.equals("comment") || type.equals("user"))
			return item;
		String id = item.path("id").asText();
		ObjectNode copy = item.deepCopy();
		return copy.put("commentsUrl", "{base}/apiv3/comments/" + id)
				.put("commentsPostUrl", "{base}/apiv3/postComment/" + id + "?name=[name]&email=[email]&content=[content]");
	}

	private ObjectNode error()
	{
		return mMapper.createObjectNode().put("stat", "error");
	}

	private static Map<String, String> parse(String query)
	{
		Map<String, String> params = new LinkedHashMap<>();
		if (query != null && !query.isEmpty())
			for (String pair : query.split("&"))
			{
				String[] keyValue = pair.split("=", 2);
				params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
						keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
			}
		return params;
	}

	private static String encode(String value)
	{
		return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	/** A PNG of one colour, the colour following from the name. */
	private static byte[] image(String name) throws IOException
	{
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				image.setRGB(x, y, color.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** One second of silence: 8 kHz, 8 bits, mono WAV. */
	private static byte[] silence()
	{
		java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
		while (wav.hasRemaining())
			wav.put((byte) 0x80);
		return wav.array();
	}

	private void sendJson(HttpExchange exchange, int status, JsonNode body, String base) throws IOException
	{
		send(exchange, status, "application/json; charset=utf-8",
				mMapper.writeValueAsString(body).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
