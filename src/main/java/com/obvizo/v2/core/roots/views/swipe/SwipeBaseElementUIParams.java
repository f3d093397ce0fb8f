/*
 * Copies one browsing mode's swipe menu settings from BrowsingSettings into public fields. The
 * alignment strings become android.view.Gravity constants through horizontalGravity and
 * verticalGravity, and the three left margins go through UiUtils.convertDpToPixel. The location
 * argument is never read, so header, body and footer views can share one filled object and each
 * takes its own fields. A second call overwrites every field with the mode's current settings.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.view.Gravity;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.data.Settings;

/**
 * Layout values of the swipe menu and its elements, read from the browsing settings of a mode:
 * background, header / body / footer (shown, floating in the list, colour, alignment, left margin in
 * dp), body cell height and vertical alignment, and the elements' default (overridable) look.
 * generateParameters fills every field and returns this.
 */
public class SwipeBaseElementUIParams extends GBBaseBrowsingElementIndicator.AbsBrowsingIndicatorUIParameters
{
    public int mBackgroundcolor;
    public GBSettingsImage mBackgroundimage;
    public int mBodyVerticalAlignGravity;

    public boolean mHeaderEnabled;
    public boolean mHeaderFloating;
    public int mHeaderBackgroundcolor;
    public int mHeaderHorizontalAlignGravity;
    /**
     * Already passed through convertDpToPixel, so unlike the raw setting this is not the dp value;
     * the same holds for mBodyMarginLeft and mFooterMarginLeft.
     */
    public int mHeaderMarginLeft;

    public int mBodyHorizontalAlignGravity;
    public int mBodyMarginLeft;
    /**
     * Stored as read from the settings, with no dp conversion, unlike the three margins.
     */
    public int mBodyCellheight;

    public boolean mFooterEnabled;
    public boolean mFooterFloating;
    public int mFooterBackgroundcolor;
    public int mFooterHorizontalAlignGravity;
    public int mFooterMarginLeft;

    public GBSettingsFont mOverridableTitleFont;
    public int mOverridableIconNormalcolor;
    public int mOverridableIconSelectedcolor;
    public boolean mOverridableShowIcon;
    public int mOverridableSelectedBackgroundcolor;
    public GBSettingsImage mSelectedBackgroundimage;

    public SwipeBaseElementUIParams generateParameters(final BrowsingSettings.GBBrowsingModeType browsingMode, final GBBaseBrowsingElementItem.BrowsingElementLocation browsingElementLocation)
    {
        // every location reads the same values: the elements pick those of their own location
        mBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingBackgroundcolor(browsingMode);
        mBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingBackgroundimage(browsingMode);
        mBodyVerticalAlignGravity = verticalGravity(BrowsingSettings.getGBSettingsRootBrowsingBodyVerticalalign(browsingMode));

        mHeaderEnabled = BrowsingSettings.getGBSettingsRootBrowsingHeaderEnabled(browsingMode);
        mHeaderFloating = BrowsingSettings.getGBSettingsRootBrowsingHeaderFloating(browsingMode);
        mHeaderBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingHeaderBackgroundcolor(browsingMode);
        // Each of the three horizontal gravities comes from its own setting, so header, body and
        // footer can be aligned differently. SwipeMenuECopyrightView chooses one by its location
        // and uses the body's for any location other than HEADER or FOOTER.
        mHeaderHorizontalAlignGravity = horizontalGravity(BrowsingSettings.getGBSettingsRootBrowsingHeaderHorizontalalign(browsingMode));
        mHeaderMarginLeft = UiUtils.convertDpToPixel(BrowsingSettings.getGBSettingsRootBrowsingHeaderMarginleft(browsingMode));

        mBodyHorizontalAlignGravity = horizontalGravity(BrowsingSettings.getGBSettingsRootBrowsingBodyHorizontalalign(browsingMode));
        mBodyMarginLeft = UiUtils.convertDpToPixel(BrowsingSettings.getGBSettingsRootBrowsingBodyMarginleft(browsingMode));
        mBodyCellheight = BrowsingSettings.getGBSettingsRootBrowsingBodyCellheight(browsingMode);

        mFooterEnabled = BrowsingSettings.getGBSettingsRootBrowsingFooterEnabled(browsingMode);
        mFooterFloating = BrowsingSettings.getGBSettingsRootBrowsingFooterFloating(browsingMode);
        mFooterBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingFooterBackgroundcolor(browsingMode);
        mFooterHorizontalAlignGravity = horizontalGravity(BrowsingSettings.getGBSettingsRootBrowsingFooterHorizontalalign(browsingMode));
        mFooterMarginLeft = UiUtils.convertDpToPixel(BrowsingSettings.getGBSettingsRootBrowsingFooterMarginleft(browsingMode));

        mOverridableTitleFont = BrowsingSettings.getGBSettingsRootBrowsingOverridableTitlefont(browsingMode);
        mOverridableIconNormalcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconnormalcolor(browsingMode);
        mOverridableIconSelectedcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableIconselectedcolor(browsingMode);
        mOverridableShowIcon = BrowsingSettings.getGBSettingsRootBrowsingOverridableShowicon(browsingMode);
        mOverridableSelectedBackgroundcolor = BrowsingSettings.getGBSettingsRootBrowsingOverridableSelectedbackgroundcolor(browsingMode);
        mSelectedBackgroundimage = BrowsingSettings.getGBSettingsRootBrowsingSelectedbackgroundimage(browsingMode);
        return this;
    }

    /** "left" (default), "center" or "right" as a gravity. */
    private static int horizontalGravity(String align)
    {
        // Delegates to Settings.convertHorizontalSettingsAlignToGravity and passes Gravity.LEFT
        // for the default case; only the vertical mapping is written out in this class.
        return Settings.convertHorizontalSettingsAlignToGravity(align, Gravity.LEFT);
    }

    /** "top" (default), "center" or "bottom" as a gravity. */
    private static int verticalGravity(String align)
    {
        // Matching ignores case, and a null align is accepted because the literal is the receiver.
        // For example, "Bottom" gives Gravity.BOTTOM, "CENTER" gives Gravity.CENTER_VERTICAL, and
        // null or "middle" fall through to Gravity.TOP.
        return "center".equalsIgnoreCase(align) ? Gravity.CENTER_VERTICAL : "bottom".equalsIgnoreCase(align) ? Gravity.BOTTOM : Gravity.TOP;
    }
}
