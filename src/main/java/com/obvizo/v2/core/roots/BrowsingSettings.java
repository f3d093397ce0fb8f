/*
 * Reads the root menu settings out of the gbsettings JSON tree. Each per-mode getter builds its
 * path with browsing(), which joins "root.browsing.", the mode's settings value and the key, then
 * passes the node to a Settings reader together with a default. GBBrowsingModeType derives each
 * menu's path segment from its constant name. Enum-valued keys are read with readEnum into
 * BrowsingBgEffectType and the other enums. The two first-section getters read keys outside the
 * per-mode tree.
 */
package com.obvizo.v2.core.roots;

import java.util.Locale;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Settings of the root menus: getGBSettingsRootBrowsingXxx(mode) reads
 * gbsettings.root.browsing.&lt;mode&gt;.xxx, where &lt;mode&gt; is the mode's settings value.
 */
public class BrowsingSettings
{
	/** The root menus; the settings name one by its lower-cased name without "browsing_mode_". */
	public enum GBBrowsingModeType
	{
		/**
		 * The settings values come from these names, so renaming a constant changes the settings
		 * path it reads.
		 */
		BROWSING_MODE_SWIPE, BROWSING_MODE_LITTLE_SWIPE, BROWSING_MODE_SLATE, BROWSING_MODE_TABBAR,
		BROWSING_MODE_OLDGRID, BROWSING_MODE_SCRATCH;

		/** "swipe", "little_swipe", "slate", "tabbar", "oldgrid" or "scratch". */
		public String getSettingsValue()
		{
			return name().substring("BROWSING_MODE_".length()).toLowerCase(Locale.US);
		}
	}

	/** What is drawn behind a root menu (backgroundeffect). */
	public enum BrowsingBgEffectType
	{
		/**
		 * NONE is the default passed when backgroundeffect is read.
		 */
		NONE, OPACITY, BLUR
	}

	/** gbsettings.root.browsing.&lt;mode&gt;.&lt;path&gt; */
	private static JsonNode browsing(GBBrowsingModeType mode, String path)
	{
		// For example, SLATE with "pager.on" reads root.browsing.slate.pager.on; a null mode
		// leaves the segment empty, giving root.browsing..pager.on with two dots.
		return Settings.at(Settings.getGbsettings(), "root.browsing." + (mode == null ? "" : mode.getSettingsValue()) + "." + path);
	}

