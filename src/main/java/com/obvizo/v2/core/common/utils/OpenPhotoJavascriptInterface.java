package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.obvizo.v2.core.about.fragments.AboutListImage;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The about page's images (id to url, in page order): downloads them for the page (the page fades
 * each in once retrieved) and opens one in the gallery, the device's picture viewer, from the place
 * where it was tapped. Pages reach it as "GalleryPicture": GalleryPicture.openPhoto(id, left, top,
 * width, height), in CSS pixels of the page.
 */
public class OpenPhotoJavascriptInterface
{
	private final Activity mActivity;
	private final LinkedHashMap<String, String> mList;
	private final AboutListImage mAboutListImage;

	public OpenPhotoJavascriptInterface(Activity activity, LinkedHashMap<String, String> list, AboutListImage aboutListImage)
	{
		mActivity = activity;
		mList = list;
		mAboutListImage = aboutListImage;
		for (Map.Entry<String, String> image : list.entrySet())
			if (Utils.isStringValid(image.getValue()))
				DataManager.instance().getItemPhoto(image.getKey(), image.getValue(), aboutListImage, 0, 0);
	}

	public LinkedHashMap<String, String> getmList()
	{
		return mList;
	}

	/** A tap on an image of the page: its id and its place in the page. */
	@JavascriptInterface
	public void openPhoto(final String id, final int left, final int top, final int width, final int height)
	{
		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showDetailGalleryImage(id, false, left, top, width, height);
			}
		});
	}

	/**
	 * Opens the image with this id in the gallery, which starts from where the image is on screen:
	 * the given place, in screen pixels when isOnScreen, else in CSS pixels of the page.
	 */
	public void showDetailGalleryImage(String id, boolean isOnScreen, int left, int top, int width, int height)
	{
		String url = mList.get(id);
		if (!Utils.isStringValid(url))
			return;
		if (!isOnScreen)
		{
			float density = mActivity.getResources().getDisplayMetrics().density;
			left = Math.round(left * density);
			top = Math.round(top * density) + mAboutListImage.getWebViewTop() - mAboutListImage.getScrollViewScrollY();
			width = Math.round(width * density);
			height = Math.round(height * density);
		}
		Intent gallery = new Intent(Intent.ACTION_VIEW);
		gallery.setDataAndType(Uri.parse(DataManager.absolute(url)), "image/*");
		gallery.setSourceBounds(new Rect(left, top, left + width, top + height));
		try
		{
			mActivity.startActivity(gallery);
		}
		catch (ActivityNotFoundException e)
		{
			// no viewer installed: the tap is ignored
		}
	}
}
