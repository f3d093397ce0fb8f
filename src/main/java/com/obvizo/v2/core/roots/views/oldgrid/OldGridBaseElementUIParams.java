package com.obvizo.v2.core.roots.views.oldgrid;

import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * Layout values of the old grid menu and its elements, read from the browsing settings of a mode:
 * whether the header and footer show, the elements' title font and icon colours.
 * generateParameters fills every field and returns this.
 */
public class OldGridBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters
{
	public boolean mHeaderEnabled;
	public boolean mFooterEnabled;
	public GBSettingsFont mTitleFont;
	public int mIconNormalcolor;
	public int mIconSelectedcolor;

	public OldGridBaseElementUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode, final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation)
	{
		// every location reads the same values
		mHeaderEnabled = BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(browsingMode);
		mFooterEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingMode);
		mTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingMode);
		mIconNormalcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconnormalcolor(browsingMode);
		mIconSelectedcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconselectedcolor(browsingMode);
		return this;
	}
}
