package com.obvizo.v2.core.roots.activities;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeRootMenuView;

/**
 * Root browsing screen whose menu is the little swipe menu, in a drawer.
 */
public class LittleSwipeRootBrowsingActivity extends BaseSwipeRootBrowsingActivity<LittleSwipeRootMenuView> {

    private LittleSwipeRootMenuView mRootMenuView;

    /** Made at the first call: the drawer takes it while the base class creates the screen. */
    @Override
    protected LittleSwipeRootMenuView getRootMenuView() {
        if (mRootMenuView == null) {
            mRootMenuView = new LittleSwipeRootMenuView(this);
        }
        return mRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
    }
}
