/*
 * Builds the display settings for one slate menu element by reading the title font, cell height,
 * horizontal alignment and footer options from BrowsingSettings for a given browsing mode.
 * generateParameters stores them in public fields and returns the same object, so view initUI
 * methods and subclasses can read them.
 */
package com.obvizo.v2.core.roots.views.slate;

import android.view.Gravity;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.Settings;

/**
 * The fields keep their Java defaults (null font, 0, false) until generateParameters runs, so call
 * it before passing the object to any slate view's initUI.
 */
public class SlateBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters
{
    public GBSettingsFont mTitleFont;
    public int horizontalAlignGravity;
    public int footerBackgroundColor;
    public boolean footerIsFloating;
    public boolean footerIsEnabled;
    public int cellHeight;

    public SlateBaseElementUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode, final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation) 
    {
        // title font
        mTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingMode);

        // cell height
        switch (browsingElementLocation) 
        {
            // Only the BODY location uses the body cell height configured for the mode; every
            // other location, such as the footer, gets the fixed classic-link height from the
            // dimension resources.
            case BODY: 
            	cellHeight = BrowsingSettings.getGBSettingsRootBrowsingBodyCellheight(browsingMode);
                break;
            default: 
            	cellHeight = GBApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.browsing_slate_classic_link_default_height);
                break;
        }

        // align
        horizontalAlignGravity = Settings.convertHorizontalSettingsAlignToGravity(BrowsingSettings.getGBSettingsRootBrowsingHorizontalalign(browsingMode), Gravity.CENTER);

        // The three footer values are copied from settings for later use; nothing in these views
        // reads them.
        footerIsFloating = BrowsingSettings.getGBSettingsRootBrowsingFooterFloating(browsingMode);
        footerIsEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingMode);
        footerBackgroundColor = BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(browsingMode);
        // Returning this is what lets subclasses cast the result to their own type, as
        // SlateCopyrightUIParams does.
        return this;
    }
}
