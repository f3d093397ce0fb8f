package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;
import com.obvizo.v2.data.Settings;

/**
 * An item of a detail toolbar: an image button (its icon drawn per state by the subclass) with a
 * numeric badge, and the type that tells the listener what it does. Enabling or disabling the item
 * does the same to its button.
 */
public class CommonToolbarItem extends FrameLayout {

	public enum ItemType {FAVORITE, FONT_MINUS, FONT_PLUS, SHARE, COMMENT, PURCHASE}

	public ImageButton mImageButton;
	public NumericBadge mNumBadge;
	private ItemType mType;

	public CommonToolbarItem(Context context) {
		super(context);
	}

	public CommonToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ItemType getType() {
		return mType;
	}

	public void setType(ItemType type) {
		mType = type;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (mImageButton != null)
			mImageButton.setEnabled(enabled);
	}

	/** The icon in the section's selected toolbar icon colour. */
	protected BitmapDrawable createToolbarIconOn(Bitmap icon, String sectionId) {
		return new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(orEmpty(icon), Settings.getGbsettingsSectionDetailToolbarIconsSelectedcolor(sectionId)));
	}

	/** The icon in the section's normal toolbar icon colour. */
	protected BitmapDrawable createToolbarIconOff(Bitmap icon, String sectionId) {
		return new BitmapDrawable(getResources(), UiUtils.createColoredBitmap(orEmpty(icon), Settings.getGbsettingsSectionDetailToolbarIconsNormalcolor(sectionId)));
	}

	/** Without an icon in the settings, an empty one. */
	private static Bitmap orEmpty(Bitmap icon) {
		return icon != null ? icon : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	}
}
