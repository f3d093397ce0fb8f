package com.obvizo.v2.data;

/**
 * The value sets of the settings. A setting holds a constant's name in lower case (e.g. "classic",
 * "article_detail_toolbarup"); Settings maps a missing or unknown value to the getter's default.
 */
public class SettingsConstants
{
	/** Section types (gbsettings.sections.&lt;id&gt;.type). */
	public enum ModuleType
	{
		FORMS, SUBMIT, SETTINGS, ABOUT,
		ARTICLE, VIDEO, PHOTO, SOUND, EVENT, TWITTER, USERLIST, MAPS_DISTANT, COUPONING, LOYALTY, BOOKMARK,
		CLICKTO, CHAT, PROFILE, HOME, SEARCH, UNKNOWN
	}

	/** List and detail templates of the sections (template, detail.template). */
	public enum TemplateType
	{
		ABOUT_LIST_BANNER_TITLE, ARTICLE_LIST_CLASSIC, ARTICLE_LIST_CLASSIC_UNE, ARTICLE_LIST_GRID, ARTICLE_LIST_GRID_UNE,
		ARTICLE_LIST_CHECKERBOARD, ARTICLE_LIST_VISUELS, ARTICLE_LIST_SLIDESHOW, ARTICLE_LIST_MINIMAL_PHOTOS, ARTICLE_LIST_MINIMAL_COLOR, ARTICLE_DETAIL_CLASSIC,
		ARTICLE_DETAIL_TOOLBARUP, ARTICLE_DETAIL_TOOLBAR_ANDROID, ARTICLE_DETAIL_TOOLBAR_SWIPE, COUPONING_LIST_CLASSIC,
		COUPONING_LIST_VISUAL, COUPONING_DETAIL_MINIMAL, COUPONING_DETAIL_BANNER, LOYALTY_LIST_PROGRESS, LOYALTY_LIST_ROUNDED, LOYALTY_LIST_SQUARE, TWITTER_LIST_BANNER, TWITTER_LIST_PROFILE,
		USER_LIST_CLASSIC, USER_LIST_GRID,
		EVENT_LIST_CARD, EVENT_LIST_CLASSIC, MAPS_LIST_CLASSIC, MAPS_LIST_GRID, MAPS_SINGLE,
		VIDEO_LIST_CLASSIC, VIDEO_LIST_CLASSIC_UNE, VIDEO_LIST_GRID, VIDEO_LIST_GRID_UNE, VIDEO_LIST_VISUELS, VIDEO_LIST_SLIDESHOW,
		VIDEO_LIST_MINIMAL_PHOTOS, VIDEO_LIST_MINIMAL_COLOR, PHOTO_LIST_PINTEREST, PHOTO_LIST_CLASSIC, PHOTO_LIST_EDGE_TO_EDGE, PHOTO_LIST_GRID,
		PHOTO_LIST_INSTAGRAM,
		UNKNOWN
	}

	/** How an item's detail content is laid out (detail.contenttemplate). */
	public enum ContentTemplateType
	{
		CLASSIC, BANNER, BANNER_INFOS, BANNER_NO_NAVBAR, COVER, HTML, UNKNOWN
	}

	/** Category bar templates (categories.template). */
	public enum CategoryTemplate
	{
		NONE, PAGER, DROPDOWN, CIRCLEBAND, ICON_CIRCLEBAND
	}

	/** What the navbar shows when categories are on (categories.navbartitle). */
	public enum NavbarTitle
	{
		SECTION, LOGO_CATEGORIES, CATEGORIES_ONLY
	}

	/** What the navbar does over the content (navbar.effect). */
	public enum NavbarEffect
	{
		NONE, TRANSPARENT, HIDE
	}

	public enum HorizontalAlign
	{
		LEFT, CENTER
	}

	/** Overlay drawn over images: effectimage holds the constant's index (1 gradient, 2 black opacity). */
	public enum EffectImage
	{
		NONE, GRADIENT, OPACITY;

		/** The setting's index of the effect (what UiUtils.generateEffectImageOverlay takes). */
		public int getIntImageEffect()
		{
			return ordinal();
		}
	}

	public enum ThumbFormat
	{
		SQUARE, WIDE
	}

	public enum ThumbPosition
	{
		LEFT, RIGHT
	}

	public enum SeparatorType
	{
		NONE, PLAIN, DASHED, POINT
	}

	/** Tab styles of the sorting bar (sorting.template). */
	public enum TabTemplate
	{
		BLOCK, CAPSULE, MATERIAL
	}

	/** The service that feeds a section (service). */
	public enum Service
	{
		NONE, PODCAST
	}

	/** Buttons of the detail toolbars (detail.toolbar.buttons[i].type). */
	public enum ToolbarButtonType
	{
		COMMENT, FAVORITE, FONTSIZE, SHARE, PURCHASE, UNKNOWN
	}

	/** What a video cell shows over its thumbnail (videoitem). */
	public enum VideoItem
	{
		PLAY, CAMERA, DURATION
	}

	public enum MinimalArticlesParams
	{
		NONE
	}

	public enum FormsFieldType
	{
		NAME, MAIL, FILES, SECTIONBREAK, UNKNOWN
	}

	public enum ProfileFieldType
	{
		NAME, MAIL, LOCATION, DESCRIPTION, TEXT, PARAGRAPH, NUMBER, PHONE, DROPDOWN
	}

	public enum ProfileFieldState
	{
		VISIBLE, HIDDEN
	}
}
