/*
 * Builds a badged toolbar button with a fixed size taken from the navbar dimensions, read through
 * GBApplication.getAppResources. The constructors inflate toolbar_up_badged_button. initUI finds
 * the button and white badge, builds a state-dependent drawable from one icon, sends clicks to the
 * listener with this item as the source, and finally sets this item's LinearLayout size. Unlike
 * the other toolbar items, its disabled image is made by UiUtils.createDisabledBitmap instead of
 * an opacity change. initUI must follow construction because it looks up the inflated views.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

public class UpToolbarItem extends CommonToolbarItem {

	public UpToolbarItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.toolbar_up_badged_button, this, true);
	}

	public UpToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.toolbar_up_badged_button, this, true);
	}

	public UpToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.toolbar_up_badged_button, this, true);
	}
	
	/**
	 * The button and badge lookups need the layout inflated by the constructor, so this cannot run
	 * before construction ends.
	 */
	public void initUI(String pSectionId, Bitmap pBitmap, final AbstractToolbar.CommonToolbarListener listener, ItemType pType) {

		mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		mNumBadge = (NumericBadge) findViewById(R.id.badge);
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, Color.WHITE);
		Resources res = GBApplication.getAppResources();

		// With no padding, CENTER_INSIDE draws the icon at its own size and only scales it down if
		// it is larger than the button.
		mImageButton.setPadding(0,0,0,0);
		mImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

		// rightMargin is fixed at 0, so every margin set further down is zero.
		int rightMargin = 0;
		int width = res.getDimensionPixelOffset(R.dimen.navbar_button_toolbar_width);
		int height = res.getDimensionPixelOffset(R.dimen.navbar_button_height);

		this.setType(pType);

		Drawable onBitmapDraw = createToolbarIconOn(pBitmap, pSectionId);
		BitmapDrawable offBitmap = createToolbarIconOff(pBitmap, pSectionId);

		// Entries match in the order they are added, so the empty state set added last only
		// applies when the button is neither selected nor disabled.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected }, onBitmapDraw);
		// The disabled entry uses UiUtils.createDisabledBitmap on the off image, not the opacity
		// change used for the FAVORITE rest state.
		stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
				new BitmapDrawable(getResources(), UiUtils.createDisabledBitmap(offBitmap.getBitmap())));
		// FAVORITE rests on the faded off icon. Every other type shows the on icon whenever it is
		// enabled.
		switch (pType) {
			case FAVORITE:
				stateListDrawable.addState(new int[] { },
						new BitmapDrawable(getResources(), UiUtils.adjustOpacity(offBitmap.getBitmap(), 125)));
				break;
			default:
				stateListDrawable.addState(new int[] { }, onBitmapDraw);
				break;
		}
		mImageButton.setImageDrawable(stateListDrawable);

		if(listener != null) {
			mImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.notifyToolbarButtonClicked(UpToolbarItem.this);
				}
			});
		}

		// LinearLayout parameters give this item the fixed navbar button width and height in its
		// LinearLayout parent.
		LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(width, height);
	    mlp.setMargins(0, 0, rightMargin, 0);
	    this.setLayoutParams(mlp);

	}
	
}
