/*
 * Holds one geopush read from the backend's JSON and carries it between components as a
 * Parcelable, for example as the "geopush" extra of the intent that GBGeofenceManager registers
 * for a zone. Its fields are set once, either from JSON or from a parcel. The parcel constructor
 * and writeToParcel must keep the same field order.
 */
package com.obvizo.v2.core.geopush;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A geopush: a message shown when the device enters its zone (latitude, longitude, radius in
 * metres), with what it opens (a section, an item of it, or an url). Backend JSON: id, message,
 * latitude, longitude, radius, sectionId, itemId, url.
 */
public class Geopush implements Parcelable
{
	private final int mId;
	private final String mMessage;
	private final double mLatitude;
	private final double mLongitude;
	private final float mRadius;
	private final String mSectionId;
	private final String mItemId;
	private final String mUrl;

	/**
	 * Fields missing from the JSON get defaults: 0 for id, latitude and longitude, 100 metres for
	 * the radius, an empty message, and null for sectionId, itemId and url.
	 */
	public Geopush(JsonNode json)
	{
		mId = json.path("id").asInt();
		mMessage = json.path("message").asText("");
		mLatitude = json.path("latitude").asDouble();
		mLongitude = json.path("longitude").asDouble();
		mRadius = (float) json.path("radius").asDouble(100);
		mSectionId = json.path("sectionId").asText(null);
		mItemId = json.path("itemId").asText(null);
		mUrl = json.path("url").asText(null);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a change to one needs
	 * the same change to the other, or every later field is read wrongly.
	 */
	private Geopush(Parcel in)
	{
		mId = in.readInt();
		mMessage = in.readString();
		mLatitude = in.readDouble();
		mLongitude = in.readDouble();
		mRadius = in.readFloat();
		mSectionId = in.readString();
		mItemId = in.readString();
		mUrl = in.readString();
	}

	public int getId()
	{
		return mId;
	}

	public String getMessage()
	{
		return mMessage;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	public float getRadius()
	{
		return mRadius;
	}

	public String getSectionId()
	{
		return mSectionId;
	}

	public String getItemId()
	{
		return mItemId;
	}

	public String getUrl()
	{
		return mUrl;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeInt(mId);
		out.writeString(mMessage);
		out.writeDouble(mLatitude);
		out.writeDouble(mLongitude);
		out.writeFloat(mRadius);
		out.writeString(mSectionId);
		out.writeString(mItemId);
		out.writeString(mUrl);
	}

	/**
	 * Rebuilds the geopush through the private parcel constructor when the intent extra is read
	 * back.
	 */
	public static final Parcelable.Creator<Geopush> CREATOR = new Parcelable.Creator<Geopush>()
	{
		@Override
		public Geopush createFromParcel(Parcel in)
		{
			return new Geopush(in);
		}

		@Override
		public Geopush[] newArray(int size)
		{
			return new Geopush[size];
		}
	};
}
