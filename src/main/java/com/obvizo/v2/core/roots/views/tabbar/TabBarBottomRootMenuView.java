package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.ITabBarElementValidation;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe TabBarBottomRootMenuView.
 *
 *    Cette classe represente l'interface graphique pour le menu Root, sous forme de barre en bas de page
 *
 */
public class TabBarBottomRootMenuView extends AbsRootMenuView {
    private static final String TAG = TabBarBottomRootMenuView.class.getSimpleName();

    /**
     * Public and static, and not final. Any code can reassign it, and initUI inflates whatever
     * value it holds at that moment.
     */
    public static int LAYOUT_ID = R.layout.browsing_tabbar_bottom_layout; // ID du layout

    private LinearLayout viewElementsContainer;
    private FrameLayout viewTopBorder;
    private TabBarBaseElementUIParams uIParams; // Paramètres UI
    /**
     * Set in onAddingIndicators from the screen width and the number of root indicators.
     */
    private int itemWidth = 0; // Largeur d'un item

    // Menu lié pour gérer les éléments root qui sont sur le menu fullscreen
    private TabBarFullscreenRootMenuView mAttachedFullscreenMenuView;

    //region CONSTRUCTORS
    public TabBarBottomRootMenuView(Context context) {
        super(context);
    }


    public TabBarBottomRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TabBarBottomRootMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion


    /**
     * Initialisation de l'UI du menu root.
     * On affecte les widgets attitres
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initUI() {
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        viewElementsContainer = (LinearLayout) findViewById(R.id.layout_menu_elements_container);
        viewTopBorder = (FrameLayout) findViewById(R.id.layout_border_top);

        // Récuperation des paramètres UI
        uIParams = new TabBarBaseElementUIParams()
                                               .generateParameters(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR,
                                                                   GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        // Background
        if (uIParams.backgroundImage != null && uIParams.backgroundImage.isValid()) {
            // A valid background image takes precedence. The color is used only when there is no
            // image.
            setBackground(DataManager.instance().getSettingsDrawable(uIParams.backgroundImage.getImageUrl()));
        }
        else {
            setBackgroundColor(uIParams.backgroundColor);
        }

        // bordure du haut
        viewTopBorder.setBackgroundColor(uIParams.borderColor);
    }

    /**
     * Methode de gestion de l'apparition du menu.
     * Cette methode transmet l'apparition au menu fullscreen attache, s'il existe.
     */
    @Override
    public void onShowMenu() {
        // This bar does nothing of its own on show or hide; it only forwards to the fullscreen
        // menu.
        if (mAttachedFullscreenMenuView != null) mAttachedFullscreenMenuView.onShowMenu();
    }


    /**
     * Methode de gestion de la disparition du menu.
     * Cette methode transmet la disparition au menu fullscreen attache, s'il existe.
     */
    @Override
    public void onHiddingMenu() {
        if (mAttachedFullscreenMenuView != null) mAttachedFullscreenMenuView.onHiddingMenu();
    }


