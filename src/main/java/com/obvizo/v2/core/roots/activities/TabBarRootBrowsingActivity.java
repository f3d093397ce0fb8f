/*
 * Tab-bar root screen: the layout supplies a bottom tab bar, a full-screen menu view is created in
 * code and attached to it, and the root content gets a bottom margin equal to the bar's height.
 * Picking the "Other" tab marks its indicator and opens the menu, where showMenu switches to the
 * "others" entry and attaches the full-screen view to that fragment once. Items flagged as
 * belonging to the full-screen menu open their link directly through GBLinkNavigationController;
 * every other item goes to the base class.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.ITabBarElementValidation;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomRootMenuView;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;

public class TabBarRootBrowsingActivity extends AbsRootBrowsingActivity<TabBarBottomRootMenuView> {


    private TabBarBottomRootMenuView mTabBarBottomRootMenuView;
    private TabBarFullscreenRootMenuView mTabBarFullscreenRootMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // Inflate layout
        //
        LayoutInflater.from(getBaseContext()).inflate(R.layout.browsing_root_tabbar_activity
                                       , getMenuContainer(), true);


        // Built in code rather than taken from the layout; this activity keeps the one instance
        // and hands it to both the bottom bar and the "others" fragment.
        mTabBarFullscreenRootMenuView  = new TabBarFullscreenRootMenuView(getBaseContext());
        mTabBarBottomRootMenuView      = (TabBarBottomRootMenuView) findViewById(R.id.root_menu_bottom_view);

        mTabBarBottomRootMenuView.attachFullscreenMenuView(mTabBarFullscreenRootMenuView);

        //
        // Leave room below the root content for the bottom tab bar
        //

        RelativeLayout.LayoutParams lpContent = (RelativeLayout.LayoutParams) getRootContainer().getLayoutParams();
        // Replaces all four margins with zero except the bottom one, which equals the tab bar
        // height, so content ends above the bar.
        lpContent.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bottom_height));
        getRootContainer().setLayoutParams(lpContent);

        initUI();
    }

    @Override
    public boolean showMenu() {
        // The "others" entry is switched to only when the base class reports that the menu was
        // shown.
        boolean bRet    = super.showMenu();
        if(bRet) {
            Fragment f    = switchMenuEntry("others");
            // The isAlreadyViewAttached check keeps the same full-screen view from being attached
            // again each time the menu reopens.
            if(f   instanceof TabbarRootOtherMenuFragment)
                if(!((TabbarRootOtherMenuFragment)f).isAlreadyViewAttached()) {
                    ((TabbarRootOtherMenuFragment)f).attachTabbarFullscreenMenuView(mTabBarFullscreenRootMenuView);
            }
        }
        return bRet;
    }

    @Override
    public void onBackPressed() {
        //
        // Reset the menu opened state before going back
        //
        setMenuOpened(false);
        // The opened state is cleared first, so it is reset before the base back handling runs.
        super.onBackPressed();
    }

    @Override
    protected TabBarBottomRootMenuView getRootMenuView() {
        return mTabBarBottomRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }

    @Override
    protected int getInitialNavigationDepth() {
        return 1;
    }

    @Override
    protected void openElementItem(GBBaseBrowsingElementItem gbBaseBrowsingElementItem) {
        // The "Other" tab does not open content; it moves the tab indicator and opens the
        // full-screen menu.
        if(gbBaseBrowsingElementItem.getElementItemType() == GBBaseBrowsingElementItem.ElementItemType.GBELEMENT_TABBAROTHERMENU) {
            //
            // Notify the bottom menu view that the elements indicator should be updated
            //
            getRootMenuView().selectElementIndicator(gbBaseBrowsingElementItem.getElementId());

            //
            // Open the fullscreen menu on button "Other"
            //
            showMenu();
        }
        else {
            //
            // If this is a element item that can be opened from the fullscreen menu, open it
            //
            if(gbBaseBrowsingElementItem instanceof ITabBarElementValidation) {
                // Items shown on the full-screen menu open their link navigation directly.
                if(((ITabBarElementValidation)gbBaseBrowsingElementItem).isOnFullscreenMenu()) {
                    GBLinkNavigationController.openLinkNavigation(this, gbBaseBrowsingElementItem.getLinkNavigation(), true);
                    // Returning here skips the base open, so the item is not opened twice.
                    return ;
                }
            }
            // Finally call the open on super class
            super.openElementItem(gbBaseBrowsingElementItem);
        }
    }
}
