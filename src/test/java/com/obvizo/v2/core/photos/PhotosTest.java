/*
 * Exercises the photo sections through AppRunner and the StubBackend server. It covers the pager
 * with one list page per subsection, a failing feed, opening a photo's detail, the detail toolbar
 * built from settings, the comment and favourite buttons, the full-screen tap, and the other cell
 * templates. List pages are found among the pager's child fragments by their subsection_index
 * argument. Settings edits are Consumers passed to start, and the view helpers all and text come
 * from VideosTest.
 */
package com.obvizo.v2.core.photos;

import static com.obvizo.v2.core.videos.VideosTest.all;
import static com.obvizo.v2.core.videos.VideosTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.articles.ArticlesTest;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;
import com.obvizo.v2.core.photos.detail.views.PhotoDetailToolbarUp;
import com.obvizo.v2.core.photos.list.fragments.PhotoListPagerFragment;
import com.obvizo.v2.core.photos.list.views.PhotoListClassicCell;
import com.obvizo.v2.core.photos.list.views.PhotoListEdgeToEdgeCell;
import com.obvizo.v2.core.photos.list.views.PhotoListGridCell;
import com.obvizo.v2.core.photos.list.views.PhotoListInstagramCell;
import com.obvizo.v2.core.photos.list.views.PhotoListPinterestCell;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

