/*
 * Shows a horizontal row of shortcut links in a LinearLayout container, building one
 * SlateMenuEShortcutChildView per link. initUI must run first, because it looks up the container
 * that addShortcutChild and refresh fill. refresh rebuilds the row from a shortcuts element and
 * leaves out logout links when no user is valid. SlateShortcutUIParams adds the shortcut font,
 * icon color and its own horizontal alignment to the base parameters.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.data.Settings;

public class SlateMenuEShortcutView extends RelativeLayout
{
    // ----- VARS
    private LinearLayout    viewShortcutsContainer;
    // ----- CONSTRUCTOR
    public SlateMenuEShortcutView(Context context)
    {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.browsing_slate_shortcut_layout, this, true);
    }
    public SlateMenuEShortcutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.browsing_slate_shortcut_layout, this, true);
    }
    public SlateMenuEShortcutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.browsing_slate_shortcut_layout, this, true);
    }
    /**
     * Sets the container's gravity to the shortcut alignment combined with CENTER_VERTICAL, then
     * sets the vertical padding and cell height.
     */
    public void initUI(SlateShortcutUIParams uiParams)
    {
        viewShortcutsContainer = (LinearLayout) this.findViewById(R.id.linear_shortcuts_container);
        viewShortcutsContainer.setGravity(uiParams.horizontalAlignGravity | Gravity.CENTER_VERTICAL);
        // padding
        int padding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        this.setPadding(0, padding, 0, padding);
        this.setMinimumHeight(uiParams.cellHeight);
    }
    public void addShortcutChild(final SlateShortcutUIParams uiParams, final GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcutLink,
                                 final GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener,
                                 GBBaseBrowsingElementItem.BrowsingElementLocation elementLocation) {
        final SlateMenuEShortcutChildView slateMenuEShortcutChildView = new SlateMenuEShortcutChildView(getContext());
        // The child is added first so that it receives LinearLayout.LayoutParams from addView
        // before its initUI reads and casts them.
        viewShortcutsContainer.addView(slateMenuEShortcutChildView);
        slateMenuEShortcutChildView.initUI(uiParams, elementShortcutLink, onElementIndicatorClickListener, elementLocation);
    }
    public void refresh(final SlateShortcutUIParams uiParams, GBBaseBrowsingElementShortcuts gbBaseBrowsingElementShortcuts,
                        GBBaseBrowsingElementIndicator.OnElementIndicatorClickListener onElementIndicatorClickListener)
    {
        // Clearing the container first means repeated refresh calls replace the row instead of
        // appending duplicates.
        viewShortcutsContainer.removeAllViews();
        for (GBBaseBrowsingElementShortcuts.ElementShortcutLink link : gbBaseBrowsingElementShortcuts.getListLinks()) {
            // A link is kept when it is not a logout action, or when the current user is valid; so
            // logout appears only while a user is valid.
            if ((link.getLinkNavigation().getType() != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_ACTION_LOGOUT)
                    || (GBAppApiUser.instance().isValid())) {
                addShortcutChild(uiParams, link, onElementIndicatorClickListener, gbBaseBrowsingElementShortcuts.getBrowsingElementLocation());
            }
        }
    }
    // ------ UI PARAMETERS
    public static class SlateShortcutUIParams extends SlateBaseElementUIParams
    {
        /**
         * This field hides the base field of the same name. Code that holds a
         * SlateShortcutUIParams reads this one, which is always derived from the slate mode with
         * CENTER_HORIZONTAL as its default.
         */
        public int horizontalAlignGravity;
        public GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation;

        public GBSettingsFont   shortcutsTitleFont;
        public int              shortcutsIconColor;
        
        /**
         * May be null, in which case generateParameters leaves the font, icon color and location
         * at their defaults (null, 0, null).
         */
        private GBBaseBrowsingElementShortcuts elementShortcut;
        
        public SlateShortcutUIParams(GBBaseBrowsingElementShortcuts elementShortcut)
        {
        	this.elementShortcut = elementShortcut; 
        }
        
        @Override
        public SlateShortcutUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode,
				final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation) {
			// The base fields are filled first, including the base alignment, which uses the given
			// mode with CENTER as its default.
			super.generateParameters(browsingMode, browsingElementLocation);

			// title font, icon color and location
        	if (elementShortcut != null) {
				this.shortcutsTitleFont = elementShortcut.getTitleFont();
				this.shortcutsIconColor = elementShortcut.getIconColor();
				this.browsingElementLocation = browsingElementLocation;
			}

			// horizontal align
            this.horizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(
                    BrowsingSettings.getGBSettingsRootBrowsingHorizontalalign(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE),
                    Gravity.CENTER_HORIZONTAL);
            // Returns this so callers can chain it or cast it back to this type.
            return this;
        }
    }
}
