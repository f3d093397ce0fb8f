package com.obvizo.v2.core.roots.views.tabbar;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Layout values of the tab bar menus, read from the browsing settings of a mode: the bottom bar
 * (background, top border), its items (title font, icon colours) and the fullscreen "other" menu
 * (background, row separators). generateParameters fills every field and returns this.
 */
public class TabBarBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters
{
    public int backgroundColor;
    public GBSettingsImage backgroundImage;
    public int borderColor;
    public GBSettingsFont titleFont;
    public int iconNormalColor;
    public int iconSelectedColor;
    public int otherBackgroundcolor;
    public GBSettingsImage otherBackgroundimage;
    public SettingsConstants.SeparatorType otherSeparatorType;
    public int otherSeparatorColor;

    public TabBarBaseElementUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode, final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation)
    {
        // the tab bar has no header, body or footer: every location reads the same values
        backgroundColor = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(browsingMode);
        backgroundImage = BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(browsingMode);
        borderColor = BrowsingSettings.getGBSettingsRootBrowsingBordercolor(browsingMode);
        titleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingMode);
        iconNormalColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconnormalcolor(browsingMode);
        iconSelectedColor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconselectedcolor(browsingMode);
        otherBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingOtherBackgroundcolor(browsingMode);
        otherBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingOtherBackgroundimage(browsingMode);
        otherSeparatorType = BrowsingSettings.getGBSettingsRootBrowsingOtherSeparatortype(browsingMode);
        otherSeparatorColor = BrowsingSettings.getGBSettingsRootBrowsingOtherSeparatorcolor(browsingMode);
        return this;
    }
}
