// Stand-in: part of the app's backend, which is not available here (see the class comment).
package com.obvizo.stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The backend's forms and contributions (part of the backend stand-in, registered by StubServer),
 * over data/forms.json: the form and submit sections that take answers ("active"). Every answer
 * taken is kept (see StubServer.received, by the request's path without the section) with the
 * section as "sectionId"; an uploaded file as "file.name" and "file.size" (its bytes are kept here).
 * <pre>
 * POST /apiv3/submitForm/{sectionId}/      (datas: a JSON object, platform, nbFilesUploaded, version...)
 *      {"stat": "ok", "id_reponse": n}
 * POST /apiv3/submitItemForm/{sectionId}/  multipart (id_reponse, id_field, part "file")   {"stat": "ok"}
 * POST /apiv3/submit/{sectionId}/          (author, content, type, platform[, part "media"])  {"stat": "ok"}
 * </pre>
 * {"stat": "error"}: unknown or inactive section, datas not a JSON object, unknown id_reponse, no file,
 * no author.
 */
public class FormsApi
{
	private final ObjectMapper mMapper;
	private final JsonNode mSections;
	private final BiConsumer<String, Map<String, String>> mKeeper;
	private final Map<String, byte[]> mFiles = new LinkedHashMap<>();
	private int mLastResponseId;

	private FormsApi(ObjectMapper mapper, File data, BiConsumer<String, Map<String, String>> keeper) throws IOException
	{
		mMapper = mapper;
		mSections = mapper.readTree(new File(data, "forms.json")).path("sections");
		mKeeper = keeper;
	}

	/** Serves the requests above on the server; keeper keeps each answer taken (path, params). */
	public static void register(HttpServer server, ObjectMapper mapper, File data, BiConsumer<String, Map<String, String>> keeper) throws IOException
	{
		FormsApi api = new FormsApi(mapper, data, keeper);
		for (String path : new String[] { "/apiv3/submitForm/", "/apiv3/submitItemForm/", "/apiv3/submit/" })
			server.createContext(path, api::handle);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
		Map<String, String> params = new LinkedHashMap<>();
		byte[] file = read(exchange, params);
		String sectionId = parts.length > 2 ? parts[2] : "";
		params.put("sectionId", sectionId);
		ObjectNode answer = mMapper.createObjectNode().put("stat", "error");
		synchronized (this)
		{
			if ("POST".equals(exchange.getRequestMethod()) && mSections.path(sectionId).path("active").asBoolean(false) && accept(parts[1], params, file, answer))
			{
				answer.put("stat", "ok");
				mKeeper.accept("/apiv3/" + parts[1], params);
			}
		}
		byte[] body = mMapper.writeValueAsBytes(answer);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(body);
		}
	}

	/** Whether the request holds what its kind needs; fills the answer's own fields. */
	private boolean accept(String kind, Map<String, String> params, byte[] file, ObjectNode answer)
	{
		switch (kind)
		{
			case "submitForm":
				try
				{
					if (!mMapper.readTree(params.getOrDefault("datas", "")).isObject())
						return false;
				}
				catch (IOException e)
				{
					return false;
				}
				answer.put("id_reponse", ++mLastResponseId);
				params.put("id_reponse", String.valueOf(mLastResponseId));
				return true;
			case "submitItemForm":
				if (file == null || !params.getOrDefault("id_reponse", "").matches("\\d+")
						|| Integer.parseInt(params.get("id_reponse")) < 1 || Integer.parseInt(params.get("id_reponse")) > mLastResponseId)
					return false;
				mFiles.put(params.get("id_reponse") + "/" + params.get("id_field"), file);
				return true;
			case "submit":
				if (file != null)
					mFiles.put("submit/" + params.get("sectionId") + "/" + mFiles.size(), file);
				return !params.getOrDefault("author", "").trim().isEmpty();
			default:
				return false;
		}
	}

	/** Reads the form (url-encoded or multipart) into params; the bytes of its file part, or null. */
	private static byte[] read(HttpExchange exchange, Map<String, String> params) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		if (!type.startsWith("multipart/form-data"))
		{
			for (String pair : body.split("&"))
				if (!pair.isEmpty())
				{
					String[] keyValue = pair.split("=", 2);
					params.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
				}
			return null;
		}
		byte[] file = null;
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
		for (String part : body.split(java.util.regex.Pattern.quote(boundary)))
		{
			int headersEnd = part.indexOf("\r\n\r\n");
			if (headersEnd < 0)
				continue;
			String headers = part.substring(0, headersEnd);
			String content = part.substring(headersEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			String name = headers.replaceAll("(?s).*?; name=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\""))
			{
				file = content.getBytes(StandardCharsets.ISO_8859_1);
				params.put(name + ".name", headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
				params.put(name + ".size", String.valueOf(file.length));
			}
			else
				params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return file;
	}
}
