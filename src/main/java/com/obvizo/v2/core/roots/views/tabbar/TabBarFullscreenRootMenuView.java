package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.TabBarMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.List;

/**
 * Cette classe represente l'interface graphique pour le menu Root en plein ecran de la navigation TabBar
 *
 */
public class TabBarFullscreenRootMenuView extends AbsRootMenuView {
    public static int LAYOUT_ID = R.layout.browsing_tabbar_fullscreen_layout; // ID du layout

    /**
     * Used for both the fade-in and the fade-out.
     */
    private static long SLIDING_ANIMATION_DURATION = 200; // Duree de l'animation

    private ViewGroup layoutHeaderContainer; // module header container
    private GBRecyclerView gbRecyclerView; // recyclerview menu
    private ImageView mBackgroundImage; // imageview du background
    private TabBarBaseElementUIParams uiParams; // Paramètres UI
    private TabBarMenuRecyclerAdapter mGBRecyclerAdapter; // Adapter du corps

    //region CONSTRUCTORS
    public TabBarFullscreenRootMenuView(Context context) {
        super(context);
    }


    public TabBarFullscreenRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TabBarFullscreenRootMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion


    /**
     * Methode d'implementation de la methode onRefreshUIElements de la classe mere.
     * On notifie l'adapter du recyclerview du changement.
     */
    @Override
    protected void onRefreshUIElements() {
        // The getter creates the adapter if needed, so this call never meets a null adapter.
        getRecyclerViewAdapter().notifyDataSetChanged();
    }

    /**
     * Initialisation de l'UI du menu root.
     * On affecte les widgets attitres
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initUI() {
        // Inflating must come before the findViewById lookups below.
        LayoutInflater.from(getContext()).inflate(LAYOUT_ID, this, true);

        // Récuperation des paramètres UI
        uiParams = new TabBarBaseElementUIParams()
                                               .generateParameters(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR,
                                                                   GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
        layoutHeaderContainer = (ViewGroup) findViewById(R.id.layout_root_menu_header);
        gbRecyclerView = (GBRecyclerView) findViewById(R.id.root_menu_recyclerview);
        mBackgroundImage = (ImageView) findViewById(R.id.iv_root_menu_bg_image);
        // The same lazily created adapter also receives the data in onAddingIndicators.
        gbRecyclerView.setGBAdapter(getRecyclerViewAdapter());

        // Application de l'UI sur les textes / background / header
        // Background
        setBackgroundColor(uiParams.otherBackgroundcolor);

        // The background color is set in any case. A valid image is drawn on top of it through
        // mBackgroundImage.
        if (uiParams.otherBackgroundimage != null && uiParams.otherBackgroundimage.isValid())
            mBackgroundImage.setImageBitmap(DataManager.instance()
                                                       .getSettingsBitmap(uiParams.otherBackgroundimage.getImageUrl()));
    }

    /**
     * Permet d'initialiser puis de retourner l'adapter du corps.
     *
     * @return TabBarMenuRecyclerAdapter
     */
    protected TabBarMenuRecyclerAdapter getRecyclerViewAdapter() {
        if (mGBRecyclerAdapter == null) {
            mGBRecyclerAdapter = new TabBarMenuRecyclerAdapter(getContext(),
                                                               new GBBaseAdapterConfigs.Builder().setFirstCell(null)
                                                                                                 .setLayoutManagerOrientation(LinearLayout.VERTICAL)
                                                                                                 .setSearchEnabled(false)
                                                                                                 .setUseFirstCell(false)
                                                                                                 .build(), "");


        }
        return mGBRecyclerAdapter;
    }

    /**
     * Methode de gestion de l'apparition : affiche le menu avec une animation de fondu.
     */
    @Override
    public void onShowMenu() {
        // Fades from transparent to opaque over 200 ms, slowing down at the end. The animation is
        // set before the view becomes visible and runs when it is next drawn.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(SLIDING_ANIMATION_DURATION);

        setAnimation(animation);

        setVisibility(VISIBLE);
    }


    /**
     * Methode de gestion de la disparition : masque le menu avec une animation de fondu.
     */
    @Override
    public void onHiddingMenu() {
        // Fades out over 200 ms, speeding up. The animation is set before the view goes GONE. The
        // parent keeps drawing a child that still has an animation while the fade runs.
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(SLIDING_ANIMATION_DURATION);

        setAnimation(animation);

        setVisibility(GONE);
    }

    /**
     * On reprend les fragments attachés et on les ajoute au recyclerview.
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
        // A null or empty list leaves the previous adapter data in place.
        if (listRootIndicators != null && !listRootIndicators.isEmpty()) getRecyclerViewAdapter().addListData(listRootIndicators, true);
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        // Reports the TABBAR mode, the same as the bottom bar it is attached to.
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }
}
