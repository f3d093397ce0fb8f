/*
 * Reads one of the app's own links into a GBLinkScheme. translateIntoScheme removes the scheme,
 * splits the rest on '&', keeps the first bare word and every key=value pair, and passes them to
 * typeOf. typeOf picks the link type by checking the word and keys in a fixed order, and looks up
 * the settings only to check that a section exists. A link in any other scheme gives null rather
 * than UNKNOWN.
 */
package com.obvizo.v2.core.data.links;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the app's own links: the custom scheme (R.string.deep_link_custom_scheme) or "obvizo://",
 * then a word or key=value pairs joined by '&amp;' (values URL-encoded):
 * <pre>
 * root | home                                  the root menu
 * section=S[&amp;category=N]                       a section (a category of it)
 * section=S&amp;item=I                             an item by id
 * section=S&amp;url=U                              an item by its page url
 * screen=couponshistory|savedcoupons|mygifts|clubcard|pushhistory|pushsettings|chatmessages|chatnewmessage&amp;section=S
 * action=login|logout|call|mailto|smsto|sms|share
 * browser=intern|extern&amp;url=U                  a web page in the app's browser or outside
 * store                                        the app's store page
 * </pre>
 * A section that the settings do not hold gives NOT_FOUND; anything else UNKNOWN.
 */
public class GBSchemeFromCustomTranslator
{
	/**
	 * These keys are package-visible because GBLinkGenerator and GBSchemeFromUrlTranslator build
	 * link bodies from them, so changing one changes the link format on both the writing and
	 * reading sides.
	 */
	static final String KEY_SECTION = "section";
	static final String KEY_ITEM = "item";
	static final String KEY_URL = "url";
	static final String KEY_CATEGORY = "category";
	static final String KEY_SCREEN = "screen";
	static final String KEY_ACTION = "action";
	static final String KEY_BROWSER = "browser";

	public GBLinkScheme translateIntoScheme(String originalUrl, GBLinkContextBundle bundle)
	{
		// originalUrl must not be null, since stripScheme calls startsWith on it.
		String body = stripScheme(originalUrl);
		if (body == null)
			return null;
		Map<String, String> params = new HashMap<>();
		String word = null;
		// An empty body still yields one empty pair, so word becomes "" and the type is UNKNOWN.
		for (String pair : body.split("&"))
		{
			// Only the value is decoded, not the key, and a repeated key keeps its last value.
			// "a=b=c" splits at the first '=', giving key "a" and value "b=c".
			int equal = pair.indexOf('=');
			if (equal < 0)
			{
				// Only the first bare word counts, and its slashes are dropped, so "home/" reads
				// as "home".
				if (word == null)
					word = pair.replace("/", "");
			}
			else
				params.put(pair.substring(0, equal), decode(pair.substring(equal + 1)));
		}
		// The scheme stored is the link as given, not the stripped body.
		return new GBLinkScheme(originalUrl, typeOf(word, params), params.get(KEY_SECTION), params.get(KEY_ITEM), params.get(KEY_URL),
				params.get(KEY_CATEGORY));
	}

	/** The link after its scheme, without a leading "/" or "?"; null when it is not the app's scheme. */
	private static String stripScheme(String url)
	{
		String body;
		if (url.startsWith(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME))
			body = url.substring(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME.length());
		else if (url.startsWith("obvizo://"))
			body = url.substring("obvizo://".length());
		else
			return null;
		while (body.startsWith("/") || body.startsWith("?"))
			body = body.substring(1);
		return body;
	}

	private static GBLinkScheme.GBLinkType typeOf(String word, Map<String, String> params)
	{
		// The checks run in priority order: a bare word, then screen, action, browser and section.
		// For example, "section=S&screen=mygifts" gives SCREEN_MYGIFTS, but the section id S is
		// still carried.
		if ("root".equals(word) || "home".equals(word))
			return GBLinkScheme.GBLinkType.HOME;
		if ("store".equals(word))
			return GBLinkScheme.GBLinkType.STORE;
		if (params.containsKey(KEY_SCREEN))
			return screenType(params.get(KEY_SCREEN));
		if (params.containsKey(KEY_ACTION))
			return actionType(params.get(KEY_ACTION));
		// A browser link without a valid url falls through to the section checks. Any browser
		// value other than "extern" opens in the app's browser.
		if (params.containsKey(KEY_BROWSER) && Utils.isStringValid(params.get(KEY_URL)))
			return "extern".equals(params.get(KEY_BROWSER)) ? GBLinkScheme.GBLinkType.EXTERN_BROWSER : GBLinkScheme.GBLinkType.INTERN_BROWSER;
		String sectionId = params.get(KEY_SECTION);
		if (Utils.isStringValid(sectionId))
		{
			// An unknown section gives NOT_FOUND before item or url are looked at. When both are
			// present, item wins over url.
			if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.UNKNOWN)
				return GBLinkScheme.GBLinkType.NOT_FOUND;
			if (Utils.isStringValid(params.get(KEY_ITEM)))
				return GBLinkScheme.GBLinkType.ITEM_BY_ID;
			if (Utils.isStringValid(params.get(KEY_URL)))
				return GBLinkScheme.GBLinkType.ITEM_BY_URL;
			return GBLinkScheme.GBLinkType.SECTION;
		}
		return GBLinkScheme.GBLinkType.UNKNOWN;
	}

	private static GBLinkScheme.GBLinkType screenType(String screen)
	{
		// Matching is case-sensitive, so "MyGifts" gives UNKNOWN.
		switch (screen)
		{
			case "couponshistory": return GBLinkScheme.GBLinkType.SCREEN_COUPON_HISTORY;
			case "savedcoupons": return GBLinkScheme.GBLinkType.SCREEN_SAVED_COUPONS;
			case "mygifts": return GBLinkScheme.GBLinkType.SCREEN_MYGIFTS;
			case "clubcard": return GBLinkScheme.GBLinkType.SCREEN_CLUBCARD;
			case "pushhistory": return GBLinkScheme.GBLinkType.SCREEN_PUSH_HISTORY;
			case "pushsettings": return GBLinkScheme.GBLinkType.SCREEN_PUSH_SETTINGS;
			case "chatmessages": return GBLinkScheme.GBLinkType.SCREEN_CHAT_MESSAGE;
			case "chatnewmessage": return GBLinkScheme.GBLinkType.SCREEN_CHAT_NEW_MESSAGE;
			default: return GBLinkScheme.GBLinkType.UNKNOWN;
		}
	}

	private static GBLinkScheme.GBLinkType actionType(String action)
	{
		switch (action)
		{
			case "login": return GBLinkScheme.GBLinkType.ACTION_LOGIN;
			case "logout": return GBLinkScheme.GBLinkType.ACTION_LOGOUT;
			case "call": return GBLinkScheme.GBLinkType.ACTION_CALL;
			case "mailto": return GBLinkScheme.GBLinkType.ACTION_MAILTO;
			case "smsto": return GBLinkScheme.GBLinkType.ACTION_SMSTO;
			case "sms": return GBLinkScheme.GBLinkType.ACTION_SMS;
			case "share": return GBLinkScheme.GBLinkType.ACTION_SHARE;
			default: return GBLinkScheme.GBLinkType.UNKNOWN;
		}
	}

	private static String decode(String value)
	{
		try
		{
			// '+' decodes to a space. A malformed escape such as "%zz" throws
			// IllegalArgumentException, and the raw value is kept.
			return URLDecoder.decode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e)
		{
			return value;
		}
	}
}