	/**
	 * Pager dot colours: on defaults to white, off to gray.
	 */
	public static int getGBSettingsRootBrowsingPagerOn(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "pager.on"), Color.WHITE); }
	public static int getGBSettingsRootBrowsingPagerOff(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "pager.off"), Color.GRAY); }

	public static String getRootFirstSectionSectionId()
	{
		// Both first-section values are read as strings with a null default.
		return Settings.readString(Settings.at(Settings.getGbsettings(), "root.firstsection.sectionid"), null);
	}

	public static String getRootFirstSectionCategoryIndex()
	{
		// The category index is returned as a String, not parsed to a number.
		return Settings.readString(Settings.at(Settings.getGbsettings(), "root.firstsection.categoryindex"), null);
	}

	/**
	 * Colour getters each pass their own default: white for backgrounds, black or gray for icons,
	 * light gray for borders and separators, transparent for the header, body separator and
	 * selection.
	 */
	public static int getGBSettingsRootBrowsingBackgroundcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "backgroundcolor"), Color.WHITE); }
	public static BrowsingBgEffectType getGBSettingsRootBrowsingBackgroundeffect(GBBrowsingModeType browsingMode) { return Settings.readEnum(browsing(browsingMode, "backgroundeffect"), BrowsingBgEffectType.NONE); }
	/**
	 * Images are read with readImage and no default.
	 */
	public static GBSettingsImage getGBSettingsRootBrowsingBackgroundimage(GBBrowsingModeType browsingMode) { return Settings.readImage(browsing(browsingMode, "backgroundimage")); }
	/**
	 * 0 is the default for body.cellheight and for nbicons.
	 */
	public static int getGBSettingsRootBrowsingBodyCellheight(GBBrowsingModeType browsingMode) { return Settings.readInt(browsing(browsingMode, "body.cellheight"), 0); }
	public static int getGBSettingsRootBrowsingCloseiconcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "closeiconcolor"), Color.BLACK); }
	/**
	 * Boolean keys here default to false, except overridable.showicon.
	 */
	public static boolean getGBSettingsRootBrowsingContentopacity(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "contentopacity"), false); }
	public static int getGBSettingsRootBrowsingFooterBackgroundcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "footer.backgroundcolor"), Color.WHITE); }
	public static boolean getGBSettingsRootBrowsingFooterEnabled(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "footer.enabled"), false); }
	public static boolean getGBSettingsRootBrowsingFooterFloating(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "footer.floating"), false); }
	public static boolean getGBSettingsRootBrowsingHeaderEnabled(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "header.enabled"), false); }
	/**
	 * Alignment strings default to empty, not to any alignment name; body.verticalalign is the one
	 * that defaults to "top".
	 */
	public static String getGBSettingsRootBrowsingHorizontalalign(GBBrowsingModeType browsingMode) { return Settings.readString(browsing(browsingMode, "horizontalalign"), ""); }
	public static int getGBSettingsRootBrowsingNbicons(GBBrowsingModeType browsingMode) { return Settings.readInt(browsing(browsingMode, "nbicons"), 0); }
	/**
	 * Fonts are read with readFont and no default.
	 */
	public static GBSettingsFont getGBSettingsRootBrowsingOverridableTitlefont(GBBrowsingModeType browsingMode) { return Settings.readFont(browsing(browsingMode, "overridable.titlefont")); }
	public static boolean getGBSettingsRootBrowsingStartopen(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "startopen"), false); }
	public static int getGBSettingsRootBrowsingBordercolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "bordercolor"), Color.LTGRAY); }
	public static int getGBSettingsRootBrowsingOtherBackgroundcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "other.backgroundcolor"), Color.WHITE); }
	public static GBSettingsImage getGBSettingsRootBrowsingOtherBackgroundimage(GBBrowsingModeType browsingMode) { return Settings.readImage(browsing(browsingMode, "other.backgroundimage")); }
	public static int getGBSettingsRootBrowsingOtherSeparatorcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "other.separatorcolor"), Color.LTGRAY); }
	/**
	 * Separator type defaults to NONE.
	 */
	public static SettingsConstants.SeparatorType getGBSettingsRootBrowsingOtherSeparatortype(GBBrowsingModeType browsingMode) { return Settings.readEnum(browsing(browsingMode, "other.separatortype"), SettingsConstants.SeparatorType.NONE); }
	public static int getGBSettingsRootBrowsingOverridableIconnormalcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "overridable.iconnormalcolor"), Color.GRAY); }
	public static int getGBSettingsRootBrowsingOverridableIconselectedcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "overridable.iconselectedcolor"), Color.BLACK); }
	public static int getGBSettingsRootBrowsingHeaderBackgroundcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "header.backgroundcolor"), Color.TRANSPARENT); }
	public static boolean getGBSettingsRootBrowsingHeaderFloating(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "header.floating"), false); }
	public static String getGBSettingsRootBrowsingHeaderHorizontalalign(GBBrowsingModeType browsingMode) { return Settings.readString(browsing(browsingMode, "header.horizontalalign"), ""); }
	/**
	 * The header, footer and body left margins all default to 10.
	 */
	public static int getGBSettingsRootBrowsingHeaderMarginleft(GBBrowsingModeType browsingMode) { return Settings.readInt(browsing(browsingMode, "header.marginleft"), 10); }
	public static String getGBSettingsRootBrowsingFooterHorizontalalign(GBBrowsingModeType browsingMode) { return Settings.readString(browsing(browsingMode, "footer.horizontalalign"), ""); }
	public static int getGBSettingsRootBrowsingFooterMarginleft(GBBrowsingModeType browsingMode) { return Settings.readInt(browsing(browsingMode, "footer.marginleft"), 10); }
	public static String getGBSettingsRootBrowsingBodyHorizontalalign(GBBrowsingModeType browsingMode) { return Settings.readString(browsing(browsingMode, "body.horizontalalign"), ""); }
	public static int getGBSettingsRootBrowsingBodyMarginleft(GBBrowsingModeType browsingMode) { return Settings.readInt(browsing(browsingMode, "body.marginleft"), 10); }
	/** "top", "center" or "bottom". */
	public static String getGBSettingsRootBrowsingBodyVerticalalign(GBBrowsingModeType browsingMode) { return Settings.readString(browsing(browsingMode, "body.verticalalign"), "top"); }
	public static int getGBSettingsRootBrowsingBodySeparatorcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "body.separatorcolor"), Color.TRANSPARENT); }
	/**
	 * The only boolean in this class that defaults to true.
	 */
	public static boolean getGBSettingsRootBrowsingOverridableShowicon(GBBrowsingModeType browsingMode) { return Settings.readBoolean(browsing(browsingMode, "overridable.showicon"), true); }
	public static int getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(GBBrowsingModeType browsingMode) { return Settings.readColor(browsing(browsingMode, "overridable.selectedbackgroundcolor"), Color.TRANSPARENT); }
	public static GBSettingsImage getGBSettingsRootBrowsingSelectedbackgroundimage(GBBrowsingModeType browsingMode) { return Settings.readImage(browsing(browsingMode, "selectedbackgroundimage")); }
	/** The little swipe menu's width: "small" (icons only), "medium" or "large". */
	public static BrowsingSettingsConstants.MenuWidth getGBSettingsRootBrowsingWidth(GBBrowsingModeType browsingMode) { return Settings.readEnum(browsing(browsingMode, "width"), BrowsingSettingsConstants.MenuWidth.LARGE); }
	/** The element nodes of a part of the menu: &lt;location&gt;.elements, location being "header", "body", "footer" or "root". */
	public static JsonNode getGBSettingsRootBrowsingElements(GBBrowsingModeType browsingMode, String location) { return browsing(browsingMode, location + ".elements"); }
	/**
	 * Read from width.percentage, a separate key from width, with 0.8 as the default passed.
	 */
	public static float getGbsettingsRootBrowsingWidthPercentage(GBBrowsingModeType browsingMode) { return Settings.readFloat(browsing(browsingMode, "width.percentage"), 0.8f); }
}
