/*
 * Robolectric tests of the rules the screen plumbing relies on. With exactly three navbar elements
 * no sheet is made, and with logo_categories the first subsection takes the section's navbar title
 * while the others use their own. A NumericBadge caps its count and hides at zero. The app is
 * started through an AppRunner on the StubBackend rule's server, with settings edited before
 * start, and app.settle() runs pending work before each check.
 */
package com.obvizo.v2.core.common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.views.navbar.NavigationToolbar;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

/** The rules that the screen plumbing's jobs rest on: navbar elements, titles of subsections, badges. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPlumbingRulesTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	@Test
	public void withThreeElementsTheThirdStaysInTheNavbarAndNoSheetIsMade()
	{
		// Orders the loyalty navbar elements as articles, pushes and coupons, which makes exactly
		// three.
		Activity root = app.start(new Intent(Intent.ACTION_MAIN), new Consumer<ObjectNode>()
		{
			@Override
			public void accept(ObjectNode settings)
			{
				((ObjectNode) settings.path("sections").path("loyalty").path("navbar").path("elements")).putArray("order")
						.add("n_articles").add("n_pushes").add("n_coupons");
			}
		});
		SimpleNavbarFragment loyalty = (SimpleNavbarFragment) ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.root_activity_content);
		NavigationToolbar toolbar = (NavigationToolbar) ((ViewGroup) loyalty.mNavbar.findViewById(R.id.template_navbar_buttons_right)).getChildAt(0);
		// All three elements fit in the toolbar, so no button for remaining elements replaces the
		// third.
		assertEquals(3, toolbar.getChildCount());

		// Child 2 is the coupons element itself, and clicking it opens the section directly.
		toolbar.getChildAt(2).performClick();

		// No dialog was shown, so no sheet of further elements was built.
		assertTrue(ShadowDialog.getLatestDialog() == null);
		Activity section = app.settle();
		assertTrue(section instanceof HomeRootActivity);
		assertTrue(((FragmentActivity) section).getSupportFragmentManager().getFragments().get(0) instanceof CouponingListPagerFragment);
	}

	@Test
	public void withLogoAndCategoriesTheFirstSubsectionShowsTheSectionTitleAndTheOthersTheirOwn()
	{
		Activity root = app.start(new Intent(Intent.ACTION_MAIN), new Consumer<ObjectNode>()
		{
			@Override
			public void accept(ObjectNode settings)
			{
				ObjectNode section = (ObjectNode) settings.path("sections").path("couponing");
				// Titles the section "Deals" and selects the logo_categories title mode.
				section.putObject("navbar").put("title", "Deals");
				((ObjectNode) section.path("categories")).put("navbartitle", "logo_categories");
			}
		});
		((AbsRootBrowsingActivity<?>) root).openSectionId("couponing");
		app.settle();
		CouponingListPagerFragment coupons = (CouponingListPagerFragment) ((FragmentActivity) root).getSupportFragmentManager()
				.findFragmentById(R.id.root_activity_content);
		ViewPager pager = (ViewPager) coupons.getView().findViewById(R.id.multicat_pager);
		assertEquals("Deals", coupons.mNavbar.getTitle().getText().toString());

		// Page 1 shows its own subsection title, "Travel", and returning to page 0 restores the
		// section title.
		pager.setCurrentItem(1);
		app.settle();
		assertEquals("Travel", coupons.mNavbar.getTitle().getText().toString());

		pager.setCurrentItem(0);
		app.settle();
		assertEquals("Deals", coupons.mNavbar.getTitle().getText().toString());
	}

	@Test
	public void aBadgeShowsItsCountUpToItsCapAndHidesAtZero()
	{
		// A new badge stays GONE until a number is set.
		NumericBadge badge = new NumericBadge(RuntimeEnvironment.getApplication());
		assertEquals(View.GONE, badge.getVisibility());

		// In BADGE mode the cap is 99, so 150 shows as "+99" and the badge becomes visible.
		badge.initButtonUI(NumericBadge.NumToolbarType.BADGE, Color.WHITE);
		badge.setNumber(150);
		assertEquals("+99", text(badge));
		assertEquals(View.VISIBLE, badge.getVisibility());

		// In SIMPLE mode 150 shows as is, and the cap is 999, so 1200 shows as "+999".
		badge.initButtonUI(NumericBadge.NumToolbarType.SIMPLE, Color.WHITE);
		badge.setNumber(150);
		assertEquals("150", text(badge));
		badge.setNumber(1200);
		assertEquals("+999", text(badge));

		// A count of zero hides the badge, whether as GONE or INVISIBLE.
		badge.setNumber(0);
		assertFalse(badge.getVisibility() == View.VISIBLE);
	}

	private static String text(TextView view)
	{
		return view.getText().toString();
	}
}
