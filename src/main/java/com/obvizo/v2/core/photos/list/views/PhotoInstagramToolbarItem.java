/*
 * A round icon button for the action toolbar of an Instagram-style photo cell. Constructors
 * inflate the item layout into the view. initUI then sets the type, builds two oval backgrounds
 * filled with onColor and offColor, and builds a state list of icon bitmaps. It also sizes the
 * button from dimension resources and forwards clicks to the listener with this item. Favorite
 * items differ from the rest: when enabled but not selected they show the off background and an
 * opacity-adjusted icon, so only their selected state uses onColor.
 */
package com.obvizo.v2.core.photos.list.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;

/**
 * Classe pour les boutons d'action pour une cellule Flux/Instagram article
 */
public class PhotoInstagramToolbarItem extends CommonToolbarItem {

	public PhotoInstagramToolbarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.photo_instagram_toolbar_item, this, true);
	}

	public PhotoInstagramToolbarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.photo_instagram_toolbar_item, this, true);
	}

	public PhotoInstagramToolbarItem(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.photo_instagram_toolbar_item, this, true);
	}
	
	public void initUI(String sectionId, Bitmap icon, AbstractToolbar.CommonToolbarListener listener, CommonToolbarItem.ItemType type, int onColor, int offColor) {
		setType(type);
		mImageButton = (ImageButton) findViewById(R.id.toolbar_item);
		Resources res = getResources();
		final int btnSize = res.getDimensionPixelOffset(R.dimen.photo_cell_instagram_toolbaritem_height);
		final int buttonsHalfMargin = res.getDimensionPixelOffset(R.dimen.photo_cell_instagram_toolbaritem_half_margin);
		final int iconPadding = res.getDimensionPixelOffset(R.dimen.photo_cell_instagram_toolbaritem_icon_padding);
		// The on-style icon is further passed through createPressedBitmap; this one drawable
		// serves both the pressed and the selected states.
		final BitmapDrawable iconSelected = new BitmapDrawable(getResources(), UiUtils.createPressedBitmap(createToolbarIconOn(icon, sectionId).getBitmap()));
		final BitmapDrawable iconNormal = createToolbarIconOff(icon, sectionId);
		ShapeDrawable shape = new ShapeDrawable(new OvalShape());
		shape.setIntrinsicHeight(btnSize);
		shape.setIntrinsicWidth(btnSize);
		// A square btnSize bound makes each oval a circle of the button's size.
		shape.setBounds(new Rect(0, 0, btnSize, btnSize));
		shape.getPaint().setColor(onColor);
		
		ShapeDrawable shapeOff = new ShapeDrawable(new OvalShape());
		shapeOff.setIntrinsicHeight(btnSize);
		shapeOff.setIntrinsicWidth(btnSize);
		shapeOff.setBounds(new Rect(0, 0, btnSize, btnSize));
		shapeOff.getPaint().setColor(offColor);
		StateListDrawable backgroundStates = new StateListDrawable();
		// A StateListDrawable uses the first added state set that matches, so the disabled entry
		// comes first. The empty set added last matches anything and acts as the fallback.
		backgroundStates.addState(new int[]{-android.R.attr.state_enabled}, shapeOff);
		switch (type) {
			case FAVORITE:
				backgroundStates.addState(new int[]{android.R.attr.state_selected}, shape);
				// For favorites, the enabled but unselected state falls back to the off color.
				backgroundStates.addState(new int[] {}, shapeOff);
				break;
			default:
				backgroundStates.addState(new int[]{android.R.attr.state_selected}, shape);
				// Other types use the on color whether selected or not, so for them only the
				// disabled state shows offColor.
				backgroundStates.addState(new int[] {}, shape);
				break;
		}
		
		mImageButton.setBackground(backgroundStates);
		
		StateListDrawable states = new StateListDrawable();
		// Added first, so a pressed button shows the selected-style icon even when disabled or
		// selected.
		states.addState(new int[]{android.R.attr.state_pressed}, iconSelected);
		states.addState(new int[]{-android.R.attr.state_enabled}, new BitmapDrawable(getResources(), UiUtils.createDisabledBitmap(iconNormal.getBitmap())));
		switch (type) {
			case FAVORITE:
				states.addState(new int[]{android.R.attr.state_selected}, iconSelected);
				// The unselected favorite shows an opacity-adjusted copy of the off icon rather
				// than the plain one.
				states.addState(new int[] {}, new BitmapDrawable(getResources(), UiUtils.adjustOpacity(iconNormal.getBitmap(), 125)));
				break;
			default:
				states.addState(new int[]{android.R.attr.state_selected}, iconSelected);
				states.addState(new int[] {}, iconNormal);
				break;
		}
		mImageButton.setImageDrawable(states);
		// Square btnSize layout with a half margin on each side, so two items laid out side by
		// side are separated by twice the half margin.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(btnSize, btnSize);
		params.leftMargin = buttonsHalfMargin;
		params.rightMargin = buttonsHalfMargin;
		mImageButton.setLayoutParams(params);
		mImageButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
		mImageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// With a null listener no click handler is installed, and taps do nothing.
		if (listener != null) {
			mImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.notifyToolbarButtonClicked(PhotoInstagramToolbarItem.this);
				}
			});
		}
	}
	
}
