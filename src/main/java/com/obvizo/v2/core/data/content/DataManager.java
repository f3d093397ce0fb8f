package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * The app's data: loads the shipped settings, fetches the sections' feeds, items, comments and
 * images from the backend, keeps them in its caches, and keeps the favourites across launches.
 * Network work runs on a background pool; every listener is answered on the main thread.
 * <p>
 * Urls: a section's feed is its content source's request string (settings), relative to the
 * backend's address (whiteLabelCDN, mobileUrl, baseUrl, else R.string.base_url) or absolute. A feed
 * answers {"items": [...], "nextPage": url or null, "infos": {...}}; an item request {"item": {...}}.
 * Images and fonts of the settings are paths in the app's assets.
 */
public class DataManager
{
	private static final String TAG = DataManager.class.getSimpleName();
	private static final String FAVORITES_PREFERENCES = "GB_FAVORITES";
	private static final String SETTINGS_FILE = "settings.json";
	/** How long getHTML waits for a page to download. */
	private static final int HTML_TIMEOUT_SECONDS = 5;

	private static DataManager sInstance;

	private final ObjectMapper mMapper = new ObjectMapper();
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** Items met in feeds, under their section's type string followed by their id. */
	private final Map<String, GBItem> mItemsCache = new LinkedHashMap<>();
	/** Feed pages under their url. */
	private final Map<String, IDataManager.ItemsContainer> mPagesCache = new HashMap<>();
	private final LruCache<String, Bitmap> mBitmaps = new LruCache<>(100);
	private final Map<String, Typeface> mTypefaces = new HashMap<>();
	/** The favourites (item to the section it was added from), in the order they were added; read on first use. */
	private LinkedHashMap<GBItem, String> mFavorites;

	public static synchronized DataManager instance()
	{
		if (sInstance == null)
			sInstance = new DataManager();
		return sInstance;
	}

	DataManager()
	{
	}

	// ---------------------------------------------------------------- init and settings

