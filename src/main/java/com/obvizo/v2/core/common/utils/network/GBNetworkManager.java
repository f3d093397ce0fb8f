/*
 * Sends blocking HTTP requests through HttpURLConnection from one shared instance. Each public
 * method opens a connection with equal connect and read timeouts, writes its body if it has one,
 * then read() takes the status and the whole body into an HttpResult. Any IOException while
 * opening, writing or reading is logged and turned into status -1 with no body. The multipart POST
 * writes a text head, streams the file through GBFileToUpload.writeTo, then writes the closing
 * boundary.
 */
package com.obvizo.v2.core.common.utils.network;

import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Blocking HTTP requests to the backend (callers run them off the main thread): GET, form POST
 * and multipart POST with a file. A request that cannot reach the server answers status -1.
 */
public class GBNetworkManager
{
	private static final String TAG = GBNetworkManager.class.getSimpleName();
	private static final int DEFAULT_TIMEOUT = 20000;
	private static GBNetworkManager sInstance;

	public static synchronized GBNetworkManager instance()
	{
		// Created on the first call; the method is synchronized so that two threads calling at
		// once cannot each make an instance.
		if (sInstance == null)
			sInstance = new GBNetworkManager();
		return sInstance;
	}

	/** GET url, with the given request headers (may be null). */
	public HttpResult get(String url, Map<String, String> headers)
	{
		try
		{
			HttpURLConnection connection = open(url, DEFAULT_TIMEOUT);
			if (headers != null)
				for (Map.Entry<String, String> header : headers.entrySet())
					connection.setRequestProperty(header.getKey(), header.getValue());
			return read(connection);
		}
		catch (IOException e)
		{
			GBLog.w(TAG, "GET failed: " + url, e);
			// Status -1 tells the caller that no HTTP answer came, apart from any real status
			// code.
			return new HttpResult(-1, null);
		}
	}

	/** POST the params as an url-encoded form. */
	public HttpResult post(String url, Map<String, String> params)
	{
		try
		{
			HttpURLConnection connection = open(url, DEFAULT_TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder body = new StringBuilder();
			if (params != null)
				for (Map.Entry<String, String> param : params.entrySet())
				{
					// The '&' goes only between pairs, so {a: "1", b: "x y"} becomes "a=1&b=x+y",
					// since URLEncoder writes a space as '+'.
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
				}
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return read(connection);
		}
		catch (IOException e)
		{
			GBLog.w(TAG, "POST failed: " + url, e);
			return new HttpResult(-1, null);
		}
	}

	/** POST the params and the file (as part fileFieldName) as multipart/form-data. */
	public HttpResult postWithGBFileToUpload(String url, Map<String, String> params, int timeout, String fileFieldName, GBFileToUpload file)
	{
		// nanoTime makes the boundary differ from one request to the next; the boundary must not
		// appear inside any part.
		String boundary = "----GBBoundary" + System.nanoTime();
		try
		{
			HttpURLConnection connection = open(url, timeout);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			StringBuilder head = new StringBuilder();
			if (params != null)
				for (Map.Entry<String, String> param : params.entrySet())
					head.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
							+ param.getValue() + "\r\n");
			head.append("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileFieldName + "\"; filename=\""
					+ file.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			byte[] headBytes = head.toString().getBytes(StandardCharsets.UTF_8);
			// The tail closes the last part and ends with "--". The fixed length set below must
			// equal these three sizes exactly; for example, a 180-byte head, a 5000-byte file and
			// a 40-byte tail give 5220.
			byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
			// streamed, so the progress follows what is sent and the file is not held in memory
			connection.setFixedLengthStreamingMode((int) (headBytes.length + file.getFileTotalSize() + tailBytes.length));
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(headBytes);
				// The file bytes go between the head and the tail, and its listener hears the
				// running count after each block.
				file.writeTo(out);
				out.write(tailBytes);
			}
			return read(connection);
		}
		catch (IOException e)
		{
			GBLog.w(TAG, "multipart POST failed: " + url, e);
			return new HttpResult(-1, null);
		}
	}

	private static HttpURLConnection open(String url, int timeout) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		return connection;
	}

	private static HttpResult read(HttpURLConnection connection) throws IOException
	{
		try
		{
			int code = connection.getResponseCode();
			// A status of 400 or more is read from the error stream, which can be null; the result
			// then has that status and no body.
			InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in == null)
				return new HttpResult(code, null);
			try (InputStream stream = in)
			{
				return new HttpResult(code, IOUtils.toByteArray(stream));
			}
		}
		finally
		{
			// Runs whether reading succeeds or throws, so the connection is released either way.
			connection.disconnect();
		}
	}
}
