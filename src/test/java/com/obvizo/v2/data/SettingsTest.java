/*
 * Loads settings JSON into the static Settings and checks its getters: the shipped settings asset,
 * defaults for missing keys, how unknown template strings map, and values read under their keys.
 * Each test loads its own JSON first, then reads values through Settings and Languages.
 */
package com.obvizo.v2.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.graphics.Color;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.data.SettingsConstants.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	/**
	 * Parses with Jackson and hands the tree to Settings.load; a parse error is thrown and fails
	 * the test.
	 */
	private static void load(String json) throws Exception
	{
		Settings.load(new ObjectMapper().readTree(json));
	}

	@Test
	public void shippedSettingsGiveTheSectionsAsTheCodeAsks() throws Exception
	{
		// try-with-resources closes the asset stream once it is parsed.
		try (InputStream in = GBApplication.getAppContext().getAssets().open("settings.json")) {
			Settings.load(new ObjectMapper().readTree(in));
		}
		// The shipped settings make the app active, while the minimal JSON of the next test does
		// not.
		assertTrue(GBApplication.isAppActive());
		assertEquals(GBBrowsingModeType.BROWSING_MODE_TABBAR, Settings.getGbsettingsRootType());
		assertEquals(ModuleType.ARTICLE, Settings.getGbsettingsSectionsType("articles"));
		assertEquals(TemplateType.ARTICLE_LIST_MINIMAL_PHOTOS, Settings.getGbsettingsSectionsTemplate("articles"));
		assertEquals(TemplateType.ARTICLE_DETAIL_TOOLBARUP, Settings.getGbsettingsSectionDetailTemplate("articles"));
		assertEquals("Articles", Settings.getGbsettingsSectionsTitle("articles"));
		assertEquals("profile", Settings.getProfileSectionId());
		assertTrue(Settings.isModulePresent(ModuleType.BOOKMARK));
		// The query is inserted in quotes into the no-results text.
		assertEquals("No results for \"cats\"", Languages.getSearchNoResults("cats"));
	}

	@Test
	public void missingKeysFallBackToTheirDefaults() throws Exception
	{
		// Only sections.s.type is set, so every other value read below comes from its default.
		load("{\"gbsettings\": {\"sections\": {\"s\": {\"type\": \"article\"}}}}");
		assertFalse(GBApplication.isAppActive());
		assertEquals(NavbarEffect.NONE, Settings.getGbsettingsSectionsNavbarEffect("s"));
		// The delta of 0 makes this an exact comparison with 1.
		assertEquals(1f, Settings.getGbsettingsSectionsListbackgroundopacity("s"), 0f);
		assertEquals(0, Settings.getGbsettingsSectionsSubsectionsCount("s"));
		// A missing title gives the empty string, not null.
		assertEquals("", Settings.getGbsettingsSectionsTitle("s"));
		assertEquals(Color.BLACK, Settings.getGbsettingsSectionsTitlefont("s").getColor());
		// An unknown section id gives UNKNOWN rather than an exception.
		assertEquals(ModuleType.UNKNOWN, Settings.getGbsettingsSectionsType("nosuchsection"));
		assertFalse(Settings.isModulePresent(ModuleType.CHAT));
		assertEquals("Cancel", Languages.getCancel());
	}

	@Test
	public void unknownTemplateStringsMapAsTheCodeExpects() throws Exception
	{
		// The same unknown string "fancy" in every template key, so each getter's own fallback is
		// checked.
		load("{\"gbsettings\": {\"sections\": {\"s\": {\"template\": \"fancy\", \"sorting\": {\"template\": \"fancy\"},"
				+ " \"detail\": {\"template\": \"fancy\", \"contenttemplate\": \"fancy\"}, \"videoitem\": \"fancy\"}}}}");
		assertEquals(TemplateType.UNKNOWN, Settings.getGbsettingsSectionsTemplate("s"));
		assertEquals(TemplateType.UNKNOWN, Settings.getGbsettingsSectionsDetailTemplate("s"));
		// SearchDetailActivity then takes the section's default article type
		assertEquals(ContentTemplateType.UNKNOWN, Settings.getGbsettingsSectionDetailContenttemplate("s"));
		// LoyaltyListMainFragment and SearchSectionFragment: unknown sorting templates are the material tabs
		assertEquals(TabTemplate.MATERIAL, Settings.getGbsettingsSectionsSortingTemplate("s"));
		// video cells: any unlisted item shows the play overlay
		assertEquals(VideoItem.PLAY, Settings.getGbsettingsSectionsVideoitem("s"));
	}

	@Test
	public void valuesAreReadByTheirOneKey() throws Exception
	{
		load("{\"gbsettings\": {\"sections\": {\"s\": {\"bannerbackgroundcolor\": \"#f00\", \"effectimage\": 2,"
				+ " \"titlefont\": {\"color\": \"#80112233\", \"size\": 20},"
				+ " \"subsections\": {\"enabled\": true, \"items\": [{\"title\": \"A\"}, {\"title\": \"B\"}]}}}}}");
		// "#rgb" has each digit doubled, and both spellings read one key
		assertEquals(Color.parseColor("#ff0000"), Settings.getGbsettingsSectionsBannerBackgroundColor("s"));
		// "#f00" reads as "#ff0000", the same value as the other spelling of the getter.
		assertEquals(Color.parseColor("#ff0000"), Settings.getGbsettingsSectionsBannerbackgroundcolor("s"));
		// One key, effectimage, read both as its number 2 and as the enum OPACITY.
		assertEquals(2, Settings.getGbsettingsSectionsEffectimage("s"));
		assertEquals(EffectImage.OPACITY, Settings.getGbsettingsSectionsEffectImage("s"));
		// The #AARRGGBB form with alpha 0x80; the Java literal is a negative int because 0x80 sets
		// the sign bit.
		assertEquals(0x80112233, Settings.getGbsettingsSectionsTitlefontColor("s"));
		assertEquals(20, Settings.getGbsettingsSectionsTitlefontSize("s"));
		// The count is the length of the items array, and the title index is zero-based, so 1
		// gives "B".
		assertEquals(2, Settings.getGbsettingsSectionsSubsectionsCount("s"));
		assertEquals("B", Settings.getGbsettingsSectionsSubsectionsTitle("s", 1));
	}
}
