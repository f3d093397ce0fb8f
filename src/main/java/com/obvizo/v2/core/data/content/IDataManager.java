package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What DataManager answers through: the listeners that screens implement and the page of items
 * that it hands them. Every answer comes on the main thread.
 */
public interface IDataManager
{
	/** Told the progress of DataManager.init, then whether the settings were loaded. */
	interface InitListener
	{
		void onInitProgress(int percentage);

		void onInitDone(boolean success);
	}

	/** Told a page of items, or that it could not be had (unknown section, failed request, bad answer). */
	interface ItemsListener
	{
		void itemsRetrieved(ItemsContainer container);

		void itemsNotRetrieved();
	}

	/** Told the one item that a link asked for, with the link's bundle. */
	interface OneItemListener
	{
		void itemRetrieved(GBLinkContextBundle bundle, GBItem item);

		void itemNotRetrieved(GBLinkContextBundle bundle);
	}

	/** Told the local file of an image downloaded for the given id. */
	interface ImageListener
	{
		void imageRetrieved(String photoId, String absoluteUrl);
	}

	/** One page of a feed. */
	class ItemsContainer
	{
		/** The items of the page, typed by their "type". */
		public List<? extends GBItem> items = new ArrayList<>();
		/** The url of the next page; null on the last one. */
		public String nextPage;
		/** Whether the page was asked as the next page of a list (to be appended). */
		public boolean isLoadMore;
		/** What the feed tells besides its items (a twitter feed: its GBTwitterPageInfos). */
		public Object infos;
	}
}
