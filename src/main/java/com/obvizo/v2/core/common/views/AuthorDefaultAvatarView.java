package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;

/**
 * Round avatar of an author: the picture at its url, else the first letter of the name on a
 * colour that follows from the name.
 */
public class AuthorDefaultAvatarView extends FrameLayout {

	private final RoundedImageView mPicture;
	private final TextView mInitial;

	public AuthorDefaultAvatarView(Context context) {
		this(context, null);
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInitial = new TextView(context);
		mInitial.setGravity(Gravity.CENTER);
		mInitial.setTextColor(Color.WHITE);
		addView(mInitial, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mPicture = new RoundedImageView(context);
		mPicture.setImageRadius(1f);
		mPicture.setScaleType(RoundedImageView.ScaleType.CENTER_CROP);
		addView(mPicture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the picture at url, or the name's initial when there is no url. */
	public void setAvatarUI(String url, String name) {
		String initial = Utils.isStringNonNull(name) ? name.trim().substring(0, 1).toUpperCase() : "";
		mInitial.setText(initial);
		mInitial.setBackground(UiUtils.createOvalBackground(avatarColor(name)));
		if (Utils.isStringNonNull(url)) {
			mPicture.setVisibility(View.VISIBLE);
			DataManager.instance().loadItemImage(url, mPicture, null);
		} else {
			mPicture.setVisibility(View.GONE);
			mPicture.setImageDrawable(null);
		}
	}

	/** The size of the initial, in sp. */
	public void setTextSize(int size) {
		mInitial.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/** A mid-dark colour of the name's hue, so that a white initial stays readable. */
	private static int avatarColor(String name) {
		float hue = name == null ? 0 : (name.hashCode() & 0xffff) % 360;
		return Color.HSVToColor(new float[]{hue, 0.55f, 0.65f});
	}
}
