/*
 * Shows an author as a round avatar built from two full-size children stacked in a FrameLayout: a
 * TextView of white centred initials on a grey oval, and a centre-cropped ImageView above it.
 * setAvatarUI always sets the initials, then either shows the photo view, which covers them, or
 * hides and empties it so the initials show through.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;

import java.util.Locale;

/**
 * An author's avatar: the author's photo when there is one, else the initials of the author's
 * name on a round background.
 */
public class AuthorDefaultAvatarView extends FrameLayout {

	private final ImageView mPhoto;
	private final TextView mInitials;

	public AuthorDefaultAvatarView(Context context) {
		this(context, null);
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AuthorDefaultAvatarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The oval is the initials view's background, so it spans the whole view; a view that is
		// not square gets an ellipse, not a circle.
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setColor(Color.GRAY);
		mInitials = new TextView(context);
		mInitials.setGravity(Gravity.CENTER);
		mInitials.setTextColor(Color.WHITE);
		mInitials.setBackground(circle);
		addView(mInitials, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the initials, so it is drawn above them and hides them while visible.
		mPhoto = new ImageView(context);
		mPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(mPhoto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Size of the initials, in sp. */
	public void setTextSize(float size) {
		mInitials.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/** Shows the photo at avatarUrl, else the initials of authorName (up to two words). */
	public void setAvatarUI(String avatarUrl, String authorName) {
		StringBuilder initials = new StringBuilder();
		if (authorName != null) {
			// Trimming first keeps leading spaces from giving an empty first word, and the isEmpty
			// check covers a blank name. For "  jane van doe" the words are jane, van, doe, and
			// the initials are "jv", later "JV".
			for (String word : authorName.trim().split("\\s+")) {
				if (!word.isEmpty() && initials.length() < 2) {
					initials.append(word.charAt(0));
				}
			}
		}
		mInitials.setText(initials.toString().toUpperCase(Locale.getDefault()));
		if (Utils.isStringNonNull(avatarUrl)) {
			mPhoto.setVisibility(VISIBLE);
			DataManager.instance().loadItemImage(avatarUrl, mPhoto, null);
		} else {
			mPhoto.setVisibility(GONE);
			// Dropping the bitmap means an earlier author's photo is not kept in the hidden view.
			mPhoto.setImageBitmap(null);
		}
	}
}
