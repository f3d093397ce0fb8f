/*
 * Runs the bookmarks section end to end through AppRunner against the server of the StubBackend
 * rule. Each test stores favourites in one of two ways: star adds a feed item through DataManager,
 * and starShown presses the star in a detail toolbar. The test then opens the section through its
 * deep-link intent (open) and checks the list rows, edit mode, delete buttons and the detail
 * pager. setUp empties DataManager's favourites first, so each test sees only what it starred.
 * app.settle() follows each action so the activity on top reflects it before any assertion.
 */
package com.obvizo.v2.core.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.fusao.R;
import com.obvizo.v2.AppRunner;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.couponing.ViewFinder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The bookmarks jobs from the app's start: favourites of the articles and sounds feeds. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest
{
	/**
	 * The server of this rule is the backend that each AppRunner and the star helper call; JUnit
	 * sets the rule up around every test.
	 */
	@Rule
	public StubBackend backend = new StubBackend();

	private AppRunner app;

	@Before
	public void setUp()
	{
		app = new AppRunner(backend.server, null);
		// Removes every stored favourite, so counts such as the single row asserted later depend
		// only on what the test itself stars.
		for (GBItem favorite : DataManager.instance().getFavorites().keySet())
			DataManager.instance().deleteFavorite(favorite);
	}

	@Test
	public void withoutFavouritesTheSectionShowsItsEmptyTextAndNoEditButton()
	{
		Activity top = open();
		assertNotNull(ViewFinder.findText(top.getWindow().getDecorView(), "No favourites yet"));
		// With nothing to edit, the edit button is GONE rather than INVISIBLE, so it takes no
		// space in the layout.
		assertEquals(View.GONE, top.findViewById(R.id.edit_button).getVisibility());
	}

	@Test
	public void aFavouriteIsListedAndItsDeleteIconRemovesIt() throws Exception
	{
		// The first item of the articles feed as the backend serves it; the row's title and info
		// text are compared with that item's own getters, not with fixed strings.
		GBItem article = star("articles", 0);
		Activity top = open();
		ListView list = (ListView) top.findViewById(R.id.boorkmarks_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(article.getTitle(), text(list.getChildAt(0), R.id.bookmark_title));
		assertEquals(article.getPostedOnString(), text(list.getChildAt(0), R.id.bookmark_infos));
		// Row delete buttons stay INVISIBLE until edit mode is switched on by the next click.
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.bookmark_delete_button).getVisibility());

		top.findViewById(R.id.edit_button).performClick();
		list.getChildAt(0).findViewById(R.id.bookmark_delete_button).performClick();
		// Settling after the delete lets the adapter and the empty text reflect the removal before
		// the count is read.
		app.settle();
		assertEquals(0, list.getAdapter().getCount());
		assertNotNull(ViewFinder.findText(top.getWindow().getDecorView(), "No favourites yet"));
		// The removal must also reach storage: the "favorites" key of the GB_FAVORITES preferences
		// now holds an empty JSON array.
		assertEquals("[]", GBApplication.getAppContext().getSharedPreferences("GB_FAVORITES", Context.MODE_PRIVATE).getString("favorites", null));
	}

	@Test
	public void aRowWithoutItsPictureShowsTheDefaultThumbOnTheRow() throws Exception
	{
		// Every request under /images/ fails, so the row's picture cannot load and the row falls
		// back to its default thumbnail.
		backend.server.fail("/images/");
		star("articles", 0);
		View row = ((ListView) open().findViewById(R.id.boorkmarks_list)).getChildAt(0);
		Bitmap thumb = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.bookmark_icon_left_image)).getDrawable()).getBitmap();
		int rowColour = ((ColorDrawable) row.getBackground()).getColor();
		// Checks the centre pixel of the thumbnail against the row's background colour. A contrast
		// ratio of at least 2 keeps the default thumbnail visible on the row; identical colours
		// give a ratio of 1 and fail.
		assertTrue(ColorUtils.calculateContrast(thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2), rowColour) >= 2);
	}

	@Test
	public void aSoundStarredInTheDetailDownloadsItsFileWhichTheRowShowsAndCanLoseAlone() throws Exception
	{
		// The cast assumes that GBItem.create builds a GBSound for the first sounds item.
		GBSound sound = (GBSound) star("sounds", 0);
		Activity top = open();
		ListView list = (ListView) top.findViewById(R.id.boorkmarks_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = app.settle();
		// unstarred, then starred again: the download is offered
		starShown(detail);
		starShown(detail);
		// The latest dialog is the offer raised by the second star press; its positive button
		// accepts the download.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A queue reference of -1 means the sound is no longer queued, so the file length is read
		// only after the download has left the queue.
		StubBackend.await(() -> GBDownloadManager.instance().getReferenceOfItemIfInQueue(sound) == -1);
		File file = new File(GBApplication.getAppContext().getFilesDir(), "downloads/sound_" + sound.getId());
		assertEquals(8044, file.length());

		// Back returns to the bookmarks list, where the row of the downloaded sound shows its
		// download logo.
		app.back();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bookmark_icon_left_logo_download).getVisibility());
		top.findViewById(R.id.edit_button).performClick();
		list.getChildAt(0).findViewById(R.id.bookmark_delete_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// For a sound with a downloaded file, delete asks first. The positive button's label must
		// be Languages.getFileInCache(), and choosing it targets the cached file.
		assertEquals(Languages.getFileInCache(), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();

		assertFalse(file.exists());
		// The file is gone, yet the favourite stays listed with its download logo hidden again, so
		// the file was removed without the bookmark.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.bookmark_icon_left_logo_download).getVisibility());
	}

	@Test
	public void aStarredArticleIsListedAndItsRowOpensItsDetailThatSwipesToTheNextFavourite()
	{
		// Stars through the UI rather than through star(). It opens an article, presses its star,
		// pages to the next article and stars that one too, so two favourites exist in that order.
		Activity articles = app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=articles")), null);
		ViewFinder.click(articles, "Harbour festival opens");
		Activity article = app.settle();
		starShown(article);
		((ViewPager) article.findViewById(R.id.viewpager)).setCurrentItem(1);
		// Settling after the page change lets starShown find the toolbar of the article now shown.
		app.settle();
		starShown(article);

		Activity top = open();
		ListView list = (ListView) top.findViewById(R.id.boorkmarks_list);
		assertEquals("Harbour festival opens", text(list.getChildAt(0), R.id.bookmark_title));
		assertEquals("01/03/2025", text(list.getChildAt(0), R.id.bookmark_infos));
		// Opening the first row must start BookmarkDetailActivity on that article.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = app.settle();
		assertTrue(detail instanceof BookmarkDetailActivity);
		assertNotNull(ViewFinder.findText(detail.getWindow().getDecorView(), "Harbour festival opens"));
		((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
		app.settle();
		// Paging the bookmark detail to index 1 must show the second row's title, so the detail
		// pages through favourites in list order.
		assertNotNull(ViewFinder.findText(detail.getWindow().getDecorView(), text(list.getChildAt(1), R.id.bookmark_title)));
	}

	/** Presses the star of the detail toolbar. */
	private void starShown(Activity detail)
	{
		// Walks the detail's view tree to the toolbar item of type FAVORITE. The press goes to its
		// mImageButton, then settle() puts the result in place (a favourite toggled, or a dialog)
		// before the caller goes on.
		CommonToolbarItem star = ViewFinder.find(detail.getWindow().getDecorView(),
				view -> view instanceof CommonToolbarItem && ((CommonToolbarItem) view).getType() == CommonToolbarItem.ItemType.FAVORITE);
		star.mImageButton.performClick();
		app.settle();
	}

	private Activity open()
	{
		// Every call starts the app again through the bookmarks deep link and returns the activity
		// then on top.
		return app.start(new Intent(Intent.ACTION_VIEW, Uri.parse("fusao://section=bookmarks")), null);
	}

	/** Stars the item at this index of the feed, as its section's detail toolbar does. */
	private GBItem star(String feed, int index) throws Exception
	{
		// Reads the feed through the app's own network manager and takes its "items" array. If
		// that key is absent, path yields a missing node, and get(index) on it returns null.
		JsonNode items = new ObjectMapper().readTree(GBNetworkManager.instance().get(backend.server.getBaseUrl() + "/apiv3/feed/" + feed, null)
				.getDownloadStream()).path("items");
		GBItem item = GBItem.create(items.get(index));
		// Stores the item under the feed's name, the way the section's toolbar star does.
		DataManager.instance().addFavorite(item, feed);
		return item;
	}

	private static String text(View view, int id)
	{
		// The cast assumes that the view with this id inside the row is a TextView.
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