	/** Reads the shipped settings, reporting the progress; answers onInitDone on the main thread. */
	public void init(final IDataManager.InitListener listener)
	{
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				boolean success = false;
				try
				{
					listener.onInitProgress(10);
					JsonNode settings;
					try (InputStream in = context().getAssets().open(SETTINGS_FILE))
					{
						settings = mMapper.readTree(in);
					}
					listener.onInitProgress(60);
					Settings.load(settings);
					checkSettingsTimestamp(settings.path("gbsettings").path("timestamp").asLong(0));
					listener.onInitProgress(100);
					success = Settings.isLoaded();
				}
				catch (IOException | RuntimeException e)
				{
					GBLog.e(TAG, "Settings could not be loaded", e);
				}
				final boolean result = success;
				mMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onInitDone(result);
					}
				});
			}
		});
	}

	/** Settings other than the ones the caches were filled with (or a reset timestamp) drop the caches. */
	private void checkSettingsTimestamp(long timestamp)
	{
		SharedPreferences prefs = preferences();
		if (prefs.getLong("settings_timestamp", -1) != timestamp)
		{
			clearItemsCache();
			clearPluginCache();
			prefs.edit().putLong("settings_timestamp", timestamp).apply();
		}
	}

	/** Stores the timestamp of the settings in use; -1 makes the next launch start from fresh caches. */
	public void setSettingsTimestamp(long timestamp)
	{
		preferences().edit().putLong("settings_timestamp", timestamp).apply();
	}

	// ---------------------------------------------------------------- feeds

	/** The first page of a section (subsectionIndex -1: the section itself, else that category). */
	public void getItems(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache)
	{
		String url = getSectionUrl(sectionId, subsectionIndex);
		if (url == null)
			fail(listener);
		else
			getItems(listener, url, sectionId, subsectionIndex, null, useCache, false, true, false, false);
	}

	/**
	 * A feed page by url.
	 * @param useCache answer from the pages kept, when this url is among them
	 * @param isLoadMore the page continues a list (told in the container)
	 * @param cacheItems keep the page (the items of every page fetched are kept, for the details and links by id)
	 * @param isSearch a search result: the page is not kept (the next search asks again)
	 * @param refreshAfterCache after an answer from the pages kept, fetch the page and answer again
	 */
	public void getItems(final IDataManager.ItemsListener listener, final String url, final String sectionId, int subsectionIndex,
			String sortingName, boolean useCache, final boolean isLoadMore, final boolean cacheItems, final boolean isSearch,
			boolean refreshAfterCache)
	{
		if (url == null)
		{
			fail(listener);
			return;
		}
		final String absoluteUrl = absolute(url);
		IDataManager.ItemsContainer cached;
		synchronized (mPagesCache)
		{
			cached = useCache ? mPagesCache.get(absoluteUrl) : null;
		}
		if (cached != null)
		{
			answer(listener, copy(cached, isLoadMore));
			if (!refreshAfterCache)
				return;
		}
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				IDataManager.ItemsContainer container = fetchPage(absoluteUrl, sectionId);
				if (container == null)
				{
					fail(listener);
					return;
				}
				container.isLoadMore = isLoadMore;
				keepItems(sectionId, container.items);
				if (cacheItems && !isSearch)
					synchronized (mPagesCache)
					{
						mPagesCache.put(absoluteUrl, container);
					}
				answer(listener, container);
			}
		});
	}

	/** The comments page at url (an item's comments url, or the nextPage of the previous page). */
	public void getComments(IDataManager.ItemsListener listener, String url, boolean forceRefresh)
	{
		getItems(listener, url, null, -1, null, !forceRefresh, false, true, false, false);
	}

	/** The feed url of a section or of one of its categories; null when the settings give none. */
	private static String getSectionUrl(String sectionId, int subsectionIndex)
	{
		GBContentSource source = null;
		if (subsectionIndex >= 0)
			source = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(sectionId, subsectionIndex);
		boolean subsection = source != null && source.isValid();
		if (!subsection)
			source = Settings.getGbsettingsSectionsContentsourceObject(sectionId);
		if (source == null || !source.isValid())
			return null;
		String url = source.getRequestString().replace("[SORT]", "");
		return subsection ? url.replace("[GROUP]", Settings.getGbsettingsSectionsSubsectionsIds(sectionId, subsectionIndex)) : url;
	}

	/** Requests and parses one page; null when the request or the answer fails. */
	private IDataManager.ItemsContainer fetchPage(String url, String sectionId)
	{
		JsonNode answer = fetchJson(url);
		if (answer == null || !answer.path("items").isArray())
			return null;
		IDataManager.ItemsContainer container = new IDataManager.ItemsContainer();
		ArrayList<GBItem> items = new ArrayList<>();
		for (JsonNode node : answer.path("items"))
		{
			GBItem item = GBItem.create(node);
			if (item != null)
			{
				item.setParentSectionId(sectionId);
				items.add(item);
			}
		}
		container.items = items;
		String nextPage = answer.path("nextPage").asText(null);
		container.nextPage = nextPage == null || nextPage.isEmpty() ? null : absolute(nextPage);
		if (answer.path("infos").isObject())
			container.infos = new GBTwitterPageInfos(answer.path("infos"));
		return container;
	}

	private JsonNode fetchJson(String url)
	{
		HttpResult result = GBNetworkManager.instance().get(url, null);
		if (!result.is2XX())
		{
			GBLog.w(TAG, "Request failed (" + result.getStatusCode() + "): " + url);
			return null;
		}
		try
		{
			return mMapper.readTree(result.getDownloadStream());
		}
		catch (IOException e)
		{
			GBLog.w(TAG, "Unreadable answer: " + url, e);
			return null;
		}
	}

	private static IDataManager.ItemsContainer copy(IDataManager.ItemsContainer page, boolean isLoadMore)
	{
		IDataManager.ItemsContainer copy = new IDataManager.ItemsContainer();
		copy.items = new ArrayList<>(page.items);
		copy.nextPage = page.nextPage;
		copy.infos = page.infos;
		copy.isLoadMore = isLoadMore;
		return copy;
	}

	private void answer(final IDataManager.ItemsListener listener, final IDataManager.ItemsContainer container)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.itemsRetrieved(container);
			}
		});
	}

	private void fail(final IDataManager.ItemsListener listener)
	{
		mMainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				listener.itemsNotRetrieved();
			}
		});
	}

	// ---------------------------------------------------------------- one item

	public void getItemById(IDataManager.OneItemListener listener, String sectionId, String itemId, GBLinkContextBundle bundle)
	{
		getOneItem(listener, "/apiv3/item/" + sectionId + "/" + itemId, sectionId, bundle);
	}

	/** The item that the backend finds for a page url (url: the whole getItemByUrl request). */
	public void getItemByUrl(IDataManager.OneItemListener listener, String url, GBLinkContextBundle bundle)
	{
		getOneItem(listener, url, bundle == null ? null : bundle.getSectionId(), bundle);
	}

	public void getUser(String userId, IDataManager.OneItemListener listener, GBLinkContextBundle bundle)
	{
		getOneItem(listener, "/apiv3/user/" + userId, bundle == null ? null : bundle.getSectionId(), bundle);
	}

	private void getOneItem(final IDataManager.OneItemListener listener, final String url, final String sectionId, final GBLinkContextBundle bundle)
	{
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				JsonNode answer = fetchJson(absolute(url));
				final GBItem item = answer == null ? null : GBItem.create(answer.path("item"));
				if (item != null)
				{
					item.setParentSectionId(sectionId);
					keepItems(sectionId, Collections.singletonList(item));
				}
				mMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (item != null)
							listener.itemRetrieved(bundle, item);
						else
							listener.itemNotRetrieved(bundle);
					}
				});
			}
		});
	}

	/** The item kept under the cache id (getTypeStringOfItemFromCache(section) + item id); null if none. */
	public GBItem getItemByIdInCache(String cacheId)
	{
		synchronized (mItemsCache)
		{
			return mItemsCache.get(cacheId);
		}
	}

	/** The kept items (feeds and favourites) with these ids, in their order; unknown ids are left out. */
	public ArrayList<GBItem> getItemsFromCacheForDetails(List<String> ids)
	{
		Map<String, GBItem> byId = new HashMap<>();
		for (GBItem favorite : getFavorites().keySet())
			byId.put(favorite.getId(), favorite);
		synchronized (mItemsCache)
		{
			for (GBItem item : mItemsCache.values())
				byId.put(item.getId(), item);
		}
		ArrayList<GBItem> items = new ArrayList<>();
		for (String id : ids)
			if (byId.containsKey(id))
				items.add(byId.get(id));
		return items;
	}

	/** The item type string of a section's items, which starts their cache ids ("article", "video"...). */
	public static String getTypeStringOfItemFromCache(String sectionId)
	{
		ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
		if (type == null)
			return "";
		switch (type)
		{
			case ARTICLE: return "article";
			case VIDEO: return "video";
			case PHOTO: return "photo";
			case SOUND: return "sound";
			case EVENT: return "event";
			case MAPS_DISTANT: return "maps";
			case TWITTER: return "twitter";
			case USERLIST: return "user";
			default: return "";
		}
	}

	private void keepItems(String sectionId, List<? extends GBItem> items)
	{
		String prefix = sectionId == null ? "" : getTypeStringOfItemFromCache(sectionId);
		synchronized (mItemsCache)
		{
			for (GBItem item : items)
				mItemsCache.put((prefix.isEmpty() ? item.getType() : prefix) + item.getId(), item);
		}
	}

	/** Empties the kept items, pages and downloaded images. */
	public void clearItemsCache()
	{
		synchronized (mItemsCache)
		{
			mItemsCache.clear();
		}
		synchronized (mPagesCache)
		{
			mPagesCache.clear();
		}
		mBitmaps.evictAll();
		deleteDir(cacheDir("images"));
	}

	/** Empties the downloaded web pages (getHTML). */
	public void clearPluginCache()
	{
		deleteDir(cacheDir("plugins"));
	}

	// ---------------------------------------------------------------- favourites

	/** The favourites, item to the section it was added from, in the order they were added. */
	public synchronized LinkedHashMap<GBItem, String> getFavorites()
	{
		if (mFavorites == null)
		{
			mFavorites = new LinkedHashMap<>();
			try
			{
				for (JsonNode entry : mMapper.readTree(favoritesPreferences().getString("favorites", "[]")))
				{
					GBItem item = GBItem.create(entry.path("item"));
					if (item != null)
					{
						item.setParentSectionId(entry.path("sectionId").asText(null));
						mFavorites.put(item, item.getParentSectionId());
					}
				}
			}
			catch (IOException e)
			{
				GBLog.e(TAG, "Favourites unreadable", e);
			}
		}
		return new LinkedHashMap<>(mFavorites);
	}

	public synchronized void addFavorite(GBItem item, String sectionId)
	{
		if (!isFavorite(item))
		{
			mFavorites.put(item, sectionId);
			saveFavorites();
		}
	}

	public synchronized void deleteFavorite(GBItem item)
	{
		GBItem stored = findFavorite(item);
		if (stored != null)
		{
			mFavorites.remove(stored);
			saveFavorites();
		}
	}

	public synchronized boolean isFavorite(GBItem item)
	{
		return findFavorite(item) != null;
	}

	/** The stored favourite of the same type and id. */
	private GBItem findFavorite(GBItem item)
	{
		getFavorites();
		for (GBItem favorite : mFavorites.keySet())
			if (favorite.getItemType() == item.getItemType() && java.util.Objects.equals(favorite.getId(), item.getId()))
				return favorite;
		return null;
	}

	private void saveFavorites()
	{
		ArrayNode entries = mMapper.createArrayNode();
		for (Map.Entry<GBItem, String> favorite : mFavorites.entrySet())
			entries.addObject().put("sectionId", favorite.getValue()).set("item", favorite.getKey().toJson());
		favoritesPreferences().edit().putString("favorites", entries.toString()).apply();
	}

	// ---------------------------------------------------------------- images

	public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap)
	{
		loadItemImage(url, imageView, defaultBitmap, false, true, false);
	}

	/**
	 * Shows the default bitmap, then the image at url once it is downloaded (kept in the images
	 * cache), unless the view has been given another url meanwhile.
	 * @param forceRefresh download it again even when it is kept
	 * @param keepInMemory keep the decoded bitmap in memory too
	 * @param blur show it blurred
	 */
	public void loadItemImage(final String url, final ImageView imageView, Bitmap defaultBitmap, final boolean forceRefresh,
			final boolean keepInMemory, final boolean blur)
	{
		imageView.setTag(R.id.data_image_url, url);
		final String key = url + (blur ? "#blur" : "");
		Bitmap kept = url == null || forceRefresh ? null : mBitmaps.get(key);
		imageView.setImageBitmap(kept != null ? kept : defaultBitmap);
		if (kept != null || url == null || url.isEmpty())
			return;
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				File file = download(url, forceRefresh);
				Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap == null)
					return;
				if (blur)
					bitmap = blur(bitmap);
				if (keepInMemory)
					mBitmaps.put(key, bitmap);
				final Bitmap result = bitmap;
				mMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (url.equals(imageView.getTag(R.id.data_image_url)))
							imageView.setImageBitmap(result);
					}
				});
			}
		});
	}

	/** Downloads the image (scaled to width x height when both are positive) and tells its local file. */
	public void getItemPhoto(final String photoId, final String url, final IDataManager.ImageListener listener, final int width, final int height)
	{
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				File file = download(url, false);
				if (file != null && width > 0 && height > 0)
					file = scaled(file, width, height);
				if (file == null)
					return;
				final String path = file.getAbsolutePath();
				mMainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.imageRetrieved(photoId, path);
					}
				});
			}
		});
	}

	/** The images cache file of the url, downloaded unless kept already; null when the download fails. */
	private File download(String url, boolean force)
	{
		File file = new File(cacheDir("images"), md5(url));
		if (file.exists() && !force)
			return file;
		HttpResult result = GBNetworkManager.instance().get(absolute(url), null);
		if (!result.is2XX())
			return null;
		try (InputStream in = result.getDownloadStream())
		{
			FileUtils.copyInputStreamToFile(in, file);
			return file;
		}
		catch (IOException e)
		{
			FileUtils.deleteQuietly(file);
			GBLog.w(TAG, "Image not stored: " + url, e);
			return null;
		}
	}

	private static File scaled(File source, int width, int height)
	{
		File file = new File(source.getPath() + "_" + width + "x" + height);
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
		if (bitmap == null)
			return null;
		try (OutputStream out = new FileOutputStream(file))
		{
			Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** A blurred copy: shrunk eight times, then stretched back with filtering. */
	private static Bitmap blur(Bitmap bitmap)
	{
		Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8), Math.max(1, bitmap.getHeight() / 8), true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	// ---------------------------------------------------------------- settings resources (assets)

	/** The image that the settings name (a path in the assets); null when there is none. */
	public Bitmap getSettingsBitmap(String url)
	{
		String path = assetPath(url);
		if (path == null)
			return null;
		Bitmap bitmap = mBitmaps.get(path);
		if (bitmap == null)
		{
			try (InputStream in = context().getAssets().open(path))
			{
				bitmap = BitmapFactory.decodeStream(in);
			}
			catch (IOException e)
			{
				GBLog.w(TAG, "No settings image " + path);
			}
			if (bitmap != null)
				mBitmaps.put(path, bitmap);
		}
		return bitmap;
	}

	/** The settings image at most width x height (scaled down, keeping its ratio); null when there is none. */
	public Bitmap getSettingsBitmap(String url, int width, int height)
	{
		Bitmap bitmap = getSettingsBitmap(url);
		if (bitmap == null || width <= 0 || height <= 0 || (bitmap.getWidth() <= width && bitmap.getHeight() <= height))
			return bitmap;
		float scale = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	public Drawable getSettingsDrawable(String url)
	{
		Bitmap bitmap = getSettingsBitmap(url);
		return bitmap == null ? null : new BitmapDrawable(GBApplication.getAppResources(), bitmap);
	}

	/** The settings image, else a plain drawable of the colour. */
	public static Drawable getDefaultDrawable(String url, int color)
	{
		Drawable drawable = instance().getSettingsDrawable(url);
		return drawable != null ? drawable : new ColorDrawable(color);
	}

	/** The part (x, y, width, height; kept inside the image) of the settings image, else a plain drawable of the colour. */
	public static Drawable getDefaultDrawableRecized(String url, int color, int x, int y, int width, int height)
	{
		Bitmap bitmap = instance().getSettingsBitmap(url);
		if (bitmap == null)
			return new ColorDrawable(color);
		int left = Math.min(x, bitmap.getWidth() - 1);
		int top = Math.min(y, bitmap.getHeight() - 1);
		Bitmap part = Bitmap.createBitmap(bitmap, left, top, Math.min(width, bitmap.getWidth() - left), Math.min(height, bitmap.getHeight() - top));
		return new BitmapDrawable(GBApplication.getAppResources(), part);
	}

	/** The font that the settings name (a path in the assets); null when there is none. */
	public Typeface getTypeface(String url)
	{
		String path = assetPath(url);
		if (path == null)
			return null;
		synchronized (mTypefaces)
		{
			if (!mTypefaces.containsKey(path))
			{
				Typeface typeface = null;
				try
				{
					typeface = Typeface.createFromAsset(context().getAssets(), path);
				}
				catch (RuntimeException e)
				{
					GBLog.w(TAG, "No settings font " + path);
				}
				mTypefaces.put(path, typeface);
			}
			return mTypefaces.get(path);
		}
	}

	/** The local path (for "file://") of a settings resource; of its images cache file for an http url. */
	public String getItemsAbsoluteUrl(String url)
	{
		if (url != null && url.startsWith("http"))
			return new File(cacheDir("images"), md5(url)).getAbsolutePath();
		String path = assetPath(url);
		return path == null ? null : "/android_asset/" + path;
	}

	/**
	 * The web page at url: a page of the assets, or a web page kept from an earlier call, else
	 * downloaded now (off the calling thread, waited for HTML_TIMEOUT_SECONDS at most) and kept;
	 * null when it cannot be had.
	 */
	public String getHTML(final String url)
	{
		if (url == null || url.isEmpty())
			return null;
		if (!url.startsWith("http"))
		{
			try (InputStream in = context().getAssets().open(assetPath(url)))
			{
				return read(in);
			}
			catch (IOException e)
			{
				GBLog.w(TAG, "No page " + url);
				return null;
			}
		}
		final File file = new File(cacheDir("plugins"), md5(url));
		if (file.exists())
		{
			try
			{
				return FileUtils.readFileToString(file, StandardCharsets.UTF_8);
			}
			catch (IOException e)
			{
				return null;
			}
		}
		Future<?> download = mExecutor.submit(new Runnable()
		{
			@Override
			public void run()
			{
				HttpResult result = GBNetworkManager.instance().get(url, null);
				if (result.is2XX())
				{
					File part = null;
					try (InputStream in = result.getDownloadStream())
					{
						part = File.createTempFile("page", null, file.getParentFile());
						FileUtils.copyInputStreamToFile(in, part);
						if (!part.renameTo(file))
							FileUtils.deleteQuietly(part);
					}
					catch (IOException e)
					{
						FileUtils.deleteQuietly(part);
						GBLog.w(TAG, "Page not stored: " + url, e);
					}
				}
			}
		});
		try
		{
			download.get(HTML_TIMEOUT_SECONDS, TimeUnit.SECONDS);
			return file.exists() ? FileUtils.readFileToString(file, StandardCharsets.UTF_8) : null;
		}
		catch (Exception e)
		{
			GBLog.w(TAG, "No page " + url, e);
			return null;
		}
	}

	/** The address that the scratch root page's relative links start from: its folder. */
	public String getRootScratchBaseUrl()
	{
		String url = Settings.getGbsettingsRootScratchControllerurl();
		String folder = url.contains("/") ? url.substring(0, url.lastIndexOf('/')) : "";
		return url.startsWith("http") ? folder : "file:///android_asset" + (folder.startsWith("/") ? "" : "/") + folder;
	}

	// ---------------------------------------------------------------- app resources

	public Bitmap getBitmapFromResources(int resId)
	{
		String key = "res:" + resId;
		Bitmap bitmap = mBitmaps.get(key);
		if (bitmap == null)
		{
			bitmap = BitmapFactory.decodeResource(GBApplication.getAppResources(), resId);
			if (bitmap != null)
				mBitmaps.put(key, bitmap);
		}
		return bitmap;
	}

	public Drawable getDrawableFromResources(int resId)
	{
		return GBApplication.getAppResources().getDrawable(resId, null);
	}

	/** The text of a raw resource; null when it cannot be read. */
	public String getStringFromResources(int resId)
	{
		try (InputStream in = GBApplication.getAppResources().openRawResource(resId))
		{
			return read(in);
		}
		catch (IOException | Resources.NotFoundException e)
		{
			GBLog.e(TAG, "Raw resource unreadable", e);
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The backend's address: the settings' whiteLabelCDN, mobileUrl or baseUrl, else R.string.base_url. */
	private static String baseUrl()
	{
		String base = GBApplication.getAppResources().getString(R.string.base_url);
		for (String url : new String[] { Settings.getBaseUrl(), Settings.getMobileUrl(), Settings.getWhiteLabelCDN() })
			if (url != null && !url.isEmpty())
				base = url;
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	/** The url as is when absolute, else on the backend's address. */
	public static String absolute(String url)
	{
		if (url.startsWith("http://") || url.startsWith("https://"))
			return url;
		return baseUrl() + (url.startsWith("/") ? "" : "/") + url;
	}

	/** The assets path of a settings resource (leading "/" left out); null for no url or a web url. */
	private static String assetPath(String url)
	{
		if (url == null || url.isEmpty() || url.startsWith("http"))
			return null;
		return url.startsWith("/") ? url.substring(1) : url;
	}

	private static Context context()
	{
		return GBApplication.getAppContext();
	}

	private static SharedPreferences preferences()
	{
		return context().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_DATA", Context.MODE_PRIVATE);
	}

	private static SharedPreferences favoritesPreferences()
	{
		return context().getSharedPreferences(GBApplication.getSandboxDirPrefix() + FAVORITES_PREFERENCES, Context.MODE_PRIVATE);
	}

	private static File cacheDir(String name)
	{
		File dir = new File(context().getCacheDir(), GBApplication.getSandboxDirPrefix() + name);
		dir.mkdirs();
		return dir;
	}

	private static void deleteDir(File dir)
	{
		FileUtils.deleteQuietly(dir);
	}

	private static String md5(String text)
	{
		try
		{
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		}
		catch (java.security.NoSuchAlgorithmException e)
		{
			return String.valueOf(text.hashCode());
		}
	}

	private static String read(InputStream in) throws IOException
	{
		return IOUtils.toString(in, StandardCharsets.UTF_8);
	}
}
