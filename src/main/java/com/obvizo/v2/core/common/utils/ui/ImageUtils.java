package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the photos that the user picks or takes.
 */
public class ImageUtils
{
	/**
	 * A file path for the photo at uri: the file itself for a file uri or a media store entry that
	 * names one, else a copy of the content in the app's cache.
	 */
	public static String getPath(Context context, Uri uri) throws IOException
	{
		if ("file".equals(uri.getScheme()))
			return uri.getPath();

		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null)
		{
			try
			{
				int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (cursor.moveToFirst() && column >= 0)
				{
					String path = cursor.getString(column);
					if (path != null && new File(path).isFile())
						return path;
				}
			}
			finally
			{
				cursor.close();
			}
		}

		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null)
			throw new IOException("No content at " + uri);
		File copy = File.createTempFile("photo", ".jpg", context.getCacheDir());
		try
		{
			FileUtils.copyInputStreamToFile(in, copy);
		}
		finally
		{
			in.close();
		}
		return copy.getAbsolutePath();
	}

	/** Has the media scanner add the photo to the gallery. */
	public static void addMediaToGallery(Context context, Uri uri)
	{
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}
}
