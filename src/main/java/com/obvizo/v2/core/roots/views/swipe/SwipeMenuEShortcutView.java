/*
 * Builds a padded row of shortcut icons for the swipe menu. After construction inflates the
 * layout, initUI must run first: it looks up the shortcuts container and sets this view's padding
 * from the element's location. addShortcutChild then creates one SwipeMenuEShortcutChildView per
 * call and appends it to that container, so it relies on initUI having run. SwipeShortcutUIParams
 * carries the font, icon color and location that each child reads.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

public class SwipeMenuEShortcutView extends RelativeLayout {

    /** The linear view that contains the shortcuts' elements. */
    private LinearLayout viewShortcutsContainer;

    public SwipeMenuEShortcutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating view from xml
        LayoutInflater.from(context).inflate(R.layout.browsing_swipe_shortcut_layout, this, true);
    }

    public SwipeMenuEShortcutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating view from xml
        LayoutInflater.from(context).inflate(R.layout.browsing_swipe_shortcut_layout, this, true);
    }

    public SwipeMenuEShortcutView(Context context) {
        super(context);
        // Inflating view from xml
        LayoutInflater.from(context).inflate(R.layout.browsing_swipe_shortcut_layout, this, true);
    }

    public void initUI(SwipeShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts gbBaseBrowsingElementShortcuts, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener) {
        // Referencing childs from xml
    	viewShortcutsContainer = (LinearLayout) findViewById(R.id.linear_shortcuts_container);

    	// Default paddings
    	int paddingSmall = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
    	// Top and bottom padding use the same default dimension as the side fallback, whatever the
    	// location.
    	int paddingSmallTopBottom = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
    	// Setting the padding according to the location
    	int padding = paddingSmall;
		// For example, a FOOTER shortcut row takes mFooterMarginLeft, which is then applied to
		// both the left and the right side.
		switch (gbBaseBrowsingElementShortcuts.getBrowsingElementLocation()) {
		case HEADER:
	    	padding = uiParams.mHeaderMarginLeft;
			break;
		case FOOTER:
	    	padding = uiParams.mFooterMarginLeft;
			break;
		case BODY:
		case ROOT:
	    	padding = uiParams.mBodyMarginLeft;
			break;
		default:
			break;
		}
    	setPadding(padding, paddingSmallTopBottom, padding, paddingSmallTopBottom);
    }

    /**
     * itemPosition and isLastItem let the child drop its left margin when first and its right
     * margin when last, so the row's outer edges come only from this view's padding.
     */
    public void addShortcutChild(SwipeShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink, GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener, GBBaseBrowsingElementItem.BrowsingElementLocation elementLocation, int itemPosition, boolean isLastItem) {
    	SwipeMenuEShortcutChildView childView = new SwipeMenuEShortcutChildView(getContext());
		childView.initUI(uiParams, elementShortcutLink, onElementIndicatorClickListener, elementLocation, itemPosition, isLastItem);
		viewShortcutsContainer.addView(childView);
    }

	public LinearLayout getViewShortcutsContainer() {
		return viewShortcutsContainer;
	}

	public static class SwipeShortcutUIParams extends SwipeBaseElementUIParams {
		/** The common font of the shortcut titles. */
		public GBSettingsFont shortcutsTitleFont;
		/** The common color of the shortcuts icons. */
		public int shortcutsIconColor;
		/** The shortcuts' element location. */
		public GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation;
		/**
		 * Set once in the constructor and read by generateParameters to copy the shortcut-specific
		 * values.
		 */
		private GBBaseBrowsingElementShortcuts elementShortcut;
		
		public SwipeShortcutUIParams(GBBaseBrowsingElementShortcuts gbBaseBrowsingElementShortcuts) {
			super();
			this.elementShortcut = gbBaseBrowsingElementShortcuts;
		}

		@Override
		public SwipeShortcutUIParams generateParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation) {
			super.generateParameters(gbBrowsingModeType, browsingElementLocation);
			// With a null shortcut element, the three fields below keep their defaults: a null
			// font, color 0 and a null location.
			if (elementShortcut != null) {
				this.shortcutsTitleFont = elementShortcut.getTitleFont();
				this.shortcutsIconColor = elementShortcut.getIconColor();
				this.browsingElementLocation = browsingElementLocation;
			}
			// Returning this lets construction and parameter generation be chained in one
			// expression.
			return this;
		}
	}
}
