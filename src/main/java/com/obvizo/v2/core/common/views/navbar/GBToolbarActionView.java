package com.obvizo.v2.core.common.views.navbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;

public class GBToolbarActionView extends FrameLayout implements View.OnClickListener {

	private ImageView mImageView;
	private GBNavbarElement mElement;

	/**
	 * Instantiates a new GB toolbar action view.
	 *
	 * @param context the context
	 */
	public GBToolbarActionView(Context context) {
		super(context);
		inflateUI();
	}

	/**
	 * Instantiates a new GB toolbar action view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public GBToolbarActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateUI();
	}

	/**
	 * Instantiates a new GB toolbar action view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public GBToolbarActionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateUI();
	}

	/**
	 * Inflate ui.
	 */
	private void inflateUI() {
		// The layout is attached to this view, so the lookup searches the freshly inflated
		// children.
		mImageView = (ImageView) LayoutInflater.from(getContext()).inflate(com.obvizo.fusao.R.layout.toolbar_action_view, this, true).findViewById(R.id.icon);
	}

	/**
	 * Inits the element view.
	 *
	 * @param element the element
	 */
	public void initElementView(GBNavbarElement element) {
		mElement = element;

		if (mElement.getIcon() != null) {
			Drawable iconDrawable =  DataManager.instance().getSettingsDrawable(mElement.getIcon().getImageUrl());
			if (!mElement.getIcon().isColored()) {
				iconDrawable = UiUtils.createIconDrawableColorWithPressedState(iconDrawable, mElement.getIconColor());
			}
			setIconDrawable(iconDrawable);
		} else {
			mImageView.setColorFilter(mElement.getIconColor());
		}

		setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		// mElement is set before this listener is registered in initElementView, so it is non-null
		// here.
		GBLinkNavigationController.openLinkNavigation(v.getContext(), mElement.getLinkNavigation(), false);

	}

	/**
	 * Sets the icon drawable.
	 *
	 * @param drawable the new icon drawable
	 */
	public void setIconDrawable(Drawable drawable) {
		mImageView.setImageDrawable(drawable);
	}

}
