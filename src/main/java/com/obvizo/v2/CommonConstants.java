package com.obvizo.v2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import com.obvizo.v2.data.Settings;

/**
 * Constants shared by the whole app: shared-preference names, date formatters, deep link scheme.
 */
public class CommonConstants
{
	public static final String APP_GENERAL_SHARED_PREFERENCES = "GB_APP_GENERAL";
	public static final String APP_START_SHARED_PREFERENCES = "GB_APP_START";
	public static final String STAT_SHARED_PREFERENCES = "GB_STATS";

	/** Links that start with this scheme are the app's own (R.string.deep_link_custom_scheme). */
	public static final String DEEP_LINKING_CUSTOM_SCHEME = GBApplication.getAppResources() != null
			? GBApplication.getAppResources().getString(com.obvizo.fusao.R.string.deep_link_custom_scheme) : "fusao://";

	/** Navbar height in pixels, as the navbar_height dimension gives it. */
	public static final float NAVBAR_HEIGHT = GBApplication.getAppResources() != null
			? GBApplication.getAppResources().getDimension(com.obvizo.fusao.R.dimen.navbar_height) : 50;

	/** Formats of the dates that the backend sends, tried in this order. */
	public static final CommonFormater[] FORMATERS = {
			new CommonFormater("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US),
			new CommonFormater("yyyy-MM-dd'T'HH:mm:ss", Locale.US),
			new CommonFormater("yyyy-MM-dd HH:mm:ss", Locale.US),
			new CommonFormater("yyyy-MM-dd", Locale.US) };

	// Output formatters, built from the localisation settings by Utils.reinitFormatters()
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater("HH:mm");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater("dd/MM/yyyy");
	public static CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater("dd/MM/yyyy");

	/** Which date of an item a date tag formats. */
	public enum DATE_TYPE { START, END }

	/** The date tags of the localised texts and the output formatter that each one uses. */
	public enum DateTagFormatter
	{
		START_HOUR("[STARTHOUR]", DATE_TYPE.START, 0), END_HOUR("[ENDHOUR]", DATE_TYPE.END, 0),
		START_DATETXT1("[STARTDATETXT1]", DATE_TYPE.START, 1), END_DATETXT1("[ENDDATETXT1]", DATE_TYPE.END, 1),
		START_DATETXT2("[STARTDATETXT2]", DATE_TYPE.START, 2), END_DATETXT2("[ENDDATETXT2]", DATE_TYPE.END, 2),
		START_DATETXT3("[STARTDATETXT3]", DATE_TYPE.START, 3), END_DATETXT3("[ENDDATETXT3]", DATE_TYPE.END, 3),
		START_DATETXT4("[STARTDATETXT4]", DATE_TYPE.START, 4), END_DATETXT4("[ENDDATETXT4]", DATE_TYPE.END, 4),
		START_DATETXT5("[STARTDATETXT5]", DATE_TYPE.START, 5), END_DATETXT5("[ENDDATETXT5]", DATE_TYPE.END, 5),
		START_DATETXT6("[STARTDATETXT6]", DATE_TYPE.START, 6), END_DATETXT6("[ENDDATETXT6]", DATE_TYPE.END, 6),
		START_DATETXT7("[STARTDATETXT7]", DATE_TYPE.START, 7), END_DATETXT7("[ENDDATETXT7]", DATE_TYPE.END, 7),
		START_DATETXT8("[STARTDATETXT8]", DATE_TYPE.START, 8), END_DATETXT8("[ENDDATETXT8]", DATE_TYPE.END, 8);

		public final String tag;
		public final DATE_TYPE dateType;
		/** Always formats with the current output formatter, even after reinitFormatters(). */
		public final CommonFormater formatter;

		DateTagFormatter(String tag, DATE_TYPE dateType, final int index)
		{
			this.tag = tag;
			this.dateType = dateType;
			this.formatter = new CommonFormater(null)
			{
				@Override
				public DateFormat getDateFormat()
				{
					return outputFormatter(index).getDateFormat();
				}
			};
		}
	}

	private static CommonFormater outputFormatter(int index)
	{
		switch (index)
		{
			case 1: return DATE_OUTPUT_FORMATTER_GB_DATETXT1;
			case 2: return DATE_OUTPUT_FORMATTER_GB_DATETXT2;
			case 3: return DATE_OUTPUT_FORMATTER_GB_DATETXT3;
			case 4: return DATE_OUTPUT_FORMATTER_GB_DATETXT4;
			case 5: return DATE_OUTPUT_FORMATTER_GB_DATETXT5;
			case 6: return DATE_OUTPUT_FORMATTER_GB_DATETXT6;
			case 7: return DATE_OUTPUT_FORMATTER_GB_DATETXT7;
			case 8: return DATE_OUTPUT_FORMATTER_GB_DATETXT8;
			default: return DATE_OUTPUT_FORMATTER_GB_DATEHOUR;
		}
	}

	/** Display modes of the minimal (horizontal) list cells. */
	public enum MinimalMode { PICTURE, COLOR }

	/** A date pattern with the locale of the localisation settings. */
	public static class CommonFormater
	{
		private final DateFormat mDateFormat;

		public CommonFormater(String pattern)
		{
			this(pattern, Settings.isLoaded() ? new Locale(Settings.getGbsettingsDatelocalisationLocale()) : Locale.getDefault());
		}

		public CommonFormater(String pattern, Locale locale)
		{
			mDateFormat = pattern == null ? null : new SimpleDateFormat(pattern, locale);
		}

		public DateFormat getDateFormat()
		{
			return mDateFormat;
		}
	}
}
