package com.obvizo.v2.core.searchv4.data;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a list of results from the results page to the detail screen: too many items for an
 * intent, they are kept here under a transaction id (the keywords searched) that the intent carries.
 */
public class SearchTransactionBundle
{
	private static final Map<String, SearchTransactionBundle> sBundles = new HashMap<>();

	private List<GBItem> mItems;

	/** The bundle of this transaction id, made on first use. */
	public static synchronized SearchTransactionBundle instance(String id)
	{
		SearchTransactionBundle bundle = sBundles.get(id);
		if (bundle == null)
		{
			bundle = new SearchTransactionBundle();
			sBundles.put(id, bundle);
		}
		return bundle;
	}

	public void setItems(List<GBItem> items)
	{
		mItems = items;
	}

	/** The items set last; null when none were. */
	public List<GBItem> getItems()
	{
		return mItems;
	}
}
