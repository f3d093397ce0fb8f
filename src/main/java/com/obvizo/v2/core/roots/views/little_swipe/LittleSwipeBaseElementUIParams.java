package com.obvizo.v2.core.roots.views.little_swipe;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.BrowsingSettingsConstants;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Layout values of the little swipe menu and its elements, read from the browsing settings of a
 * mode: its width (small: icons only), background, header and footer (shown, colour), the body's
 * separator colour and the elements' default (overridable) look. generateParameters fills every
 * field and returns this.
 */
public class LittleSwipeBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters
{
    public BrowsingSettingsConstants.MenuWidth mWidth;
    public int mBackgroundcolor;
    public GBSettingsImage mBackgroundimage;
    public boolean mHeaderEnabled;
    public int mHeaderBackgroundcolor;
    public boolean mFooterEnabled;
    public int mFooterBackgroundcolor;
    public int mBodySeparatorColor;
    public GBSettingsFont mOverridableTitleFont;
    public int mOverridableIconNormalcolor;
    public int mOverridableIconSelectedcolor;
    public int mOverridableSelectedBackgroundcolor;
    public GBSettingsImage mSelectedBackgroundimage;

    public LittleSwipeBaseElementUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode, final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation)
    {
        // every location reads the same values: the elements pick those of their own location
        mWidth = BrowsingSettings.getGBSettingsRootBrowsingWidth(browsingMode);
        mBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(browsingMode);
        mBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(browsingMode);
        mHeaderEnabled = BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(browsingMode);
        mHeaderBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingHeaderBackgroundcolor(browsingMode);
        mFooterEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingMode);
        mFooterBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(browsingMode);
        mBodySeparatorColor = BrowsingSettings.getGBSettingsRootBrowsingBodySeparatorcolor(browsingMode);
        mOverridableTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingMode);
        mOverridableIconNormalcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconnormalcolor(browsingMode);
        mOverridableIconSelectedcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconselectedcolor(browsingMode);
        mOverridableSelectedBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(browsingMode);
        mSelectedBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingSelectedbackgroundimage(browsingMode);
        return this;
    }
}
