/*
 * Builds one toolbar button from a single scaled icon. Each constructor inflates the item layout
 * into this view. initUI then finds the button and badge in that layout, makes on and off images
 * of the icon for the section, and joins them into a drawable that changes with the button's
 * state. Clicks go to the toolbar listener with this item as the source. initUI must run after
 * construction, since its lookups need the inflated views.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.NumericBadge;

public class ClassicToolbarItem extends CommonToolbarItem {

	/**
	 * Every constructor attaches classic_toolbar_item to this view, so the findViewById calls in
	 * initUI work whichever constructor was used.
	 */
	public ClassicToolbarItem(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.classic_toolbar_item, this, true);
	}

	public ClassicToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(
				R.layout.classic_toolbar_item, this, true);
	}

	public ClassicToolbarItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(
				R.layout.classic_toolbar_item, this, true);
	}

	public void initUI(String sectionId, Context context,
					   Bitmap scaled_icon_on, final AbstractToolbar.CommonToolbarListener listener,
					   ItemType type) {

		this.setType(type);

		mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		mNumBadge = (NumericBadge) findViewById(R.id.badge);
		// The badge uses the BADGE style in plain white, whatever the section.
		mNumBadge.initButtonUI(NumericBadge.NumToolbarType.BADGE, Color.WHITE);

		int toolbar_edge = getResources().getDimensionPixelOffset(R.dimen.article_detail_toolbar_down_icon_padding);

		// Padding is only added above and below, so the icon keeps the item's full width.
		mImageButton.setPadding(0, toolbar_edge, 0, toolbar_edge);
		mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageButton.setBackgroundResource(0);
		BitmapDrawable onBitmap = createToolbarIconOn(
				scaled_icon_on, sectionId);
		BitmapDrawable offBitmap = createToolbarIconOff(
				scaled_icon_on, sectionId);

		// A StateListDrawable uses the first entry whose states match. Selected therefore wins
		// over disabled, and the empty state set must come last because it matches every state.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] { android.R.attr.state_selected },
				onBitmap);
		stateListDrawable.addState(
				new int[] { -android.R.attr.state_enabled },
				new BitmapDrawable(getResources(), UiUtils.adjustOpacity(offBitmap.getBitmap(), 125)));
		// FAVORITE items show the faded off icon when idle and the on icon only when selected.
		// Every other type shows the on icon whenever it is enabled.
		switch (type) {
			case FAVORITE:
				stateListDrawable.addState(new int[] { },
						new BitmapDrawable(getResources(), UiUtils.adjustOpacity(offBitmap.getBitmap(), 125)));
				break;
			default:
				stateListDrawable.addState(new int[] { }, onBitmap);
				break;
		}
		mImageButton.setImageDrawable(stateListDrawable);
		// With MATCH_PARENT and weight 1, items in a horizontal LinearLayout share its space
		// equally.
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
		// With a null listener no click handler is set, so clicks on the button reach no toolbar
		// code.
		if (listener != null) {
			mImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.notifyToolbarButtonClicked(ClassicToolbarItem.this);
				}
			});
		}


	}

}
