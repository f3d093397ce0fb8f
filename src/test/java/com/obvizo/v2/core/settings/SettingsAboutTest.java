/*
 * Opens the settings and about sections of a running app and checks what each row or page does:
 * the intents sent outside the app, the preferences written, the toasts, and the HTML and header
 * of the about page. `open` starts the app at its main entry, asks the root to show a section by
 * id and returns the settled top activity, which the checks then search by label or view id.
 * Preferences are read through the same sandbox prefix the app uses, so a test can seed values
 * before the app starts and check them after a tap. Intents meant for other apps are read from
 * `app.outside`, after a settle so that pending launches are recorded.
 */
package com.obvizo.v2.core.settings;

import static com.obvizo.v2.core.couponing.ViewFinder.click;
import static com.obvizo.v2.core.couponing.ViewFinder.find;
import static com.obvizo.v2.core.couponing.ViewFinder.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.about.fragments.AboutListImage;
import com.obvizo.v2.core.about.views.AboutScrollView;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.settings.activities.SettingsDetailClassicActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** The settings and about jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest
{
	/**
	 * A new rule and server for each test.
	 */
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		// Only the runner is built here; each test starts the app itself through `open`, so it can
		// seed preferences or edit settings first.
		app = new AppRunner(backend.server, null);
	}

	private Activity open(String sectionId, Consumer<ObjectNode> settingsChange)
	{
		// The root must be an `AbsRootBrowsingActivity`, or the cast below fails.
		Activity root = app.start(new Intent(Intent.ACTION_MAIN), settingsChange);
		((AbsRootBrowsingActivity<?>) root).openSectionId(sectionId);
		return app.settle();
	}

	private static Fragment content(Activity root)
	{
		// The fragment shown in the root's content container, where the opened section lives.
		return ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	private static SharedPreferences prefs(String name)
	{
		// Preference files carry the sandbox prefix, so reads and seeds go through here to reach
		// the files the app uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences(GBApplication.getSandboxDirPrefix() + name, Context.MODE_PRIVATE);
	}

	/** The check box of the settings row showing this label. */
	private static CheckBox box(Activity root, String label)
	{
		// Takes the label's parent as the row and returns the first check box under it, so the
		// label and its box must share that parent.
		return find((View) findText(root.getWindow().getDecorView(), label).getParent(), view -> view instanceof CheckBox);
	}

	private Intent lastOutside()
	{
		app.settle();
		// The most recent intent sent outside the app; an empty list throws.
		return app.outside.get(app.outside.size() - 1);
	}

	// ------------------------------------------------------------ settings

	@Test
	public void theInfoPartMailsSupportSharesTheAppAndShowsTheCredits()
	{
		Activity root = open("settings", null);
		// The four part headings of the settings page.
		for (String part : new String[] { "General information", "Notifications", "Distances", "Cache" })
			assertNotNull(part, findText(root.getWindow().getDecorView(), part));

		click(root, "Contact support");
		Intent mail = lastOutside();
		assertEquals("mailto:support@example.com", mail.getDataString());
		// The support mail's subject names the app and its body carries device details.
		assertEquals("Support " + GBApplication.getAppName(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Android version : "));

		click(root, "Recommend this app");
		// The share goes through a chooser, whose wrapped intent sits in EXTRA_INTENT.
		Intent share = lastOutside().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is the download link on the server's base URL.
		assertEquals(backend.server.getBaseUrl() + "/apiv3/download", share.getStringExtra(Intent.EXTRA_TEXT));

		click(root, "Credits");
		Activity credits = app.settle();
		assertTrue(credits instanceof SettingsDetailClassicActivity);
		assertNotNull(findText(credits.getWindow().getDecorView(), "Made with care by the Fusao team."));
	}

	@Test
	public void choosingMilesIsKeptWithOneBoxChecked()
	{
		Activity root = open("settings", null);
		click(root, "In miles");
		// Miles are kept in GB_STATS, and the two unit boxes behave as one choice.
		assertTrue(prefs("GB_STATS").getBoolean("favorite_distance_unit_is_miles", false));
		assertTrue(box(root, "In miles").isChecked());
		assertFalse(box(root, "In kilometers").isChecked());
	}

	@Test
	public void thePushBoxFollowsTheDeviceTokenAndTurnsPushOff()
	{
		// `commit` writes at once, so the token is there when the settings page reads it.
		prefs("GB_STATS").edit().putString("deviceToken", "token1").commit();
		Activity root = open("settings", null);
		assertTrue(box(root, "Allow notifications").isChecked());

		click(root, "Allow notifications");
		assertFalse(box(root, "Allow notifications").isChecked());
		// Turning notifications off removes the stored device token.
		assertFalse(prefs("GB_STATS").contains("deviceToken"));
	}

	@Test
	public void cleanCacheForgetsRecentSearchesAndForceUpdateResetsTheTimestamp()
	{
		// Seeded as a JSON array string before the app starts, so the manager loads one entry.
		prefs("GB_RECENT_SEARCHS").edit().putString("recentSearchs", "[\"alpha\"]").commit();
		Activity root = open("settings", null);
		assertEquals(1, RecentSearchManager.getInstance().getListRecentSearchs().size());

		click(root, "Clean cache");
		assertTrue(RecentSearchManager.getInstance().getListRecentSearchs().isEmpty());
		assertEquals("Cache files have been removed", ShadowToast.getTextOfLatestToast());

		click(root, "Update content");
		// Forcing an update stores -1 as the settings timestamp.
		assertEquals(-1, prefs("GB_DATA").getLong("settings_timestamp", 0));
		assertEquals("Your app will update", ShadowToast.getTextOfLatestToast());
	}

	// ------------------------------------------------------------ about

	private static String loadedHtml(Activity root)
	{
		WebView page = (WebView) content(root).getView().findViewById(R.id.article_webview);
		// The page is loaded with `loadDataWithBaseURL`, and the shadow returns the HTML of the
		// last such call.
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void theAboutPageTakesItsFirstImageAsHeaderAndItsTitleAsH1() throws Exception
	{
		Activity root = open("about", null);
		String html = loadedHtml(root);
		assertTrue(html.contains("<h1>Who we are</h1>"));
		// The first image leaves the body for the header: the img0 path and id are gone while img1
		// stays.
		assertFalse(html.contains("/images/img"));
		assertFalse(html.contains("id=\"img0\""));
		assertTrue(html.contains("id=\"img1\""));
		ImageView header = (ImageView) content(root).getView().findViewById(R.id.image_header);
		// The header image loads in the background, so the check waits for its drawable.
		StubBackend.await(() -> header.getDrawable() != null);
		// With the title in the HTML as h1, the native title stays invisible.
		assertEquals(View.INVISIBLE, content(root).getView().findViewById(R.id.title).getVisibility());
	}

	@Test
	public void theBannerTitleTemplateShowsANativeTitle()
	{
		// The banner-title template moves the title out of the HTML into the native title view.
		Activity root = open("about", settings -> ((ObjectNode) settings.path("sections").path("about")).put("template", "about_list_banner_title"));
		assertFalse(loadedHtml(root).contains("<h1>"));
		TextView title = (TextView) content(root).getView().findViewById(R.id.title);
		assertEquals("Who we are", title.getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
	}

	@Test
	public void scrollingShrinksTheHeaderAndHidesTheNavbar()
	{
		Activity root = open("about", null);
		View page = content(root).getView();
		View header = page.findViewById(R.id.header_container);
		// The header's starting height, to compare after the scroll.
		int height = header.getLayoutParams().height;
		page.findViewById(R.id.article_webview).setMinimumHeight(5000); // a long page (the host's web view draws none)
		app.settle();
		((AboutScrollView) page.findViewById(R.id.about_container)).scrollTo(0, height * 3 / 4);
		assertTrue(header.getLayoutParams().height < height);
		// A negative top margin means the navbar has moved up out of view.
		assertTrue(((RelativeLayout.LayoutParams) page.findViewById(R.id.navbar).getLayoutParams()).topMargin < 0);
	}

	@Test
	public void tappingTheHeaderOpensItsImageInTheGallery()
	{
		Activity root = open("about", null);
		content(root).getView().findViewById(R.id.image_header).performClick();
		Intent gallery = lastOutside();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		// The header opens its own image, the first one on the page, in the image viewer.
		assertEquals(backend.server.getBaseUrl() + "/images/img0.png", gallery.getDataString());
		assertEquals("image/*", gallery.getType());
	}

	@Test
	public void pageLinksOpenTheVideoPlayerOrTheirSection()
	{
		Activity root = open("about", null);
		WebView page = (WebView) content(root).getView().findViewById(R.id.article_webview);
		Intent player = com.google.android.youtube.player.YouTubeStandalonePlayer.createVideoIntent(root, "", "v123");
		android.content.pm.ResolveInfo youtube = new android.content.pm.ResolveInfo();
		youtube.activityInfo = new android.content.pm.ActivityInfo();
		youtube.activityInfo.packageName = "com.google.android.youtube";
		youtube.activityInfo.name = "Player";
		// Registers an activity for the intent the player library builds, so the package manager
		// can resolve it; the link below must then send an intent with the same data.
		shadowOf(root.getPackageManager()).addResolveInfoForIntent(player, youtube);

		// Calling the web client directly acts as a tap on a link; the query parameter carries the
		// video id v123.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.youtube.com/watch?goodbarberyoutube=v123");
		assertEquals(player.getDataString(), lastOutside().getDataString());

		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "fusao://section=couponing");
		Activity section = app.settle();
		assertTrue(section instanceof HomeRootActivity);
		// An app link opens the named section in a home root activity, with the id in the
		// "sectionId" extra.
		assertEquals("couponing", section.getIntent().getStringExtra("sectionId"));
	}
}
