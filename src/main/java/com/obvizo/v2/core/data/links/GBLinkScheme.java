package com.obvizo.v2.core.data.links;

/**
 * A link translated into the app's own terms: the custom-scheme form of the link (see
 * GBSchemeFromCustomTranslator), what it asks for and the target it names.
 */
public class GBLinkScheme
{
	/** What a link asks for. NOT_FOUND: a target that the app does not have (an unknown section). */
	public enum GBLinkType
	{
		HOME, SECTION, ITEM_BY_ID, ITEM_BY_URL, INTERN_BROWSER, EXTERN_BROWSER, STORE,
		ACTION_LOGIN, ACTION_LOGOUT, ACTION_CALL, ACTION_MAILTO, ACTION_SMSTO, ACTION_SMS, ACTION_SHARE,
		SCREEN_CHAT_MESSAGE, SCREEN_CHAT_NEW_MESSAGE, SCREEN_COUPON_HISTORY, SCREEN_CLUBCARD, SCREEN_SAVED_COUPONS,
		SCREEN_MYGIFTS, SCREEN_PUSH_HISTORY, SCREEN_PUSH_SETTINGS, NOT_FOUND, UNKNOWN
	}

	private final String mScheme;
	private final GBLinkType mType;
	private final String mSectionId;
	private final String mItemId;
	private final String mUrl;
	private final String mCategoryIndexString;

	public GBLinkScheme(String scheme, GBLinkType type, String sectionId, String itemId, String url, String categoryIndexString)
	{
		mScheme = scheme;
		mType = type;
		mSectionId = sectionId;
		mItemId = itemId;
		mUrl = url;
		mCategoryIndexString = categoryIndexString;
	}

	public String getScheme()
	{
		return mScheme;
	}

	public GBLinkType getType()
	{
		return mType;
	}

	public String getSectionId()
	{
		return mSectionId;
	}

	public String getItemId()
	{
		return mItemId;
	}

	/** The page url (ITEM_BY_URL: the part after the section's base, browsers: the whole url). */
	public String getUrl()
	{
		return mUrl;
	}

	public String getCategoryIndexString()
	{
		return mCategoryIndexString;
	}
}
