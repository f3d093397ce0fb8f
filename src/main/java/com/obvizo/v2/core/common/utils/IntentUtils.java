package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvizo.v2.core.common.activities.CustomBrowserActivity;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.lang.ref.WeakReference;

/**
 * Starts the screens of other apps (browser, dialer, mail, messages) and the app's own browser.
 */
public class IntentUtils
{
	private static final String TAG = IntentUtils.class.getSimpleName();

	/** Opens the url in the app that views it (browser, store...). */
	public static void doActionView(Context context, String url)
	{
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Lets the user pick a photo of the device or take one with the camera (one chooser); the
	 * answer comes to the activity's onActivityResult under requestCode: the picked photo's uri as
	 * data, else the camera wrote the photo to the uri returned here (null when no entry for it
	 * could be made).
	 */
	public static Uri startGetPickOrCapturePhotoChooser(Activity activity, int requestCode)
	{
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		Uri photoUri = null;
		Intent chooser = Intent.createChooser(pick, null);
		try
		{
			photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		}
		catch (RuntimeException e)
		{
			GBLog.w(TAG, "No media entry for a camera photo");
		}
		if (photoUri != null)
		{
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { capture });
		}
		try
		{
			activity.startActivityForResult(chooser, requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			GBLog.w(TAG, "No app to pick or take a photo");
		}
		return photoUri;
	}

	/** Opens the dialer on a "tel:" url. */
	public static void dialNumber(Context context, String telUrl)
	{
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl)));
	}

	/** Opens a mail to the address ("mailto:" optional) with its subject and text. */
	public static void sendMail(Context context, String subject, String text, String address)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(address.startsWith("mailto:") ? address : "mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(context, intent);
	}

	/** Opens a message to the "sms:" url with its text. */
	public static void sendSMS(Context context, String smsUri, String body)
	{
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsUri));
		intent.putExtra("sms_body", body);
		start(context, intent);
	}

	/**
	 * Shares the url with its title through the apps of the device (the share sheet), counted as a
	 * share of the item (id, may be "") of the section (may be null).
	 */
	public static void share(Activity activity, String title, String url, String itemId, String sectionId)
	{
		StatsManager.getInstance().trackEvent("Share", sectionId == null ? "app" : sectionId, Utils.isStringValid(itemId) ? itemId : url);
		NativeShareManager.doNativeShareURL(activity, Languages.getShare(), url, title);
	}

	/** Opens the url in the app's browser, sliding up. */
	public static void startCustomBrowser(Activity activity, String url, String sectionId)
	{
		startCustomBrowser(activity, url, sectionId, NavigationAnimationUtils.NavigationAnimationType.VERTICAL);
	}

	/** Opens the url in the app's browser for the section (may be null) with the given transition. */
	public static void startCustomBrowser(Activity activity, String url, String sectionId, NavigationAnimationUtils.NavigationAnimationType animation)
	{
		Intent intent = new Intent(activity, CustomBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("navigationAnimation", animation);
		activity.startActivity(intent);
		NavigationAnimationUtils.overrideForwardAnimation(activity, animation);
	}

	/** Opens the url in the app's browser from a context that may be gone already (then nothing happens). */
	public static void openInternalBrowser(String sectionId, String url, WeakReference<Context> contextReference)
	{
		Context context = contextReference.get();
		if (context instanceof Activity)
			startCustomBrowser((Activity) context, url, sectionId);
		else if (context != null)
		{
			Intent intent = new Intent(context, CustomBrowserActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("sectionId", sectionId);
			start(context, intent);
		}
	}

	/**
	 * The photo chooser of startGetPickOrCapturePhotoChooser, opened for a fragment: the answer comes
	 * to the fragment's onActivityResult under requestCode.
	 */
	public static Uri startGetPickOrCapturePhotoChooserFromFragment(android.support.v4.app.Fragment fragment, int requestCode)
	{
		Uri photoUri = null;
		Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), null);
		try
		{
			photoUri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		}
		catch (RuntimeException e)
		{
			GBLog.w(TAG, "No media entry for a camera photo");
		}
		if (photoUri != null)
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri) });
		try
		{
			fragment.startActivityForResult(chooser, requestCode);
		}
		catch (ActivityNotFoundException e)
		{
			GBLog.w(TAG, "No app to pick or take a photo");
		}
		return photoUri;
	}

	private static void start(Context context, Intent intent)
	{
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			GBLog.e(TAG, "No app for " + intent, e);
		}
	}
}
