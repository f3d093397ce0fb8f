/*
 * Exercises DataManager the way list and link screens call it, against the stub backend. The tests
 * cover paging a section's feed, failing on an unknown section or feed, fetching one item by id
 * for a link, and keeping favourites. Answers arrive through the Pages and OneItem listeners,
 * which only record what they are told, and each test waits on those records before asserting.
 * Favourites are checked through separate DataManager instances, each standing for a new launch,
 * so they must come back from storage rather than from one object.
 */
package com.obvizo.v2.core.data.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.StubBackend;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** DataManager as the screens call it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest
{
	@Rule
	public StubBackend backend = new StubBackend();

	/** Keeps what a list screen is told. */
	private static class Pages implements IDataManager.ItemsListener
	{
		/**
		 * One entry per itemsRetrieved call, in call order: index 0 is the first page and index 1
		 * the appended one.
		 */
		final List<IDataManager.ItemsContainer> pages = new ArrayList<>();
		/**
		 * The failure test waits for this to reach 1 and then 2, one failure per request.
		 */
		int failures;

		@Override
		public void itemsRetrieved(IDataManager.ItemsContainer container)
		{
			pages.add(container);
		}

		@Override
		public void itemsNotRetrieved()
		{
			failures++;
		}
	}

	/** Keeps what a link is told. */
	private static class OneItem implements IDataManager.OneItemListener
	{
		GBLinkContextBundle bundle;
		GBItem item;
		boolean failed;

		@Override
		public void itemRetrieved(GBLinkContextBundle bundle, GBItem item)
		{
			this.bundle = bundle;
			this.item = item;
		}

		@Override
		public void itemNotRetrieved(GBLinkContextBundle bundle)
		{
			this.bundle = bundle;
			failed = true;
		}
	}

	@Test
	public void sectionPagesComeAsTypedItemsAndTheNextPageAppends() throws Exception
	{
		final Pages listener = new Pages();
		// The page arrives later on the listener, not as the return value, hence the wait for
		// exactly one entry.
		DataManager.instance().getItems(listener, "articles", -1, true);
		StubBackend.await(() -> listener.pages.size() == 1);

		IDataManager.ItemsContainer first = listener.pages.get(0);
		assertEquals(3, first.items.size());
		GBArticle article = (GBArticle) first.items.get(0);
		assertEquals("Harbour festival opens", article.getTitle());
		assertEquals("articles", article.getParentSectionId());
		// Image and comment links are expected as absolute urls that start with the server's base
		// url.
		assertEquals(backend.server.getBaseUrl() + "/images/a1.png", article.getThumbnail());
		assertEquals(backend.server.getBaseUrl() + "/apiv3/comments/a1", article.getCommentsUrl());
		assertFalse(first.isLoadMore);
		// links find a listed item under the section's type string followed by its id
		assertSame(article, DataManager.instance().getItemByIdInCache(DataManager.getTypeStringOfItemFromCache("articles") + "a1"));

		// The first container's nextPage is passed back to fetch the following page. The resulting
		// container is flagged isLoadMore, and as the last page it has a null nextPage.
		DataManager.instance().getItems(listener, first.nextPage, "articles", -1, null, false, true, true, false, false);
		StubBackend.await(() -> listener.pages.size() == 2);
		IDataManager.ItemsContainer second = listener.pages.get(1);
		assertTrue(second.isLoadMore);
		assertNull(second.nextPage);
		assertEquals(Arrays.asList("a4", "a5"), Arrays.asList(second.items.get(0).getId(), second.items.get(1).getId()));
		assertEquals(0, listener.failures);
	}

	@Test
	public void unknownSectionOrFailedRequestIsNotRetrieved() throws Exception
	{
		final Pages listener = new Pages();
		DataManager.instance().getItems(listener, "nosuchsection", -1, true);
		StubBackend.await(() -> listener.failures == 1);

		// A feed path the server does not serve fails the same way as an unknown section id;
		// neither produces an empty page, as the empty pages list confirms.
		DataManager.instance().getItems(listener, "/apiv3/feed/nosuchfeed", "articles", -1, null, false, false, true, false, false);
		StubBackend.await(() -> listener.failures == 2);
		assertTrue(listener.pages.isEmpty());
	}

	@Test
	public void itemByIdComesWithTheLinkBundle() throws Exception
	{
		GBLinkContextBundle bundle = GBLinkContextBundle.createExternContext(GBApplication.getAppContext(), "fusao://events/e1");
		final OneItem found = new OneItem();
		// The link bundle passed in is expected back as the very same object (assertSame) with the
		// item, so a caller can match the answer to its link.
		DataManager.instance().getItemById(found, "events", "e1", bundle);
		StubBackend.await(() -> found.item != null || found.failed);
		assertSame(bundle, found.bundle);
		assertEquals("Harbour concert", ((GBEvent) found.item).getTitle());
		assertEquals("Quay 3", found.item.getAddress());

		final OneItem missing = new OneItem();
		DataManager.instance().getItemById(missing, "events", "nosuchitem", bundle);
		// An unknown item id must end in itemNotRetrieved; the wait returning is the whole check.
		StubBackend.await(() -> missing.failed);
	}

	@Test
	public void favouritesAreKeptAcrossLaunches() throws Exception
	{
		GBItem article = GBItem.create(new ObjectMapper().readTree("{\"id\": \"a2\", \"type\": \"article\", \"title\": \"New cycle lanes downtown\"}"));
		// A favourite added through one instance must be read back by another one, with the
		// section id it was saved under as the map value.
		new DataManager().addFavorite(article, "articles");

		DataManager relaunched = new DataManager();
		Map<GBItem, String> favorites = relaunched.getFavorites();
		assertEquals(1, favorites.size());
		GBItem stored = favorites.keySet().iterator().next();
		assertEquals("New cycle lanes downtown", stored.getTitle());
		assertEquals("articles", favorites.get(stored));
		assertTrue(relaunched.isFavorite(article));

		relaunched.deleteFavorite(article);
		// Deleting through one instance must also empty what a later instance reads.
		assertTrue(new DataManager().getFavorites().isEmpty());
	}
}
