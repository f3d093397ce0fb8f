package com.obvizo.v2.core.searchv4.data;

import android.net.Uri;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.models.GBSearchResponseData;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the searches of the search section: a search of a type asks every content section of that
 * type that has a search url (its "searchurl", [KEYWORDS] filled, [LAT]/[LNG] the phone's position).
 * It answers at once, then once per section: the steps before the last are unfinished and hold the
 * items found so far; the last (also when requests failed) is finished and names a next page while
 * a section has one. Load more asks the sections' next pages and answers the former items followed by the new
 * ones. Each search is recorded in RecentSearchManager. Answers come on the main thread; those of a
 * request that a newer one of the same listener replaced are dropped.
 */
public class SearchManagerAPI
{
	private static final String TAG = SearchManagerAPI.class.getSimpleName();

	private static SearchManagerAPI sInstance;

	/** The request that each listener waits for. */
	private final Map<OnSearchAPIResponse, Object> mCurrentRequests = new WeakHashMap<>();
	/** The sections' next pages (section id to url) of each answer given. */
	private final Map<GBSearchResponseData, Map<String, String>> mNextPages = new WeakHashMap<>();

	public interface OnSearchAPIResponse
	{
		void onAPIResponse(GBSearchResponseData gbSearchResponseData, boolean isSearchLoadMoreRequest);
	}

	public static synchronized SearchManagerAPI getInstance()
	{
		if (sInstance == null)
			sInstance = new SearchManagerAPI();
		return sInstance;
	}

	/**
	 * Searches the keywords in the content sections of the search type (a sorting target name of
	 * the search section sectionId).
	 * @param isLoadMore told back with the answers
	 */
	public void executeSearchRequest(String sectionId, String searchType, String keywords, OnSearchAPIResponse listener, boolean isLoadMore)
	{
		GBLog.d(TAG, "Search of \"" + keywords + "\" (" + searchType + ") from section " + sectionId);
		RecentSearchManager.getInstance().addRecentSearch(keywords);

		Map<String, String> urls = new LinkedHashMap<>();
		SearchType type = SearchType.getSearchTypeByTypeValue(searchType);
		JsonNode sections = Settings.getGbsettingsSections();
		if (type != null && sections != null)
		{
			for (Iterator<String> ids = sections.fieldNames(); ids.hasNext(); )
			{
				String id = ids.next();
				String url = Settings.getGbsettingsSectionsSearchurl(id);
				if (Settings.getGbsettingsSectionsType(id) == type.getModuleType() && Utils.isStringValid(url))
				{
					url = url.replace("[KEYWORDS]", Uri.encode(keywords));
					urls.put(id, GBContentSource.putGeolocInUrl(url, GBGeolocManager.getInstance().getLastLocation()));
				}
			}
		}
		request(keywords, new ArrayList<GBItem>(), urls, listener, isLoadMore);
	}

	/** Asks the next pages of the sections of this answer (none: answers its items, finished). */
	public void executeLoadMoreRequest(GBSearchResponseData lastData, OnSearchAPIResponse listener)
	{
		Map<String, String> nextPages;
		synchronized (mNextPages)
		{
			nextPages = mNextPages.get(lastData);
		}
		request(lastData.getSearchKeywords(), lastData.getListItems(), nextPages != null ? nextPages : new LinkedHashMap<String, String>(), listener, true);
	}

	/** Asks each section's url; items: the ones found before, to which the answers add. */
	private void request(final String keywords, final List<GBItem> items, final Map<String, String> urls,
			final OnSearchAPIResponse listener, final boolean isLoadMore)
	{
		final Object request = new Object();
		synchronized (mCurrentRequests)
		{
			mCurrentRequests.put(listener, request);
		}
		// each section's items and next page, in the sections' order
		final Map<String, List<GBItem>> found = new LinkedHashMap<>();
		final Map<String, String> nextPages = new LinkedHashMap<>();
		for (String sectionId : urls.keySet())
			found.put(sectionId, new ArrayList<GBItem>());
		// the search starts: an unfinished step with the items so far (finished when there is nothing to ask)
		answer(listener, request, keywords, items, found, nextPages, urls.isEmpty(), isLoadMore);
		if (urls.isEmpty())
			return;
		final int[] pending = {urls.size()};
		for (final Map.Entry<String, String> section : urls.entrySet())
		{
			DataManager.instance().getItems(new IDataManager.ItemsListener()
			{
				@Override
				public void itemsRetrieved(IDataManager.ItemsContainer container)
				{
					found.get(section.getKey()).addAll(container.items);
					if (container.nextPage != null)
						nextPages.put(section.getKey(), container.nextPage);
					step();
				}

				@Override
				public void itemsNotRetrieved()
				{
					GBLog.w(TAG, "Search failed in section " + section.getKey());
					step();
				}

				private void step()
				{
					pending[0]--;
					answer(listener, request, keywords, items, found, nextPages, pending[0] == 0, isLoadMore);
				}
			}, section.getValue(), section.getKey(), -1, null, false, isLoadMore, false, true, false);
		}
	}

	private void answer(OnSearchAPIResponse listener, Object request, String keywords, List<GBItem> previous,
			Map<String, List<GBItem>> found, Map<String, String> nextPages, boolean finished, boolean isLoadMore)
	{
		synchronized (mCurrentRequests)
		{
			if (mCurrentRequests.get(listener) != request)
				return;
		}
		List<GBItem> items = new ArrayList<>(previous);
		for (List<GBItem> sectionItems : found.values())
			items.addAll(sectionItems);
		// only the finished answer continues: the next page is the first section's that has one
		String nextPage = finished && !nextPages.isEmpty() ? nextPages.values().iterator().next() : null;
		GBSearchResponseData data = new GBSearchResponseData(keywords, items, nextPage, finished);
		if (finished)
		{
			synchronized (mNextPages)
			{
				mNextPages.put(data, new LinkedHashMap<>(nextPages));
			}
		}
		listener.onAPIResponse(data, isLoadMore);
	}
}
