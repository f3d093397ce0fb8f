/*
 * Wraps one tweet's JSON as a feed item and makes it Parcelable so it can pass between Android
 * components. writeToParcel writes the raw JSON text, then the parent section id. CREATOR reads
 * them back in that same order: it re-parses the JSON with Jackson and restores the section id on
 * the new object.
 */
package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;

/** A tweet: "content", "authorAccount", "largeThumbnail" and the tweet's own id ("unformattedId"). */
public class GBTwitter extends GBItem implements Parcelable
{
	public GBTwitter(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.TWITTER;
	}

	public String getAuthorAccount()
	{
		return string("authorAccount");
	}

	public String getLargeThumbnail()
	{
		return string("largeThumbnail");
	}

	public String getUnformattedId()
	{
		return string("unformattedId");
	}

	/** The short form of the age ("5 min. ago"); "" without a date. */
	public String getNewAgoString()
	{
		Date date = getDateObject();
		// The age is measured against the current clock at minute resolution in abbreviated form,
		// so repeated calls can return different text.
		return date == null ? "" : DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
				DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Order matters: createFromParcel reads the JSON first and the section id second, so any
		// new field must be appended in both places at the same position.
		dest.writeString(mJson.toString());
		dest.writeString(getParentSectionId());
	}

	public static final Creator<GBTwitter> CREATOR = new Creator<GBTwitter>()
	{
		@Override
		public GBTwitter createFromParcel(Parcel source)
		{
			try
			{
				GBTwitter tweet = new GBTwitter(new ObjectMapper().readTree(source.readString()));
				tweet.setParentSectionId(source.readString());
				return tweet;
			}
			catch (IOException e)
			{
				// JSON that cannot be parsed surfaces as an unchecked IllegalStateException rather
				// than as a null tweet.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public GBTwitter[] newArray(int size)
		{
			return new GBTwitter[size];
		}
	};
}
