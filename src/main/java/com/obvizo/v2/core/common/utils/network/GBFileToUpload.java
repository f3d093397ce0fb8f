package com.obvizo.v2.core.common.utils.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A local file sent as one part of a multipart POST, telling its listener how many bytes have
 * gone so far.
 */
public class GBFileToUpload
{
	/** Told the number of bytes of the file written so far. */
	public interface GBProgressSubmitListener
	{
		void transferred(long num);
	}

	private final File mFile;
	private GBProgressSubmitListener mListener;

	public GBFileToUpload(String filePath)
	{
		mFile = new File(filePath);
	}

	public long getFileTotalSize()
	{
		return mFile.length();
	}

	public String getFileName()
	{
		return mFile.getName();
	}

	public void setListener(GBProgressSubmitListener listener)
	{
		mListener = listener;
	}

	/** Copies the file to the request body, reporting the progress after each block. */
	void writeTo(OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		long sent = 0;
		try (InputStream in = new FileInputStream(mFile))
		{
			int read;
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
				sent += read;
				if (mListener != null)
					mListener.transferred(sent);
			}
		}
	}
}
