package com.obvizo.v2.core.data.models.content;

/** One picture: its id (the page's image id) and its url. */
public class GBItemPhoto
{
	private final String mId;
	private final String mUrl;

	public GBItemPhoto(String id, String url)
	{
		mId = id;
		mUrl = url;
	}

	public String getId()
	{
		return mId;
	}

	public String getUrl()
	{
		return mUrl;
	}
}
