package com.obvizo.v2.core.common.utils.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * The answer to one HTTP request: its status code and its body (kept in memory, the backend's
 * answers are small). A request that failed before any answer has status code -1 and no body.
 */
public class HttpResult
{
	private final int mStatusCode;
	private final byte[] mBody;

	public HttpResult(int statusCode, byte[] body)
	{
		mStatusCode = statusCode;
		mBody = body;
	}

	public int getStatusCode()
	{
		return mStatusCode;
	}

	public boolean is2XX()
	{
		return mStatusCode >= 200 && mStatusCode < 300;
	}

	/** A new stream over the body each time; an empty stream when there is no body. */
	public InputStream getDownloadStream()
	{
		return new ByteArrayInputStream(mBody == null ? new byte[0] : mBody);
	}
}
