package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * A single shortcut icon built in code without an XML layout. The whole view is the click target.
 */
public class SwipeMenuEShortcutChildView extends LinearLayout implements View.OnClickListener{
	@SuppressWarnings("unused")
	private static final String TAG = SwipeMenuEShortcutChildView.class.getSimpleName();

    /** Image of the icon. */
    private ImageView viewImageIcon;
    /** The listener of the click on the child view. */
    private GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener;
    /** The related shortcut element. Used to get the data (and pass it to the listener). */
    private GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink;

	public SwipeMenuEShortcutChildView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public SwipeMenuEShortcutChildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public SwipeMenuEShortcutChildView(Context context) {
		super(context);
	}

	public void initUI(SwipeMenuEShortcutView.SwipeShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation elementLocation, int itemPosition, boolean isLastItem) {
		// Saving the shortcut element
		this.elementShortcutLink = elementShortcutLink;
		this.onElementIndicatorClickListener = onElementIndicatorClickListener;

		// Creating the icon view (if null)
		if (viewImageIcon == null) {
	    	viewImageIcon = new ImageView(getContext());
			addView(viewImageIcon);
		}
		// Getting the related align gravity
		int alignGravity;
        switch (elementLocation) {
            case HEADER:
                alignGravity = uiParams.mHeaderHorizontalAlignGravity;
                break;
            case FOOTER:
                alignGravity = uiParams.mFooterHorizontalAlignGravity;
                break;
            default:
                // Both BODY & ROOT.
                alignGravity = uiParams.mBodyHorizontalAlignGravity;
                break;
        }
        // Calculating the padding value depending on the alignment
        int sidesPaddingDimension;
        // Only an exact CENTER_HORIZONTAL uses the centred padding. Gravity.CENTER or any value
        // with vertical bits falls back to the left-aligned padding.
        if (alignGravity == Gravity.CENTER_HORIZONTAL) {
        	// If the elements are centered, don't apply the same padding as the elements are centered, so we used a specific to this kind of case.
        	sidesPaddingDimension = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_align_centered_sides_padding);
		} else {
			sidesPaddingDimension = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_align_left_sides_padding);
		}

		// Configuring ImageView layout
		LinearLayout.LayoutParams lpChildView = (LinearLayout.LayoutParams) viewImageIcon.getLayoutParams();
		// Size
		lpChildView.width = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_child_icon_size);
		lpChildView.height = getResources().getDimensionPixelSize(R.dimen.browsing_swipe_shortcut_child_icon_size);
		// Paddings depending on alignment
        lpChildView.rightMargin = (isLastItem) ? 0 : sidesPaddingDimension;
        lpChildView.leftMargin = (itemPosition == 0) ? 0 : sidesPaddingDimension;
        viewImageIcon.setLayoutParams(lpChildView);


		// Applying icon
		Bitmap iconBitmap = DataManager.instance().getSettingsBitmap(elementShortcutLink.getIcon().getImageUrl());
		// If the icon has to be colored, create the colored bitmap (with generic color / params)
		if (!elementShortcutLink.getIcon().isColored()) {
			iconBitmap = UiUtils.createColoredBitmap(iconBitmap, uiParams.shortcutsIconColor);
		}
		viewImageIcon.setImageBitmap(iconBitmap);

		// Adding listener
		setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A null listener makes clicks do nothing.
		if (v == this) {
			if (onElementIndicatorClickListener != null) {
				// Sending the listener to activity / fragment / parent
				onElementIndicatorClickListener.onClick(elementShortcutLink);
			}
		}
	}
	
}
