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
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's accounts, pushes and chat (part of the backend stand-in, registered by StubServer):
 * the accounts of data/users.json, kept in memory and changed by the requests, their uploaded photos,
 * the pushes that devices received (data/users.json "pushes") and each device's push setting, the
 * messages between accounts (data/users.json "messages", then the ones sent). Every answer is 200 JSON with "stat" ("ok", "error" with a "message",
 * "fieldsMissing"); requests of a logged-in account carry its "token".
 * <pre>
 * POST /apiv3/users/login (login or email, password)                          {"stat": "ok", "user": {...}}
 * POST /apiv3/users/create (name, email, password[, attribs, description, location, photo])   user
 * POST /apiv3/users/isAvailable (email)                                       ok when no account uses it
 * POST /apiv3/users/facebook (facebookId, token, name, email, pictureUrl, mandatoryFields 1|0)
 * POST /apiv3/users/twitter (token, secret, twitterId, screenName, mandatoryFields 1|0)
 *      user; with mandatoryFields, a new account is only prepared: {"stat": "fieldsMissing", "user":
 *      {"login": credentials, email, displayName, pictureUrl}}
 * POST /apiv3/users/socialSecondStep (credentials[, attribs, description, location, photo])  user
 * POST /apiv3/users/logout | delete (token)
 * POST /apiv3/users/forgotPassword (email)
 * POST /apiv3/users/geoloc (token, latitude, longitude)
 * POST /apiv3/users/update (token[, displayName, description, location, attribs, socialAccounts, photo])  user
 * POST /apiv3/users/settings (token[, login, allowUser 1|0])                  user
 * POST /apiv3/users/password (token[, oldPassword], newPassword)             user
 * GET  /apiv3/users/photo/{name}                                               an uploaded photo
 * GET  /apiv3/pushes/history?udid=                                             {"items": [{id, message, date}]}
 * GET  /apiv3/pushes/settings?udid= , POST (udid, enabled 1|0)                 {"stat": "ok", "enabled": bool}
 * GET  /apiv3/chat/users?token=[&amp;ids=a,b]       {"users": [{id, name, urlPhoto}]}: those ids, else all that accept contact
 * GET  /apiv3/chat/conversation?token=&amp;with=    {"conversations": [{"userId", "messages": [{from, text, date}]}]}
 * GET  /apiv3/chat/conversations?token=          the same, one for each account that the user has messages with
 * POST /apiv3/chat/send (token, to, text)        the conversation, after the message
 * </pre>
 * Users' fields: id, login, email, displayName, pictureUrl, location, description, attribs (by
 * profile field id), socialAccounts, allowUser, hasPassword, authorizedSections (absent: all), token.
 */
public class UsersApi
{
	private final ObjectMapper mMapper;
	private final List<ObjectNode> mAccounts = new ArrayList<>();
	private final JsonNode mPushes;
	private final Map<String, Boolean> mPushSettings = new HashMap<>();
	private final Map<String, ObjectNode> mPendingSocial = new HashMap<>();
	private final Map<String, byte[]> mPhotos = new HashMap<>();
	private final Map<String, ArrayNode> mConversations = new HashMap<>();
	private int mNextId = 1;

	private UsersApi(ObjectMapper mapper, File data) throws IOException
	{
		mMapper = mapper;
		JsonNode users = mapper.readTree(new File(data, "users.json"));
		for (JsonNode account : users.path("accounts"))
			mAccounts.add((ObjectNode) account.deepCopy());
		mPushes = users.path("pushes");
		for (JsonNode message : users.path("messages"))
			messages(message.path("from").asText(), message.path("to").asText()).addObject().put("from", message.path("from").asText())
					.put("text", message.path("text").asText()).put("date", message.path("date").asText());
	}

