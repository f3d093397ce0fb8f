/*
 * Draws one tab of the bottom bar. The base class wires the tap and selected state; refreshCell
 * then sets the icon bitmap and tint, the title's font and text, and the right separator on each
 * bind, so initCell only builds the view. The menu decides which tab is last through
 * setTheLastInTheGroup, which must be set before the tab is drawn.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBaseElementUIParams;
import com.obvizo.v2.core.roots.views.tabbar.TabBarBottomMenuItemView;

/**
 * A tab of the bottom bar: the element's icon, tinted with the normal or selected icon colour unless
 * it keeps its own colours, its title, and a separator on its right unless it is the last tab.
 */
public class TabBarBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<TabBarBottomMenuItemView, TabBarBrowsingElementClassicLink, TabBarBaseElementUIParams> {

    public TabBarBrowsingEClassicLinkIndicator(TabBarBrowsingElementClassicLink objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
    }

    @Override
    public TabBarBottomMenuItemView getViewCell(Context context, ViewGroup parent) {
        return new TabBarBottomMenuItemView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> gbRecyclerViewHolder, TabBarBaseElementUIParams uiParameters) {
        // initUI takes no UI values here; every styled value is applied in refreshCell instead.
        gbRecyclerViewHolder.getView().initUI();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarBottomMenuItemView> viewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        TabBarBottomMenuItemView view = viewHolder.getView();

        ImageView ivIcon = view.getViewImageIcon();
        ivIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()));
        if (getObjectData().getIcon().isColored()) {
            // Icons that keep their own colours drop any tint left on a reused view.
            ivIcon.clearColorFilter();
        } else {
            // MULTIPLY scales each icon pixel by the colour, so a white glyph turns the normal or
            // selected colour and transparent parts stay transparent.
            ivIcon.setColorFilter(isSelectedItem() ? uiParameters.iconSelectedColor : uiParameters.iconNormalColor, PorterDuff.Mode.MULTIPLY);
        }

        GBTextView tvTitle = view.getViewTextTitle();
        tvTitle.setGBSettingsFont(uiParameters.titleFont);
        tvTitle.setText(getObjectData().getTitle());
        tvTitle.useSelectedColor(isSelectedItem());

        view.getViewRightSeparator().setBackgroundColor(uiParameters.borderColor);
        // Only the last tab hides its separator: of three tabs where only the third is marked
        // last, the first two show one on their right.
        view.getViewRightSeparator().setVisibility(isTheLastInTheGroup() ? View.GONE : View.VISIBLE);
    }

    @Override
    public TabBarBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType) {
        return new TabBarBaseElementUIParams().generateParameters(gbBrowsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
