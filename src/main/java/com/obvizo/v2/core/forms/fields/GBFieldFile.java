package com.obvizo.v2.core.forms.fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.core.users.login.LoginUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.io.File;

/**
 * A file field of a form (settings "filetype": photo or video): its button asks the listener to
 * open a picker; the chosen file is previewed and its path is what the field sends (the form
 * uploads it after the data).
 */
public class GBFieldFile extends GBFieldCommon
{
	/** Opens the picker of the field's kind of file, then gives the chosen file back to the field. */
	public interface FormFileFieldListener
	{
		void startActivityPicker(GBFieldFile fileField);
	}

	public enum FormsFieldFileType
	{
		PHOTO, VIDEO
	}

	private final FormsFieldFileType mFileType;
	private final ImageView mPreview;
	private final GBTextView mButton;
	private final int mBorderColor;
	private String mFilePath;

	public GBFieldFile(Context context, String sectionId, String fieldId, JsonNode settings, final FormFileFieldListener listener)
	{
		super(context, sectionId, fieldId, SettingsConstants.FormsFieldType.FILES, settings);
		mFileType = Settings.readEnum(settings.path("filetype"), FormsFieldFileType.PHOTO);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

		mPreview = new ImageView(context);
		mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mPreview.setVisibility(View.GONE);
		addView(mPreview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.convertDpToPixel(150, context)));

		mButton = new GBTextView(context);
		mButton.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(sectionId));
		mButton.setText(Utils.getValidSectionProperty(Settings.readString(settings.path("placeholder"), null), Languages.getPluginChoosePicture()));
		mButton.setGravity(Gravity.CENTER);
		int padding = UiUtils.convertDpToPixel(8, context);
		mButton.setPadding(padding, padding, padding, padding);
		mButton.setBackground(FormFactory.createFieldBackground(context, Color.WHITE, mBorderColor, false));
		mButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.startActivityPicker(GBFieldFile.this);
			}
		});
		addView(mButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public FormsFieldFileType getFormsFieldFileType()
	{
		return mFileType;
	}

	/** Keeps the photo at path and shows it, scaled down to the preview's height. */
	public void refreshPhotoPreview(String path)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, options.outHeight / mPreview.getLayoutParams().height);
		options.inJustDecodeBounds = false;
		showPreview(path, BitmapFactory.decodeFile(path, options));
	}

	/** Keeps the video at path and shows its first frame. */
	public void refreshVideoPreview(String path)
	{
		showPreview(path, ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
	}

	private void showPreview(String path, Bitmap preview)
	{
		mFilePath = path;
		mPreview.setImageBitmap(preview);
		mPreview.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean isFieldReadyToBeSent()
	{
		return mFilePath != null && new File(mFilePath).isFile() || !mRequired;
	}

	@Override
	public void animateFieldError()
	{
		LoginUtils.animateFieldError(mButton, Color.WHITE, mBorderColor, false);
	}

	@Override
	public void cleanField()
	{
		mFilePath = null;
		mPreview.setImageBitmap(null);
		mPreview.setVisibility(View.GONE);
	}

	@Override
	public String getFieldData()
	{
		return mFilePath == null ? "" : mFilePath;
	}
}
