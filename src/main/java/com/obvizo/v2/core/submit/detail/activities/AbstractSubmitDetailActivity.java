package com.obvizo.v2.core.submit.detail.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBFileToUpload;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.ui.ImageUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A contribution to a submit section (extras: sectionId, serviceIndex, type of the section's
 * service): the subclass lays out the author and text fields and checks them; a tap on the media
 * (R.id.submit_detail_classic_media) picks or takes a photo, kept in mOutputFileUri / mFilePath
 * and shown by takeBitmapAndSetItInImageView. doSubmission posts the contribution to
 * {base}/apiv3/submit/{sectionId}/ (author, content, type, platform, the photo as part "media"),
 * then tells how it went: the section's ending message (and the screen closes) or its error message.
 */
public abstract class AbstractSubmitDetailActivity extends FragmentActivity
{
	private static final String TAG = AbstractSubmitDetailActivity.class.getSimpleName();
	private static final int PICK_PHOTO = 1001;

	protected String mSectionId;
	protected int mServiceIndex;
	protected String mSubmitType;
	protected String mPostAuthor;
	protected String mPostContent;
	protected Bitmap mSelectedImage;
	protected Uri mOutputFileUri;
	protected String mFilePath;
	private Uri mCameraPhotoUri;

	/** Opens the contribution screen of the section's service. */
	public static void startActivity(Activity activity, String sectionId, int serviceIndex)
	{
		Intent intent = new Intent(activity, SubmitDetailClassicActivity.class);
		intent.putExtra("sectionId", sectionId);
		intent.putExtra("serviceIndex", serviceIndex);
		intent.putExtra("type", Settings.getGbsettingsSectionsServicesType(sectionId, serviceIndex));
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// the subclass reads these once this returns
		mSectionId = getIntent().getStringExtra("sectionId");
		mServiceIndex = getIntent().getIntExtra("serviceIndex", 0);
		mSubmitType = Utils.getValidSectionProperty(getIntent().getStringExtra("type"), "article");
		super.onCreate(savedInstanceState);
		View media = findViewById(R.id.submit_detail_classic_media);
		if (media != null)
			media.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					pickPhoto();
				}
			});
	}

	/** Reads the fields into mPostAuthor and mPostContent; false (the bad field shown) when they cannot be sent. */
	protected abstract boolean prepareAndCheckFieldsForSubmission();

	/** Shows the chosen photo (mOutputFileUri, mFilePath). */
	protected abstract void takeBitmapAndSetItInImageView();

	/** A red border and a shake on the field, back to its border colour afterwards. */
	protected void animateFieldError(View field, int normalBorderColor)
	{
		LoginUtils.animateFieldError(field, Color.WHITE, normalBorderColor, false);
	}

	private void pickPhoto()
	{
		if (PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted())
			mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, PICK_PHOTO);
		else
			PermissionsUtils.requestMultiplePermissionFromActivity(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == PermissionsUtils.REQUEST_CODE_MULTIPLE && PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted())
			mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, PICK_PHOTO);
		else
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_PHOTO || resultCode != RESULT_OK)
			return;
		Uri uri = data != null && data.getData() != null ? data.getData() : mCameraPhotoUri;
		try
		{
			mFilePath = ImageUtils.getPath(this, uri);
			mOutputFileUri = Uri.fromFile(new File(mFilePath));
			mSelectedImage = null;
			takeBitmapAndSetItInImageView();
		}
		catch (Exception e)
		{
			GBLog.e(TAG, "No photo at " + uri, e);
			Toast.makeText(this, Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
		}
	}

	/** Posts the contribution in the background, then tells how it went. */
	protected void doSubmission()
	{
		final ProgressDialog progress = new ProgressDialog(this);
		progress.setMessage(Languages.getPullToRefreshLoading());
		progress.setCancelable(false);
		progress.show();
		final Map<String, String> params = new HashMap<>();
		params.put("author", mPostAuthor);
		params.put("content", mPostContent == null ? "" : mPostContent);
		params.put("type", mSubmitType);
		params.put("platform", "android");
		final String url = GBLinksManager.getAppBaseURL() + "/apiv3/submit/" + mSectionId + "/";
		final String filePath = "article".equals(mSubmitType) ? null : mFilePath;
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Void... nothing)
			{
				HttpResult result = filePath == null ? GBNetworkManager.instance().post(url, params)
						: GBNetworkManager.instance().postWithGBFileToUpload(url, params, 90000, "media", new GBFileToUpload(filePath));
				try
				{
					return result.is2XX() && !"error".equals(new JSONObject(Utils.getTextFromStream(result.getDownloadStream())).optString("stat"));
				}
				catch (Exception e)
				{
					GBLog.w(TAG, "Unreadable answer", e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean success)
			{
				progress.dismiss();
				Toast.makeText(AbstractSubmitDetailActivity.this, success ? Settings.getGbsettingsSectionsEndingmessage(mSectionId)
						: Settings.getGbsettingsSectionsErrormessage(mSectionId), Toast.LENGTH_SHORT).show();
				if (success)
					finish();
			}
		}.execute();
	}
}
