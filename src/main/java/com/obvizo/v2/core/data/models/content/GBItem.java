package com.obvizo.v2.core.data.models.content;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

/**
 * An item of a section: parsed from the backend's JSON, whose field names follow the getters
 * (getTitle reads "title"). The JSON is kept, so that an item can be stored (favourites) and read
 * back. {@link #create} builds the model that the item's "type" names.
 */
public abstract class GBItem implements Serializable
{
	public enum GBItemType { ARTICLE, VIDEO, PHOTO, SOUND, EVENT, MAPS, TWITTER, USER, COMMENT, LIVE }

	protected final ObjectNode mJson;
	private String mParentSectionId;

	protected GBItem(JsonNode json)
	{
		mJson = json instanceof ObjectNode ? (ObjectNode) json : JsonNodeFactory.instance.objectNode();
	}

	/** The model for the item's "type"; null for a type that the app does not show. */
	public static GBItem create(JsonNode json)
	{
		switch (json.path("type").asText(""))
		{
			case "article": return new GBArticle(json);
			case "video": return new GBVideo(json);
			case "photo": return new GBPhoto(json);
			case "sound": return new GBSound(json);
			case "soundcloud": return new GBSoundCloud(json);
			case "event": return new GBEvent(json);
			case "maps": return new GBMaps(json);
			case "twitter": return new GBTwitter(json);
			case "user": return new GBUser(json);
			case "comment": return new GBComment(json);
			case "liveplus": return new GBLivePlus(json);
			default: return null;
		}
	}

	public abstract GBItemType getItemType();

	/** The item as the backend sent it. */
	public JsonNode toJson()
	{
		return mJson;
	}

	protected String string(String key)
	{
		return mJson.path(key).asText(null);
	}

	public String getId()
	{
		return string("id");
	}

	public String getType()
	{
		return string("type");
	}

	public String getTitle()
	{
		return string("title");
	}

	public String getUrl()
	{
		return string("url");
	}

	/** The publication date as sent ("yyyy-MM-dd'T'HH:mm:ssZ" and the other CommonConstants.FORMATERS). */
	public String getDate()
	{
		return string("date");
	}

	public String getAuthor()
	{
		return string("author");
	}

	public String getAuthorAvatarUrl()
	{
		return string("authorAvatarUrl");
	}

	public String getThumbnail()
	{
		return string("thumbnail");
	}

	public String getSmallThumbnail()
	{
		return string("smallThumbnail");
	}

	public String getOriginalThumbnail()
	{
		return string("originalThumbnail");
	}

	/** The large thumbnail, or the original one on high-density screens; the next one that exists otherwise. */
	public String getLargeThumbnailByDensity()
	{
		return highDensity() ? first(string("originalThumbnail"), string("largeThumbnail"), getThumbnail())
				: first(string("largeThumbnail"), getThumbnail(), string("originalThumbnail"));
	}

	/** The (medium) thumbnail, or the large one on high-density screens. */
	public String getMediumThumbnailByDensity()
	{
		return highDensity() ? first(string("largeThumbnail"), getThumbnail()) : first(getThumbnail(), string("largeThumbnail"));
	}

	public String getCommentsUrl()
	{
		return string("commentsUrl");
	}

	/** The comment post request, with the [name], [email] and [content] placeholders. */
	public String getCommentsPostUrl()
	{
		return string("commentsPostUrl");
	}

	public String getDisqusUrl()
	{
		return string("disqusUrl");
	}

	public String getDisqusIdentifier()
	{
		return string("disqusIdentifier");
	}

	public String getContentTemplate()
	{
		return string("contentTemplate");
	}

	public float getLatitude()
	{
		return (float) mJson.path("latitude").asDouble(0);
	}

	public float getLongitude()
	{
		return (float) mJson.path("longitude").asDouble(0);
	}

	public String getSubtitle()
	{
		return string("subtitle");
	}

	public String getContent()
	{
		return string("content");
	}

	public String getUrlPhoto()
	{
		return string("urlPhoto");
	}

	public String getAddress()
	{
		return string("address");
	}

	public String getPinIconUrl()
	{
		return string("pinIconUrl");
	}

	/** The "pinIconColor" ("#rrggbb") as a colour; black when missing or unreadable. */
	public int getPinIconColor()
	{
		try
		{
			return Color.parseColor(string("pinIconColor"));
		}
		catch (RuntimeException e)
		{
			return Color.BLACK;
		}
	}

	/** How long ago the item was posted ("5 minutes ago"); "" without a date. */
	public String getAgoString()
	{
		Date date = getDateObject();
		return date == null ? "" : DateUtils.getRelativeTimeSpanString(date.getTime()).toString();
	}

	/** The section the item was loaded for. */
	public String getParentSectionId()
	{
		return mParentSectionId;
	}

	public void setParentSectionId(String sectionId)
	{
		mParentSectionId = sectionId;
	}

	public Date getDateObject()
	{
		return getDateObject(getDate());
	}

	/** The date that the string gives, read with the first of CommonConstants.FORMATERS that fits; null if none does. */
	public Date getDateObject(String date)
	{
		for (CommonConstants.CommonFormater formater : CommonConstants.FORMATERS)
		{
			try
			{
				return formater.getDateFormat().parse(date);
			}
			catch (Exception e)
			{
				// try the next format
			}
		}
		return null;
	}

	/** The date in the localisation's first text format; "" without a date. */
	public String getPostedOnString()
	{
		Date date = getDateObject();
		return date == null ? "" : CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.getDateFormat().format(date);
	}

	/** The text with the date tags ([STARTDATETXT1], [STARTHOUR]...) and [AUTHOR] replaced by the item's values. */
	public String replaceTagsInString(String text)
	{
		Date date = getDateObject();
		String result = text.replace("[AUTHOR]", getAuthor() == null ? "" : getAuthor());
		for (CommonConstants.DateTagFormatter tag : CommonConstants.DateTagFormatter.values())
			if (result.contains(tag.tag))
				result = result.replace(tag.tag, date == null ? "" : tag.formatter.getDateFormat().format(date));
		return result;
	}

	/** The infos line of the section's cells: its infos content type filled in, or the posting date. */
	public String formatSubtitle(String sectionId)
	{
		return formatSubtitleWithInfosContentType(Settings.getGbsettingsSectionsInfosContentType(sectionId));
	}

	public String formatSubtitleWithInfosContentType(String infosContentType)
	{
		return infosContentType != null && infosContentType.trim().length() > 0 ? replaceTagsInString(infosContentType) : getPostedOnString();
	}

	/** The "distance" (meters from the place the request named) in the user's unit; "" when unknown. */
	public String getDistanceString()
	{
		int meters = mJson.path("distance").asInt(0);
		if (meters <= 0)
			return "";
		Context context = GBApplication.getAppContext();
		boolean miles = context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
				.getBoolean("favorite_distance_unit_is_miles", Locale.getDefault().getLanguage().contains("en"));
		if (miles)
			return new DecimalFormat("###.#").format(meters / 1609.344f) + " miles";
		return meters < 1000 ? meters + "m" : new DecimalFormat("###.#").format(meters / 1000f) + "km";
	}

	private static boolean highDensity()
	{
		return GBApplication.getAppResources() != null && GBApplication.getAppResources().getDisplayMetrics().density >= 2;
	}

	private static String first(String... values)
	{
		for (String value : values)
			if (value != null && !value.isEmpty())
				return value;
		return null;
	}
}
