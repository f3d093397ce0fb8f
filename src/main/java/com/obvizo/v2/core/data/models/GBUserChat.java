package com.obvizo.v2.core.data.models;

import java.io.Serializable;

/** A user that the chat can reach: backend id, name and photo url. */
public class GBUserChat implements Serializable
{
	private final String mUserId;
	private final String mName;
	private final String mUrlPhoto;

	public GBUserChat(String userId, String name, String urlPhoto)
	{
		mUserId = userId;
		mName = name;
		mUrlPhoto = urlPhoto;
	}

	public String getUserId()
	{
		return mUserId;
	}

	public String getName()
	{
		return mName;
	}

	public String getUrlPhoto()
	{
		return mUrlPhoto;
	}

	/** The name, as the users list shows it. */
	@Override
	public String toString()
	{
		return mName;
	}
}