/** The photo jobs, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
	}

	/**
	 * settingsChange may be null, which passes no settings change.
	 */
	private Activity open(String sectionId, Consumer<ObjectNode> settingsChange)
	{
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=" + sectionId)), settingsChange);
	}

	/** The list page of the subsection in the section's pager. */
	private static AbsBaseListFragment page(Activity top, int subsection)
	{
		// The section's pager must be the fragment in home_root_activity_content, otherwise the
		// lookup fails at once.
		Fragment pager = ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(R.id.home_root_activity_content);
		assertTrue(pager instanceof PhotoListPagerFragment);
		// Returns the first list fragment whose subsection_index argument matches; the pager's
		// other child fragments are skipped.
		for (Fragment fragment : pager.getChildFragmentManager().getFragments())
			if (fragment instanceof AbsBaseListFragment && fragment.getArguments().getInt("subsection_index") == subsection)
				return (AbsBaseListFragment) fragment;
		// Fails with the wanted index instead of returning null, so a missing page shows up
		// clearly.
		throw new AssertionError("no page " + subsection);
	}

	@Test
	public void thePinterestSectionShowsOnePagePerSubsectionWithItsPhotos()
	{
		Activity top = open("photos", null);
		// Two subsections give two pager pages.
		assertEquals(2, ((ViewPager) top.findViewById(R.id.multicat_pager)).getAdapter().getCount());

		GBRecyclerView list = page(top, 0).getRecyclerView();
		assertEquals(5, page(top, 0).getRecyclerAdapter().getGBItemsCount());
		assertFalse(all(list, PhotoListPinterestCell.class).isEmpty());
		// The Pinterest list is padded by this spacing on its left and top edges.
		int space = top.getResources().getDimensionPixelSize(R.dimen.photo_cell_pinterest_space);
		assertEquals(space, list.getPaddingLeft());
		assertEquals(space, list.getPaddingTop());
	}

	@Test
	public void aFailingFeedShowsNoPhotosAndStopsTheSpinner()
	{
		// The feed request is made to fail before the app starts.
		backend.server.fail("/apiv3/feed/photos");
		Activity top = open("photos", null);

		assertEquals(0, page(top, 0).getRecyclerAdapter().getGBItemsCount());
		// The spinner ends INVISIBLE rather than GONE, and the assertion depends on that exact
		// value.
		assertEquals(View.INVISIBLE, top.findViewById(R.id.root_list_progressbar).getVisibility());
	}

	@Test
	public void aTappedPhotoOpensTheDetailAtItsPositionAmongThePhotosOfTheList()
	{
		GBRecyclerView list = page(open("photos", null), 0).getRecyclerView();
		// Adapter position 3 arrives as selectedItem 2, and the id list leaves out p2, so the
		// index counts only the ids handed to the detail; at index 2 that is p4.
		list.findViewHolderForAdapterPosition(1 + 2).itemView.performClick();
		Activity detail = app.settle();

		assertTrue(detail instanceof PhotoDetailActivity);
		assertEquals(2, detail.getIntent().getIntExtra("selectedItem", -1));
		assertArrayEquals(new String[] {"p1", "p3", "p4", "p5", "p6"}, detail.getIntent().getStringArrayListExtra("items_ids").toArray());
		// The detail's pager opens on the same index it was given.
		assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
		assertTrue(text(detail, "Low tide", false).isShown());
	}

	@Test
	public void theDetailToolbarKeepsShareCommentAndTheFavouriteOfTheBookmarkModule()
	{
		// Replaces the detail toolbar's button list with four enabled types in this order.
		Consumer<ObjectNode> buttons = settings -> {
			ArrayNode list = ((ObjectNode) settings.path("sections").path("photos").path("detail").path("toolbar")).putArray("buttons");
			for (String type : new String[] {"share", "purchase", "comment", "favorite"})
				list.addObject().put("type", type).put("enabled", true);
		};
		// purchase is dropped while the other three keep their order; the favourite stays only
		// while the settings hold a bookmarks section, as the second call shows by removing it.
		assertArrayEquals(new Object[] {CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.COMMENT, CommonToolbarItem.ItemType.FAVORITE},
				toolbarTypes(buttons));
		assertArrayEquals(new Object[] {CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.COMMENT},
				toolbarTypes(buttons.andThen(settings -> ((ObjectNode) settings.path("sections")).remove("bookmarks"))));
	}

	private Object[] toolbarTypes(Consumer<ObjectNode> settingsChange)
	{
		// Adapter position 1 opens the first photo, p1.
		page(open("photos", settingsChange), 0).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
		Activity detail = app.settle();
		ViewGroup items = (ViewGroup) all(detail.getWindow().getDecorView(), PhotoDetailToolbarUp.class).get(0).findViewById(R.id.toolbar_items);
		// One slot per toolbar child, filled with each item's type in screen order.
		Object[] types = new Object[items.getChildCount()];
		for (int i = 0; i < types.length; i++)
			types[i] = ((CommonToolbarItem) items.getChildAt(i)).getType();
		return types;
	}

	@Test
	public void theDetailCommentButtonOpensThePhotosComments()
	{
		page(open("photos", null), 0).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
		Activity detail = app.settle();
		// With the default toolbar the comment button is the second child, and its inner image
		// button takes the click.
		ViewGroup items = (ViewGroup) all(detail.getWindow().getDecorView(), PhotoDetailToolbarUp.class).get(0).findViewById(R.id.toolbar_items);
		((CommonToolbarItem) items.getChildAt(1)).mImageButton.performClick();

		Activity comments = app.settle();
		assertTrue(comments instanceof CommentListActivity);
		// The comments URL ends with the id of the photo that was opened.
		assertTrue(comments.getIntent().getStringExtra("commentsUrl").endsWith("/apiv3/comments/p1"));
	}

	@Test
	public void theDetailFavouriteShowsOnTheNavbarSelectedOrNot()
	{
		page(open("photos", null), 0).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
		// Uses the shared check from ArticlesTest with the photos section id.
		ArticlesTest.assertFavouriteShowsOnTheNavbar(app.settle(), "photos");
	}

	@Test
	public void aTapOnTheDetailPhotoShowsItAlone()
	{
		page(open("photos", null), 0).getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
		Activity detail = app.settle();
		// A tap on the image hides the navbar and the photo's title.
		detail.findViewById(R.id.photo_detail_image).performClick();

		assertFalse(((com.obvizo.v2.core.common.views.navbar.CommonNavbar) detail.findViewById(R.id.navbar)).getIsVisible());
		assertTrue(all(detail.getWindow().getDecorView(), android.widget.TextView.class).stream().noneMatch(view -> "Boats at dawn".contentEquals(view.getText())));
		// the next photo is shown alone too
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
		// Moving to the next photo must keep the lone view, so no title view is present
		// afterwards.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
		app.settle();
		assertTrue(all(detail.getWindow().getDecorView(), android.widget.TextView.class).stream().noneMatch(view -> view.getId() == R.id.photo_detail_title));
	}

	@Test
	public void theOtherTemplatesShowThePhotosInTheirCells()
	{
		// sections and cells are parallel arrays: each section is expected to draw the cell class
		// at the same index.
		String[] sections = {"pho_classic", "pho_edge", "pho_grid", "pho_instagram"};
		Class<?>[] cells = {PhotoListClassicCell.class, PhotoListEdgeToEdgeCell.class, PhotoListGridCell.class, PhotoListInstagramCell.class};
		for (int i = 0; i < sections.length; i++)
		{
			Activity top = open(sections[i], null);
			assertEquals(sections[i], 5, page(top, 0).getRecyclerAdapter().getGBItemsCount());
			assertFalse(sections[i], all(page(top, 0).getRecyclerView(), (Class<? extends View>) cells[i]).isEmpty());
			// pho_grid alone is not checked for a visible title.
			if (!sections[i].equals("pho_grid"))
				assertTrue(sections[i], text(top, "Boats at dawn", false).isShown());
		}
		// the Instagram cards keep their buttons hidden
		View toolbar = app.top().findViewById(R.id.photo_toolbar);
		assertEquals(View.INVISIBLE, toolbar.getVisibility());
		assertEquals(3, ((ViewGroup) toolbar).getChildCount());
	}
}
