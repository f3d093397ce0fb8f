/*
 * Starts the app with home as the first section and checks what HomeListFragment shows: the strip
 * under the navbar and the first cell, pull-to-refresh, the navbar's hide-on-scroll effect and a
 * banner ad. startOnHome edits the settings JSON before the app uses it. It sets the first section
 * and adds a home_une widget, then applies the caller's change to the home section, and returns
 * the fragment in the root content container. The screen size comes from the class's Config
 * qualifiers, and one test overrides it. tearDown clears AdNetworkStandIn after each test so that
 * a fill made for one test does not reach the next.
 */
package com.obvizo.v2.core.home.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.stubs.ads.AdNetworkStandIn;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.Consumer;

/**
 * The home section's screen from SplashscreenActivity against the backend
 * stand-in, the home as the tab bar's first section.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeListFragmentTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	@After
	public void tearDown()
	{
		AdNetworkStandIn.clear();
	}

	/** Starts the app on the home section, its settings (gbsettings.sections.home) changed first. */
	private HomeListFragment startOnHome(Consumer<ObjectNode> homeChange)
	{
		// Jackson's path() returns a missing node for an absent key, and casting that to
		// ObjectNode fails. So the settings must already contain root.firstsection, widgets and
		// sections.home as objects.
		Activity root = new AppRunner(backend.server, null).start(new Intent(Intent.ACTION_MAIN), settings -> {
			((ObjectNode) settings.path("root").path("firstsection")).put("sectionid", "home");
			((ObjectNode) settings.path("widgets")).putObject("home_une").put("type", "article_list_une_classic").put("sectionid", "articles");
			homeChange.accept((ObjectNode) settings.path("sections").path("home"));
		});
		return (HomeListFragment) ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	/**
	 * Inserting at index 0 makes home_une the first widget of the home. This needs an existing
	 * widgets array in the home settings.
	 */
	private static void uneListFirst(ObjectNode home)
	{
		((ArrayNode) home.path("widgets")).insert(0, "home_une");
	}

	@Test
	public void aFirstWidgetUnderATransparentNavbarHidesTheStripAndTheFirstCellElseBothShow()
	{
		// Each startOnHome call starts the app again, so one test can compare a transparent navbar
		// with the default navbar.
		HomeListFragment transparent = startOnHome(home -> {
			uneListFirst(home);
			home.putObject("navbar").put("effect", "transparent");
		});
		assertEquals(View.GONE, transparent.mUnderNavbar.getVisibility());
		assertEquals(View.GONE, transparent.mFirstCell.getVisibility());

		HomeListFragment plain = startOnHome(home -> uneListFirst(home));
		assertEquals(View.VISIBLE, plain.mUnderNavbar.getVisibility());
		assertEquals(View.VISIBLE, plain.mFirstCell.getVisibility());
	}

	@Test
	public void pullToRefreshReloadsTheWidgetsAndTheSpinnerStopsAfterTwoSeconds() throws InterruptedException
	{
		HomeListFragment home = startOnHome(h -> {});
		// The feed for the articles section is replaced on the server after startup. Only a reload
		// can show the new item, and the old item must then disappear.
		ArrayNode items = new ObjectMapper().createArrayNode();
		items.addObject().put("id", "a9").put("type", "article").put("title", "Breaking news").put("author", "Rui Lopes");
		backend.server.setFeedItems("articles", items);

		SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.getView().findViewById(R.id.swipe_layout);
		swipe.setRefreshing(true);
		home.onRefresh();
		StubBackend.await(() -> text(home.getView()).contains("Breaking news"));
		assertFalse(text(home.getView()).contains("Harbour festival opens"));
		// The reload has finished, but the spinner keeps spinning until two seconds of main-looper
		// time pass.
		assertTrue(swipe.isRefreshing());

		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(swipe.isRefreshing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void withTheHideEffectTheNavbarFollowsTheScrollAndComesBack()
	{
		// The hide effect moves the navbar and shrinks the strip by the distance scrolled. For
		// example, a 40 px scroll lowers the top margin by 40 and the strip height by 40, and
		// scrolling back restores both exactly.
		HomeListFragment home = startOnHome(h -> h.putObject("navbar").put("effect", "hide"));
		View navbar = home.getView().findViewById(R.id.navbar);
		RecyclerViewScroll list = new RecyclerViewScroll(home.getView().findViewById(R.id.list));
		int stripHeight = home.mUnderNavbar.getLayoutParams().height;
		int navbarTop = ((RelativeLayout.LayoutParams) navbar.getLayoutParams()).topMargin;

		list.by(40);
		assertEquals(navbarTop - 40, ((RelativeLayout.LayoutParams) navbar.getLayoutParams()).topMargin);
		assertEquals(stripHeight - 40, home.mUnderNavbar.getLayoutParams().height);

		list.by(-40);
		assertEquals(navbarTop, ((RelativeLayout.LayoutParams) navbar.getLayoutParams()).topMargin);
		assertEquals(stripHeight, home.mUnderNavbar.getLayoutParams().height);
	}

	@Test
	public void aBannerPlacementOfTheSectionShowsItsAdElseTheContainerIsGone()
	{
		AdNetworkStandIn.fill("home_banner");
		// The placement is filled before startup, and the rendered ad text names the network in
		// upper case followed by the placement id.
		HomeListFragment withAd = startOnHome(home -> home.putObject("ads").putObject("banner").put("network", "admob").put("placementid", "home_banner"));
		View adView = withAd.getView().findViewById(R.id.ad_view);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(text(adView).contains("Ad ADMOB home_banner"));

		// Without an ads entry in the home settings, the ad container is hidden.
		HomeListFragment without = startOnHome(home -> {});
		assertEquals(View.GONE, without.getView().findViewById(R.id.ad_view).getVisibility());
	}

	/** Scrolls a list as a finger does, then lets the screen settle. */
	private static class RecyclerViewScroll
	{
		private final android.support.v7.widget.RecyclerView mList;

		RecyclerViewScroll(View list)
		{
			mList = (android.support.v7.widget.RecyclerView) list;
		}

		/**
		 * Idling the main looper runs the work posted by the scroll before the caller reads the
		 * layout params.
		 */
		void by(int dy)
		{
			mList.scrollBy(0, dy);
			ShadowLooper.idleMainLooper();
		}
	}

	/**
	 * Concatenates the text of every shown TextView in depth-first order, each followed by '|'.
	 * For example, a group holding two visible texts a and b gives "a|b|". The method descends
	 * into every child, but hidden TextViews add nothing because isShown() is false for them.
	 */
	private static String text(View view)
	{
		StringBuilder text = new StringBuilder();
		if (view.isShown() && view instanceof TextView)
			text.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(text(((ViewGroup) view).getChildAt(i)));
		return text.toString();
	}
}
