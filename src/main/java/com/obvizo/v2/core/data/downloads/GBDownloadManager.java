package com.obvizo.v2.core.data.downloads;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads of favourite sounds for listening offline: one at a time, into the app's downloads
 * directory (a file per item type and id). Each download has a reference while it runs or waits,
 * whose progress is read in percent.
 */
public class GBDownloadManager
{
	private static final String TAG = GBDownloadManager.class.getSimpleName();
	/** getDownloadProgress of a download that failed. */
	private static final int PROGRESS_FAILED = -2;
	/** getDownloadProgress of a reference that is not known. */
	private static final int PROGRESS_UNKNOWN = -1;

	private static GBDownloadManager sInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/** The progress of each download started, by reference. */
	private final Map<Long, Integer> mProgress = new HashMap<>();
	/** The reference of the download running, by the item's file name; empty when none runs. */
	private final Map<String, Long> mRunning = new HashMap<>();
	private long mNextReference = 1;

	public static synchronized GBDownloadManager instance()
	{
		if (sInstance == null)
			sInstance = new GBDownloadManager();
		return sInstance;
	}

	/**
	 * Starts downloading the sound's downloadUrl for the section; false when another download is
	 * running (or the sound has no download url).
	 */
	public synchronized boolean beginDownload(final GBSound sound, String sectionId)
	{
		if (!mRunning.isEmpty() || !Utils.isStringValid(sound.getDownloadUrl()))
			return false;
		final long reference = mNextReference++;
		final String name = fileName(sound);
		mRunning.put(name, reference);
		mProgress.put(reference, 0);
		final String url = DataManager.absolute(sound.getDownloadUrl());
		GBLog.i(TAG, "Downloading " + url + " for section " + sectionId);
		mExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				boolean done = download(url, new File(directory(), name), reference);
				synchronized (GBDownloadManager.this)
				{
					if (Long.valueOf(reference).equals(mRunning.get(name)))
						mRunning.remove(name);
					mProgress.put(reference, done ? 100 : PROGRESS_FAILED);
				}
			}
		});
		return true;
	}

	/** Whether the item's file is downloaded or downloading. */
	public synchronized boolean isItemDownloadedOrDownloading(GBItem item)
	{
		return mRunning.containsKey(fileName(item)) || getDownloadedFile(item).isFile();
	}

	/** The reference of the item's download while it runs; -1 when it does not. */
	public synchronized long getReferenceOfItemIfInQueue(GBItem item)
	{
		Long reference = mRunning.get(fileName(item));
		return reference == null ? -1 : reference;
	}

	/** The percent of the download done (100 when finished), PROGRESS_FAILED, or PROGRESS_UNKNOWN. */
	public synchronized int getDownloadProgress(long reference)
	{
		Integer progress = mProgress.get(reference);
		return progress == null ? PROGRESS_UNKNOWN : progress;
	}

	/** Removes the item's downloaded file (a download of it that runs ends as failed). */
	public synchronized void deleteItemFromDownloadsDirectory(GBItem item)
	{
		Long reference = mRunning.remove(fileName(item));
		if (reference != null)
			mProgress.put(reference, PROGRESS_FAILED);
		File file = getDownloadedFile(item);
		if (file.exists() && !file.delete())
			GBLog.w(TAG, "Not deleted: " + file);
	}

	/** Where the item's file is (or goes) once downloaded. */
	private File getDownloadedFile(GBItem item)
	{
		return new File(directory(), fileName(item));
	}

	private boolean download(String url, File file, long reference)
	{
		File part = new File(file.getPath() + ".part");
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			int status = connection.getResponseCode();
			if (status / 100 != 2)
			{
				InputStream error = connection.getErrorStream();
				if (error != null)
					error.close();
				connection.disconnect();
				throw new IOException("status " + status);
			}
			long length = connection.getContentLengthLong();
			long read = 0;
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part))
			{
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; )
				{
					out.write(buffer, 0, n);
					read += n;
					if (length > 0)
						setProgress(reference, (int) Math.min(99, read * 100 / length));
				}
			}
			synchronized (this)
			{
				// deleted while it ran
				if (getDownloadProgress(reference) == PROGRESS_FAILED)
				{
					part.delete();
					return false;
				}
				return part.renameTo(file);
			}
		}
		catch (IOException e)
		{
			GBLog.w(TAG, "Download failed: " + url, e);
			part.delete();
			return false;
		}
	}

	private synchronized void setProgress(long reference, int progress)
	{
		if (getDownloadProgress(reference) != PROGRESS_FAILED)
			mProgress.put(reference, progress);
	}

	private static String fileName(GBItem item)
	{
		return item.getItemType().name().toLowerCase() + "_" + item.getId();
	}

	private static File directory()
	{
		File dir = new File(GBApplication.getAppContext().getFilesDir(), GBApplication.getSandboxDirPrefix() + "downloads");
		dir.mkdirs();
		return dir;
	}
}
