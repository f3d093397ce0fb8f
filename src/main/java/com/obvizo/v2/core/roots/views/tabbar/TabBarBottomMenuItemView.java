/*
 * Wraps one item of the bottom tab bar. Each constructor inflates the item layout into this
 * RelativeLayout, and initUI then looks up the background image, icon, title and right separator
 * so callers can style them through the getters. The getters return null until initUI has run, so
 * callers must call it after construction.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Affichage de chaque element de la barre du menu en bas.
 *
 */
public class TabBarBottomMenuItemView extends RelativeLayout {
    private ImageView viewImageBackground; // Background de l'élément
    private ImageView viewImageIcon; // Icone de l'élément
    private GBTextView viewTextTitle; // Titre
    private FrameLayout viewRightSeparator; // Separateur a droite de l'element de menu

    /**
     * Inflates the item layout with this view as the attached parent, so the children exist at
     * once, but the fields stay unset until initUI; the other two constructors do the same.
     */
    public TabBarBottomMenuItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.browsing_tabbar_bottom_item_layout, this, true);
    }
    public TabBarBottomMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.browsing_tabbar_bottom_item_layout, this, true);
    }
    public TabBarBottomMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.browsing_tabbar_bottom_item_layout, this, true);
    }

    /**
     * Initialisation de l'UI du menu root.
     * On affecte les widgets attitres
     */
    public void initUI() {
        // These lookups rely on the inflation done in the constructors; if an id is missing from
        // the layout, findViewById returns null and that field and its getter stay null.
        viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewImageBackground = (ImageView) findViewById(R.id.iv_browsing_element_bg);
        viewRightSeparator = (FrameLayout) findViewById(R.id.layout_right_separator);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Getters / Setters
    ////////////////////////////////////////////////////////////////////////////

    public ImageView getViewImageBackground() {
        return viewImageBackground;
    }
    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }
    public FrameLayout getViewRightSeparator() {
        return viewRightSeparator;
    }
}
