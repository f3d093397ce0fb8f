package com.obvizo.v2.core.data.downloads;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Downloads the sounds that the user keeps (their download url) into the app's downloads folder,
 * one at a time, on a background thread. Each download has a reference (a number) through which its
 * progress is read; a file being written is named "&lt;id&gt;.part" until it is whole.
 */
public class GBDownloadManager
{
	private static final String TAG = GBDownloadManager.class.getSimpleName();
	private static final String DIRECTORY = "downloads";

	private static GBDownloadManager sInstance;

	/** The downloads started, by reference (running, done; failed or deleted ones are gone). */
	private final Map<Long, Download> mDownloads = new HashMap<>();
	private Download mRunning;
	private long mLastReference;

	private static class Download
	{
		final long reference;
		final String itemId;
		volatile long done;
		/** The size told by the server; -1 while unknown. */
		volatile long total = -1;
		volatile boolean finished;
		volatile boolean cancelled;

		Download(long reference, String itemId)
		{
			this.reference = reference;
			this.itemId = itemId;
		}
	}

	public static synchronized GBDownloadManager instance()
	{
		if (sInstance == null)
			sInstance = new GBDownloadManager();
		return sInstance;
	}

	/**
	 * Starts downloading the sound (from the section sectionId); false when another download runs,
	 * which stays the only one.
	 */
	public synchronized boolean beginDownload(final GBSound sound, String sectionId)
	{
		if (mRunning != null)
			return false;
		final Download download = new Download(++mLastReference, sound.getId());
		mDownloads.put(download.reference, download);
		mRunning = download;
		GBLog.d(TAG, "Download of " + sound.getId() + " (section " + sectionId + ")");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean success = false;
				try
				{
					success = fetch(sound.getDownloadUrl(), download);
				}
				catch (IOException | RuntimeException e)
				{
					GBLog.w(TAG, "Download failed: " + sound.getDownloadUrl(), e);
				}
				synchronized (GBDownloadManager.this)
				{
					if (success && !download.cancelled)
						download.finished = true;
					else
						mDownloads.remove(download.reference);
					mRunning = null;
				}
			}
		}, "download").start();
		return true;
	}

	/** Writes the url's content into the item's file; false when the server refuses or the download is cancelled. */
	private boolean fetch(String url, Download download) throws IOException
	{
		File part = new File(directory(), fileName(download.itemId) + ".part");
		HttpURLConnection connection = (HttpURLConnection) new URL(DataManager.absolute(url)).openConnection();
		try
		{
			if (connection.getResponseCode() / 100 != 2)
				return false;
			download.total = connection.getContentLengthLong();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part))
			{
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
				{
					if (download.cancelled)
						break;
					out.write(buffer, 0, read);
					download.done += read;
				}
			}
			if (download.cancelled)
			{
				if (!part.delete())
					GBLog.w(TAG, "Could not delete " + part);
				return false;
			}
			return part.renameTo(new File(directory(), fileName(download.itemId)));
		}
		finally
		{
			connection.disconnect();
		}
	}

	/** Whether the item's file was downloaded or is being downloaded. */
	public synchronized boolean isItemDownloadedOrDownloading(GBItem item)
	{
		return getReferenceOfItemIfInQueue(item) != -1 || new File(directory(), fileName(item.getId())).exists();
	}

	/** Stops the item's download if it runs and deletes its file. */
	public synchronized void deleteItemFromDownloadsDirectory(GBItem item)
	{
		for (Iterator<Download> downloads = mDownloads.values().iterator(); downloads.hasNext(); )
		{
			Download download = downloads.next();
			if (download.itemId.equals(item.getId()))
			{
				download.cancelled = true;
				downloads.remove();
			}
		}
		if (!new File(directory(), fileName(item.getId())).delete())
			GBLog.d(TAG, "No file to delete for " + item.getId());
	}

	/** The reference of the item's running download; -1 when none runs. */
	public synchronized long getReferenceOfItemIfInQueue(GBItem item)
	{
		return mRunning != null && !mRunning.cancelled && mRunning.itemId.equals(item.getId()) ? mRunning.reference : -1;
	}

	/** The percent done of the download: 100 once whole, -1 while its size is unknown, -2 when it is gone (failed, deleted, unknown). */
	public synchronized int getDownloadProgress(long reference)
	{
		Download download = mDownloads.get(reference);
		if (download == null)
			return -2;
		if (download.finished)
			return 100;
		if (download.total <= 0)
			return -1;
		return (int) (download.done * 100 / download.total);
	}

	private static File directory()
	{
		File directory = new File(GBApplication.getAppContext().getFilesDir(), GBApplication.getSandboxDirPrefix() + DIRECTORY);
		if (!directory.isDirectory() && !directory.mkdirs())
			GBLog.w(TAG, "No downloads folder");
		return directory;
	}

	private static String fileName(String itemId)
	{
		return itemId.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
