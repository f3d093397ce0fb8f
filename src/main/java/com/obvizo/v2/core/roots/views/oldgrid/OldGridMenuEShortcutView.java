/*
 * A shortcut bar. initUI clears its container and adds one OldGridMenuEShortcutChildView per link
 * of the given shortcuts element, in list order, then sets vertical padding. The nested
 * OldGridShortcutUIParams extends the base params with the shortcut title font, icon color and
 * location taken from that element, and each child reads its font and tint from it.
 */
package com.obvizo.v2.core.roots.views.oldgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings.GBBrowsingModeType;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem.BrowsingElementLocation;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts.ElementShortcutLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener;

import java.util.List;

public class OldGridMenuEShortcutView extends RelativeLayout {

	private LinearLayout viewShortcutsContainer;
	
	public OldGridMenuEShortcutView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_shortcut_layout, this, true);
	}
	public OldGridMenuEShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_shortcut_layout, this, true);
	}
	public OldGridMenuEShortcutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.browsing_oldgrid_shortcut_layout, this, true);
	}
	
	/**
	 * Calling this again rebuilds the bar, because removeAllViews runs first and old entries do
	 * not pile up. elementShortcut and its link list must be non-null. An empty list leaves the
	 * container empty but still padded.
	 */
	public void initUI(OldGridShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts elementShortcut, OnElementIndicatorClickListener onElementIndicatorClickListener) {
		
		viewShortcutsContainer = (LinearLayout) findViewById(R.id.linear_shortcuts_container);
		
		viewShortcutsContainer.removeAllViews();
		List<ElementShortcutLink>  listShortcuts = elementShortcut.getListLinks();
		for(ElementShortcutLink elementShortcutLink: listShortcuts) {
			// The location passed to each child comes from the shortcuts element itself, not from
			// uiParams.browsingElementLocation.
			addShortcutChild(uiParams, elementShortcutLink, onElementIndicatorClickListener, elementShortcut.getBrowsingElementLocation());
		}
		
		int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
		// If the default element padding resolves to 12 px, the bar gets 12 px top and bottom and
		// 0 left and right. setPadding replaces earlier padding, so repeated calls do not add up.
		setPadding(0, padding, 0, padding);
	}
	
	/**
	 * This appends one more entry after the existing ones. It needs initUI to have run first,
	 * since viewShortcutsContainer is null before that.
	 */
	public void addShortcutChild(OldGridShortcutUIParams uiParams, ElementShortcutLink elementShortcutLink, OnElementIndicatorClickListener onElementIndicatorClickListener, BrowsingElementLocation elementLocation) {
		OldGridMenuEShortcutChildView viewShortcut = new OldGridMenuEShortcutChildView(getContext());
		viewShortcut.initUI(uiParams, elementShortcutLink, onElementIndicatorClickListener, elementLocation);
		viewShortcutsContainer.addView(viewShortcut);
	}

	public LinearLayout getViewShortcutsContainer() {
		return viewShortcutsContainer;
	}
	
	public static class OldGridShortcutUIParams extends OldGridBaseElementUIParams {
		
		public GBSettingsFont shortcutsTitleFont;
		public int shortcutsIconColor;
		public BrowsingElementLocation browsingElementLocation;
		
		private GBBaseBrowsingElementShortcuts elementShortcut;
		
		/**
		 * elementShortcut may be null. In that case generateParameters fills only the base fields,
		 * and the shortcut fields keep their defaults: a null font, color 0 and a null location.
		 */
		public OldGridShortcutUIParams(GBBaseBrowsingElementShortcuts elementShortcut) {
			this.elementShortcut = elementShortcut;
		}
		@Override
		public OldGridShortcutUIParams generateParameters(GBBrowsingModeType gbBrowsingModeType, BrowsingElementLocation browsingElementLocation) {
			// The base fields are filled first, so they are set even when elementShortcut is null.
			// Returning this lets a caller write new
			// OldGridShortcutUIParams(e).generateParameters(mode, location) in a single
			// expression.
			super.generateParameters(gbBrowsingModeType, browsingElementLocation);
			if(elementShortcut != null) {
				shortcutsTitleFont = elementShortcut.getTitleFont();
				shortcutsIconColor = elementShortcut.getIconColor();
				this.browsingElementLocation = browsingElementLocation;
			}
			return this;
		}
	}
	
}
