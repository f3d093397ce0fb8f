package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.SwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cette classe represente l'interface graphique pour le menu Root en popup dans la navigation Swipe.
 *
 */
public class SwipeRootMenuView extends AbsRootMenuView {
    /**
     * Unused in the code shown here.
     */
    private static final String TAG = SwipeRootMenuView.class.getSimpleName();

    private ViewGroup mViewBackground; // Container principal
    private ImageView mViewBackgroundImage; // Image de background
    private ViewGroup mViewMenuContainer;
    private LinearLayout mViewHeaderContainer;
    private ViewGroup mViewBodyContainer;
    private LinearLayout mViewFooterContainer;
    private SwipeBaseElementUIParams mUIParams; // Parametres UI
    private GBRecyclerView mRecycleViewBody;
    private SwipeMenuRecyclerAdapter mGBRecyclerAdapter; // Adapter du corps

    //region CONSTRUCTORS
    public SwipeRootMenuView(Context context) {
        super(context);
    }

    public SwipeRootMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRootMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //endregion

    /**
     * Initialisation de l'UI du menu root pour la Navigation Swipe.
     * On affecte les widgets attitres
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void initUI() {
        // The UI params must exist before the widgets below are styled. onAddingIndicators also
        // reads the header and footer flags from them, so initUI has to run first.
        mUIParams = new SwipeBaseElementUIParams()
                                               .generateParameters(getGBBrowsingModeType(),
                                                                   GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
        // With attachToRoot true, the layout's children become children of this view. Every
        // findViewById below depends on that.
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_root_swipe_menu, this, true);

        // Récuperation des widgets
        mViewBackgroundImage = (ImageView) findViewById(R.id.root_menu_background_image);
        mViewBackground = (ViewGroup) findViewById(R.id.root_menu_background);
        mViewMenuContainer = (ViewGroup) findViewById(R.id.root_menu_content_container);
        mViewHeaderContainer = (LinearLayout) findViewById(R.id.root_menu_header_container);
        mViewBodyContainer = (ViewGroup) findViewById(R.id.root_menu_body_container);
        mViewFooterContainer = (LinearLayout) findViewById(R.id.root_menu_footer_container);
        mRecycleViewBody = (GBRecyclerView) findViewById(R.id.root_menu_recyclerview);
        // The adapter is created lazily by getRecyclerViewAdapter. The list, onAddingIndicators
        // and onRefreshUIElements all share that one instance.
        mRecycleViewBody.setGBAdapter(getRecyclerViewAdapter());

        // Application de l'UI sur les textes / background / header / body / footer
        // Background
        mViewBackground.setBackgroundColor(mUIParams.mBackgroundcolor);

        // Header
        mViewHeaderContainer.setBackgroundColor(mUIParams.mHeaderBackgroundcolor);

        // Footer
        mViewFooterContainer.setBackgroundColor(mUIParams.mFooterBackgroundcolor);

        // Image de fond (facultative)
        if (mUIParams.mBackgroundimage != null && Utils.isStringNonNull(mUIParams.mBackgroundimage.getImageUrl())) {
            // The bitmap is only set when a non-empty image URL is configured. Otherwise the image
            // view keeps what the layout gives it.
            mViewBackgroundImage.setImageBitmap(DataManager.instance()
                                                           .getSettingsBitmap(mUIParams.mBackgroundimage.getImageUrl()));
        }

        // Modification du centrage du recyclerview
        if (mUIParams.mBodyVerticalAlignGravity == Gravity.TOP) {
            // With TOP alignment the list fills the whole body, so its items start at the top.
            ViewGroup.LayoutParams lpRecyclerView = mRecycleViewBody.getLayoutParams();
            lpRecyclerView.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mRecycleViewBody.setLayoutParams(lpRecyclerView);
        }
        else {
            // Any other gravity value makes the list wrap its content. Its placement inside the
            // body container then decides where the items sit.
            ViewGroup.LayoutParams lpRecyclerView = mRecycleViewBody.getLayoutParams();
            lpRecyclerView.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecycleViewBody.setLayoutParams(lpRecyclerView);
        }

        // On set la visibilité du header et du footer
        mViewHeaderContainer.setVisibility(mUIParams.mHeaderEnabled ? View.VISIBLE : View.GONE);
        mViewFooterContainer.setVisibility(mUIParams.mFooterEnabled ? View.VISIBLE : View.GONE);

        // Application de la largeur du menu
        ViewGroup.LayoutParams lpMenu = getLayoutParams();
        // Menu width is the screen width times the configured percentage. For example, 1080 px ×
        // 0.8 gives 864 px. This needs layout params to be set on this view already, otherwise
        // lpMenu is null.
        lpMenu.width = Math.round(UiUtils.getScreenWidth(getContext()) *
                                  BrowsingSettings.getGbsettingsRootBrowsingWidthPercentage(getGBBrowsingModeType()));
        setLayoutParams(lpMenu);
    }

    /**
     * Permet d'initialiser puis de retourner l'adapter du corps.
     *
     * @return SwipeMenuRecyclerAdapter
     */
    protected SwipeMenuRecyclerAdapter getRecyclerViewAdapter() {
        // Built only once: a vertical list with no search and no first cell. Later calls return
        // the same adapter.
        if (mGBRecyclerAdapter == null) {
            mGBRecyclerAdapter = new SwipeMenuRecyclerAdapter(getContext(),
                                                              new GBBaseAdapterConfigs.Builder().setFirstCell(null)
                                                                                                .setLayoutManagerOrientation(LinearLayout.VERTICAL)
                                                                                                .setSearchEnabled(false)
                                                                                                .setUseFirstCell(false)
                                                                                                .build(), "");
        }
        return mGBRecyclerAdapter;
    }

