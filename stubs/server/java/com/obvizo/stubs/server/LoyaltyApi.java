// Stand-in: part of the app's backend, which is not available here (see the class comment).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

/**
 * The backend's loyalty add-on (part of the backend stand-in, registered by StubServer), over
 * data/loyalty.json: per loyalty section, whether the add-on is on ("active") and each account's
 * rewards (by account id): gifts ("redeemedOn" set once redeemed), punch cards and club card, kept in
 * memory and changed by the requests. Requests carry the "token" of the user's login (checked with
 * UsersApi).
 * <pre>
 * GET  /apiv3/loyalty/{sectionId}/rewards?token=     {"gifts": [...], "punchCards": [...], "clubCard": {...}}
 * POST /apiv3/loyalty/{sectionId}/redeem (token, id)  {"stat": "ok", "gift": {...}}; 409 when redeemed already
 * </pre>
 * 404: unknown section or gift; 410: the add-on is off in the section; 401: no logged-in user.
 */
public class LoyaltyApi
{
	private final ObjectMapper mMapper;
	private final JsonNode mSections;

	private LoyaltyApi(ObjectMapper mapper, File data) throws IOException
	{
		mMapper = mapper;
		mSections = mapper.readTree(new File(data, "loyalty.json")).path("sections").deepCopy();
	}

	/** Serves /apiv3/loyalty/ on the server, from data/loyalty.json. */
	public static void register(HttpServer server, ObjectMapper mapper, File data) throws IOException
	{
		LoyaltyApi api = new LoyaltyApi(mapper, data);
		server.createContext("/apiv3/loyalty/", api::handle);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		try
		{
			Map<String, String> params = CouponsApi.params(exchange);
			String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
			JsonNode section = parts.length == 4 ? mSections.get(parts[2]) : null;
			if (section == null)
			{
				CouponsApi.send(mMapper, exchange, 404, CouponsApi.error(mMapper, "Unknown section"), base);
				return;
			}
			if (!section.path("active").asBoolean(true))
			{
				CouponsApi.send(mMapper, exchange, 410, CouponsApi.error(mMapper, "Loyalty is off"), base);
				return;
			}
			String userId = CouponsApi.userId(mMapper, base, params.get("token"));
			if (userId == null)
			{
				CouponsApi.send(mMapper, exchange, 401, CouponsApi.error(mMapper, "Not logged in"), base);
				return;
			}
			synchronized (this)
			{
				ObjectNode rewards = ((ObjectNode) section).withObjectProperty("users").withObjectProperty(userId);
				rewards.withArrayProperty("gifts");
				rewards.withArrayProperty("punchCards");
				switch (parts[3])
				{
					case "rewards":
						CouponsApi.send(mMapper, exchange, 200, rewards, base);
						return;
					case "redeem":
						redeem(exchange, rewards, params.getOrDefault("id", ""), base);
						return;
					default:
						CouponsApi.send(mMapper, exchange, 404, CouponsApi.error(mMapper, "Unknown request"), base);
				}
			}
		}
		catch (RuntimeException e)
		{
			CouponsApi.send(mMapper, exchange, 500, CouponsApi.error(mMapper, "Server error"), base);
		}
	}

	/** Marks the user's gift redeemed today. */
	private void redeem(HttpExchange exchange, ObjectNode rewards, String giftId, String base) throws IOException
	{
		for (JsonNode gift : rewards.path("gifts"))
			if (gift.path("id").asText().equals(giftId))
			{
				if (!gift.path("redeemedOn").asText("").isEmpty())
				{
					CouponsApi.send(mMapper, exchange, 409, CouponsApi.error(mMapper, "This gift was redeemed already"), base);
					return;
				}
				((ObjectNode) gift).put("redeemedOn", LocalDate.now().toString());
				CouponsApi.send(mMapper, exchange, 200, mMapper.createObjectNode().put("stat", "ok").set("gift", gift), base);
				return;
			}
		CouponsApi.send(mMapper, exchange, 404, CouponsApi.error(mMapper, "Unknown gift"), base);
	}
}
