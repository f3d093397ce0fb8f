// Stand-in: part of the app's backend, which is not available here (see the class comment).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The backend's geopush zones (part of the backend stand-in, registered by StubServer), from
 * data/geofences.json:
 * <pre>
 * GET /apiv3/geofences     {"items": [{id, message, latitude, longitude, radius, sectionId, itemId, url}]}
 * </pre>
 */
public class GeofencesApi
{
	public static void register(HttpServer server, ObjectMapper mapper, File data) throws IOException
	{
		final JsonNode zones = mapper.readTree(new File(data, "geofences.json"));
		server.createContext("/apiv3/geofences", exchange -> {
			byte[] body = mapper.writeValueAsString(zones).getBytes(StandardCharsets.UTF_8);
			boolean known = exchange.getRequestURI().getPath().equals("/apiv3/geofences");
			send(exchange, known ? 200 : 404, known ? body : "{\"stat\": \"error\"}".getBytes(StandardCharsets.UTF_8));
		});
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}
}