    /**
     * Methode de gestion de l'apparition.
     */
    @Override
    public void onShowMenu() {
        // Showing and hiding both refresh, so the list reflects any state change made while the
        // menu was away.
        refreshUIElements();
    }

    /**
     * Methode de gestion de la disparition.
     */
    @Override
    public void onHiddingMenu() {
        // Same refresh as on show.
        refreshUIElements();
    }

    /**
     * On reprend les fragments attachés et on les ajoute au recyclerview qui sera le liste du menu.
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
        // Pour gérer les éléments flottant, on les intègre dans la liste recyclerview (body) et elles seront au début et à la fin de cette liste.
        List<GBBaseBrowsingElementIndicator> listRecyclerIndicators = new ArrayList<>();

        // Gestion du header, floating ou standard
        if (mUIParams.mHeaderEnabled) {
            // Floating header elements go first in the list, so they scroll with the body instead
            // of staying fixed.
            if (mUIParams.mHeaderFloating) {
                listRecyclerIndicators.addAll(listHeaderIndicators);
                mViewHeaderContainer.setVisibility(View.GONE);
            }
            else {
                mViewHeaderContainer.setVisibility(View.VISIBLE);
                for (GBBaseBrowsingElementIndicator gbBaseBrowsingElementIndicator : listHeaderIndicators) {
                    // Views are appended to whatever the header container already holds.
                    mViewHeaderContainer.addView(gbBaseBrowsingElementIndicator.getStaticView(getContext()));
                }
            }
        }
        else {
            mViewHeaderContainer.setVisibility(View.GONE);
        }

        // On ajoute les indicators du corps à ceux qui seront dans la liste flottantes. Les indicators des flottants sont au début et à la fin.
        listRecyclerIndicators.addAll(listBodyIndicators);

        // Gestion du footer, floating ou standard
        if (mUIParams.mFooterEnabled) {
            // Si les éléments du footer sont flottants
            if (mUIParams.mFooterFloating) {
                // Floating footer elements go last, after the body elements. The list order is
                // header, body, footer.
                listRecyclerIndicators.addAll(listFooterIndicators);
                mViewFooterContainer.setVisibility(View.GONE);
            }
            else {
                mViewFooterContainer.setVisibility(View.VISIBLE);
                for (GBBaseBrowsingElementIndicator gbBaseBrowsingElementIndicator : listFooterIndicators) {
                    // Views are appended to whatever the footer container already holds.
                    mViewFooterContainer.addView(gbBaseBrowsingElementIndicator.getStaticView(getContext()));
                }
            }

            // An enabled footer with no elements is hidden in both the floating and the standard
            // case. The header gets no such check.
            if (listFooterIndicators.isEmpty()) mViewFooterContainer.setVisibility(View.GONE);
        }
        else {
            mViewFooterContainer.setVisibility(View.GONE);
        }

        // The combined header, body and footer list replaces the adapter data. The refresh then
        // brings the list up to date.
        getRecyclerViewAdapter().addListData(listRecyclerIndicators, true);
        refreshUIElements();
    }

    /**
     * Methode d'implementation de la methode onRefreshUIElements de la classe mere.
     * On notifie l'adapter du recyclerview du changement.
     */
    @Override
    protected void onRefreshUIElements() {
        // Calling the getter creates the adapter if initUI has not done so yet.
        if (getRecyclerViewAdapter() != null) {
            getRecyclerViewAdapter().notifyDataSetChanged();
        }
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
    }
}
