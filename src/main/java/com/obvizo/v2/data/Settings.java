/*
 * Holds one parsed settings tree in a static field and answers typed lookups against it. load
 * replaces the tree, so each later read sees the new one; reads made before load, or after a load
 * without a "gbsettings" key, start from a null root. Getters build a dotted path, hand it to app,
 * sec or item, which call at to step through the tree with JsonNode.path, then pass the node
 * reached to a typed reader along with a default. Because path yields a MissingNode rather than
 * null, an absent key anywhere on the way ends in the reader's default instead of an exception.
 */
package com.obvizo.v2.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.data.SettingsConstants.*;

/**
 * The loaded settings (settings.json, top key "gbsettings") as a Jackson tree, and a getter for each
 * value that the app reads. The words of getGbsettingsXxxYyy are the lower-cased JSON path
 * gbsettings.xxx.yyy; section getters (Section/Sections/GBSettingsSections) read
 * gbsettings.sections.&lt;sectionId&gt;.xxx.yyy, and a null section id reads gbsettings.xxx.yyy.
 * One key, one spelling: "ImageUrl" is the key "imageurl", and getters that differ only in letter case
 * read the joined spelling (getGbsettingsSectionsBannerBackgroundColor: "bannerbackgroundcolor").
 * A getter with an index reads element i of the list that the word before the index names
 * (subsections: subsections.items; toolbar buttons: detail.toolbar.buttons); a ...Count getter gives
 * that list's size. Font getters ending in Color/Size/Url/Fonttype read that part of the font object.
 * Enums: the setting holds the constant's name in lower case. A missing or unreadable value gives
 * the getter's default.
 */
public class Settings
{
	/**
	 * The "gbsettings" object from the last load, or null before any load or when that key was
	 * absent. at treats null as missing, so the path-based getters then return their defaults.
	 */
	private static JsonNode sGbsettings;

	/** Keeps the parsed settings file; its "gbsettings" node is what every getter reads. */
	public static void load(JsonNode settingsFile)
	{
		// JsonNode.get returns null for an absent key, unlike path, so a file without "gbsettings"
		// leaves the field null and isLoaded false, as a null file does. Each call replaces the
		// previous tree outright; nothing from an earlier load is merged or kept.
		sGbsettings = settingsFile == null ? null : settingsFile.get("gbsettings");
	}

	public static boolean isLoaded()
	{
		// True only after load found a "gbsettings" key. The path-based getters still answer
		// before that, with their defaults, so this is how a caller tells a configured value from
		// a fallback.
		return sGbsettings != null;
	}

	public static JsonNode getGbsettings()
	{
		// May be null. Code that walks it by hand must handle that case; at does so by returning
		// MissingNode.
		return sGbsettings;
	}

	/** The text of node.key, or def when the node or the key is missing or null. */
	public static String getString(JsonNode node, String key, String def)
	{
		// A null node gives def at once. Otherwise path turns an absent key into a MissingNode,
		// which readString also maps to def. Example: for {"baseUrl": 3} the result is "3",
		// because numbers are value nodes read as text.
		return node == null ? def : readString(node.path(key), def);
	}

	public static JsonNode getGbsettingsSections()
	{
		// Converted to null when absent so that callers test for null; getFirstSectionId relies on
		// this to return null when there is no sections object. An empty sections object is
		// returned as it is.
		JsonNode sections = app("sections");
		return sections.isMissingNode() ? null : sections;
	}

	public static String getBaseUrl()
	{
		// These three keys sit directly under gbsettings with mixed-case spelling, unlike the
		// lower-cased paths used elsewhere, and they default to null rather than empty text, so
		// callers must check for null.
		return getString(sGbsettings, "baseUrl", null);
	}

	public static String getMobileUrl()
	{
		return getString(sGbsettings, "mobileUrl", null);
	}

	public static String getWhiteLabelCDN()
	{
		return getString(sGbsettings, "whiteLabelCDN", null);
	}

	/** The root menu (root.type: a GBBrowsingModeType settings value); the tab bar when missing or unknown. */
	public static GBBrowsingModeType getGbsettingsRootType()
	{
		// readString gives null for a missing or JSON-null root.type, and equalsIgnoreCase(null)
		// is false for each mode, so the loop falls through to the tab bar. The match is made
		// against getSettingsValue, not against the constant name as readEnum does, and it ignores
		// case; the first mode in declaration order that matches wins.
		String type = readString(app("root.type"), null);
		for (GBBrowsingModeType mode : GBBrowsingModeType.values()) {
			if (mode.getSettingsValue().equalsIgnoreCase(type)) {
				return mode;
			}
		}
		return GBBrowsingModeType.BROWSING_MODE_TABBAR;
	}

	/** True when a section of this type exists. */
	public static boolean isModulePresent(ModuleType type)
	{
		// Walks the sections until it finds one of this type, so the cost grows with the number of
		// sections; with no sections object the result is false.
		return getFirstSectionId(type) != null;
	}

	/** The id of the first section of this type, or null. */
	private static String getFirstSectionId(ModuleType type)
	{
		JsonNode sections = getGbsettingsSections();
		if (sections != null) {
			// Field names come in the order that the sections object holds them, so when two
			// sections share a type the earlier one is returned. Each step re-reads
			// sections.<id>.type through getGbsettingsSectionsType, which yields
			// ModuleType.UNKNOWN for a missing or unrecognised type; asking for UNKNOWN therefore
			// returns the first section without a recognised type.
			for (Iterator<String> ids = sections.fieldNames(); ids.hasNext(); ) {
				String sectionId = ids.next();
				if (getGbsettingsSectionsType(sectionId) == type) {
					return sectionId;
				}
			}
		}
		return null;
	}

	/**
	 * Chat, profile and loyalty ids use the same first-match scan. Each call rescans and rereads
	 * the tree and nothing is cached, so a later load is seen at once. A null result means no
	 * section of that type exists; passing that null on to a section getter would read the
	 * app-level key instead.
	 */
	public static String getChatSectionId()
	{
		return getFirstSectionId(ModuleType.CHAT);
	}

	public static String getProfileSectionId()
	{
		return getFirstSectionId(ModuleType.PROFILE);
	}

	public static String getLoyaltyCardPunchSectionId()
	{
		return getFirstSectionId(ModuleType.LOYALTY);
	}

	public static boolean isLaProvenceGroup()
	{
		// Read directly under gbsettings. A missing key, a text other than "true" or "false", or a
		// non-value node gives false.
		return readBoolean(app("laprovencegroup"), false);
	}

	/** "left", "center" or "right" as a horizontal Gravity; anything else gives defaultGravity. */
	public static int convertHorizontalSettingsAlignToGravity(String align, int defaultGravity)
	{
		// Matching ignores case, so "Left" and "LEFT" also map. A null align fails every
		// equalsIgnoreCase test and returns defaultGravity. Example: ("Center", Gravity.LEFT)
		// gives Gravity.CENTER_HORIZONTAL.
		if ("left".equalsIgnoreCase(align)) {
			return Gravity.LEFT;
		} else if ("center".equalsIgnoreCase(align)) {
			return Gravity.CENTER_HORIZONTAL;
		} else if ("right".equalsIgnoreCase(align)) {
			return Gravity.RIGHT;
		}
		return defaultGravity;
	}

	/** The section's banner-infos template, else the app's article template, else defaultTemplate. */
	public static String getGbsettingsSectionDetailHtmltemplatebannerinfos(String sectionId, String defaultTemplate, String articleTemplate)
	{
		// The fallback is fixed before the section is read: a null or empty articleTemplate is
		// replaced by defaultTemplate. Example: with the section value missing, articleTemplate ""
		// and defaultTemplate "d", the result is "d". An empty section value is still returned as
		// "", because readString falls back only for missing or null nodes.
		String fallback = articleTemplate == null || articleTemplate.isEmpty() ? defaultTemplate : articleTemplate;
		return readString(sec(sectionId, "detail.htmltemplatebannerinfos"), fallback);
	}

	public static int getGbsettingsSectionMinimalContentAlignGravity(String sectionId, int defaultGravity)
	{
		// A missing align reads as null, which the converter maps to defaultGravity; a value other
		// than left, center or right does the same.
		return convertHorizontalSettingsAlignToGravity(readString(sec(sectionId, "minimal.content.align"), null), defaultGravity);
	}

	/** The settings node of one navbar element, as GBNavbarElement reads it. */
	public static JsonNode getGbsettingsSectionNavbarElements(String sectionId, String elementId)
	{
		// elementId is appended to the dotted path, so an id containing a dot is split into nested
		// keys. A missing element gives a MissingNode, not null.
		return sec(sectionId, "navbar.elements." + elementId);
	}

	public static int getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(String sectionId, int defaultColor)
	{
		// Reads the same key as getGbsettingsSectionsListbackgroundcolor, but here the caller
		// chooses the fallback colour instead of white.
		return readColor(sec(sectionId, "listbackgroundcolor"), defaultColor);
	}

