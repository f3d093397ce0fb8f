/*
 * Builds one entry of the tab bar full-screen menu. Every constructor inflates the link layout and
 * binds the container, icon, title and divider at once, so the getters work right after
 * construction. initUI then sets the container padding from dimension resources and a divider
 * drawable built from the separator type and color in the given UI params.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;

/**
 * Affichage de chaque element du menu fullscreen.
 *
 */
public class TabBarFullscreenElementView extends RelativeLayout {
    private LinearLayout viewInfosContainer;
    private ImageView viewImageIcon; // Icone de l'élément
    private GBTextView viewTextTitle; // Titre
    private ImageView viewDivider; // Separateur de l'element de menu

    public TabBarFullscreenElementView(Context context) {
        super(context);
        inflateUI();
    }

    public TabBarFullscreenElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateUI();
    }
    public TabBarFullscreenElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateUI();
    }

    /**
     * Shared by the three constructors so each one binds the same four children right after
     * inflating into this view.
     */
    private void inflateUI() {
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_tabbar_fullscreen_classic_link_layout, this, true);
        viewInfosContainer = (LinearLayout) findViewById(R.id.layout_browsing_element_container);
        viewImageIcon = (ImageView) findViewById(R.id.iv_browsing_element_icon);
        viewTextTitle = (GBTextView) findViewById(R.id.tv_browsing_element_title);
        viewDivider = (ImageView) findViewById(R.id.iv_divider);
    }

    /**
     * Mise a jour de l'UI.
     *
     * @param uiParams
     */
    public void initUI(TabBarBaseElementUIParams uiParams) {
        // Ajustement du padding horizontal
        int defPadding = getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
        int topBottomPadding = getResources().getDimensionPixelSize(R.dimen.browsing_tabbar_othermenu_element_top_bottom_padding);
        // The default element padding goes left and right and the tab bar value top and bottom,
        // replacing any padding from the layout; this runs before uiParams is read, so a null
        // uiParams throws only after the container is already re-padded.
        viewInfosContainer.setPadding(defPadding, topBottomPadding, defPadding, topBottomPadding);

        // Image et style de separateur
        Drawable divider = UiUtils.getListSeparator(getContext(), uiParams.otherSeparatorType, uiParams.otherSeparatorColor);
        viewDivider.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // on force le rendu software du separateur
        viewDivider.setImageDrawable(divider);
    }

    /**
     * No getter exposes the divider, so it is styled only through initUI.
     */
    public LinearLayout getViewInfosContainer() {
        return viewInfosContainer;
    }

    public ImageView getViewImageIcon() {
        return viewImageIcon;
    }

    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

}
