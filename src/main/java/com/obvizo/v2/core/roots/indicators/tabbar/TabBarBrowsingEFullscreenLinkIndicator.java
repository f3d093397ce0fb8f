/*
 * Draws one row of the fullscreen "other" menu for a tab bar link. It uses the tab bar mode and
 * the same kind of UI values as the bar's tabs, so the icon tint rules and title font follow the
 * same settings. getViewCell sizes the row, initCell applies the UI values once per view, and
 * refreshCell sets icon, tint and title on each bind. Unlike the bar's tabs, it draws no right
 * separator and never reads isTheLastInTheGroup.
 */
package com.obvizo.v2.core.roots.indicators.tabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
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
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenElementView;

/**
 * A row of the fullscreen "other" menu: the element's icon, tinted like the bar's tabs, its title,
 * and the menu's separator below it.
 */
public class TabBarBrowsingEFullscreenLinkIndicator extends GBBaseBrowsingElementIndicator<TabBarFullscreenElementView, TabBarBrowsingElementClassicLink, TabBarBaseElementUIParams> {

    public TabBarBrowsingEFullscreenLinkIndicator(TabBarBrowsingElementClassicLink objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
    }

    @Override
    public TabBarFullscreenElementView getViewCell(Context context, ViewGroup parent) {
        // The layout params are set once, when the view is created, since the width never changes;
        // the row's height follows its content.
        TabBarFullscreenElementView view = new TabBarFullscreenElementView(context);
        // a row spans the menu's width
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void initCell(GBRecyclerViewHolder<TabBarFullscreenElementView> gbRecyclerViewHolder, TabBarBaseElementUIParams uiParameters) {
        gbRecyclerViewHolder.getView().initUI(uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<TabBarFullscreenElementView> viewHolder, GBBaseRecyclerAdapter adapter, TabBarBaseElementUIParams uiParameters, int position, int columnPosition) {
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        TabBarFullscreenElementView view = viewHolder.getView();

        ImageView ivIcon = view.getViewImageIcon();
        // The bitmap is looked up again on each bind, since a reused row may have shown another
        // link's icon.
        ivIcon.setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl()));
        if (getObjectData().getIcon().isColored()) {
            // Keeps the icon's own colours and drops a tint left on a reused row.
            ivIcon.clearColorFilter();
        } else {
            // MULTIPLY tints a white glyph with the colour: iconSelectedColor while the menu marks
            // this link, iconNormalColor otherwise.
            ivIcon.setColorFilter(isSelectedItem() ? uiParameters.iconSelectedColor : uiParameters.iconNormalColor, PorterDuff.Mode.MULTIPLY);
        }

        GBTextView tvTitle = view.getViewTextTitle();
        // Font, text and selected colour are set together on each bind, so a reused row shows only
        // this link's title.
        tvTitle.setGBSettingsFont(uiParameters.titleFont);
        tvTitle.setText(getObjectData().getTitle());
        tvTitle.useSelectedColor(isSelectedItem());
    }

    @Override
    public TabBarBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType gbBrowsingModeType) {
        return new TabBarBaseElementUIParams().generateParameters(gbBrowsingModeType, getObjectData().getBrowsingElementLocation());
    }
}
