package com.obvizo.v2.core.roots.activities;

import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;

/**
 * Root browsing screen whose menu is the swipe menu, in a drawer.
 */
public class SwipeRootBrowsingActivity extends BaseSwipeRootBrowsingActivity<SwipeRootMenuView> {

    private SwipeRootMenuView mRootMenuView;

    /** Made at the first call: the drawer takes it while the base class creates the screen. */
    @Override
    protected SwipeRootMenuView getRootMenuView() {
        if (mRootMenuView == null) {
            mRootMenuView = new SwipeRootMenuView(this);
        }
        return mRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
    }
}
