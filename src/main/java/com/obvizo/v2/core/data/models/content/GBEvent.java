package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.CommonConstants;

import java.util.Date;

/** An event: start "date", "endDate", "allDay", place ("address", "latitude", "longitude") and pin; events sort by their sort date. */
public class GBEvent extends GBItem implements Comparable<GBEvent>
{
	public GBEvent(JsonNode json)
	{
		super(json);
	}

	@Override
	public GBItemType getItemType()
	{
		return GBItemType.EVENT;
	}

	public void setDate(String date)
	{
		mJson.put("date", date);
	}

	public String getEndDate()
	{
		return string("endDate");
	}

	public Date getEndDateObject()
	{
		return getDateObject(getEndDate());
	}

	public boolean isAllDay()
	{
		return mJson.path("allDay").asBoolean(false);
	}

	/** The date the list is sorted by: "sortDate", else the start date. */
	public String getSortDate()
	{
		return mJson.path("sortDate").asText(getDate());
	}

	/** The date of the list group that the event heads: "groupDate", else the start date. */
	public String getGroupDate()
	{
		return mJson.path("groupDate").asText(getDate());
	}

	/** The timeline text of the event's day, in the localisation's first text format. */
	public String getWhenString()
	{
		Date date = getDateObject();
		return date == null ? "" : CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.getDateFormat().format(date);
	}

	/** Earlier sort date first; events without a readable date last. */
	@Override
	public int compareTo(GBEvent other)
	{
		Date date = getDateObject(getSortDate());
		Date otherDate = other.getDateObject(other.getSortDate());
		if (date == null || otherDate == null)
			return date == null ? (otherDate == null ? 0 : 1) : -1;
		return date.compareTo(otherDate);
	}
}
