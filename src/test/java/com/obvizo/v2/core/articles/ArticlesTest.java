package com.obvizo.v2.core.articles;

import static com.obvizo.v2.core.articles.Screen.all;
import static com.obvizo.v2.core.articles.Screen.find;
import static com.obvizo.v2.core.articles.Screen.tap;
import static com.obvizo.v2.core.articles.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment;
import com.obvizo.v2.core.articles.list.views.ArticleListCheckboardLeftImage;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicCell;
import com.obvizo.v2.core.articles.list.views.ArticleListClassicUneCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridCell;
import com.obvizo.v2.core.articles.list.views.ArticleListGridUneCell1;
import com.obvizo.v2.core.articles.list.views.ArticleListVisuelsCell;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.categories.CategoryPagerIndicator;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.stubs.ads.AdNetworkStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The article jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		// A null stream makes AppRunner print nothing: print and describe both return early, so no
		// screen is described or drawn.
		app = new AppRunner(backend.server, null);
	}

	@After
	public void tearDown()
	{
		// Runs after every test, including those that filled ad placements with
		// AdNetworkStandIn.fill.
		AdNetworkStandIn.clear();
	}

	/** Opens the section over the root, as a link to it does. */
	private Activity open(String sectionId)
	{
		// The link becomes the splash's intent with no settings change; the result is the top
		// screen once nothing moves. Extra parameters ride on the id, e.g.
		// "art_classic&category=1.0".
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), null);
	}

	/** The list page of the subsection in the section's pager. */
	private static AbsBaseListFragment page(Activity top, int subsection)
	{
		// Looks in the root's content container for the pager, then among the pager's child
		// fragments for the list whose "subsection_index" argument matches. A page the pager has
		// not made yet ends in the AssertionError.
		Fragment pager = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content);
		assertTrue(pager instanceof ArticleListPagerFragment);
		for (Fragment fragment : pager.getChildFragmentManager().getFragments())
			if (fragment instanceof AbsBaseListFragment && fragment.getArguments().getInt("subsection_index") == subsection)
				return (AbsBaseListFragment) fragment;
		throw new AssertionError("no page " + subsection);
	}

	private static ViewPager pages(Activity activity, int id)
	{
		return (ViewPager) activity.findViewById(id);
	}

	@Test
	public void eachListTemplateShowsTheFirstPageInItsCellsThenLoadsMoreAndSwipesToTheNextSubsection()
	{
		// Parallel arrays: index i pairs a section with the cell class its list template draws.
		String[] sections = {"art_classic", "art_classicune", "art_grid", "art_gridune", "art_checkerboard", "art_visuels"};
		Class<?>[] cells = {ArticleListClassicCell.class, ArticleListClassicUneCell.class, ArticleListGridCell.class,
				ArticleListGridUneCell1.class, ArticleListCheckboardLeftImage.class, ArticleListVisuelsCell.class};
		for (int i = 0; i < sections.length; i++)
		{
			Activity top = open(sections[i]);
			AbsBaseListFragment local = page(top, 0);
			// Each template's first page holds 20 rows; the section id is the assertion message,
			// so a failure names the template.
			assertEquals(sections[i], 20, local.getRecyclerAdapter().getGBItemsCount());
			assertFalse(sections[i], all(top, View.class, cells[i]::isInstance).isEmpty());
			assertTrue(text(top, "Local story 1").isShown());
		}

		// the last list: its end loads the next page, then the second subsection
		Activity top = app.top();
		AbsBaseListFragment local = page(top, 0);
		// 100000 pixels goes far past the end of the 20 rows, which triggers the next page's load;
		// settle() lets its answer arrive. The count then goes from 20 to 25.
		local.getRecyclerView().scrollBy(0, 100000);
		app.settle();
		assertEquals(25, local.getRecyclerAdapter().getGBItemsCount());
		// The second subsection's list page exists only once the pager has moved to it, so
		// page(top, 1) is looked up after settling.
		pages(top, R.id.multicat_pager).setCurrentItem(1);
		app.settle();
		assertEquals(3, page(top, 1).getRecyclerAdapter().getGBItemsCount());
		assertTrue(text(top, "World story 1").isShown());
	}

	@Test
	public void aFailingFeedOnlyStopsTheSpinner()
	{
		backend.server.fail("/apiv3/feed/news");
		Activity top = open("art_classic");

		AbsBaseListFragment local = page(top, 0);
		assertEquals(0, local.getRecyclerAdapter().getGBItemsCount());
		assertEquals(View.INVISIBLE, top.findViewById(R.id.root_list_progressbar).getVisibility());
	}

	@Test
	public void aLinkWithADecimalCategoryOpensTheSection()
	{
		// The category is written as a decimal, "1.0", and the section must still show its first
		// story.
		Activity top = open("art_classic&category=1.0");
		assertTrue(text(top, "Local story 1").isShown());
	}

	@Test
	public void aNativeAdTakesItsIndexInTheList()
	{
		AdNetworkStandIn.fill("native-1");
		// The settings change adds an "ads.native" block placed at index 2 for a filled placement.
		Activity top = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=art_classic")),
				settings -> settings.putObject("ads").putObject("native").put("network", "facebook").put("placementid", "native-1").put("index", 2));

		AbsBaseListFragment local = page(top, 0);
		// The ad is an extra adapter row but not an item: 20 items give 21 rows.
		assertEquals(21, local.getRecyclerAdapter().getGBItemsCount());
		assertEquals(20, local.getmItemsList().size());
		assertTrue(text(top, "Ad FACEBOOK native-1").isShown());
	}

	@Test
	public void aLoadedInterstitialTakesThePlaceOfTheSlideIntoTheDetail()
	{
		AdNetworkStandIn.fill("inter-1");
		Activity list = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=art_classic")),
				settings -> settings.putObject("ads").putObject("interstitial").put("network", "admob").put("placementid", "inter-1"));
		tap(list, "Local story 1");
		// The shadow gives -1 when no enter animation is pending, so the first tap asks for no
		// slide while the filled interstitial is loaded.
		assertEquals(-1, shadowOf(list).getPendingTransitionEnterAnimationResourceId()); // none asked
		app.settle();
		// After back, the second tap must ask for the lateral forward animation again.
		app.back();
		tap(list, "Local story 1");
		assertEquals(R.anim.activity_forward_enter_lateral_animation, shadowOf(list).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void aSlideOpensItsArticle()
	{
		Activity list = open("art_slideshow");
		((GBRecyclerView) list.findViewById(R.id.cell_recyclerview)).scrollToPosition(1);
		app.settle();
		tap(list, "Local story 2");
		Activity detail = app.settle();

		assertTrue(detail instanceof ArticleDetailClassicActivity);
		// The detail pager is 0-based, so index 1 is "Local story 2", the row tapped.
		assertEquals(1, pages(detail, R.id.viewpager).getCurrentItem());
		assertTrue(text(detail, "Local story 2").isShown());
	}

	@Test
	public void theHorizontalListComesBackToThePageLastShownInTheDetail()
	{
		Activity list = open("articles");
		tap(list, "Harbour festival opens");
		Activity detail = app.settle();
		assertTrue(detail instanceof ArticleDetailToolbarUpActivity);
		// Moving the detail to page 2 must move the list below to the same index once the detail
		// closes.
		pages(detail, R.id.viewpager).setCurrentItem(2);
		app.settle();

		// Identity check: back finishes the detail, and AppRunner brings back the same list
		// activity instead of a new one.
		assertTrue(app.back() == list);
		GBRecyclerView horizontal = (GBRecyclerView) list.findViewById(R.id.list);
		assertEquals(2, ((LinearLayoutManager) horizontal.getLayoutManager()).findFirstVisibleItemPosition());
	}

	@Test
	public void eachDetailTemplateShowsTheRowTappedAndSwipesToTheNext()
	{
		String[] sections = {"art_classic", "art_classicune", "art_grid", "art_gridune"};
		Class<?>[] details = {ArticleDetailClassicActivity.class, ArticleDetailToolbarAndroidActivity.class,
				ArticleDetailToolbarSwipeActivity.class, ArticleDetailToolbarUpActivity.class};
		// The detail titles are matched with startsWith, since a title can carry more text, such
		// as "Local story 3\nAna Costa" on the banner-infos page.
		for (int i = 0; i < sections.length; i++)
		{
			tap(open(sections[i]), "Local story 2");
			Activity detail = app.settle();
			assertTrue(sections[i], details[i].isInstance(detail));
			assertEquals(1, pages(detail, R.id.viewpager).getCurrentItem());
			assertFalse(all(detail, TextView.class, view -> view.getText().toString().startsWith("Local story 2")).isEmpty());
			pages(detail, R.id.viewpager).setCurrentItem(2);
			app.settle();
			assertFalse(sections[i], all(detail, TextView.class, view -> view.getText().toString().startsWith("Local story 3")).isEmpty());
		}
		// the banner-infos page (art_gridune) shows the title and author over the picture
		assertFalse(all(app.top(), TextView.class, view -> view.getId() == R.id.title_over_image
				&& "Local story 3\nAna Costa".equals(view.getText().toString())).isEmpty());
		// its toolbar-up screen keeps a bar of page dots at the bottom
		View dots = app.top().findViewById(R.id.pager_container);
		// 20 dots, as many as the first page's rows.
		assertEquals(20, ((android.view.ViewGroup) dots).getChildCount());
		// The dots' parent must be exactly the height of the article_detail_pager_height
		// dimension.
		assertEquals(app.top().getResources().getDimensionPixelSize(R.dimen.article_detail_pager_height), ((View) dots.getParent()).getHeight());
	}

	@Test
	public void theToolbarSharesCommentsKeepsAFavouriteAndEnlargesTheText()
	{
		tap(open("art_classic"), "Local story 2");
		Activity detail = app.settle();

		button(detail, CommonToolbarItem.ItemType.FAVORITE).mImageButton.performClick();
		assertTrue(DataManager.instance().isFavorite(DataManager.instance().getItemsFromCacheForDetails(java.util.Collections.singletonList("n2")).get(0)));

		button(detail, CommonToolbarItem.ItemType.FONT_PLUS).mImageButton.performClick();
		// One press of the enlarge button must store 18 as textSize in the "GB_TEXT_FONT_SIZE"
		// preferences.
		assertEquals(18, RuntimeEnvironment.getApplication().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", 0));

		button(detail, CommonToolbarItem.ItemType.SHARE).mImageButton.performClick();
		app.settle();
		// Sharing leaves the app, so AppRunner records the intent in outside; the newest one is a
		// chooser whose EXTRA_INTENT is the ACTION_SEND.
		Intent chooser = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		button(detail, CommonToolbarItem.ItemType.COMMENT).mImageButton.performClick();
		assertTrue(app.settle() instanceof CommentListActivity);
	}

	@Test
	public void theToolbarUpFavouriteShowsOnTheNavbarSelectedOrNot()
	{
		tap(open("articles"), "Harbour festival opens");
		// Same check as the public helper below, which other tests can call for their own
		// sections.
		assertFavouriteShowsOnTheNavbar(app.settle(), "articles");
	}

	/**
	 * The detail's favourite icon shows on its navbar in both states, and the states differ (the
	 * toolbar-up item draws an unselected favourite at about half opacity).
	 */
	public static void assertFavouriteShowsOnTheNavbar(Activity detail, String sectionId)
	{
		// The bar's colour comes from the navbar banner's ColorDrawable.
		int bar = ((ColorDrawable) ((ImageView) detail.findViewById(R.id.template_navbar_banner)).getDrawable()).getColor();
		int selected = Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionId);
		// Alpha 125 of 255 is about 49%, so the unselected colour is the normal colour at that
		// opacity blended over the bar.
		int unselected = ColorUtils.compositeColors(ColorUtils.setAlphaComponent(Settings.getGbsettingsSectionDetailToolbarIconsNormalcolor(sectionId), 125), bar);
		// Contrast ratios from ColorUtils.calculateContrast, which run from 1 (no contrast) to 21:
		// the selected icon needs 3, the unselected 2, and the two states need 1.5 between them.
		assertTrue(ColorUtils.calculateContrast(selected, bar) >= 3);
		assertTrue(ColorUtils.calculateContrast(unselected, bar) >= 2);
		assertTrue(ColorUtils.calculateContrast(selected, unselected) >= 1.5);
	}

	@Test
	public void theMinimalColourTitleStartsUnderTheCategoryBand()
	{
		Activity top = open("art_minimalcolor");
		View band = find(top, CategoryPagerIndicator.class, view -> true);
		// getLocationInWindow fills {x, y}, so index 1 is the top edge; the title must start at or
		// below the band's bottom edge.
		int[] bandTop = new int[2], titleTop = new int[2];
		band.getLocationInWindow(bandTop);
		text(top, "Local story 1").getLocationInWindow(titleTop);
		assertTrue(titleTop[1] >= bandTop[1] + band.getHeight());
	}

	@Test
	public void theAndroidToolbarShowsOnTheOverflowButton()
	{
		tap(open("art_classicune"), "Local story 2");
		Activity detail = app.settle();
		View items = detail.findViewById(R.id.toolbar_items_swipe);
		assertEquals(View.GONE, items.getVisibility());

		((CommonNavbar) detail.findViewById(R.id.navbar)).getmButtonsRightContainer().getChildAt(0).performClick();
		assertEquals(View.VISIBLE, items.getVisibility());
	}

	private static CommonToolbarItem button(Activity activity, CommonToolbarItem.ItemType type)
	{
		// The first toolbar item on screen of the given type; its mImageButton is what a user
		// presses.
		return find(activity, CommonToolbarItem.class, item -> item.getType() == type);
	}
}
