package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.oldgrid.OldGridRootMenuView;

/**
 * <p>Root browsing activity for the old grid browsing mode.</p>
 * <br/>
 * <p><b>Layout :</b> The menu layout is <b>browsing_root_oldgrid_activity.xml</b>,
 * inflated into the menu container.</p>
 */
public class OldGridRootBrowsingActivity extends AbsRootBrowsingActivity<OldGridRootMenuView> {

    private OldGridRootMenuView mOldGridMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The parent's base layout stays in place; the grid menu is inflated into its menu
        // container.
        super.onCreate(savedInstanceState);

        // ... Set Up indicators layout
        LayoutInflater.from(getBaseContext())
                .inflate(R.layout.browsing_root_oldgrid_activity, getMenuContainer(), true);

        // This must be set before initUI, which calls getRootMenuView and would otherwise get
        // null.
        mOldGridMenuView = (OldGridRootMenuView) findViewById(R.id.root_menu_view);
        initUI();
    }

    @Override
    protected OldGridRootMenuView getRootMenuView() {
        return mOldGridMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_OLDGRID;
    }

    @Override
    protected int getInitialNavigationDepth() {
        return 1;
    }

    @Override
    protected void postOpenElementItem(GBBaseBrowsingElementItem gbBaseBrowsingElementItem) {
        // When the menu starts open, it stays open for items with no link or a URL link. Every
        // other item closes it through the base hook.
        if (BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType())) { // if the menu is open by default on start
            if(gbBaseBrowsingElementItem.getLinkNavigation() == null || // no link navigation
                       gbBaseBrowsingElementItem.getLinkNavigation().getType() == GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_URL) { // Url link -> ignore.
                // keep the menu open
            } else { // Else close the menu
                super.postOpenElementItem(gbBaseBrowsingElementItem);
            }
        } else { // menu open by default is disabled
            super.postOpenElementItem(gbBaseBrowsingElementItem);
        }
    }
}
