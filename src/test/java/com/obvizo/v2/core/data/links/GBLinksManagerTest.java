/*
 * Pins down how links are handled. It covers how custom-scheme links and site urls translate into
 * GBLinkScheme values, which links processInternalLink accepts, and which activity or system
 * intent each kind of link starts. Started intents are read back from Robolectric's shadow
 * application, which hands them out one by one in start order, so each check picks up the intent
 * caused by the call just before it. Cases that need a server answer, such as a missing item, wait
 * for the intent to appear before checking it.
 */
package com.obvizo.v2.core.data.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obvizo.fusao.R;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.activities.NotFoundActivity;
import com.obvizo.v2.core.data.models.GBLinkNavigation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that links follow: their translation, what is internal, what opens where. */
@RunWith(RobolectricTestRunner.class)
public class GBLinksManagerTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/**
	 * Translates a custom-scheme link with an external bundle that has no Context, so only the
	 * parsing is exercised.
	 */
	private static GBLinkScheme custom(String link)
	{
		return new GBSchemeFromCustomTranslator().translateIntoScheme(link, GBLinkContextBundle.createExternContext(null, link));
	}

	@Test
	public void theAppsOwnLinksNameWhatTheyOpen()
	{
		// Round trip: a link built by GBLinkGenerator for section articles and item a2 must
		// translate back into an item-by-id scheme carrying both ids.
		GBLinkScheme item = custom(GBLinkGenerator.generateItemLink("articles", "a2"));
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, item.getType());
		assertEquals("articles", item.getSectionId());
		assertEquals("a2", item.getItemId());

		assertEquals(GBLinkScheme.GBLinkType.HOME, custom("obvizo://root").getType());
		// The category stays a string, so category=2 gives "2".
		assertEquals("2", custom("fusao://section=couponing&category=2").getCategoryIndexString());
		// A well-formed link to an unknown section gives NOT_FOUND, while a form the translator
		// does not recognise at all gives UNKNOWN.
		assertEquals(GBLinkScheme.GBLinkType.NOT_FOUND, custom("fusao://section=nowhere&item=3").getType());
		// the loyalty push form is not a scheme link: NotificationActivity reads it itself
		assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, custom("fusao://#!section_type=loyalty&item=7").getType());
	}

	@Test
	public void siteUrlsBecomeTheAppsLinks()
	{
		GBSchemeFromUrlTranslator translator = new GBSchemeFromUrlTranslator();
		// A site path /section/<sectionId>/item/<itemId> maps to an item-by-id link even without a
		// host.
		GBLinkScheme item = translator.translateIntoScheme("/section/articles/item/a1", GBLinkContextBundle.createExternContext(null, ""));
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, item.getType());
		assertEquals("a1", item.getItemId());

		// A url on the server's own host whose path is /login becomes the login action, even when
		// a query string follows.
		GBLinkScheme login = translator.translateIntoScheme(backend.server.getBaseUrl() + "/login?x=1", GBLinkContextBundle.createExternContext(null, ""));
		assertEquals(GBLinkScheme.GBLinkType.ACTION_LOGIN, login.getType());

		// the news section's base url is https://example.org/news
		GBLinkScheme article = translator.translateIntoScheme("https://example.org/news/n6", GBLinkContextBundle.createExternContext(null, ""));
		assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_URL, article.getType());
		assertEquals("art_classic", article.getSectionId());
		assertEquals("n6", article.getUrl());

		GBLinkScheme page = translator.translateIntoScheme(backend.server.getBaseUrl() + "/about/team", GBLinkContextBundle.createExternContext(null, ""));
		// Any other page on the server's own host opens in the app's browser with the full url
		// kept.
		assertEquals(GBLinkScheme.GBLinkType.INTERN_BROWSER, page.getType());
		assertEquals(backend.server.getBaseUrl() + "/about/team", page.getUrl());
	}

	@Test
	public void onlyTheAppsLinksAreProcessedAndGbOpenExternalLeavesTheApp()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);

		// A foreign url and an unknown relative path are both refused (false), leaving them to the
		// caller.
		assertFalse(GBLinksManager.instance().processInternalLink("https://elsewhere.example/page",
				GBLinkContextBundle.createSectionContext(activity, "https://elsewhere.example/page", null)));
		assertFalse(GBLinksManager.instance().processInternalLink("/unknown/page", GBLinkContextBundle.createSectionContext(activity, "", null)));

		// The gbOpenExternal=1 parameter makes the same foreign url accepted. It is sent out as an
		// ACTION_VIEW intent with the whole url as data, the parameter included.
		String external = "https://elsewhere.example/page?a=b&gbOpenExternal=1";
		assertTrue(GBLinksManager.instance().processInternalLink(external, GBLinkContextBundle.createSectionContext(activity, external, null)));
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(external, view.getDataString());
	}

	@Test
	public void aLinkToAMissingItemShowsNotFoundButFromAnotherAppTheRoot() throws InterruptedException
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		String link = GBLinkGenerator.generateItemLink("articles", "gone");

		// From a section context the missing item leads to NotFoundActivity. The lookup goes
		// through the server, so the intent is waited for instead of read at once.
		GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(activity, link, "articles"));
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null one must be
		// kept; the one-slot array lets the lambda store it, since captured locals must be
		// effectively final.
		StubBackend.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(NotFoundActivity.class.getName(), started[0].getComponent().getClassName());

		GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createExternContext(activity, link));
		StubBackend.await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The same link from an external context starts an activity with FLAG_ACTIVITY_CLEAR_TOP
		// instead of NotFoundActivity.
		assertTrue((started[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void aClickToSectionRunsItsLinkInsteadOfOpening()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		String link = "fusao://section=call";

		// The call section's link is run as a dial intent rather than opening a section screen.
		GBLinksManager.instance().processInternalLink(link, GBLinkContextBundle.createSectionContext(activity, link, null));

		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+33123456789", dial.getDataString());
	}

	@Test
	public void aUrlLinkOutsideTheAppOpensTheAppsBrowserAndAContactLinkItsApp()
	{
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A url navigation to a foreign https address starts CustomBrowserActivity with the
		// address in the "url" extra.
		GBLinkNavigationController.openLinkNavigation(activity, urlLink("https://elsewhere.example/page"));

		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CustomBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("https://elsewhere.example/page", browser.getStringExtra("url"));

		// A mailto url goes to a mail app as ACTION_SENDTO, not to the app's browser.
		GBLinkNavigationController.openLinkNavigation(activity, urlLink("mailto:contact@example.com"));
		Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@example.com", mail.getDataString());

		// links in a page of the app's browser
		Activity page = Robolectric.buildActivity(CustomBrowserActivity.class, browser).setup().get();
		WebView web = page.findViewById(R.id.custom_browser_webview);
		// shouldOverrideUrlLoading returning true means the web view does not load tel: or sms:
		// itself; a dial or send-to intent is started instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:+33123456789"));
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:+33123456789", dial.getDataString());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sms:0600000000"));
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("sms:0600000000", sms.getDataString());
	}

	private static GBLinkNavigation urlLink(String url)
	{
		// The smallest navigation node the tests need: type "url" and the url.
		return new GBLinkNavigation(new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode().put("type", "url").put("url", url));
	}

	@Test
	public void aCategoryIndexCountsOnlyWhenItIsANumberFromZero()
	{
		// " 2 " still counts as a category index, "-1" falls back to a plain section link, and an
		// empty section id gives no link at all (null).
		assertEquals(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_CATEGORY,
				GBLinkNavigationController.generateSectionLinkNavigation("articles", " 2 ").getType());
		assertEquals(GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_SECTION,
				GBLinkNavigationController.generateSectionLinkNavigation("articles", "-1").getType());
		assertNull(GBLinkNavigationController.generateSectionLinkNavigation("", "1"));
	}
}