    /**
     * On reprend les fragments attaches et on les ajoute au container des elements.
     *
     * @param listHeaderIndicators
     * @param listBodyIndicators
     * @param listFooterIndicators
     * @param listRootIndicators
     */
    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> listHeaderIndicators,
                                      List<GBBaseBrowsingElementIndicator> listBodyIndicators,
                                      List<GBBaseBrowsingElementIndicator> listFooterIndicators,
                                      List<GBBaseBrowsingElementIndicator> listRootIndicators) {
        // On supprime les vues déjà affichées
        viewElementsContainer.removeAllViews();

        if (!listRootIndicators.isEmpty()) {
            // Calcul de la taille des items du bas
            if (listRootIndicators.size() > 4) {
                // The bar has at most five slots. For example, a 1080 px screen with 7 root
                // indicators gives 216 px per item, and with 3 gives 360 px. The count includes
                // fullscreen elements too. So 3 bar items plus 2 fullscreen ones still get 216 px
                // each.
                itemWidth = UiUtils.getScreenWidth(getContext()) / 5;
            }
            else {
                itemWidth = UiUtils.getScreenWidth(getContext()) / listRootIndicators.size();
            }

            // On rend la vue visible et on procede a l'affichage des Fragments
            setVisibility(VISIBLE);

            // Counts only the items actually placed in the bar.
            int bottomItemsCounter = 0;
            for (GBBaseBrowsingElementIndicator indicator : listRootIndicators) {
                GBBaseBrowsingElementItem elementItem = indicator.getObjectData();

                // On teste si l'element est affichable sur ce type de menu
                if (elementItem instanceof ITabBarElementValidation) {
                    ITabBarElementValidation tabBarElementValidation = (ITabBarElementValidation) elementItem;
                    if (!tabBarElementValidation.isOnFullscreenMenu()) {
                        bottomItemsCounter++;
                        View itemView = indicator.getStaticView(getContext());
                        viewElementsContainer.addView(itemView);

                        // addView has already given the child LinearLayout params from the
                        // container. That is why the cast must come after addView.
                        LinearLayout.LayoutParams lpIndicator = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                        lpIndicator.width = itemWidth;
                        lpIndicator.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        itemView.setLayoutParams(lpIndicator);

                        // The counter reaches the full list size only when no root element went to
                        // the fullscreen menu. So the last-item flag is only set when every
                        // element is in the bar and there are at most five.
                        if (bottomItemsCounter == listRootIndicators.size() && listRootIndicators.size() <= 5)
                            indicator.setTheLastInTheGroup(true);
                    }
                }
            }

            // Prise en charge des indicators de fullscreen
            List<GBBaseBrowsingElementIndicator> listFullscreenIndicators = new ArrayList<>();
            // A second pass collects the elements meant for the fullscreen menu, keeping their
            // original order.
            for (GBBaseBrowsingElementIndicator gbBaseBrowsingElementIndicator : listRootIndicators) {
                GBBaseBrowsingElementItem elementItem = gbBaseBrowsingElementIndicator.getObjectData();
                // On teste si l'element est affichable sur ce type de menu
                if (elementItem instanceof ITabBarElementValidation) {
                    ITabBarElementValidation tabBarElementValidation = (ITabBarElementValidation) elementItem;
                    if (tabBarElementValidation.isOnFullscreenMenu()) {
                        listFullscreenIndicators.add(gbBaseBrowsingElementIndicator);
                    }
                }
            }

            // On passe les indicateurs au menu fullscreen si celui ci est présent
            if (!listFullscreenIndicators.isEmpty() && mAttachedFullscreenMenuView != null) {
                // Without an attached fullscreen menu these elements are shown nowhere. The
                // header, body and footer lists are passed through unchanged.
                mAttachedFullscreenMenuView.onAddingIndicators(listHeaderIndicators, listBodyIndicators, listFooterIndicators, listFullscreenIndicators);
            }
        }
        else {
            // With no root indicators, the whole bar is hidden.
            GBLog.e(TAG, "List of indicators is empty");
            setVisibility(GONE);
        }

        refreshUIElements();
    }

    /**
     * Methode d'implementation de la methode onRefreshUIElements de la classe mere
     */
    @Override
    protected void onRefreshUIElements() {
        if (mAttachedFullscreenMenuView != null) mAttachedFullscreenMenuView.refreshUIElements();
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }

    /**
     * Methode pour attacher la vue du menu fullscreen
     *
     * @param attachedFullscreenMenuView
     */
    public void attachFullscreenMenuView(final TabBarFullscreenRootMenuView attachedFullscreenMenuView) {
        // Attach this before onAddingIndicators runs, or the fullscreen elements are dropped. The
        // argument must not be null.
        mAttachedFullscreenMenuView = attachedFullscreenMenuView;
        // The fullscreen menu gets this bar's onElementIndicatorClickListener, so clicks in both
        // menus go to the same listener.
        mAttachedFullscreenMenuView.initMenuUI(onElementIndicatorClickListener);
    }
}
