/*
 * Reads a home widget's settings from the gbsettings tree. widget() joins "widgets.", the widget
 * id and a dotted sub-path into one path that Settings.at resolves, and each getter hands that
 * node to a typed Settings reader (readColor, readInt, readFloat, readBoolean, readString,
 * readEnum or readFont), mostly with a fallback value. Only getGbsettingsSectionsWidgets starts
 * from the sections node instead. The class keeps no state of its own: each call resolves its path
 * again against whatever Settings.getGbsettings() returns at that moment.
 */
package com.obvizo.v2.core.widgets;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the home widgets: getGbsettingsWidgetsXxxYyy(widgetId) reads
 * gbsettings.widgets.&lt;widgetId&gt;.xxx.yyy by the rule that Settings follows.
 */
public class WidgetsSettings
{
	/** gbsettings.widgets.&lt;widgetId&gt;.&lt;path&gt; */
	private static JsonNode widget(String widgetId, String path)
	{
		// For example, widget("w1", "header.enabled") resolves "widgets.w1.header.enabled" under
		// the gbsettings root; the sub-path is appended as given, dots included.
		return Settings.at(Settings.getGbsettings(), "widgets." + widgetId + "." + path);
	}

	/** The widget ids of a home section, in order (gbsettings.sections.&lt;sectionId&gt;.widgets). */
	public static String[] getGbsettingsSectionsWidgets(String sectionId)
	{
		// The array's order is the order in which WidgetsManager makes its loaders, and therefore
		// the order in which the widgets' items are listed.
		return Settings.readStrings(Settings.at(Settings.getGbsettingsSections(), sectionId + ".widgets"));
	}

	/** The links of a navigation widget, in order. */
	public static List<GBLinkNavigationElement> getGbsettingsWidgetsElements(String widgetId)
	{
		// A new list is made on each call, so callers may change it without touching the settings.
		List<GBLinkNavigationElement> elements = new ArrayList<>();
		// Jackson iterates an array node's elements in order, while a scalar or missing node
		// yields no elements and leaves the list empty. Each element node is handed whole to the
		// GBLinkNavigationElement constructor.
		for (JsonNode element : widget(widgetId, "elements"))
			elements.add(new GBLinkNavigationElement(element));
		return elements;
	}

	/**
	 * The caller supplies the fallback gravity, so different widgets can default differently.
	 */
	public static int getGbsettingsWidgetsContentAlignGravity(String widgetId, int defaultGravity)
	{
		// content.align is read as a string with null as its fallback, and the conversion receives
		// both that string and defaultGravity.
		return Settings.convertHorizontalSettingsAlignToGravity(Settings.readString(widget(widgetId, "content.align"), null), defaultGravity);
	}

