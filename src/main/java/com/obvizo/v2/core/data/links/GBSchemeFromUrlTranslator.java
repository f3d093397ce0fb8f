package com.obvizo.v2.core.data.links;

import android.net.Uri;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads links to the app's web site (relative, or full on one of its base urls or a section's base
 * url) and writes them as the app's own link (GBSchemeFromCustomTranslator's form):
 * <pre>
 * /section/S[/item/I]       the section (its item)
 * /login, /logout           the protected actions
 * /slug[/page...]           the section whose rewritedurl is slug (an item of it by its page url)
 * a section's base url/...  an item of that section by its page url
 * any other page of the site: the app's browser
 * </pre>
 */
public class GBSchemeFromUrlTranslator
{
	private static final Pattern V4_SECTION = Pattern.compile("^/section/([^/?#&]+)(?:/item/([^/?#&]+))?");

	public GBLinkScheme translateIntoScheme(String originalUrl, GBLinkContextBundle bundle)
	{
		String relativeUrl = originalUrl;
		if (!originalUrl.startsWith("/"))
		{
			String baseUrl = GBLinksManager.getBaseUrlCorrespondingToUrl(originalUrl);
			if (Utils.isStringValid(baseUrl))
			{
				relativeUrl = originalUrl.substring(baseUrl.length());
				if (!relativeUrl.startsWith("/"))
					relativeUrl = "/" + relativeUrl;
			}
			else
			{
				String sectionId = GBLinksManager.instance().getSectionIdCorresponding(originalUrl, bundle.getSectionId());
				if (sectionId == null)
					return null;
				// the page: the part of the path after the section's base url's own path
				String page = pagePath(Uri.parse(originalUrl).getPath());
				String basePath = pagePath(Uri.parse(Settings.getGbsettingsSectionBaseUrl(sectionId)).getPath());
				return custom(GBSchemeFromCustomTranslator.KEY_SECTION + "=" + sectionId + "&" + GBSchemeFromCustomTranslator.KEY_URL + "="
						+ encode(pagePath(page.substring(basePath.length()))), bundle);
			}
		}

		Matcher v4 = V4_SECTION.matcher(relativeUrl);
		if (v4.find())
			return custom(GBSchemeFromCustomTranslator.KEY_SECTION + "=" + v4.group(1)
					+ (v4.group(2) != null ? "&" + GBSchemeFromCustomTranslator.KEY_ITEM + "=" + v4.group(2) : ""), bundle);
		if (isProtectedActionWithRelativePath(relativeUrl))
			return custom(GBSchemeFromCustomTranslator.KEY_ACTION + "=" + path(relativeUrl).substring(1), bundle);
		String slug = getMainSlugUrl(relativeUrl);
		if (Utils.isStringValid(slug))
		{
			String sectionId = GBLinksManager.instance().getSectionIdCorrespondingToRewritedUrl(slug);
			String page = pagePath(path(relativeUrl).substring(slug.length() + 1));
			return custom(GBSchemeFromCustomTranslator.KEY_SECTION + "=" + sectionId
					+ (page.isEmpty() ? "" : "&" + GBSchemeFromCustomTranslator.KEY_URL + "=" + encode(page)), bundle);
		}
		// another page of the site
		return custom(GBSchemeFromCustomTranslator.KEY_BROWSER + "=intern&" + GBSchemeFromCustomTranslator.KEY_URL + "="
				+ encode(originalUrl.startsWith("/") ? GBLinksManager.getAppBaseURL() + originalUrl : originalUrl), bundle);
	}

	/** The section id of a "/section/{id}" url, else null. */
	public static String retrieveV4SectionIdFromRelativeUrl(String url)
	{
		Matcher matcher = V4_SECTION.matcher(url);
		return matcher.find() ? matcher.group(1) : null;
	}

	/** The first segment of the url's path when a section has it as rewritedurl, else null. */
	public static String getMainSlugUrl(String url)
	{
		String path = path(url);
		if (path.length() < 2)
			return null;
		int end = path.indexOf('/', 1);
		String slug = end < 0 ? path.substring(1) : path.substring(1, end);
		return GBLinksManager.instance().getSectionIdCorrespondingToRewritedUrl(slug) != null ? slug : null;
	}

	/** Whether the url is the login or logout page. */
	public static boolean isProtectedActionWithRelativePath(String url)
	{
		String path = path(url);
		return path.equals("/login") || path.equals("/logout");
	}

	/** The url without its query and fragment. */
	private static String path(String url)
	{
		int end = url.length();
		for (char c : new char[] {'?', '#'})
			if (url.indexOf(c) >= 0)
				end = Math.min(end, url.indexOf(c));
		return url.substring(0, end);
	}

	/** A page path without its leading and trailing '/'. */
	private static String pagePath(String path)
	{
		String page = path == null ? "" : path;
		while (page.startsWith("/"))
			page = page.substring(1);
		while (page.endsWith("/"))
			page = page.substring(0, page.length() - 1);
		return page;
	}

	private static GBLinkScheme custom(String body, GBLinkContextBundle bundle)
	{
		return new GBSchemeFromCustomTranslator().translateIntoScheme(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + body, bundle);
	}

	private static String encode(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}
}
