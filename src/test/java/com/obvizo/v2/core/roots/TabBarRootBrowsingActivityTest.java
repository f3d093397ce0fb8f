/*
 * Checks the tab bar root reached from the app's start: tab titles and widths, the first section
 * open and selected, the last tab's menu rows and the link each row opens, the bar hidden without
 * elements, separators with only two tabs, and the menu requests that open and close that menu.
 * Root elements are edited at /root/browsing/tabbar/root/elements in the settings before start.
 * Tests that expect LoyaltyListMainFragment log in first with ViewFinder.login.
 */
package com.obvizo.v2.core.roots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment;
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab bar root as the app reaches it from SplashscreenActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabBarRootBrowsingActivityTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	private static LinearLayout bar(Activity root)
	{
		// The container of the tab views, in bar order.
		return (LinearLayout) root.findViewById(R.id.layout_menu_elements_container);
	}

	private static String title(View element)
	{
		return ((GBTextView) element.findViewById(R.id.tv_browsing_element_title)).getText().toString();
	}

	private static Fragment content(Activity root)
	{
		// The fragment currently shown in root_activity_content, which changes as tabs are tapped.
		return ((TabBarRootBrowsingActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
	}

	@Test
	public void theBarShowsTheRootElementsWithTheFirstSectionOpenAndSelected() throws InterruptedException
	{
		// the first section (loyalty) is for logged-in users
		ViewFinder.login("demo");
		// Starts with no intent and no settings change.
		Activity root = app.start();

		LinearLayout bar = bar(root);
		// Two section tabs plus the tab that opens the remaining elements.
		assertEquals(3, bar.getChildCount());
		assertEquals("Loyalty", title(bar.getChildAt(0)));
		assertEquals("Coupons", title(bar.getChildAt(1)));
		assertEquals("More", title(bar.getChildAt(2)));
		// seven root elements, four of them in the "other" menu: a fifth of the screen each
		assertEquals(UiUtils.getScreenWidth(root) / 5, bar.getChildAt(0).getLayoutParams().width);
		assertTrue(content(root) instanceof LoyaltyListMainFragment);
		assertTrue(bar.getChildAt(0).isSelected());

		// A tap swaps the content and moves the selection to the tapped tab.
		bar.getChildAt(1).performClick();
		app.settle();

		assertTrue(content(root) instanceof CouponingListPagerFragment);
		assertTrue(bar.getChildAt(1).isSelected());
		assertFalse(bar.getChildAt(0).isSelected());
	}

	@Test
	public void theOtherTabShowsItsRowsAndARowOpensItsLink()
	{
		Activity root = app.start();

		bar(root).getChildAt(2).performClick();
		app.settle();

		Fragment others = content(root);
		assertTrue(others instanceof TabbarRootOtherMenuFragment);
		GBRecyclerView rows = (GBRecyclerView) others.getView().findViewById(R.id.root_menu_recyclerview);
		// The rows are the recycler's laid-out children, one per element kept out of the bar.
		assertEquals(4, rows.getChildCount());
		assertEquals("Articles", title(rows.getChildAt(0)));
		assertEquals("Videos", title(rows.getChildAt(1)));
		assertEquals("Profile", title(rows.getChildAt(2)));
		assertEquals("Chat", title(rows.getChildAt(3)));

		// A row does not swap the tab content: it starts HomeRootActivity with the row's section
		// id.
		rows.getChildAt(0).performClick();
		Activity top = app.settle();

		assertTrue(top instanceof HomeRootActivity);
		assertEquals("articles", top.getIntent().getStringExtra("sectionId"));
	}

	@Test
	public void withoutRootElementsTheBarIsHidden() throws InterruptedException
	{
		ViewFinder.login("demo");
		// An empty element list hides the whole bottom bar, yet the loyalty section still opens as
		// content.
		Activity root = app.start(new Intent(Intent.ACTION_MAIN), settings -> rootElements(settings).removeAll());

		assertEquals(View.GONE, root.findViewById(R.id.root_menu_bottom_view).getVisibility());
		assertTrue(content(root) instanceof LoyaltyListMainFragment);
	}

	@Test
	public void fewTabsShareTheScreenAndTheLastHasNoSeparator()
	{
		Activity root = app.start(new Intent(Intent.ACTION_MAIN), settings -> {
			ArrayNode elements = rootElements(settings);
			// Keeps only the first two root elements, so the bar shows two tabs with no tab for
			// other elements.
			while (elements.size() > 2)
				elements.remove(2);
		});

		LinearLayout bar = bar(root);
		assertEquals(2, bar.getChildCount());
		// Integer division: two tabs on a screen 1080 px wide are 540 px each.
		assertEquals(UiUtils.getScreenWidth(root) / 2, bar.getChildAt(0).getLayoutParams().width);
		assertEquals(View.VISIBLE, bar.getChildAt(0).findViewById(R.id.layout_right_separator).getVisibility());
		// Only the last tab hides its right separator.
		assertEquals(View.GONE, bar.getChildAt(1).findViewById(R.id.layout_right_separator).getVisibility());
	}

	@Test
	public void theMenuRequestsOpenAndCloseTheOtherMenu()
	{
		Activity root = app.start();

		// The helper's toggle request shows the other menu as the root content; the hide request
		// afterwards takes it off screen.
		BrowsingMenuControllerHelper.sendToggleMenuVisibilityAction(root);
		app.settle();
		Fragment others = content(root);
		assertTrue(others instanceof TabbarRootOtherMenuFragment);
		View menu = others.getView().findViewById(R.id.root_menu_recyclerview);
		assertTrue(menu.isShown());

		BrowsingMenuControllerHelper.sendHideMenuAction(root);
		app.settle();
		assertFalse(menu.isShown());
	}

	private static ArrayNode rootElements(ObjectNode gbsettings)
	{
		// Reads the list by JSON pointer; the caller edits the settings node in place.
		return (ArrayNode) gbsettings.at("/root/browsing/tabbar/root/elements");
	}
}
