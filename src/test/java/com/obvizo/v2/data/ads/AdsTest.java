/*
 * Checks ad placements from the app's start: each test adds an "ads" entry to the settings through
 * ad(), fills the ad network with the placement ids that should return an ad, starts the app and
 * checks the views and activities that follow. Banners are checked on a coupon's detail screen and
 * splash ads on the starting activity; the web ads are driven by calling their WebViewClient
 * callbacks directly. setUp resets two singletons and tearDown empties the filled placements, so
 * tests do not see each other's state.
 */
package com.obvizo.v2.data.ads;

import static com.obvizo.v2.core.couponing.ViewFinder.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.stubs.ads.AdNetworkStandIn;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.activities.AdInterstitialActivity;
import com.obvizo.v2.core.common.fragments.DefaultDialogFragment;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.data.ads.cheetah.CheetahAdBannerView;
import com.obvizo.v2.data.ads.cheetah.CheetahAdInterstitialDialog;
import com.obvizo.v2.data.ads.cheetah.CheetahInterstitialJSHandler;
import com.obvizo.v2.data.ads.cheetah.CheetahUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Consumer;

/** The ad jobs over the ad network stand-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp() throws Exception
	{
		app = new AppRunner(backend.server, null);
		// a new process: a first start, and the strategy of this test's settings
		for (Class<?> singleton : new Class<?>[] { StatsManager.class, AdsStrategy.class })
		{
			// The field is looked up by name, so renaming sInstance in either class makes setUp
			// throw NoSuchFieldException; set(null, null) works because the field is static.
			java.lang.reflect.Field instance = singleton.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void tearDown()
	{
		// Empties the filled placement ids, so a fill in one test serves no ad in another.
		AdNetworkStandIn.clear();
	}

	/**
	 * Returns a settings edit adding ads.<placementKey> with its network and placement id; edits
	 * can be chained with andThen.
	 */
	private static Consumer<ObjectNode> ad(String placementKey, String network, String placementId)
	{
		return settings -> settings.withObjectProperty("ads").putObject(placementKey).put("network", network).put("placementid", placementId);
	}

	/** The ad place of a coupon's detail screen, opened from the coupon list. */
	private View couponsAdView(Consumer<ObjectNode> settingsChange)
	{
		// settingsChange may be null, which leaves the settings without an ads entry.
		Activity root = app.start(new Intent(Intent.ACTION_MAIN), settingsChange);
		((AbsRootBrowsingActivity<?>) root).openSectionId("couponing");
		app.settle();
		// settle is needed first so that the coupon list is on screen before the tap; the second
		// settle returns the detail screen whose ad place is read.
		click(root, "Coupon 3: Novel");
		return app.settle().findViewById(R.id.ad_view);
	}

	@Test
	public void aScreenShowsTheBannerOfItsPlacementAloneInItsAdPlace()
	{
		// Filled before the start, so the network answers this placement id with an ad.
		AdNetworkStandIn.fill("ban1");
		ViewGroup adView = (ViewGroup) couponsAdView(ad("detailbanner", "admob", "ban1"));
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertEquals(1, adView.getChildCount());
		// The banner's text is "Ad", the network name in upper case and the placement id.
		assertEquals("Ad ADMOB ban1", ((TextView) adView.getChildAt(0)).getText().toString());
	}

	@Test
	public void aScreenWithoutBannerHidesItsAdPlace()
	{
		assertEquals(View.GONE, couponsAdView(null).getVisibility());
	}

	@Test
	public void aTimedSplashAdShowsWithItsCloseButtonThenClosesAfterFiveSeconds()
	{
		AdNetworkStandIn.fill("spl1");
		Activity splash = app.start(new Intent(Intent.ACTION_MAIN), ad("splash", "adtech", "spl1"));
		assertTrue(splash instanceof AdInterstitialActivity);
		assertEquals("Ad ADTECH spl1", ((TextView) ((ViewGroup) splash.findViewById(R.id.splash_ad)).getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, splash.findViewById(R.id.close_splash_button).getVisibility());

		// Advances the main looper's clock five seconds, which runs the timed close of the splash
		// ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(app.settle() instanceof AbsRootBrowsingActivity);
	}

	@Test
	public void closingTheSplashAdAsksOnceWhetherTheAppIsLiked()
	{
		AdNetworkStandIn.fill("spl1");
		Activity splash = app.start(new Intent(Intent.ACTION_MAIN), ad("splash", "adtech", "spl1").andThen(
				settings -> settings.putObject("ratingpopup").put("enabled", true).put("launchingrate", 1)));
		splash.findViewById(R.id.close_splash_button).performClick();
		app.settle();
		// Idling five seconds after the close by hand checks that the timer does not ask again:
		// exactly one dialog fragment is expected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		app.settle();

		long dialogs = ((FragmentActivity) splash).getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DefaultDialogFragment).count();
		assertEquals(1, dialogs);
	}

	@Test
	public void aWebBannerShowsOnceItsPageLoadedAndHidesOnAnError()
	{
		// No fill here: this network's banner loads its own web page, whose callbacks are called
		// by hand below.
		ViewGroup adView = (ViewGroup) couponsAdView(ad("detailbanner", "cheetah", "pool7"));
		CheetahAdBannerView banner = (CheetahAdBannerView) adView.getChildAt(0);
		WebView page = (WebView) banner.getChildAt(0);
		String url = CheetahUtils.buildUri(page.getContext(), "http://banner.mobpartner.mobi", "pool7");
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		WebViewClient client = shadowOf(page).getWebViewClient();

		client.onPageStarted(page, url, null);
		client.onPageFinished(page, url);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, adView.getVisibility());

		// The error comes before onPageFinished, which then hides both the banner and its ad
		// place.
		client.onReceivedError(page, -2, "offline", url);
		client.onPageFinished(page, url);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(View.GONE, adView.getVisibility());

		// After a refresh, a load without error shows the banner and its ad place again.
		banner.refreshBanner();
		client.onPageStarted(page, url, null);
		client.onPageFinished(page, url);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, adView.getVisibility());

		// a tapped ad link that no installed app opens leaves the screen as it is
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=ad"));
	}

	@Test
	public void aWebInterstitialShowsOnceItsImageLoadedAndItsPageClosesIt()
	{
		Activity splash = app.start(new Intent(Intent.ACTION_MAIN), ad("splash", "cheetah", "pool9"));
		CheetahAdInterstitialDialog dialog = (CheetahAdInterstitialDialog) ShadowDialog.getLatestDialog();
		WebView page = (WebView) dialog.findViewById(R.id.wvAdsCheetahInterstitialWebview);
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(CheetahUtils.buildUri(splash, "https://interstitial.mobpartner.mobi?disp_interstitial=1", "pool9"), url);
		WebViewClient client = shadowOf(page).getWebViewClient();

		client.onPageStarted(page, url, null);
		// The dialog stays hidden while the page loads; it is shown only after a resource load and
		// the page's finish.
		assertFalse(dialog.isShowing());
		client.onLoadResource(page, "https://interstitial.mobpartner.mobi/ad.png");
		client.onPageFinished(page, url);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivAdsCheetahInterstitialCloseBtn).getVisibility());
		// While the dialog shows, the current activity is still the interstitial activity.
		assertTrue(app.settle() instanceof AdInterstitialActivity);

		((CheetahInterstitialJSHandler) shadowOf(page).getJavascriptInterface("mraid")).close();
		assertFalse(dialog.isShowing());
		assertTrue(app.settle() instanceof AbsRootBrowsingActivity);
	}
}
