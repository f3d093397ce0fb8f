// Stand-in: part of the app's backend, which is not available here (see the class comment).
package com.obvizo.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The scratch root's pages (part of the backend stand-in, registered by StubServer): the files of
 * data/scratch, the page that the scratch root's controllerurl names and what its relative links
 * name.
 * <pre>
 * GET /scratch/{file}     the file (HTML pages as text/html), 404 when there is none
 * </pre>
 */
public class ScratchApi
{
	public static void register(HttpServer server, File data)
	{
		final File folder = new File(data, "scratch");
		server.createContext("/scratch/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/scratch/".length());
			File file = new File(folder, name);
			if (name.isEmpty() || name.contains("..") || !file.isFile())
				send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			else
				send(exchange, 200, name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", Files.readAllBytes(file.toPath()));
		});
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