	/**
	 * All four margins go through margin(), so they default to 0 and are in dp unless inPixels is
	 * true.
	 */
	public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels)
	{
		return margin(sectionId, "margin.top", inPixels);
	}

	public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels)
	{
		return margin(sectionId, "margin.bottom", inPixels);
	}

	public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels)
	{
		return margin(sectionId, "margin.left", inPixels);
	}

	public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels)
	{
		return margin(sectionId, "margin.right", inPixels);
	}

	/** A margin in dp, converted to pixels when asked. */
	private static int margin(String sectionId, String path, boolean inPixels)
	{
		int dp = readInt(sec(sectionId, path), 0);
		// Density comes from Resources.getSystem(), the system's display metrics, not from an app
		// or activity Context. Example: 8 dp at density 2.75 is 22.0, giving 22; at density 1.5, 5
		// dp is 7.5, which Math.round takes to 8.
		return inPixels ? Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density) : dp;
	}

	/** Whether the section (sections.<id>.isrestricted) is for logged-in users only. */
	public static boolean getGbsettingsSectionsIsrestrictedWithPath(String sectionId)
	{
		// With a null section id this reads the app-wide isrestricted key, the same one that
		// getGbsettingsIsrestricted reads.
		return readBoolean(sec(sectionId, "isrestricted"), false);
	}

	/** Indexes of the detail toolbar buttons that are enabled, in settings order. */
	public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId)
	{
		List<Integer> indexes = new ArrayList<>();
		JsonNode buttons = sec(sectionId, "detail.toolbar.buttons");
		// A missing buttons node has size 0, so the result is an empty list. Positions are kept as
		// they stand so that the indexes can be passed straight to the indexed toolbar getters.
		// Example: enabled values true, missing, true give [0, 2].
		for (int i = 0; i < buttons.size(); i++) {
			// A button without an enabled key, or whose value is neither boolean-like nor a
			// non-zero integer, counts as disabled.
			if (readBoolean(buttons.get(i).path("enabled"), false)) {
				indexes.add(i);
			}
		}
		return indexes;
	}

	/**
	 * subsections.enabled is a key separate from the list: a section can have items while this
	 * reads false, and getGbsettingsSectionsSubsectionsCount does not look at the flag.
	 */
	public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId)
	{
		return readBoolean(sec(sectionId, "subsections.enabled"), false);
	}

	public static int getGbsettingsSectionsSubsectionsCount(String sectionId)
	{
		// Counts subsections.items only when it is an array; an object or a missing node gives 0.
		// The count bounds the index passed to the indexed subsection getters.
		return readCount(sec(sectionId, "subsections.items"));
	}

	/** Names of the sorting targets (sorting.targets.<name>.enabled) that are enabled, in settings order. */
	public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId)
	{
		List<String> targets = new ArrayList<>();
		// fields() on a MissingNode has no entries, so an absent sorting.targets gives an empty
		// list. Names come in the order of the targets object. Example:
		// {"date":{"enabled":true},"title":{}} gives ["date"].
		for (Iterator<Map.Entry<String, JsonNode>> it = sec(sectionId, "sorting.targets").fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> target = it.next();
			if (readBoolean(target.getValue().path("enabled"), false)) {
				targets.add(target.getKey());
			}
		}
		return targets;
	}

	/** The tab title of a sorting target (sorting.targets.<name>.title); the name when it has none. */
	public static String getGbsettingsSectionsSortingTargetsTitle(String sectionId, String target)
	{
		// The target name is passed to path rather than to the dotted splitter, so a name
		// containing a dot is read here as one key. Example: target "date" without a title gives
		// "date".
		return readString(sec(sectionId, "sorting.targets").path(target).path("title"), target);
	}

	/** The background image of an alert's notification view (key: "alertId" + the alert's id). */
	public static String getGbsettingsNotifviewCustombackgroundsBackgroundimageImageUrl(String alertKey)
	{
		// alertKey is spliced into the dotted path, so any dot in it splits it like the rest of
		// the path. A missing background gives "" rather than null.
		return readString(app("notifview.custombackgrounds." + alertKey + ".backgroundimage.imageurl"), "");
	}

	/**
	 * Most getters below read one path: app for app-wide keys, sec for a section (or for the app
	 * level when the id is null), item for an element of a list. The default is written in each
	 * line: usually "" for text, false for flags, 0 for counts and sizes, and 1f for opacities.
	 * Because text defaults to "", an empty setting and a missing one look the same to callers.
	 */
	public static String getDisabledimageImageurl() { return readString(app("disabledimage.imageurl"), ""); }
	/**
	 * A per-section flag; it reads false when absent or when its text is neither "true" nor
	 * "false".
	 */
	public static boolean getGBSettingsSectionsDisableiframemanagement(String sectionId) { return readBoolean(sec(sectionId, "disableiframemanagement"), false); }
	public static boolean getGbsettingsActive() { return readBoolean(app("active"), false); }
	public static String getGbsettingsArticlehtmltemplate() { return readString(app("articlehtmltemplate"), ""); }
	/**
	 * A colour that Color.parseColor rejects lands on this white default, just as a missing one
	 * does.
	 */
	public static int getGbsettingsBackgroundcolor() { return readColor(app("backgroundcolor"), Color.WHITE); }
	/**
	 * The eight text formats all default to "dd/MM/yyyy" and the hour format to "HH:mm". The
	 * pattern is returned as text and is not checked here.
	 */
	public static String getGbsettingsDatelocalisationFormathour() { return readString(app("datelocalisation.formathour"), "HH:mm"); }
	public static String getGbsettingsDatelocalisationFormattxt1() { return readString(app("datelocalisation.formattxt1"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt2() { return readString(app("datelocalisation.formattxt2"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt3() { return readString(app("datelocalisation.formattxt3"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt4() { return readString(app("datelocalisation.formattxt4"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt5() { return readString(app("datelocalisation.formattxt5"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt6() { return readString(app("datelocalisation.formattxt6"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt7() { return readString(app("datelocalisation.formattxt7"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationFormattxt8() { return readString(app("datelocalisation.formattxt8"), "dd/MM/yyyy"); }
	public static String getGbsettingsDatelocalisationLocale() { return readString(app("datelocalisation.locale"), "en"); }
	public static boolean getGbsettingsGeofenceDisabled() { return readBoolean(app("geofence.disabled"), false); }
	/**
	 * The app-wide isrestricted key; getGbsettingsSectionsIsrestrictedWithPath reads the same key
	 * per section, and reads this one when given a null id.
	 */
	public static boolean getGbsettingsIsrestricted() { return readBoolean(app("isrestricted"), false); }
	public static boolean getGbsettingsKeeppushhistory() { return readBoolean(app("keeppushhistory"), false); }
	/**
	 * Falls back to black, as most text and icon colours here do, while most backgrounds fall back
	 * to white.
	 */
	public static int getGbsettingsLoadmoreTextcolor() { return readColor(app("loadmore.textcolor"), Color.BLACK); }
	public static boolean getGbsettingsLoginAutofilllogin() { return readBoolean(app("login.autofilllogin"), false); }
	public static boolean getGbsettingsLoginFacebookenabled() { return readBoolean(app("login.facebookenabled"), false); }
	/**
	 * Each font-part getter builds a fresh GBSettingsFont from the font node and reads one part,
	 * so reading both size and url here costs two constructions. A missing font node reaches the
	 * constructor as a MissingNode.
	 */
	public static int getGbsettingsLoginFieldtextfontSize() { return readFont(app("login.fieldtextfont")).getSize(); }
	public static String getGbsettingsLoginFieldtextfontUrl() { return readFont(app("login.fieldtextfont")).getUrlFont(); }
	/**
	 * login.login.buttontextfont is the buttontextfont object inside login.login, three levels
	 * under gbsettings.
	 */
	public static int getGbsettingsLoginLoginButtontextfontColor() { return readFont(app("login.login.buttontextfont")).getColor(); }
	public static int getGbsettingsLoginLoginButtontextfontSize() { return readFont(app("login.login.buttontextfont")).getSize(); }
	public static String getGbsettingsLoginLoginButtontextfontUrl() { return readFont(app("login.login.buttontextfont")).getUrlFont(); }
	public static int getGbsettingsLoginLoginbuttonbackgroundcolor() { return readColor(app("login.loginbuttonbackgroundcolor"), Color.WHITE); }
	/**
	 * Read as a double and narrowed to float; a missing value gives 1f, and a text such as "0.5"
	 * parses to 0.5f through asDouble.
	 */
	public static float getGbsettingsLoginLoginbuttonbackgroundopacity() { return readFloat(app("login.loginbuttonbackgroundopacity"), 1f); }
	public static boolean getGbsettingsLoginShouldacceptterms() { return readBoolean(app("login.shouldacceptterms"), false); }
	public static String getGbsettingsLoginTermsurl() { return readString(app("login.termsurl"), ""); }
	/**
	 * Returns the whole font, while the three getters after it each read one part of the same
	 * node.
	 */
	public static GBSettingsFont getGbsettingsLoginSigninButtontextfont() { return readFont(app("login.signin.buttontextfont")); }
	public static int getGbsettingsLoginSigninButtontextfontColor() { return readFont(app("login.signin.buttontextfont")).getColor(); }
	public static int getGbsettingsLoginSigninButtontextfontSize() { return readFont(app("login.signin.buttontextfont")).getSize(); }
	public static String getGbsettingsLoginSigninButtontextfontUrl() { return readFont(app("login.signin.buttontextfont")).getUrlFont(); }
	/**
	 * Sign-in and login buttons have separate colour and opacity keys with the same defaults:
	 * white and 1f.
	 */
	public static int getGbsettingsLoginSigninbuttonbackgroundcolor() { return readColor(app("login.signinbuttonbackgroundcolor"), Color.WHITE); }
	public static float getGbsettingsLoginSigninbuttonbackgroundopacity() { return readFloat(app("login.signinbuttonbackgroundopacity"), 1f); }
	public static int getGbsettingsLoginTextfontColor() { return readFont(app("login.textfont")).getColor(); }
	public static GBSettingsFont getGbsettingsLoginTitlefont() { return readFont(app("login.titlefont")); }
	public static int getGbsettingsLoginTitlefontColor() { return readFont(app("login.titlefont")).getColor(); }
	public static int getGbsettingsLoginTitlefontSize() { return readFont(app("login.titlefont")).getSize(); }
	public static String getGbsettingsLoginTitlefontUrl() { return readFont(app("login.titlefont")).getUrlFont(); }
	public static boolean getGbsettingsLoginTwitterenabled() { return readBoolean(app("login.twitterenabled"), false); }
	/**
	 * App-level navbar values; a section's navbar is read from sections.<id>.navbar by the
	 * getGbsettingsSectionsNavbar getters instead.
	 */
	public static int getGbsettingsNavbarBackgroundcolor() { return readColor(app("navbar.backgroundcolor"), Color.WHITE); }
	public static boolean getGbsettingsNavbarPulltorefresh() { return readBoolean(app("navbar.pulltorefresh"), false); }
	public static int getGbsettingsNavbarTitlefontColor() { return readFont(app("navbar.titlefont")).getColor(); }
	public static String getGbsettingsNocontentimageImageurl() { return readString(app("nocontentimage.imageurl"), ""); }
	public static int getGbsettingsNotfoundBackgroundcolor() { return readColor(app("notfound.backgroundcolor"), Color.WHITE); }
	public static String getGbsettingsNotfoundBaseline() { return readString(app("notfound.baseline"), ""); }
	public static String getGbsettingsNotfoundImage404Imageurl() { return readString(app("notfound.image404.imageurl"), ""); }
	/**
	 * The flag and the image url are independent keys: a true flag with no url still gives "" from
	 * the url getter.
	 */
	public static boolean getGbsettingsNotfoundShowimage404() { return readBoolean(app("notfound.showimage404"), false); }
	public static String getGbsettingsNotfoundText() { return readString(app("notfound.text"), ""); }
	public static GBSettingsFont getGbsettingsNotfoundTextFont() { return readFont(app("notfound.textfont")); }
	public static String getGbsettingsNotfoundTitle() { return readString(app("notfound.title"), ""); }
	public static int getGbsettingsNotfoundTitlecolor() { return readColor(app("notfound.titlecolor"), Color.BLACK); }
	public static int getGbsettingsNotifviewBackgroundcolor() { return readColor(app("notifview.backgroundcolor"), Color.WHITE); }
	public static String getGbsettingsNotifviewCancelText() { return readString(app("notifview.cancel.text"), ""); }
	public static int getGbsettingsNotifviewCancelbuttonbackgroundcolor() { return readColor(app("notifview.cancelbuttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsNotifviewCancelbuttontextcolor() { return readColor(app("notifview.cancelbuttontextcolor"), Color.BLACK); }
	public static int getGbsettingsNotifviewOkbuttonbackgroundcolor() { return readColor(app("notifview.okbuttonbackgroundcolor"), Color.WHITE); }
	public static String getGbsettingsNotifviewOkbuttontext() { return readString(app("notifview.okbuttontext"), ""); }
	public static int getGbsettingsNotifviewOkbuttontextcolor() { return readColor(app("notifview.okbuttontextcolor"), Color.BLACK); }
	public static int getGbsettingsNotifviewTextfontColor() { return readFont(app("notifview.textfont")).getColor(); }
	/**
	 * The rating popup values are all app-wide; launchingrate is the only number among them.
	 */
	public static String getGbsettingsRatingpopupEmail() { return readString(app("ratingpopup.email"), ""); }
	public static boolean getGbsettingsRatingpopupEnabled() { return readBoolean(app("ratingpopup.enabled"), false); }
	/**
	 * Read with asInt, so a numeric text such as "5" gives 5 and a fractional number such as 5.9
	 * gives 5; missing gives 0.
	 */
	public static int getGbsettingsRatingpopupLaunchingrate() { return readInt(app("ratingpopup.launchingrate"), 0); }
	public static String getGbsettingsRatingpopupPopupliketitle() { return readString(app("ratingpopup.popupliketitle"), ""); }
	public static String getGbsettingsRatingpopupPopupratetitle() { return readString(app("ratingpopup.popupratetitle"), ""); }
	/**
	 * root.other.navbar holds its own navbar settings beside root.type; these getters read only
	 * that path and do not fall back to the section or app navbar keys.
	 */
	public static int getGbsettingsRootOtherNavbarBackgroundcolor() { return readColor(app("root.other.navbar.backgroundcolor"), Color.WHITE); }
	/**
	 * Enum settings go through readEnum: the text is matched against constant names ignoring case,
	 * and NavbarEffect.NONE is returned when nothing matches.
	 */
	public static NavbarEffect getGbsettingsRootOtherNavbarEffect() { return readEnum(app("root.other.navbar.effect"), NavbarEffect.NONE); }
	public static String getGbsettingsRootOtherNavbarEffectbackgroundimageImageUrl() { return readString(app("root.other.navbar.effectbackgroundimage.imageurl"), ""); }
	public static String getGbsettingsRootOtherNavbarTitle() { return readString(app("root.other.navbar.title"), ""); }
	public static GBSettingsFont getGbsettingsRootOtherNavbarTitlefont() { return readFont(app("root.other.navbar.titlefont")); }
	public static String getGbsettingsRootOtherNavbarTitleimageImageUrl() { return readString(app("root.other.navbar.titleimage.imageurl"), ""); }
	/**
	 * Returns "" when absent; the url is not checked here.
	 */
	public static String getGbsettingsRootScratchControllerurl() { return readString(app("root.scratch.controllerurl"), ""); }
	/** The link that a click-to section opens (sections.<id>.navigation.link). */
	public static GBLinkNavigation getGbsettingsSectionNavigationLink(String sectionId) { return new GBLinkNavigation(sec(sectionId, "navigation.link")); }
	/**
	 * Keys such as "base.url" and "center.title.and.infos" are split by at into nested objects, so
	 * the settings must nest them (base, then url) rather than hold one key that contains dots.
	 */
	public static String getGbsettingsSectionBaseUrl(String sectionId) { return readString(sec(sectionId, "base.url"), ""); }
	public static boolean getGbsettingsSectionCenterTitleAndInfos(String sectionId) { return readBoolean(sec(sectionId, "center.title.and.infos"), false); }
	public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionId) { return readFont(sec(sectionId, "comments.authorfont")); }
	public static String getGbsettingsSectionCommentsDate(String sectionId) { return readString(sec(sectionId, "comments.date"), ""); }
	public static GBSettingsFont getGbsettingsSectionCommentsDatefont(String sectionId) { return readFont(sec(sectionId, "comments.datefont")); }
	public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "comments.listbackgroundcolor"), Color.WHITE); }
	public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionId) { return readFloat(sec(sectionId, "comments.listbackgroundopacity"), 1f); }
	public static int getGbsettingsSectionCommentsPostbarbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "comments.postbarbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionCommentsPostbariconcolor(String sectionId) { return readColor(sec(sectionId, "comments.postbariconcolor"), Color.BLACK); }
	public static boolean getGbsettingsSectionCommentsShowthumb(String sectionId) { return readBoolean(sec(sectionId, "comments.showthumb"), false); }
	public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionId) { return readFont(sec(sectionId, "comments.textfont")); }
	/**
	 * Both content templates fall back to ContentTemplateType.UNKNOWN, both for a missing value
	 * and for a name that matches no constant.
	 */
	public static ContentTemplateType getGbsettingsSectionDetailContenttemplate(String sectionId) { return readEnum(sec(sectionId, "detail.contenttemplate"), ContentTemplateType.UNKNOWN); }
	public static ContentTemplateType getGbsettingsSectionDetailEventcontenttemplate(String sectionId) { return readEnum(sec(sectionId, "detail.eventcontenttemplate"), ContentTemplateType.UNKNOWN); }
	public static String getGbsettingsSectionDetailInfoscontenttype(String sectionId) { return readString(sec(sectionId, "detail.infoscontenttype"), ""); }
	public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "detail.listbackgroundcolor"), Color.WHITE); }
	/**
	 * This and getGbsettingsSectionsDetailListbackgroundOpacity read the same key with the same 1f
	 * default, so either gives the same value; the two colour getters for
	 * detail.listbackgroundcolor likewise agree.
	 */
	public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionId) { return readFloat(sec(sectionId, "detail.listbackgroundopacity"), 1f); }
	public static int getGbsettingsSectionDetailMiniplayerbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "detail.miniplayerbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionDetailPlayertintcolor(String sectionId) { return readColor(sec(sectionId, "detail.playertintcolor"), Color.BLACK); }
	public static boolean getGbsettingsSectionDetailShareenabled(String sectionId) { return readBoolean(sec(sectionId, "detail.shareenabled"), false); }
	public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) { return readBoolean(sec(sectionId, "detail.shownavbartitle"), false); }
	public static GBSettingsFont getGbsettingsSectionDetailSubtitlefont(String sectionId) { return readFont(sec(sectionId, "detail.subtitlefont")); }
	/**
	 * Four getters here read detail.subtitlefont, and getGbsettingsSectionsDetailSubtitleFont
	 * below reads the same node again.
	 */
	public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionId) { return readFont(sec(sectionId, "detail.subtitlefont")).getColor(); }
	public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionId) { return readFont(sec(sectionId, "detail.subtitlefont")).getSize(); }
	public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionId) { return readFont(sec(sectionId, "detail.subtitlefont")).getUrlFont(); }
	/**
	 * getGbsettingsSectionsDetailTemplate further down reads the same key with the same default.
	 */
	public static TemplateType getGbsettingsSectionDetailTemplate(String sectionId) { return readEnum(sec(sectionId, "detail.template"), TemplateType.UNKNOWN); }
	/** The detail text size; 0 when the settings give none (the screens then use their default). */
	public static int getGbsettingsSectionDetailTextfontSize(String sectionId) { return readInt(sec(sectionId, "detail.textfont.size"), 0); }
	public static GBSettingsFont getGbsettingsSectionDetailTitlefont(String sectionId) { return readFont(sec(sectionId, "detail.titlefont")); }
	public static int getGbsettingsSectionDetailTitlefontColor(String sectionId) { return readFont(sec(sectionId, "detail.titlefont")).getColor(); }
	public static int getGbsettingsSectionDetailTitlefontSize(String sectionId) { return readFont(sec(sectionId, "detail.titlefont")).getSize(); }
	public static String getGbsettingsSectionDetailTitlefontUrl(String sectionId) { return readFont(sec(sectionId, "detail.titlefont")).getUrlFont(); }
	/**
	 * Toolbar colours and images are per section;
	 * getGbsettingsSectionDetailToolbarButtonsEnabledIndexes tells which button indexes are worth
	 * reading.
	 */
	public static int getGbsettingsSectionDetailToolbarBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "detail.toolbar.backgroundcolor"), Color.WHITE); }
	public static String getGbsettingsSectionDetailToolbarBackgroundimageImageUrl(String sectionId) { return readString(sec(sectionId, "detail.toolbar.backgroundimage.imageurl"), ""); }
	/**
	 * Indexed getters go through item: the list at detail.toolbar.buttons, then element index via
	 * path(int), then the dotted sub-path. An index past the end, or a negative one, gives a
	 * MissingNode and so the "" default rather than an exception.
	 */
	public static String getGbsettingsSectionDetailToolbarButtonIconImageImageurl(String sectionId, int index) { return readString(item(sectionId, "detail.toolbar.buttons", index, "icon.image.imageurl"), ""); }
	public static String getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(String sectionId, int index) { return readString(item(sectionId, "detail.toolbar.buttons", index, "iconminus.image.imageurl"), ""); }
	public static String getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(String sectionId, int index) { return readString(item(sectionId, "detail.toolbar.buttons", index, "iconplus.image.imageurl"), ""); }
	/**
	 * The type falls back to ToolbarButtonType.UNKNOWN for an index outside the list as well as
	 * for an unknown name.
	 */
	public static ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionId, int index) { return readEnum(item(sectionId, "detail.toolbar.buttons", index, "type"), ToolbarButtonType.UNKNOWN); }
	public static int getGbsettingsSectionDetailToolbarIconsSelectedcolor(String sectionId) { return readColor(sec(sectionId, "detail.toolbar.icons.selectedcolor"), Color.BLACK); }
	public static int getGbsettingsSectionDetailToolbarIconsNormalcolor(String sectionId) { return readColor(sec(sectionId, "detail.toolbar.icons.normalcolor"), Color.BLACK); }
	/**
	 * Defaults to fully opaque 1f, as every opacity getter here does.
	 */
	public static float getGbsettingsSectionDetailToolbarOpacity(String sectionId) { return readFloat(sec(sectionId, "detail.toolbar.opacity"), 1f); }
	public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "detail.toolbar.pager.backgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionDetailToolbarPagerOffcolor(String sectionId) { return readColor(sec(sectionId, "detail.toolbar.pager.offcolor"), Color.BLACK); }
	public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) { return readColor(sec(sectionId, "detail.toolbar.pager.oncolor"), Color.BLACK); }
	public static String getGbsettingsSectionEndingurl(String sectionId) { return readString(sec(sectionId, "endingurl"), ""); }
	public static String getGbsettingsSectionRewritedurl(String sectionId) { return readString(sec(sectionId, "rewritedurl"), ""); }
	public static int getGbsettingsSectionsActionButtonbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "action.buttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsActionButtoncolor(String sectionId) { return readColor(sec(sectionId, "action.buttoncolor"), Color.BLACK); }
	public static int getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(String sectionId) { return readColor(sec(sectionId, "actionscreens.confirmation.buttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsActionScreensConfirmationButtonColor(String sectionId) { return readColor(sec(sectionId, "actionscreens.confirmation.buttoncolor"), Color.BLACK); }
	public static GBSettingsFont getGbsettingsSectionsActionScreensConfirmationTextFont(String sectionId) { return readFont(sec(sectionId, "actionscreens.confirmation.textfont")); }
	public static GBSettingsFont getGbsettingsSectionsActionScreensResultTextFont(String sectionId) { return readFont(sec(sectionId, "actionscreens.result.textfont")); }
	public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "actionscreens.confirmation.backgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "actionscreens.confirmation.buttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsActionscreensConfirmationButtoncolor(String sectionId) { return readColor(sec(sectionId, "actionscreens.confirmation.buttoncolor"), Color.BLACK); }
	public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) { return readString(sec(sectionId, "actionscreens.confirmation.text"), ""); }
	public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) { return readFont(sec(sectionId, "actionscreens.confirmation.textfont")); }
	public static int getGbsettingsSectionsActionscreensResultBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "actionscreens.result.backgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsActionscreensResultIconcolor(String sectionId) { return readColor(sec(sectionId, "actionscreens.result.iconcolor"), Color.BLACK); }
	public static boolean getGbsettingsSectionsAllowavatar(String sectionId) { return readBoolean(sec(sectionId, "allowavatar"), false); }
	public static String getGbsettingsSectionsArticleContent(String sectionId) { return readString(sec(sectionId, "article.content"), ""); }
	/**
	 * Count and indexed getters pair up: loop i from 0 to the count minus 1. The count is 0 when
	 * article.images is not an array, and the indexed getters then give "".
	 */
	public static int getGbsettingsSectionsArticleImagesCount(String sectionId) { return readCount(sec(sectionId, "article.images")); }
	public static String getGbsettingsSectionsArticleImagesId(String sectionId, int index) { return readString(item(sectionId, "article.images", index, "id"), ""); }
	public static String getGbsettingsSectionsArticleImagesImageurl(String sectionId, int index) { return readString(item(sectionId, "article.images", index, "imageurl"), ""); }
	public static String getGbsettingsSectionsArticleTitle(String sectionId) { return readString(sec(sectionId, "article.title"), ""); }
	public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) { return readFont(sec(sectionId, "authorfont")); }
	/**
	 * With a null section id this reads the same key as getGbsettingsBackgroundcolor,
	 * gbsettings.backgroundcolor.
	 */
	public static int getGbsettingsSectionsBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "backgroundcolor"), Color.WHITE); }
	public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) { return readString(sec(sectionId, "backgroundimage.imageurl"), ""); }
	public static int getGbsettingsSectionsBannerBackgroundColor(String sectionId) { return readColor(sec(sectionId, "bannerbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "bannerbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsBannerinfosfontColor(String sectionId) { return readFont(sec(sectionId, "bannerinfosfont")).getColor(); }
	public static int getGbsettingsSectionsBannerinfosfontSize(String sectionId) { return readFont(sec(sectionId, "bannerinfosfont")).getSize(); }
	public static String getGbsettingsSectionsBannerinfosfontUrl(String sectionId) { return readFont(sec(sectionId, "bannerinfosfont")).getUrlFont(); }
	public static int getGbsettingsSectionsBannersubtitlefontColor(String sectionId) { return readFont(sec(sectionId, "bannersubtitlefont")).getColor(); }
	public static int getGbsettingsSectionsBannersubtitlefontSize(String sectionId) { return readFont(sec(sectionId, "bannersubtitlefont")).getSize(); }
	public static String getGbsettingsSectionsBannersubtitlefontUrl(String sectionId) { return readFont(sec(sectionId, "bannersubtitlefont")).getUrlFont(); }
	public static int getGbsettingsSectionsBannertitlefontColor(String sectionId) { return readFont(sec(sectionId, "bannertitlefont")).getColor(); }
	public static int getGbsettingsSectionsBannertitlefontSize(String sectionId) { return readFont(sec(sectionId, "bannertitlefont")).getSize(); }
	public static String getGbsettingsSectionsBannertitlefontUrl(String sectionId) { return readFont(sec(sectionId, "bannertitlefont")).getUrlFont(); }
	public static boolean getGbsettingsSectionsBlurEnabled(String sectionId) { return readBoolean(sec(sectionId, "blur.enabled"), false); }
	/**
	 * Border and separator colours default to Color.LTGRAY rather than to white or black.
	 */
	public static int getGbsettingsSectionsBordercolor(String sectionId) { return readColor(sec(sectionId, "bordercolor"), Color.LTGRAY); }
	public static int getGbsettingsSectionsBulletDisplay(String sectionId) { return readInt(sec(sectionId, "bullet.display"), 0); }
	public static NavbarTitle getGbsettingsSectionsCategoriesNavbartitle(String sectionId) { return readEnum(sec(sectionId, "categories.navbartitle"), NavbarTitle.SECTION); }
	public static int getGbsettingsSectionsCategoriesBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "categories.backgroundcolor"), Color.WHITE); }
	public static CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) { return readEnum(sec(sectionId, "categories.template"), CategoryTemplate.NONE); }
	public static GBSettingsFont getGbsettingsSectionsCategoriesTitlefont(String sectionId) { return readFont(sec(sectionId, "categories.titlefont")); }
	public static boolean getGbsettingsSectionsClubcardenabled(String sectionId) { return readBoolean(sec(sectionId, "clubcardenabled"), false); }
	public static String getGbsettingsSectionsConfirmationmessage(String sectionId) { return readString(sec(sectionId, "confirmationmessage"), ""); }
	public static String getGbsettingsSectionsContactEmail(String sectionId) { return readString(sec(sectionId, "contact.email"), ""); }
	public static float getGbsettingsSectionsCornerRadius(String sectionId) { return readFloat(sec(sectionId, "corner.radius"), 0f); }
	public static String getGbsettingsSectionsCustomcss(String sectionId) { return readString(sec(sectionId, "customcss"), ""); }
	/**
	 * date.background.color is three nested keys (date, background, color), unlike the single
	 * datefont key beside it.
	 */
	public static int getGbsettingsSectionsDateBackgroundColor(String sectionId) { return readColor(sec(sectionId, "date.background.color"), Color.WHITE); }
	public static int getGbsettingsSectionsDateColor(String sectionId) { return readColor(sec(sectionId, "date.color"), Color.BLACK); }
	public static GBSettingsFont getGbsettingsSectionsDatefont(String sectionId) { return readFont(sec(sectionId, "datefont")); }
	public static float getGbsettingsSectionsDefaultmapareaLat(String sectionId) { return readFloat(sec(sectionId, "defaultmaparea.lat"), -180f); }
	public static float getGbsettingsSectionsDefaultmapareaLon(String sectionId) { return readFloat(sec(sectionId, "defaultmaparea.lon"), -180f); }
	public static int getGbsettingsSectionsDefaultmapareaZoom(String sectionId) { return readInt(sec(sectionId, "defaultmaparea.zoom"), 0); }
	/**
	 * The pin icon url and the pin colour are separate keys; the url defaults to "" and the colour
	 * to black.
	 */
	public static String getGbsettingsSectionsDefaultpiniconImageurl(String sectionId) { return readString(sec(sectionId, "defaultpinicon.imageurl"), ""); }
	public static int getGbsettingsSectionsDefaultpiniconcolor(String sectionId) { return readColor(sec(sectionId, "defaultpiniconcolor"), Color.BLACK); }
	public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) { return readString(sec(sectionId, "defaultthumb.imageurl"), ""); }
	/**
	 * Read as a raw number from detail.effectimage; getGbsettingsSectionsEffectImage reads a
	 * different key, effectimage, and turns it into an enum.
	 */
	public static int getGbsettingsSectionsDetailEffectimage(String sectionId) { return readInt(sec(sectionId, "detail.effectimage"), 0); }
	public static GBSettingsFont getGbsettingsSectionsDetailInfosFont(String sectionId) { return readFont(sec(sectionId, "detail.infos.font")); }
	public static GBSettingsFont getGbsettingsSectionsDetailLinkfont(String sectionId) { return readFont(sec(sectionId, "detail.linkfont")); }
	public static int getGbsettingsSectionsDetailListbackgroundColor(String sectionId) { return readColor(sec(sectionId, "detail.listbackgroundcolor"), Color.WHITE); }
	public static float getGbsettingsSectionsDetailListbackgroundOpacity(String sectionId) { return readFloat(sec(sectionId, "detail.listbackgroundopacity"), 1f); }
	public static GBSettingsFont getGbsettingsSectionsDetailMinimalInfosFont(String sectionId) { return readFont(sec(sectionId, "detail.minimal.infos.font")); }
	public static int getGbsettingsSectionsDetailMinimalListbackgroundColor(String sectionId) { return readColor(sec(sectionId, "detail.minimal.listbackground.color"), Color.WHITE); }
	public static GBSettingsFont getGbsettingsSectionsDetailMinimalSubtitleFont(String sectionId) { return readFont(sec(sectionId, "detail.minimal.subtitle.font")); }
	public static GBSettingsFont getGbsettingsSectionsDetailMinimalTitleFont(String sectionId) { return readFont(sec(sectionId, "detail.minimal.title.font")); }
	public static int getGbsettingsSectionsDetailQuoteicon1Normalcolor(String sectionId) { return readColor(sec(sectionId, "detail.quoteicon1.normalcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsDetailQuoteicon2Normalcolor(String sectionId) { return readColor(sec(sectionId, "detail.quoteicon2.normalcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsDetailReplyiconNormalcolor(String sectionId) { return readColor(sec(sectionId, "detail.replyicon.normalcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsDetailRetweeticon2Normalcolor(String sectionId) { return readColor(sec(sectionId, "detail.retweeticon2.normalcolor"), Color.BLACK); }
	public static GBSettingsFont getGbsettingsSectionsDetailSubtitleFont(String sectionId) { return readFont(sec(sectionId, "detail.subtitlefont")); }
	public static TemplateType getGbsettingsSectionsDetailTemplate(String sectionId) { return readEnum(sec(sectionId, "detail.template"), TemplateType.UNKNOWN); }
	public static GBSettingsFont getGbsettingsSectionsDetailTitleFont(String sectionId) { return readFont(sec(sectionId, "detail.titlefont")); }
	public static String getGbsettingsSectionsDetailTitleandinfosalign(String sectionId) { return readString(sec(sectionId, "detail.titleandinfosalign"), ""); }
	public static int getGbsettingsSectionsDetailTwittericonNormalcolor(String sectionId) { return readColor(sec(sectionId, "detail.twittericon.normalcolor"), Color.BLACK); }
	public static boolean getGbsettingsSectionsDisableunsubscribe(String sectionId) { return readBoolean(sec(sectionId, "disableunsubscribe"), false); }
	/**
	 * displaylist and displaylistfirst are independent flags, both false when absent.
	 */
	public static boolean getGbsettingsSectionsDisplaylist(String sectionId) { return readBoolean(sec(sectionId, "displaylist"), false); }
	public static boolean getGbsettingsSectionsDisplaylistfirst(String sectionId) { return readBoolean(sec(sectionId, "displaylistfirst"), false); }
	/** Events: the list pager offers the events of the page on a map. */
	public static boolean getGbsettingsSectionsDisplaymap(String sectionId) { return readBoolean(sec(sectionId, "displaymap"), false); }
	public static boolean getGbsettingsSectionsDisqusenabled(String sectionId) { return readBoolean(sec(sectionId, "disqusenabled"), false); }
	public static String getGbsettingsSectionsDisqusshortname(String sectionId) { return readString(sec(sectionId, "disqusshortname"), ""); }
	public static boolean getGbsettingsSectionsDownloaddisabled(String sectionId) { return readBoolean(sec(sectionId, "downloaddisabled"), false); }
	public static int getGbsettingsSectionsEditbuttonbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "editbuttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsEditbuttontextcolor(String sectionId) { return readColor(sec(sectionId, "editbuttontextcolor"), Color.BLACK); }
	/**
	 * The number is clamped into range before it indexes values(): with n constants, a negative
	 * value gives the first constant and n or more gives the last. Example: with three constants,
	 * 7 gives min(7, 2) = 2 and -1 gives max(0, -1) = 0. The setting is an ordinal here, unlike
	 * the name-matched enums read by readEnum.
	 */
	public static EffectImage getGbsettingsSectionsEffectImage(String sectionId) { return EffectImage.values()[Math.max(0, Math.min(readInt(sec(sectionId, "effectimage"), 0), EffectImage.values().length - 1))]; }
	/**
	 * Same key as getGbsettingsSectionsEffectImage but not clamped, so the caller has to check the
	 * range itself.
	 */
	public static int getGbsettingsSectionsEffectimage(String sectionId) { return readInt(sec(sectionId, "effectimage"), 0); }
	public static boolean getGbsettingsSectionsEmailregex(String sectionId) { return readBoolean(sec(sectionId, "emailregex"), false); }
	public static int getGbsettingsSectionsEmptyscreenIconcolor(String sectionId) { return readColor(sec(sectionId, "emptyscreen.iconcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsEmptyscreenTextcolor(String sectionId) { return readColor(sec(sectionId, "emptyscreen.textcolor"), Color.BLACK); }
	public static String getGbsettingsSectionsEmptytext(String sectionId) { return readString(sec(sectionId, "emptytext"), ""); }
	public static String getGbsettingsSectionsEndingmessage(String sectionId) { return readString(sec(sectionId, "endingmessage"), ""); }
	public static int getGbsettingsSectionsEntitledfontSize(String sectionId) { return readFont(sec(sectionId, "entitledfont")).getSize(); }
	public static String getGbsettingsSectionsEntitledfontUrl(String sectionId) { return readFont(sec(sectionId, "entitledfont")).getUrlFont(); }
	public static String getGbsettingsSectionsErrormessage(String sectionId) { return readString(sec(sectionId, "errormessage"), ""); }
	/**
	 * choices becomes a String[] of each element's text; a missing or non-array choices gives an
	 * empty array, not null.
	 */
	public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int index) { return readStrings(item(sectionId, "fields", index, "choices")); }
	/**
	 * Fields form a list read by position; getGbsettingsSectionsFieldsById below looks one up by
	 * its id instead.
	 */
	public static int getGbsettingsSectionsFieldsCount(String sectionId) { return readCount(sec(sectionId, "fields")); }
	public static String getGbsettingsSectionsFieldsName(String sectionId, int index) { return readString(item(sectionId, "fields", index, "name"), ""); }
	public static String getGbsettingsSectionsFieldsId(String sectionId, int index) { return readString(item(sectionId, "fields", index, "id"), ""); }
	public static ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int index) { return readEnum(item(sectionId, "fields", index, "state"), ProfileFieldState.VISIBLE); }
	public static ProfileFieldType getGbsettingsSectionsFieldsType(String sectionId, int index) { return readEnum(item(sectionId, "fields", index, "type"), ProfileFieldType.TEXT); }
	public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int index) { return readBoolean(item(sectionId, "fields", index, "required"), false); }
	/**
	 * fieldsorder is read as text in list order; an absent list yields a zero-length array.
	 */
	public static String[] getGbsettingsSectionsFieldsorder(String sectionId) { return readStrings(sec(sectionId, "fieldsorder")); }
	public static int getGbsettingsSectionsFollowbuttoncoloroff(String sectionId) { return readColor(sec(sectionId, "followbuttoncoloroff"), Color.BLACK); }
	public static int getGbsettingsSectionsFollowbuttoncoloron(String sectionId) { return readColor(sec(sectionId, "followbuttoncoloron"), Color.BLACK); }
	public static int getGbsettingsSectionsFollowbuttonfillcolor(String sectionId) { return readColor(sec(sectionId, "followbuttonfillcolor"), Color.BLACK); }
	public static boolean getGbsettingsSectionsHidecontacturl(String sectionId) { return readBoolean(sec(sectionId, "hidecontacturl"), false); }
	public static GBSettingsFont getGbsettingsSectionsHistoricalInfosFont(String sectionId) { return readFont(sec(sectionId, "historical.infos.font")); }
	/**
	 * historical.* and saved.* hold their own fonts and colours per section; a missing font is
	 * still passed to GBSettingsFont as a MissingNode.
	 */
	public static int getGbsettingsSectionsHistoricalListbackgroundColor(String sectionId) { return readColor(sec(sectionId, "historical.listbackground.color"), Color.WHITE); }
	public static float getGbsettingsSectionsHistoricalListbackgroundOpacity(String sectionId) { return readFloat(sec(sectionId, "historical.listbackground.opacity"), 1f); }
	public static boolean getGbsettingsSectionsHistoricalShowInfos(String sectionId) { return readBoolean(sec(sectionId, "historical.show.infos"), false); }
	public static boolean getGbsettingsSectionsHistoricalShowThumb(String sectionId) { return readBoolean(sec(sectionId, "historical.show.thumb"), false); }
	public static GBSettingsFont getGbsettingsSectionsHistoricalSubtitleFont(String sectionId) { return readFont(sec(sectionId, "historical.subtitle.font")); }
	/**
	 * Thumb format and position default to SQUARE and LEFT, here and in
	 * getGbsettingsSectionsThumbformat and getGbsettingsSectionsThumbposition.
	 */
	public static ThumbFormat getGbsettingsSectionsHistoricalThumbFormat(String sectionId) { return readEnum(sec(sectionId, "historical.thumb.format"), ThumbFormat.SQUARE); }
	public static ThumbPosition getGbsettingsSectionsHistoricalThumbPosition(String sectionId) { return readEnum(sec(sectionId, "historical.thumb.position"), ThumbPosition.LEFT); }
	public static GBSettingsFont getGbsettingsSectionsHistoricalTitleFont(String sectionId) { return readFont(sec(sectionId, "historical.title.font")); }
	public static String getGbsettingsSectionsInfosContent(String sectionId) { return readString(sec(sectionId, "infos.content"), ""); }
	public static String getGbsettingsSectionsInfosContentType(String sectionId) { return readString(sec(sectionId, "infos.content.type"), ""); }
	public static int getGbsettingsSectionsInfosImagesCount(String sectionId) { return readCount(sec(sectionId, "infos.images")); }
	public static String getGbsettingsSectionsInfosImagesId(String sectionId, int index) { return readString(item(sectionId, "infos.images", index, "id"), ""); }
	public static String getGbsettingsSectionsInfosImagesImageurl(String sectionId, int index) { return readString(item(sectionId, "infos.images", index, "imageurl"), ""); }
	public static String getGbsettingsSectionsInfosTitle(String sectionId) { return readString(sec(sectionId, "infos.title"), ""); }
	public static GBSettingsFont getGbsettingsSectionsInfosfont(String sectionId) { return readFont(sec(sectionId, "infosfont")); }
	public static int getGbsettingsSectionsInfosfontColor(String sectionId) { return readFont(sec(sectionId, "infosfont")).getColor(); }
	/**
	 * Font type is one more part read off a GBSettingsFont; as with the other parts, each call
	 * constructs the font again.
	 */
	public static String getGbsettingsSectionsInfosfontFonttype(String sectionId) { return readFont(sec(sectionId, "infosfont")).getFontType(); }
	public static int getGbsettingsSectionsInfosfontSize(String sectionId) { return readFont(sec(sectionId, "infosfont")).getSize(); }
	public static String getGbsettingsSectionsInfosfontUrl(String sectionId) { return readFont(sec(sectionId, "infosfont")).getUrlFont(); }
	public static boolean getGbsettingsSectionsIsrtl(String sectionId) { return readBoolean(sec(sectionId, "isrtl"), false); }
	public static int getGbsettingsSectionsLinkcolor(String sectionId) { return readColor(sec(sectionId, "linkcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "listbackgroundcolor"), Color.WHITE); }
	public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) { return readFloat(sec(sectionId, "listbackgroundopacity"), 1f); }
	public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "mapbuttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId) { return readColor(sec(sectionId, "mapbuttoniconcolor"), Color.BLACK); }
	/**
	 * Iterate with getGbsettingsSectionsMinimalArticleparamsCount; an element whose class is
	 * missing or matches no constant gives MinimalArticlesParams.NONE.
	 */
	public static MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String sectionId, int index) { return readEnum(item(sectionId, "minimal.articleparams", index, "class"), MinimalArticlesParams.NONE); }
	public static int getGbsettingsSectionsMinimalArticleparamsCount(String sectionId) { return readCount(sec(sectionId, "minimal.articleparams")); }
	/**
	 * A raw int, like detail.effectimage; only effectimage has a clamped enum getter.
	 */
	public static int getGbsettingsSectionsMinimalEffectimage(String sectionId) { return readInt(sec(sectionId, "minimal.effectimage"), 0); }
	public static int getGbsettingsSectionsMinimalPagerBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "minimal.pager.backgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsMinimalPagerOffcolor(String sectionId) { return readColor(sec(sectionId, "minimal.pager.offcolor"), Color.BLACK); }
	public static float getGbsettingsSectionsMinimalPagerOffopacity(String sectionId) { return readFloat(sec(sectionId, "minimal.pager.offopacity"), 1f); }
	public static int getGbsettingsSectionsMinimalPagerOncolor(String sectionId) { return readColor(sec(sectionId, "minimal.pager.oncolor"), Color.BLACK); }
	public static float getGbsettingsSectionsMinimalPagerOnopacity(String sectionId) { return readFloat(sec(sectionId, "minimal.pager.onopacity"), 1f); }
	public static boolean getGbsettingsSectionsMinimalShowinfos(String sectionId) { return readBoolean(sec(sectionId, "minimal.showinfos"), false); }
	public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId) { return readBoolean(sec(sectionId, "minimal.showuppercase"), false); }
	public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId) { return readFont(sec(sectionId, "minimal.subtitlefont")); }
	public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId) { return readFont(sec(sectionId, "minimal.titlefont")); }
	/**
	 * Image getters return a GBSettingsImage built from the node, which is a MissingNode when the
	 * icon is absent.
	 */
	public static GBSettingsImage getGbsettingsSectionsNavbarBackbuttonIconImage(String sectionId) { return readImage(sec(sectionId, "navbar.backbutton.icon.image")); }
	public static int getGbsettingsSectionsNavbarBackbuttonIconcolor(String sectionId) { return readColor(sec(sectionId, "navbar.backbutton.iconcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsNavbarBackgroundcolor(String sectionId) { return readColor(sec(sectionId, "navbar.backgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsNavbarBorderColor(String sectionId) { return readColor(sec(sectionId, "navbar.border.color"), Color.LTGRAY); }
	/**
	 * Border height is a plain int with default 0; unlike the margin getters, it gets no
	 * dp-to-pixel conversion here.
	 */
	public static int getGbsettingsSectionsNavbarBorderheight(String sectionId) { return readInt(sec(sectionId, "navbar.borderheight"), 0); }
	public static int getGbsettingsSectionsNavbarButtoniconcolor(String sectionId) { return readColor(sec(sectionId, "navbar.buttoniconcolor"), Color.BLACK); }
	public static NavbarEffect getGbsettingsSectionsNavbarEffect(String sectionId) { return readEnum(sec(sectionId, "navbar.effect"), NavbarEffect.NONE); }
	public static String getGbsettingsSectionsNavbarEffectbackgroundimageImageUrl(String sectionId) { return readString(sec(sectionId, "navbar.effectbackgroundimage.imageurl"), ""); }
	/**
	 * The order array lists element ids; each can be passed to getGbsettingsSectionNavbarElements
	 * to read that element's node.
	 */
	public static String[] getGbsettingsSectionsNavbarElementsOrder(String sectionId) { return readStrings(sec(sectionId, "navbar.elements.order")); }
	/**
	 * Unlike most enum getters here, the default is CENTER rather than a NONE or UNKNOWN constant.
	 */
	public static HorizontalAlign getGbsettingsSectionsNavbarHorizontalalign(String sectionId) { return readEnum(sec(sectionId, "navbar.horizontalalign"), HorizontalAlign.CENTER); }
	public static GBSettingsImage getGbsettingsSectionsNavbarMenubuttonIconImage(String sectionId) { return readImage(sec(sectionId, "navbar.menubutton.icon.image")); }
	public static int getGbsettingsSectionsNavbarMenubuttonIconcolor(String sectionId) { return readColor(sec(sectionId, "navbar.menubutton.iconcolor"), Color.BLACK); }
	public static float getGbsettingsSectionsNavbarOpacity(String sectionId) { return readFloat(sec(sectionId, "navbar.opacity"), 1f); }
	public static int getGbsettingsSectionsNavbarSearchbarTintcolor(String sectionId) { return readColor(sec(sectionId, "navbar.searchbar.tintcolor"), Color.BLACK); }
	/**
	 * One of the few flags that default to true: a section without navbar.show.title reads as
	 * true.
	 */
	public static boolean getGbsettingsSectionsNavbarShowTitle(String sectionId) { return readBoolean(sec(sectionId, "navbar.show.title"), true); }
	public static String getGbsettingsSectionsNavbarTitle(String sectionId) { return readString(sec(sectionId, "navbar.title"), ""); }
	public static GBSettingsFont getGbsettingsSectionsNavbarTitlefont(String sectionId) { return readFont(sec(sectionId, "navbar.titlefont")); }
	public static String getGbsettingsSectionsNavbarTitleimageImageUrl(String sectionId) { return readString(sec(sectionId, "navbar.titleimage.imageurl"), ""); }
	public static boolean getGbsettingsSectionsOpenexternal(String sectionId) { return readBoolean(sec(sectionId, "openexternal"), false); }
	public static boolean getGbsettingsSectionsOpenlinkoncustombrowser(String sectionId) { return readBoolean(sec(sectionId, "openlinkoncustombrowser"), false); }
	public static int getGbsettingsSectionsOverlaycolor(String sectionId) { return readColor(sec(sectionId, "overlaycolor"), Color.BLACK); }
	public static int getGbsettingsSectionsPagercolor(String sectionId) { return readColor(sec(sectionId, "pagercolor"), Color.BLACK); }
	public static int getGbsettingsSectionsPageroffcolor(String sectionId) { return readColor(sec(sectionId, "pageroffcolor"), Color.BLACK); }
	public static float getGbsettingsSectionsPageropacity(String sectionId) { return readFloat(sec(sectionId, "pageropacity"), 1f); }
	public static int getGbsettingsSectionsPlaycolor(String sectionId) { return readColor(sec(sectionId, "playcolor"), Color.BLACK); }
	/**
	 * Points are read by index into one list, so the same index gives the address, location,
	 * latitude and longitude of one point; coordinates default to 0f.
	 */
	public static String getGbsettingsSectionsPointsAddress(String sectionId, int index) { return readString(item(sectionId, "points", index, "address"), ""); }
	public static int getGbsettingsSectionsPointsCount(String sectionId) { return readCount(sec(sectionId, "points")); }
	public static float getGbsettingsSectionsPointsLatitude(String sectionId, int index) { return readFloat(item(sectionId, "points", index, "latitude"), 0f); }
	public static String getGbsettingsSectionsPointsLocation(String sectionId, int index) { return readString(item(sectionId, "points", index, "location"), ""); }
	public static float getGbsettingsSectionsPointsLongitude(String sectionId, int index) { return readFloat(item(sectionId, "points", index, "longitude"), 0f); }
	public static String getGbsettingsSectionsPostbuttontitle(String sectionId) { return readString(sec(sectionId, "postbuttontitle"), ""); }
	public static boolean getGbsettingsSectionsProfilephotoasbanner(String sectionId) { return readBoolean(sec(sectionId, "profilephotoasbanner"), false); }
	public static float getGbsettingsSectionsProfilepicradius(String sectionId) { return readFloat(sec(sectionId, "profilepicradius"), 0f); }
	public static int getGbsettingsSectionsProfilesubtitlefontColor(String sectionId) { return readFont(sec(sectionId, "profilesubtitlefont")).getColor(); }
	public static int getGbsettingsSectionsProfilesubtitlefontSize(String sectionId) { return readFont(sec(sectionId, "profilesubtitlefont")).getSize(); }
	public static String getGbsettingsSectionsProfilesubtitlefontUrl(String sectionId) { return readFont(sec(sectionId, "profilesubtitlefont")).getUrlFont(); }
	public static int getGbsettingsSectionsProfiletitlefontColor(String sectionId) { return readFont(sec(sectionId, "profiletitlefont")).getColor(); }
	public static int getGbsettingsSectionsProfiletitlefontSize(String sectionId) { return readFont(sec(sectionId, "profiletitlefont")).getSize(); }
	public static String getGbsettingsSectionsProfiletitlefontUrl(String sectionId) { return readFont(sec(sectionId, "profiletitlefont")).getUrlFont(); }
	public static boolean getGbsettingsSectionsPunchenabled(String sectionId) { return readBoolean(sec(sectionId, "punchenabled"), false); }
	public static String getGbsettingsSectionsQuoteicon1ImageImageUrl(String sectionId) { return readString(sec(sectionId, "quoteicon1.image.imageurl"), ""); }
	public static String getGbsettingsSectionsQuoteicon2ImageImageUrl(String sectionId) { return readString(sec(sectionId, "quoteicon2.image.imageurl"), ""); }
	public static boolean getGbsettingsSectionsReplacecontacturlbyappname(String sectionId) { return readBoolean(sec(sectionId, "replacecontacturlbyappname"), false); }
	public static String getGbsettingsSectionsReplyiconImageImageUrl(String sectionId) { return readString(sec(sectionId, "replyicon.image.imageurl"), ""); }
	public static String getGbsettingsSectionsRetweeticon2ImageImageUrl(String sectionId) { return readString(sec(sectionId, "retweeticon2.image.imageurl"), ""); }
	public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) { return readColor(sec(sectionId, "rewards.history.iconcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsRewardsHistoryListbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "rewards.history.listbackgroundcolor"), Color.WHITE); }
	public static float getGbsettingsSectionsRewardsHistoryListbackgroundopacity(String sectionId) { return readFloat(sec(sectionId, "rewards.history.listbackgroundopacity"), 1f); }
	public static int getGbsettingsSectionsRewardsHistorySeparatorcolor(String sectionId) { return readColor(sec(sectionId, "rewards.history.separatorcolor"), Color.LTGRAY); }
	/**
	 * Rewards and rewards.history carry separate separator settings; each defaults to
	 * SeparatorType.NONE with Color.LTGRAY.
	 */
	public static SeparatorType getGbsettingsSectionsRewardsHistorySeparatortype(String sectionId) { return readEnum(sec(sectionId, "rewards.history.separatortype"), SeparatorType.NONE); }
	public static GBSettingsFont getGbsettingsSectionsRewardsHistorySubtitlefont(String sectionId) { return readFont(sec(sectionId, "rewards.history.subtitlefont")); }
	public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) { return readFont(sec(sectionId, "rewards.history.titlefont")); }
	public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) { return readColor(sec(sectionId, "rewards.iconcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "rewards.listbackgroundcolor"), Color.WHITE); }
	public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) { return readFloat(sec(sectionId, "rewards.listbackgroundopacity"), 1f); }
	public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) { return readColor(sec(sectionId, "rewards.separatorcolor"), Color.LTGRAY); }
	public static SeparatorType getGbsettingsSectionsRewardsSeparatortype(String sectionId) { return readEnum(sec(sectionId, "rewards.separatortype"), SeparatorType.NONE); }
	public static GBSettingsFont getGbsettingsSectionsRewardsSubtitlefont(String sectionId) { return readFont(sec(sectionId, "rewards.subtitlefont")); }
	public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) { return readFont(sec(sectionId, "rewards.titlefont")); }
	public static boolean getGbsettingsSectionsRoundedavatar(String sectionId) { return readBoolean(sec(sectionId, "roundedavatar"), false); }
	public static GBSettingsFont getGbsettingsSectionsSavedInfosFont(String sectionId) { return readFont(sec(sectionId, "saved.infos.font")); }
	public static int getGbsettingsSectionsSavedListbackgroundColor(String sectionId) { return readColor(sec(sectionId, "saved.listbackground.color"), Color.WHITE); }
	public static GBSettingsFont getGbsettingsSectionsSavedSubtitleFont(String sectionId) { return readFont(sec(sectionId, "saved.subtitle.font")); }
	public static GBSettingsFont getGbsettingsSectionsSavedTitleFont(String sectionId) { return readFont(sec(sectionId, "saved.title.font")); }
	/**
	 * searchbar.visible and searchenabled are separate keys, read independently.
	 */
	public static boolean getGbsettingsSectionsSearchbarVisible(String sectionId) { return readBoolean(sec(sectionId, "searchbar.visible"), false); }
	public static boolean getGbsettingsSectionsSearchenabled(String sectionId) { return readBoolean(sec(sectionId, "searchenabled"), false); }
	/**
	 * Defaults to null rather than "", so callers must test an absent search url for null.
	 */
	public static String getGbsettingsSectionsSearchurl(String sectionId) { return readString(sec(sectionId, "searchurl"), null); }
	public static int getGbsettingsSectionsSeebuttonbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "seebuttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsSeebuttoniconcolor(String sectionId) { return readColor(sec(sectionId, "seebuttoniconcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsSeparatorcolor(String sectionId) { return readColor(sec(sectionId, "separatorcolor"), Color.LTGRAY); }
	public static SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) { return readEnum(sec(sectionId, "separatortype"), SeparatorType.NONE); }
	public static Service getGbsettingsSectionsService(String sectionId) { return readEnum(sec(sectionId, "service"), Service.NONE); }
	public static String getGbsettingsSectionsServicesAuthorplaceholder(String sectionId, int index) { return readString(item(sectionId, "services", index, "authorplaceholder"), ""); }
	public static String getGbsettingsSectionsServicesYourtextplaceholder(String sectionId, int index) { return readString(item(sectionId, "services", index, "yourtextplaceholder"), ""); }
	public static boolean getGbsettingsSectionsShowBannerBackgroundImage(String sectionId) { return readBoolean(sec(sectionId, "show.banner.background.image"), false); }
	public static boolean getGbsettingsSectionsShowDistance(String sectionId) { return readBoolean(sec(sectionId, "show.distance"), false); }
	public static boolean getGbsettingsSectionsShowauthor(String sectionId) { return readBoolean(sec(sectionId, "showauthor"), false); }
	/**
	 * showcontact, showcredits and showrecommend are read as numbers, not booleans, and default to
	 * 0.
	 */
	public static int getGbsettingsSectionsShowcontact(String sectionId) { return readInt(sec(sectionId, "showcontact"), 0); }
	public static int getGbsettingsSectionsShowcredits(String sectionId) { return readInt(sec(sectionId, "showcredits"), 0); }
	public static boolean getGbsettingsSectionsShowinfos(String sectionId) { return readBoolean(sec(sectionId, "showinfos"), false); }
	public static boolean getGbsettingsSectionsShowprofilepic(String sectionId) { return readBoolean(sec(sectionId, "showprofilepic"), false); }
	public static int getGbsettingsSectionsShowrecommend(String sectionId) { return readInt(sec(sectionId, "showrecommend"), 0); }
	public static int getGbsettingsSectionsSocialCount(String sectionId) { return readCount(sec(sectionId, "social")); }
	public static String getGbsettingsSectionsSocialIconImageurl(String sectionId, int index) { return readString(item(sectionId, "social", index, "icon.imageurl"), ""); }
	/**
	 * Social entries share the social list: icon url, on colour and type are read at the same
	 * index, bounded by getGbsettingsSectionsSocialCount.
	 */
	public static int getGbsettingsSectionsSocialOncolor(String sectionId, int index) { return readColor(item(sectionId, "social", index, "oncolor"), Color.BLACK); }
	public static String getGbsettingsSectionsSocialType(String sectionId, int index) { return readString(item(sectionId, "social", index, "type"), ""); }
	public static int getGbsettingsSectionsSortingNormalbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "sorting.normalbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsSortingSelectedbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "sorting.selectedbackgroundcolor"), Color.WHITE); }
	/**
	 * Sorting tabs default to TabTemplate.MATERIAL when no template is given or the name matches
	 * no constant.
	 */
	public static TabTemplate getGbsettingsSectionsSortingTemplate(String sectionId) { return readEnum(sec(sectionId, "sorting.template"), TabTemplate.MATERIAL); }
	public static GBSettingsFont getGbsettingsSectionsSortingTitlefont(String sectionId) { return readFont(sec(sectionId, "sorting.titlefont")); }
	public static int getGbsettingsSectionsSortingTitleselectedcolor(String sectionId) { return readColor(sec(sectionId, "sorting.titleselectedcolor"), Color.BLACK); }
	public static int getGbsettingsSectionsSubmitbuttonbackgroundcolor(String sectionId) { return readColor(sec(sectionId, "submitbuttonbackgroundcolor"), Color.WHITE); }
	public static int getGbsettingsSectionsSubmitbuttonbordercolor(String sectionId) { return readColor(sec(sectionId, "submitbuttonbordercolor"), Color.LTGRAY); }
	public static boolean getGbsettingsSectionsSubmitbuttonrounded(String sectionId) { return readBoolean(sec(sectionId, "submitbuttonrounded"), false); }
	public static String getGbsettingsSectionsSubmitbuttontext(String sectionId) { return readString(sec(sectionId, "submitbuttontext"), ""); }
	public static GBSettingsFont getGbsettingsSectionsSubmitbuttontextfont(String sectionId) { return readFont(sec(sectionId, "submitbuttontextfont")); }
	/**
	 * Content sources are handed the raw node, a MissingNode when contentsource is absent;
	 * GBContentSource reads it from there.
	 */
	public static GBContentSource getGbsettingsSectionsContentsourceObject(String sectionId) { return new GBContentSource(sec(sectionId, "contentsource")); }
	/**
	 * Reads the contentsource of element index of subsections.items; an index outside the list
	 * also yields a MissingNode.
	 */
	public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String sectionId, int index) { return new GBContentSource(item(sectionId, "subsections.items", index, "contentsource")); }
	/**
	 * Subsection icons come back as a GBSettingsImage, built from a MissingNode for an index
	 * outside the list.
	 */
	public static GBSettingsImage getGbsettingsSectionsSubsectionsIconImage(String sectionId, int index) { return readImage(item(sectionId, "subsections.items", index, "icon.image")); }
	/**
	 * ids and order are returned as plain text; they are not split into a list here.
	 */
	public static String getGbsettingsSectionsSubsectionsIds(String sectionId, int index) { return readString(item(sectionId, "subsections.items", index, "ids"), ""); }
	public static String getGbsettingsSectionsSubsectionsOrder(String sectionId, int index) { return readString(item(sectionId, "subsections.items", index, "order"), ""); }
	public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) { return readString(item(sectionId, "subsections.items", index, "title"), ""); }
	public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) { return readFont(sec(sectionId, "subtitlefont")); }
	public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) { return readFont(sec(sectionId, "subtitlefont")).getColor(); }
	public static String getGbsettingsSectionsSubtitlefontFonttype(String sectionId) { return readFont(sec(sectionId, "subtitlefont")).getFontType(); }
	public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) { return readFont(sec(sectionId, "subtitlefont")).getSize(); }
	public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) { return readFont(sec(sectionId, "subtitlefont")).getUrlFont(); }
	/**
	 * The section template; detail.template is read separately by the two Detail template getters.
	 */
	public static TemplateType getGbsettingsSectionsTemplate(String sectionId) { return readEnum(sec(sectionId, "template"), TemplateType.UNKNOWN); }
	public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) { return readFont(sec(sectionId, "textfont")); }
	public static int getGbsettingsSectionsTextfontColor(String sectionId) { return readFont(sec(sectionId, "textfont")).getColor(); }
	public static String getGbsettingsSectionsTextfontFonttype(String sectionId) { return readFont(sec(sectionId, "textfont")).getFontType(); }
	public static int getGbsettingsSectionsTextfontSize(String sectionId) { return readFont(sec(sectionId, "textfont")).getSize(); }
	public static String getGbsettingsSectionsTextfontUrl(String sectionId) { return readFont(sec(sectionId, "textfont")).getUrlFont(); }
	/**
	 * The thumb flag, format and position are separate keys read independently; a false
	 * thumbenabled does not change what the format or position getters return.
	 */
	public static boolean getGbsettingsSectionsThumbenabled(String sectionId) { return readBoolean(sec(sectionId, "thumbenabled"), false); }
	public static ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) { return readEnum(sec(sectionId, "thumbformat"), ThumbFormat.SQUARE); }
	public static ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) { return readEnum(sec(sectionId, "thumbposition"), ThumbPosition.LEFT); }
	/**
	 * Returns "" when absent, so an empty title and a missing one look the same to callers.
	 */
	public static String getGbsettingsSectionsTitle(String sectionId) { return readString(sec(sectionId, "title"), ""); }
	public static String getGbsettingsSectionsTitlealign(String sectionId) { return readString(sec(sectionId, "titlealign"), ""); }
	public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) { return readFont(sec(sectionId, "titlefont")); }
	public static int getGbsettingsSectionsTitlefontColor(String sectionId) { return readFont(sec(sectionId, "titlefont")).getColor(); }
	public static String getGbsettingsSectionsTitlefontFonttype(String sectionId) { return readFont(sec(sectionId, "titlefont")).getFontType(); }
	public static int getGbsettingsSectionsTitlefontSize(String sectionId) { return readFont(sec(sectionId, "titlefont")).getSize(); }
	public static String getGbsettingsSectionsTitlefontUrl(String sectionId) { return readFont(sec(sectionId, "titlefont")).getUrlFont(); }
	public static String getGbsettingsSectionsTwittericonImageImageUrl(String sectionId) { return readString(sec(sectionId, "twittericon.image.imageurl"), ""); }
	public static int getGbsettingsSectionsTwittericonNormalcolor(String sectionId) { return readColor(sec(sectionId, "twittericon.normalcolor"), Color.BLACK); }
	/**
	 * The value that getFirstSectionId compares against; a missing or unknown type reads as
	 * ModuleType.UNKNOWN.
	 */
	public static ModuleType getGbsettingsSectionsType(String sectionId) { return readEnum(sec(sectionId, "type"), ModuleType.UNKNOWN); }
	public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String sectionId) { return readFont(sec(sectionId, "une.subtitlefont")); }
	public static int getGbsettingsSectionsUnebackgroundcolor(String sectionId) { return readColor(sec(sectionId, "unebackgroundcolor"), Color.WHITE); }
	public static GBSettingsFont getGbsettingsSectionsUnefont(String sectionId) { return readFont(sec(sectionId, "unefont")); }
	public static float getGbsettingsSectionsUneopacity(String sectionId) { return readFloat(sec(sectionId, "uneopacity"), 1f); }
	public static boolean getGbsettingsSectionsUsebackbuttonmenu(String sectionId) { return readBoolean(sec(sectionId, "usebackbuttonmenu"), false); }
	public static VideoItem getGbsettingsSectionsVideoitem(String sectionId) { return readEnum(sec(sectionId, "videoitem"), VideoItem.PLAY); }
	public static boolean getGbsettingsSharedownloadandroidonly() { return readBoolean(app("sharedownloadandroidonly"), false); }
	// articles and comments
	public static int getGbsettingsSectionsCesureoffset(String sectionId) { return readInt(sec(sectionId, "cesureoffset"), 120); }
	public static int getGbsettingsSectionsSlideshowCount(String sectionId) { return readInt(sec(sectionId, "slideshow.count"), 3); }
	public static boolean getGbsettingsSectionsShowsummary(String sectionId) { return readBoolean(sec(sectionId, "showsummary"), false); }
	// forms, submit and settings sections (misc area)
	/** The element of the section's fields whose id is fieldId (a forms field: id, name, type, required, placeholder, filetype); a MissingNode when none. */
	public static JsonNode getGbsettingsSectionsFieldsById(String sectionId, String fieldId) {
		// Iterating a MissingNode yields nothing, so an absent fields list returns MissingNode at
		// once. When ids repeat, the first element with a matching id wins.
		for (JsonNode field : sec(sectionId, "fields")) {
			// fieldId is the receiver of equals, so it must not be null; an element without an id
			// reads as null and never matches.
			if (fieldId.equals(readString(field.path("id"), null))) {
				return field;
			}
		}
		// Returning MissingNode rather than null lets callers chain path calls or the typed
		// readers straight onto the result.
		return MissingNode.getInstance();
	}
	/**
	 * Services pair with the indexed getters above (authorplaceholder, yourtextplaceholder) and
	 * below (title, type); this count bounds their index.
	 */
	public static int getGbsettingsSectionsServicesCount(String sectionId) { return readCount(sec(sectionId, "services")); }
	public static String getGbsettingsSectionsServicesTitle(String sectionId, int index) { return readString(item(sectionId, "services", index, "title"), ""); }
	/**
	 * A service without a type reads as "article", the only non-empty text default among the
	 * service getters; an index outside the list also gives "article".
	 */
	public static String getGbsettingsSectionsServicesType(String sectionId, int index) { return readString(item(sectionId, "services", index, "type"), "article"); }
	public static String getGbsettingsSectionsCredits(String sectionId) { return readString(sec(sectionId, "credits"), ""); }
	// search section
	/** The tab title of a sorting target (sorting.targets.&lt;target&gt;.title); the target's name when none. */
	// ---------------------------------------------------------------- paths

	/** The node at a dotted path under node; a MissingNode when any step is absent. */
	public static JsonNode at(JsonNode node, String path)
	{
		// A null root, as before load, is reported as missing, so each helper built on at falls
		// back to defaults.
		if (node == null) {
			return MissingNode.getInstance();
		}
		// The path is split with the regex "\\." because split takes a pattern and a bare "."
		// would match any character. path never returns null: a missing key, or any key asked of a
		// value node or a MissingNode, gives MissingNode, and later steps stay MissingNode.
		// Example: "navbar.titlefont" on {"navbar":{"titlefont":{}}} returns the font object; on
		// {"navbar":5} it returns MissingNode.
		for (String key : path.split("\\.")) {
			node = node.path(key);
		}
		return node;
	}

	/** gbsettings.&lt;path&gt; */
	private static JsonNode app(String path)
	{
		// sGbsettings is read on each call, so paths resolve against the tree of the latest load.
		return at(sGbsettings, path);
	}

	/** gbsettings.sections.&lt;sectionId&gt;.&lt;path&gt;; a null section id reads gbsettings.&lt;path&gt;. */
	private static JsonNode sec(String sectionId, String path)
	{
		// With a section id, an absent sections object or an unknown id becomes MissingNode before
		// the path is walked, so the result is missing rather than an app-level fallback; only a
		// null id reads the app level. The id goes through path, so dots in it are not split.
		// Example: sec("s1", "title") reads gbsettings.sections.s1.title; sec(null, "title") reads
		// gbsettings.title.
		return sectionId == null ? app(path) : at(app("sections").path(sectionId), path);
	}

	/** &lt;subPath&gt; of element index of the section's list at arrayPath. */
	private static JsonNode item(String sectionId, String arrayPath, int index, String subPath)
	{
		// path(int) on an array returns the element, or a MissingNode for an index below 0 or at
		// or past the size; on a non-array it returns MissingNode, so indexed getters do not throw
		// for a bad index. Example: item(s, "points", 2, "latitude") reads the third point's
		// latitude.
		return at(sec(sectionId, arrayPath).path(index), subPath);
	}

	// ---------------------------------------------------------------- typed readers

	public static String readString(JsonNode node, String def)
	{
		// isValueNode is also true for JSON null, hence the explicit isNull test. Numbers and
		// booleans are accepted and returned as their text: 12 gives "12", true gives "true".
		// Objects, arrays and missing nodes give def.
		return node.isValueNode() && !node.isNull() ? node.asText() : def;
	}

	public static int readInt(JsonNode node, int def)
	{
		// asInt(def) converts where it can: the text "42" gives 42, 4.9 gives 4, true gives 1, and
		// text that is not a number gives def. Objects, arrays and missing nodes give def without
		// conversion.
		return node.isValueNode() ? node.asInt(def) : def;
	}

	public static float readFloat(JsonNode node, float def)
	{
		// Read as a double, then narrowed to float, which keeps about seven significant digits; a
		// text such as "0.75" is parsed to 0.75f.
		return node.isValueNode() ? (float) node.asDouble(def) : def;
	}

	public static boolean readBoolean(JsonNode node, boolean def)
	{
		// Booleans read as themselves, integers as true when non-zero, and the texts "true" and
		// "false" as those values; any other text gives def.
		return node.isValueNode() ? node.asBoolean(def) : def;
	}

	/** "#rgb", "#rrggbb" or "#aarrggbb" as a colour int; def when missing or unreadable. */
	public static int readColor(JsonNode node, int def)
	{
		String value = readString(node, null);
		// This check has to come first: Color.parseColor reads the first character, so empty text
		// would throw an index exception that the catch below, limited to
		// IllegalArgumentException, does not handle.
		if (value == null || value.isEmpty()) {
			return def;
		}
		// "#rgb" is read with each digit twice
		value = Utils.getFinalColorString(value);
		try {
			// Color.parseColor throws IllegalArgumentException for text it cannot read; catching
			// it turns a malformed colour into def instead of letting the exception reach the
			// caller.
			return Color.parseColor(value);
		} catch (IllegalArgumentException e) {
			return def;
		}
	}

	/** A new font each call (callers change its size); defaults when the node is missing. */
	public static GBSettingsFont readFont(JsonNode node)
	{
		// When the node comes from the path helpers it is a MissingNode rather than null for an
		// absent font; GBSettingsFont does the reading.
		return new GBSettingsFont(node);
	}

	/** The image at node; without one, an image whose url is empty (isValid false). */
	public static GBSettingsImage readImage(JsonNode node)
	{
		return new GBSettingsImage(node);
	}

	public static int readCount(JsonNode node)
	{
		// Objects and value nodes count as 0, even though JsonNode.size of an object is its field
		// count, so only real lists are counted.
		return node.isArray() ? node.size() : 0;
	}

	public static String[] readStrings(JsonNode node)
	{
		String[] values = new String[readCount(node)];
		for (int i = 0; i < values.length; i++) {
			// readCount has already confirmed an array, so get(i) is in range. Each element
			// becomes text through asText: 3 becomes "3", JSON null becomes "null", and an object
			// or array becomes "".
			values[i] = node.get(i).asText();
		}
		return values;
	}

	/** The constant whose lower-cased name is the node's text; def when missing or unknown. */
	public static <E extends Enum<E>> E readEnum(JsonNode node, E def)
	{
		// Numbers and booleans are read as text too, so a number 2 is matched against constant
		// names, not used as an ordinal.
		String value = readString(node, null);
		if (value != null) {
			// getDeclaringClass is used instead of getClass because a constant with its own body
			// is an instance of an anonymous subclass, whose getClass has no enum constants. def
			// must therefore be non-null, and the first constant in declaration order whose name
			// equals the text, ignoring case, is returned. Example: "none" and "None" both match
			// NONE.
			for (E constant : def.getDeclaringClass().getEnumConstants()) {
				if (constant.name().equalsIgnoreCase(value)) {
					return constant;
				}
			}
		}
		return def;
	}
}
