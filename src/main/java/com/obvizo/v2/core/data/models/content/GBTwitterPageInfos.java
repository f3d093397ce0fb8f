/*
 * Reads the account fields of a Twitter feed's info JSON by key, straight from the held node.
 * Every getter returns text or null, and counts stay as strings.
 */
package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;

/** The Twitter account that a twitter feed shows (the feed's "infos"); counts come as texts. */
public class GBTwitterPageInfos
{
	private final JsonNode mJson;

	public GBTwitterPageInfos(JsonNode json)
	{
		mJson = json;
	}

	private String string(String key)
	{
		// path never returns null; a missing key gives a missing node, whose asText(null) yields
		// null. A numeric value comes back as its text, so 1200 gives "1200".
		return mJson.path(key).asText(null);
	}

	public String getUserId()
	{
		return string("userId");
	}

	public String getScreenName()
	{
		return string("screenName");
	}

	public String getFullName()
	{
		return string("fullName");
	}

	public String getBio()
	{
		return string("bio");
	}

	public String getBannerImage()
	{
		return string("bannerImage");
	}

	public String getLargethumbnail()
	{
		return string("largethumbnail");
	}

	public String getNbTweets()
	{
		return string("nbTweets");
	}

	public String getNbFollowers()
	{
		return string("nbFollowers");
	}

	public String getNbFollowing()
	{
		return string("nbFollowing");
	}
}