	/** Serves /apiv3/users/, /apiv3/pushes/ and /apiv3/chat/ on the server, from data/users.json. */
	public static void register(HttpServer server, ObjectMapper mapper, File data) throws IOException
	{
		UsersApi api = new UsersApi(mapper, data);
		server.createContext("/apiv3/users/", api::handle);
		server.createContext("/apiv3/pushes/", api::handle);
		server.createContext("/apiv3/chat/", api::handle);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try
		{
			String[] parts = exchange.getRequestURI().getPath().substring(1).split("/", 4);
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			byte[] photo = null;
			if ("POST".equals(exchange.getRequestMethod()))
			{
				byte[] body = exchange.getRequestBody().readAllBytes();
				String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
				if (type.startsWith("multipart/form-data"))
					photo = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
				else
					params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			}
			if (parts.length == 4 && parts[1].equals("users") && parts[2].equals("photo"))
			{
				byte[] bytes;
				synchronized (this)
				{
					bytes = mPhotos.get(parts[3]);
				}
				send(exchange, bytes == null ? 404 : 200, "image/jpeg", bytes == null ? new byte[0] : bytes);
				return;
			}
			ObjectNode answer;
			synchronized (this)
			{
				answer = parts.length == 3 ? answer(parts[1], parts[2], params, photo) : null;
			}
			if (answer == null)
				send(exchange, 404, "application/json", "{\"stat\":\"error\"}".getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, "application/json; charset=utf-8", mMapper.writeValueAsString(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
		}
		catch (RuntimeException e)
		{
			send(exchange, 500, "application/json", "{\"stat\":\"error\"}".getBytes(StandardCharsets.UTF_8));
		}
	}

	private ObjectNode answer(String area, String action, Map<String, String> params, byte[] photo)
	{
		switch (area)
		{
			case "users":
				return users(action, params, photo);
			case "pushes":
				return pushes(action, params);
			case "chat":
				return chat(action, params);
			default:
				return null;
		}
	}

	// ------------------------------------------------------------------ accounts

	private ObjectNode users(String action, Map<String, String> params, byte[] photo)
	{
		switch (action)
		{
			case "login":
			{
				ObjectNode account = find("login", params.get("login"));
				if (account == null)
					account = find("email", params.get("login"));
				if (account == null || !account.has("password") || !account.get("password").asText().equals(params.get("password")))
					return error("Wrong login or password");
				return loggedIn(account);
			}
			case "isAvailable":
				return find("email", params.get("email")) != null ? error("This email is already used") : ok();
			case "create":
			{
				String email = params.getOrDefault("email", "");
				if (email.isEmpty() || params.getOrDefault("password", "").isEmpty() || params.getOrDefault("name", "").isEmpty())
					return error("Name, email and password are needed");
				if (find("email", email) != null)
					return error("This email is already used");
				ObjectNode account = newAccount(params.get("name"), email, null);
				account.put("login", email).put("password", params.get("password"));
				applyProfile(account, params, photo);
				return loggedIn(account);
			}
			case "facebook":
			case "twitter":
				return social(action, params);
			case "socialSecondStep":
			{
				ObjectNode pending = mPendingSocial.remove(params.getOrDefault("credentials", ""));
				if (pending == null)
					return error("Unknown credentials");
				ObjectNode account = newAccount(pending.path("displayName").asText(), pending.path("email").asText(null), pending.path("pictureUrl").asText(null));
				account.set(pending.path("service").asText() + "Id", pending.get("serviceId"));
				applyProfile(account, params, photo);
				return loggedIn(account);
			}
			case "forgotPassword":
				return find("email", params.get("email")) == null ? error("No account uses this email")
						: ok().put("message", "A new password has been sent to " + params.get("email"));
			default:
				return accountAction(action, params, photo);
		}
	}

	/** The actions of a logged-in account (its token). */
	private ObjectNode accountAction(String action, Map<String, String> params, byte[] photo)
	{
		ObjectNode account = find("token", params.get("token"));
		switch (action)
		{
			case "logout":
				if (account != null)
					account.remove("token");
				return account == null ? error("Not logged in") : ok();
			case "delete":
				return account == null ? error("Not logged in") : mAccounts.remove(account) ? ok() : error("Not deleted");
			case "geoloc":
				if (account == null)
					return error("Not logged in");
				account.put("latitude", Double.parseDouble(params.get("latitude"))).put("longitude", Double.parseDouble(params.get("longitude")));
				return ok();
			case "update":
				if (account == null)
					return error("Not logged in");
				applyProfile(account, params, photo);
				return withUser(account);
			case "settings":
			{
				if (account == null)
					return error("Not logged in");
				String login = params.get("login");
				ObjectNode owner = find("login", login);
				if (login != null && owner != null && owner != account)
					return error("This login is already used");
				if (login != null)
					account.put("login", login);
				if (params.containsKey("allowUser"))
					account.put("allowUser", "1".equals(params.get("allowUser")));
				return withUser(account);
			}
			case "password":
			{
				if (account == null)
					return error("Not logged in");
				if (account.has("password") && !account.get("password").asText().equals(params.get("oldPassword")))
					return error("Wrong current password");
				String password = params.getOrDefault("newPassword", "");
				if (password.isEmpty() || password.contains(" "))
					return error("Invalid new password");
				account.put("password", password);
				return withUser(account);
			}
			default:
				return null;
		}
	}

	/** A Facebook or Twitter login: the account of that service's user, made or prepared when new. */
	private ObjectNode social(String service, Map<String, String> params)
	{
		boolean facebook = service.equals("facebook");
		String serviceId = params.getOrDefault(facebook ? "facebookId" : "twitterId", "");
		if (serviceId.isEmpty() || params.getOrDefault("token", "").isEmpty())
			return error("No " + service + " session");
		ObjectNode account = find(service + "Id", serviceId);
		if (account != null)
			return loggedIn(account);
		String name = facebook ? params.get("name") : params.get("screenName");
		String email = facebook ? params.get("email") : null;
		String picture = facebook ? params.get("pictureUrl") : null;
		if ("1".equals(params.get("mandatoryFields")))
		{
			String credentials = service + ":" + UUID.randomUUID();
			ObjectNode pending = mMapper.createObjectNode().put("service", service).put("serviceId", serviceId)
					.put("displayName", name).put("email", email).put("pictureUrl", picture);
			mPendingSocial.put(credentials, pending);
			ObjectNode user = mMapper.createObjectNode().put("login", credentials).put("email", email).put("displayName", name).put("pictureUrl", picture);
			ObjectNode answer = mMapper.createObjectNode().put("stat", "fieldsMissing");
			answer.set("user", user);
			return answer;
		}
		account = newAccount(name, email, picture);
		account.put(service + "Id", serviceId);
		return loggedIn(account);
	}

	private ObjectNode newAccount(String name, String email, String pictureUrl)
	{
		ObjectNode account = mMapper.createObjectNode().put("id", "new" + mNextId++).put("displayName", name).put("email", email)
				.put("pictureUrl", pictureUrl).put("allowUser", true);
		account.put("login", email != null ? email : account.get("id").asText());
		account.putObject("attribs");
		account.putObject("socialAccounts");
		mAccounts.add(account);
		return account;
	}

	/** Sets the profile values that the request carries (attribs are merged by field id). */
	private void applyProfile(ObjectNode account, Map<String, String> params, byte[] photo)
	{
		for (String key : new String[] { "displayName", "description", "location" })
			if (params.get(key) != null)
				account.put(key, params.get(key));
		for (String key : new String[] { "attribs", "socialAccounts" })
			if (params.get(key) != null)
			{
				JsonNode values = readJson(params.get(key));
				if (key.equals("attribs") && account.get(key) instanceof ObjectNode)
					((ObjectNode) account.get(key)).setAll((ObjectNode) values);
				else
					account.set(key, values);
			}
		if (photo != null)
		{
			String name = account.get("id").asText() + "-" + mPhotos.size() + ".jpg";
			mPhotos.put(name, photo);
			account.put("pictureUrl", "{base}/apiv3/users/photo/" + name);
		}
	}

	private ObjectNode readJson(String text)
	{
		try
		{
			JsonNode json = mMapper.readTree(text);
			return json instanceof ObjectNode ? (ObjectNode) json : mMapper.createObjectNode();
		}
		catch (IOException e)
		{
			return mMapper.createObjectNode();
		}
	}

	private ObjectNode loggedIn(ObjectNode account)
	{
		account.put("token", UUID.randomUUID().toString());
		return withUser(account);
	}

	/** ok with the account as the app sees it: no password, but whether it has one. */
	private ObjectNode withUser(ObjectNode account)
	{
		ObjectNode user = account.deepCopy();
		user.remove("password");
		user.put("hasPassword", account.has("password"));
		ObjectNode answer = ok();
		answer.set("user", user);
		return answer;
	}

	private ObjectNode find(String key, String value)
	{
		if (value == null)
			return null;
		for (ObjectNode account : mAccounts)
			if (value.equals(account.path(key).asText(null)))
				return account;
		return null;
	}

	// ------------------------------------------------------------------ pushes

	private ObjectNode pushes(String action, Map<String, String> params)
	{
		String udid = params.getOrDefault("udid", "");
		switch (action)
		{
			case "history":
			{
				ObjectNode answer = ok();
				answer.set("items", mPushes.deepCopy());
				return answer;
			}
			case "settings":
				if (params.containsKey("enabled"))
					mPushSettings.put(udid, "1".equals(params.get("enabled")));
				return ok().put("enabled", mPushSettings.getOrDefault(udid, true));
			default:
				return null;
		}
	}

	// ------------------------------------------------------------------ chat

	private ObjectNode chat(String action, Map<String, String> params)
	{
		ObjectNode me = find("token", params.get("token"));
		if (me == null)
			return error("Not logged in");
		switch (action)
		{
			case "users":
			{
				String ids = params.get("ids");
				List<String> wanted = ids == null ? null : List.of(ids.split(","));
				ObjectNode answer = ok();
				ArrayNode users = answer.putArray("users");
				for (ObjectNode account : mAccounts)
				{
					String id = account.get("id").asText();
					if (wanted != null ? wanted.contains(id) : account.path("allowUser").asBoolean() && account != me)
						users.addObject().put("id", id).put("name", account.path("displayName").asText()).put("urlPhoto", account.path("pictureUrl").asText(null));
				}
				return answer;
			}
			case "conversation":
				return conversation(me, params.getOrDefault("with", ""));
			case "conversations":
			{
				ObjectNode answer = ok();
				ArrayNode conversations = answer.putArray("conversations");
				for (ObjectNode account : mAccounts)
				{
					ArrayNode messages = messages(me.get("id").asText(), account.get("id").asText());
					if (account != me && messages.size() > 0)
						conversations.addObject().put("userId", account.get("id").asText()).set("messages", messages.deepCopy());
				}
				return answer;
			}
			case "send":
			{
				ObjectNode to = find("id", params.get("to"));
				if (to == null || !to.path("allowUser").asBoolean())
					return error("This user does not accept messages");
				String text = params.getOrDefault("text", "").trim();
				if (text.isEmpty())
					return error("Empty message");
				messages(me.get("id").asText(), to.get("id").asText()).addObject().put("from", me.get("id").asText()).put("text", text)
						.put("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date()));
				return conversation(me, to.get("id").asText());
			}
			default:
				return null;
		}
	}

	private ObjectNode conversation(ObjectNode me, String with)
	{
		ObjectNode answer = ok();
		ObjectNode conversation = answer.putArray("conversations").addObject().put("userId", with);
		conversation.set("messages", messages(me.get("id").asText(), with).deepCopy());
		return answer;
	}

	private ArrayNode messages(String a, String b)
	{
		String key = a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a;
		return mConversations.computeIfAbsent(key, k -> mMapper.createArrayNode());
	}

	// ------------------------------------------------------------------ helpers

	private ObjectNode ok()
	{
		return mMapper.createObjectNode().put("stat", "ok");
	}

	private ObjectNode error(String message)
	{
		return mMapper.createObjectNode().put("stat", "error").put("message", message);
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

	/** Puts the text parts of a multipart/form-data body into params; returns the file part's bytes (null: none). */
	private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> params)
	{
		byte[] file = null;
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary)))
		{
			int headersEnd = part.indexOf("\r\n\r\n");
			int nameStart = part.indexOf("name=\"");
			if (headersEnd < 0 || nameStart < 0 || nameStart > headersEnd)
				continue;
			String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
			String value = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (part.substring(0, headersEnd).contains("filename="))
				file = value.getBytes(StandardCharsets.ISO_8859_1);
			else
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return file;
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
