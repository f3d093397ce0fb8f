package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.util.Locale;

/**
 * A link of the settings (root menu elements, navbar elements, click-to sections...) that
 * GBLinkNavigationController opens: its type ("type", a GBLinkNavigationType settings value) and the
 * target it names ("sectionid", "categoryindex", "itemid", "itemurl", "url", "urlandroid").
 */
public class GBLinkNavigation
{
	/** What a link opens; its settings value is the name without "GBLINK_TYPE_", in lower case. */
	public enum GBLinkNavigationType
	{
		GBLINK_TYPE_SECTION, GBLINK_TYPE_CATEGORY, GBLINK_TYPE_ITEM, GBLINK_TYPE_URL, GBLINK_TYPE_HOME, GBLINK_TYPE_STORES,
		GBLINK_TYPE_ACTION_CALLUS, GBLINK_TYPE_ACTION_MAIL, GBLINK_TYPE_ACTION_SMS, GBLINK_TYPE_ACTION_LOGOUT,
		GBLINK_TYPE_SCREEN_COUPONSHISTORY, GBLINK_TYPE_SCREEN_SAVEDCOUPONS, GBLINK_TYPE_SCREEN_MYGIFTS,
		GBLINK_TYPE_SCREEN_GIFTSHISTORY, GBLINK_TYPE_SCREEN_CLUBCARD, GBLINK_TYPE_SCREEN_PUSHHISTORY,
		GBLINK_TYPE_SCREEN_PUSHSETTINGS, GBLINK_TYPE_SCREEN_CHATMESSAGES, GBLINK_TYPE_SCREEN_CHATNEWMESSAGE, GBLINK_TYPE_UNKNOWN;

		/** "section", "category", "action_callus"... */
		public String getTypeValue()
		{
			return name().substring("GBLINK_TYPE_".length()).toLowerCase(Locale.US);
		}

		/** The type whose settings value is given; UNKNOWN for a missing or unknown value. */
		public static GBLinkNavigationType fromTypeValue(String value)
		{
			for (GBLinkNavigationType type : values()) {
				if (type.getTypeValue().equalsIgnoreCase(value)) {
					return type;
				}
			}
			return GBLINK_TYPE_UNKNOWN;
		}
	}

	private GBLinkNavigationType mType = GBLinkNavigationType.GBLINK_TYPE_UNKNOWN;
	private String mSectionid;
	private String mCategoryIndex;
	private String mItemId;
	private String mItemUrl;
	private String mUrl;
	private String mUrlAndroid;

	public GBLinkNavigation()
	{
	}

	/** The link at this settings node; a missing node gives an UNKNOWN link. */
	public GBLinkNavigation(JsonNode node)
	{
		mType = GBLinkNavigationType.fromTypeValue(Settings.readString(node.path("type"), null));
		mSectionid = Settings.readString(node.path("sectionid"), null);
		mCategoryIndex = Settings.readString(node.path("categoryindex"), null);
		mItemId = Settings.readString(node.path("itemid"), null);
		mItemUrl = Settings.readString(node.path("itemurl"), null);
		mUrl = Settings.readString(node.path("url"), null);
		mUrlAndroid = Settings.readString(node.path("urlandroid"), null);
	}

	public GBLinkNavigationType getType()
	{
		return mType;
	}

	public void setType(GBLinkNavigationType type)
	{
		mType = type;
	}

	public String getSectionid()
	{
		return mSectionid;
	}

	public void setSectionid(String sectionid)
	{
		mSectionid = sectionid;
	}

	public String getCategoryIndex()
	{
		return mCategoryIndex;
	}

	public void setCategoryIndex(String categoryIndex)
	{
		mCategoryIndex = categoryIndex;
	}

	public String getItemId()
	{
		return mItemId;
	}

	public String getItemUrl()
	{
		return mItemUrl;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public String getUrlAndroid()
	{
		return mUrlAndroid;
	}
}
