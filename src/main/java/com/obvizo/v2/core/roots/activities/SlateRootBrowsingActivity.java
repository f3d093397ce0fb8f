/*
 * Slate-mode root screen: it inflates the slate layout into the menu container, takes the
 * SlateRootMenuView from it, runs initUI, and reports slate mode and a starting depth of 1. It
 * overrides postOpenElementItem so that, while the start-open setting for this mode is on, the
 * base post-open step runs only for items whose link navigation exists and is not a URL link.
 */
package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.slate.SlateRootMenuView;

public class SlateRootBrowsingActivity extends AbsRootBrowsingActivity<SlateRootMenuView> {

    private SlateRootMenuView mRootMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //
        // Inflate layout
        //
        LayoutInflater.from(getBaseContext()).inflate(R.layout.browsing_root_slate_activity
                                         , getMenuContainer(), true);

        mRootMenuView = (SlateRootMenuView) findViewById(R.id.root_menu_view);

        initUI();
    }

    @Override
    protected SlateRootMenuView getRootMenuView() {
        return mRootMenuView;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
    }

    @Override
    protected int getInitialNavigationDepth() {
        return 1;
    }

    @Override
    protected void postOpenElementItem(GBBaseBrowsingElementItem gbBaseBrowsingElementItem) {
        // With start-open on, an item whose link is of URL type, or that has no link, skips the
        // base step; with it off, every item gets it.
        if(BrowsingSettings.getGBSettingsRootBrowsingStartopen(getBrowsingModeType())) {
            if(gbBaseBrowsingElementItem.getLinkNavigation() != null && (gbBaseBrowsingElementItem.getLinkNavigation().getType()
                    != GBLinkNavigation.GBLinkNavigationType.GBLINK_TYPE_URL)) {
                super.postOpenElementItem(gbBaseBrowsingElementItem);
            }
        }
        else
            super.postOpenElementItem(gbBaseBrowsingElementItem);
    }


}