	/**
	 * Action button defaults: a white background at opacity 1f, with black content.
	 */
	public static int getGbsettingsWidgetsActionButtonBackgroundColor(String widgetId) { return Settings.readColor(widget(widgetId, "action.button.background.color"), Color.WHITE); }
	public static float getGbsettingsWidgetsActionButtonBackgroundOpacity(String widgetId) { return Settings.readFloat(widget(widgetId, "action.button.background.opacity"), 1f); }
	public static int getGbsettingsWidgetsActionButtonColor(String widgetId) { return Settings.readColor(widget(widgetId, "action.button.color"), Color.BLACK); }
	/**
	 * Transparent when unset; WidgetCommonBaseUIParameters copies it into mWidgetBackgroundColor.
	 */
	public static int getGbsettingsWidgetsBackgroundcolor(String widgetId) { return Settings.readColor(widget(widgetId, "backgroundcolor"), Color.TRANSPARENT); }
	public static int getGbsettingsWidgetsBannerheight(String widgetId) { return Settings.readInt(widget(widgetId, "bannerheight"), 0); }
	/**
	 * The bannerminimal.une* fonts are keys of their own, separate from the root une* fonts and
	 * the highlight.une* fonts further down.
	 */
	public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnesubtitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "bannerminimal.unesubtitlefont")); }
	public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetextfont(String widgetId) { return Settings.readFont(widget(widgetId, "bannerminimal.unetextfont")); }
	public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "bannerminimal.unetitlefont")); }
	/**
	 * The border, separator and header separator colours all fall back to light grey; the border
	 * and separator colours feed mBorderColor and mDividerColor.
	 */
	public static int getGbsettingsWidgetsBordercolor(String widgetId) { return Settings.readColor(widget(widgetId, "bordercolor"), Color.LTGRAY); }
	public static int getGbsettingsWidgetsBulletdisplay(String widgetId) { return Settings.readInt(widget(widgetId, "bulletdisplay"), 0); }
	public static String getGbsettingsWidgetsCellBackgroundImageUrl(String widgetId) { return Settings.readString(widget(widgetId, "cell.background.imageurl"), ""); }
	/**
	 * Feeds mCellBackgroundColor and is transparent when unset.
	 */
	public static int getGbsettingsWidgetsCellbackgroundcolor(String widgetId) { return Settings.readColor(widget(widgetId, "cellbackgroundcolor"), Color.TRANSPARENT); }
	/**
	 * Date colours default to a white background and black text; separate une.date keys appear
	 * further down.
	 */
	public static int getGbsettingsWidgetsDateBackgroundColor(String widgetId) { return Settings.readColor(widget(widgetId, "date.background.color"), Color.WHITE); }
	public static int getGbsettingsWidgetsDateColor(String widgetId) { return Settings.readColor(widget(widgetId, "date.color"), Color.BLACK); }
	public static GBSettingsFont getGbsettingsWidgetsDistancefont(String widgetId) { return Settings.readFont(widget(widgetId, "distancefont")); }
	/**
	 * effectimage is an int that falls back to 0, and its opacity is a float that falls back to
	 * 1f.
	 */
	public static int getGbsettingsWidgetsEffectimage(String widgetId) { return Settings.readInt(widget(widgetId, "effectimage"), 0); }
	public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) { return Settings.readFloat(widget(widgetId, "effectimageopacity"), 1f); }
	public static boolean getGbsettingsWidgetsEnableauthoravatar(String widgetId) { return Settings.readBoolean(widget(widgetId, "enableauthoravatar"), false); }
	/**
	 * An enum read with LEFT as its fallback.
	 */
	public static WidgetsSettingsConstants.HorizontalAlign getGbsettingsWidgetsHeaderAlign(String widgetId) { return Settings.readEnum(widget(widgetId, "header.align"), WidgetsSettingsConstants.HorizontalAlign.LEFT); }
	public static int getGbsettingsWidgetsHeaderBackgroundcolor(String widgetId) { return Settings.readColor(widget(widgetId, "header.backgroundcolor"), Color.WHITE); }
	/**
	 * Off by default. WidgetLoader adds the header cell only when this is true and the widget has
	 * items, and it lets a widget's first item begin under the navbar only when this is false.
	 */
	public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) { return Settings.readBoolean(widget(widgetId, "header.enabled"), false); }
	public static GBSettingsFont getGbsettingsWidgetsHeaderFont(String widgetId) { return Settings.readFont(widget(widgetId, "header.font")); }
	public static int getGbsettingsWidgetsHeaderSeparatorcolor(String widgetId) { return Settings.readColor(widget(widgetId, "header.separatorcolor"), Color.LTGRAY); }
	public static String getGbsettingsWidgetsHeaderTitle(String widgetId) { return Settings.readString(widget(widgetId, "header.title"), ""); }
	public static String getGbsettingsWidgetsHighlightCellBackgroundImageUrl(String widgetId) { return Settings.readString(widget(widgetId, "highlight.cell.background.imageurl"), ""); }
	public static String getGbsettingsWidgetsHighlightDescription(String widgetId) { return Settings.readString(widget(widgetId, "highlight.description"), ""); }
	/**
	 * The highlight fonts (titlefont, subtitlefont, unetitlefont, unesubtitlefont) all live under
	 * highlight., separate from the root fonts that WidgetCommonBaseUIParameters reads.
	 */
	public static GBSettingsFont getGbsettingsWidgetsHighlightSubtitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "highlight.subtitlefont")); }
	public static String getGbsettingsWidgetsHighlightTitle(String widgetId) { return Settings.readString(widget(widgetId, "highlight.title"), ""); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightTitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "highlight.titlefont")); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightUnesubtitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "highlight.unesubtitlefont")); }
	public static GBSettingsFont getGbsettingsWidgetsHighlightUnetitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "highlight.unetitlefont")); }
	public static int getGbsettingsWidgetsIconColor(String widgetId) { return Settings.readColor(widget(widgetId, "icon.color"), Color.BLACK); }
	/**
	 * Read into mInfosContentType of the widget's UI parameters.
	 */
	public static String getGbsettingsWidgetsInfoContentType(String widgetId) { return Settings.readString(widget(widgetId, "info.content.type"), ""); }
	public static String getGbsettingsWidgetsLivedefaultthumbImageurl(String widgetId) { return Settings.readString(widget(widgetId, "livedefaultthumb.imageurl"), ""); }
	public static String getGbsettingsWidgetsLiveoffBackgroundImageurl(String widgetId) { return Settings.readString(widget(widgetId, "liveoff.background.imageurl"), ""); }
	public static String getGbsettingsWidgetsLiveoffdescription(String widgetId) { return Settings.readString(widget(widgetId, "liveoffdescription"), ""); }
	/**
	 * Ten when unset; WidgetLoader.selfInit reads it into mNbItems.
	 */
	public static int getGbsettingsWidgetsNbitems(String widgetId) { return Settings.readInt(widget(widgetId, "nbitems"), 10); }
	/**
	 * The overlay, pager, play and player tint colours all fall back to black.
	 */
	public static int getGbsettingsWidgetsOverlayColor(String widgetId) { return Settings.readColor(widget(widgetId, "overlay.color"), Color.BLACK); }
	public static int getGbsettingsWidgetsPagerOffColor(String widgetId) { return Settings.readColor(widget(widgetId, "pager.off.color"), Color.BLACK); }
	public static int getGbsettingsWidgetsPagerOnColor(String widgetId) { return Settings.readColor(widget(widgetId, "pager.on.color"), Color.BLACK); }
	public static int getGbsettingsWidgetsPlayColor(String widgetId) { return Settings.readColor(widget(widgetId, "play.color"), Color.BLACK); }
	public static int getGbsettingsWidgetsPlayertintcolor(String widgetId) { return Settings.readColor(widget(widgetId, "playertintcolor"), Color.BLACK); }
	/**
	 * selfInit reads it into mParentSectionWidgetId, which WidgetLoaderContent passes to
	 * DataManager.getItems; it falls back to an empty string when unset.
	 */
	public static String getGbsettingsWidgetsSectionid(String widgetId) { return Settings.readString(widget(widgetId, "sectionid"), ""); }
	public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) { return Settings.readColor(widget(widgetId, "separatorcolor"), Color.LTGRAY); }
	/**
	 * showinfos, showtext and spacingenabled are all off by default; showinfos feeds mShowInfos.
	 */
	public static boolean getGbsettingsWidgetsShowinfos(String widgetId) { return Settings.readBoolean(widget(widgetId, "showinfos"), false); }
	public static boolean getGbsettingsWidgetsShowtext(String widgetId) { return Settings.readBoolean(widget(widgetId, "showtext"), false); }
	public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) { return Settings.readBoolean(widget(widgetId, "spacingenabled"), false); }
	/**
	 * These root title, subtitle and text fonts are what generateWidgetParameters copies into the
	 * cell parameters. readFont is given no fallback here, so what an unset font yields is up to
	 * Settings.
	 */
	public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "subtitlefont")); }
	public static String getGbsettingsWidgetsTextcontenttype(String widgetId) { return Settings.readString(widget(widgetId, "textcontenttype"), ""); }
	public static GBSettingsFont getGbsettingsWidgetsTextfont(String widgetId) { return Settings.readFont(widget(widgetId, "textfont")); }
	public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "titlefont")); }
	/**
	 * UNKNOWN when unset. WidgetsManager asks the type for its loader factory and skips the widget
	 * when that factory is null.
	 */
	public static WidgetsSettingsConstants.WidgetType getGbsettingsWidgetsType(String widgetId) { return Settings.readEnum(widget(widgetId, "type"), WidgetsSettingsConstants.WidgetType.UNKNOWN); }
	/**
	 * The une.date colours mirror date.color and date.background.color, with the same white and
	 * black defaults.
	 */
	public static int getGbsettingsWidgetsUneDateBackgroundColor(String widgetId) { return Settings.readColor(widget(widgetId, "une.date.background.color"), Color.WHITE); }
	public static int getGbsettingsWidgetsUneDateColor(String widgetId) { return Settings.readColor(widget(widgetId, "une.date.color"), Color.BLACK); }
	/**
	 * The root une* fonts, which are separate keys from the highlight and bannerminimal ones
	 * above.
	 */
	public static GBSettingsFont getGbsettingsWidgetsUnedistancefont(String widgetId) { return Settings.readFont(widget(widgetId, "unedistancefont")); }
	public static GBSettingsFont getGbsettingsWidgetsUnesubtitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "unesubtitlefont")); }
	public static GBSettingsFont getGbsettingsWidgetsUnetextfont(String widgetId) { return Settings.readFont(widget(widgetId, "unetextfont")); }
	public static GBSettingsFont getGbsettingsWidgetsUnetitlefont(String widgetId) { return Settings.readFont(widget(widgetId, "unetitlefont")); }
}
