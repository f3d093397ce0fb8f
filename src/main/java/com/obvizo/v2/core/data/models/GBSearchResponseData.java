package com.obvizo.v2.core.data.models;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.List;

/** One answer of a search: the keywords asked, the items found, the next page and whether the request is over. */
public class GBSearchResponseData
{
	private final String mSearchKeywords;
	private final List<GBItem> mListItems;
	private final String mNextPage;
	private final boolean mRequestFinished;

	public GBSearchResponseData(String searchKeywords, List<GBItem> listItems, String nextPage, boolean requestFinished)
	{
		mSearchKeywords = searchKeywords;
		mListItems = listItems;
		mNextPage = nextPage;
		mRequestFinished = requestFinished;
	}

	public String getSearchKeywords()
	{
		return mSearchKeywords;
	}

	public List<GBItem> getListItems()
	{
		return mListItems;
	}

	public String getNextPage()
	{
		return mNextPage;
	}

	public boolean isRequestFinished()
	{
		return mRequestFinished;
	}

	public boolean isEmptyResult()
	{
		return mListItems == null || mListItems.isEmpty();
	}
}
