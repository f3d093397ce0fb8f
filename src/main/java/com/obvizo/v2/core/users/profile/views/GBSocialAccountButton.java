package com.obvizo.v2.core.users.profile.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The button of one social account of a profile (twitter, facebook...): the service's icon in the
 * on colour when the profile has an account url for it, else in the off colour. A tap opens the
 * url through the listener; an editable button first shows the url to change it (or open it).
 */
public class GBSocialAccountButton extends ImageButton
{
	/** Told the account url to open. */
	public interface SocialButtonListener
	{
		void onSocialButtonClick(String url);
	}

	private Bitmap mIcon;
	private int mOnColor;
	private int mOffColor;
	private String mAccountUrl;
	private String mSocialService;
	private SocialButtonListener mListener;

	public GBSocialAccountButton(Context context)
	{
		super(context);
	}

	public void initUI(String iconUrl, int onColor, int offColor, String url, final boolean editable, String service, SocialButtonListener listener)
	{
		mIcon = DataManager.instance().getSettingsBitmap(iconUrl);
		mOnColor = onColor;
		mOffColor = offColor;
		mAccountUrl = url;
		mSocialService = service;
		mListener = listener;
		setBackground(null);
		setContentDescription(service);
		int size = getResources().getDimensionPixelSize(R.dimen.user_social_button_size);
		setMinimumWidth(size);
		setMinimumHeight(size);
		refreshIcon();
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (editable)
					showEditDialog();
				else if (Utils.isStringValid(mAccountUrl))
					mListener.onSocialButtonClick(mAccountUrl);
			}
		});
	}

	/** The account url (null or "" when the profile has none for this service). */
	public String getAccountUrl()
	{
		return mAccountUrl;
	}

	public String getSocialService()
	{
		return mSocialService;
	}

	private void refreshIcon()
	{
		int color = Utils.isStringValid(mAccountUrl) ? mOnColor : mOffColor;
		if (mIcon != null)
			setImageDrawable(new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(mIcon, color)));
		else
			setBackgroundColor(color);
	}

	/** The url to change; Open shows the current account. */
	private void showEditDialog()
	{
		final EditText urlEdit = new EditText(getContext());
		urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		urlEdit.setText(mAccountUrl);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(mSocialService).setView(urlEdit)
				.setPositiveButton(Languages.getSave(), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						mAccountUrl = urlEdit.getText().toString().trim();
						refreshIcon();
					}
				})
				.setNegativeButton(Languages.getCancel(), null);
		if (Utils.isStringValid(mAccountUrl))
			builder.setNeutralButton(mSocialService, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					mListener.onSocialButtonClick(mAccountUrl);
				}
			});
		builder.show();
	}
}
