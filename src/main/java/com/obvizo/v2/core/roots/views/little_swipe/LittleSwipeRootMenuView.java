/*
 * Builds the root menu for the little-swipe browsing mode. initUI loads the ROOT-location
 * parameters, inflates the menu layout, colors the header, footer and background, wires the
 * recycler to a lazily created adapter and sets the menu width from the configured size.
 * onAddingIndicators puts header and body indicators into the scrolling recycler list with ranks 0
 * and 1, and footer indicators into a fixed footer container with rank 2. Before the first draw,
 * if the recycler fills the whole body container, the footer indicators are moved into the
 * recycler list instead. mUIParams and the view fields come from initUI, so initUI must run before
 * indicators are added or the pre-draw check fires.
 */
package com.obvizo.v2.core.roots.views.little_swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.LittleSwipeMenuRecyclerAdapter;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.indicators.BrowsingIndicatorsManager;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.core.roots.views.swipe.SwipeRootMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Little swipe menu component.
 */
public class LittleSwipeRootMenuView extends AbsRootMenuView {

	//==========================================================================================
	// Static
	//==========================================================================================
	private static final String TAG = SwipeRootMenuView.class.getSimpleName();

	//==========================================================================================
	// Class attributes
	//==========================================================================================
    /** The UI parameters configurations */
	private LittleSwipeBaseElementUIParams mUIParams;

    //==========================================================================================
    // PRIVATE MEMBERS
    //==========================================================================================
    // [A]: Main container
    private ViewGroup mViewMenuContainer;
    /**
     * All view references are assigned in initUI and stay null before it.
     */
    private ImageView mViewBackgroundImage;
    private ViewGroup mViewBackground;
    private LinearLayout mViewHeaderContainer, mViewFooterContainer;
    private ViewGroup mViewBodyContainer;
    private GBRecyclerView mRecycleViewBody;
    // [B]: The GBAdapter instance.
    private LittleSwipeMenuRecyclerAdapter mGBRecyclerAdapter;

    //==========================================================================================
	// Constructors
	//==========================================================================================
	public LittleSwipeRootMenuView(final Context context) {
		// The constructors only delegate to the parent. Inflation and setup happen in initUI, not
		// here.
		super(context);
	}

	public LittleSwipeRootMenuView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LittleSwipeRootMenuView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	//==========================================================================================
	// ABSTRACT METHODS
	//==========================================================================================
    @Override
    public void onShowMenu() {}

    /**
     * This mode does no work when the menu is shown or hidden.
     */
    @Override
    public void onHiddingMenu() {}

    @Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		// This mode value drives both the parameter generation in initUI and the footer lookup in
		// checkBodyHeightAndMoveFooterElementsInBody, so both use the same mode.
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
	}

    //==========================================================================================
    // PUBLIC METHODS
    //==========================================================================================

    @Override
    protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> listHeaderIndicators,
                                      List<GBBaseBrowsingElementIndicator> listBodyIndicators,
                                      List<GBBaseBrowsingElementIndicator> listFooterIndicators,
                                      List<GBBaseBrowsingElementIndicator> listRootIndicators ) {
        // [A]: Recycler list of items
        List<GBBaseBrowsingElementIndicator> listRecyclerIndicators = new ArrayList<>();

        // [B]: Header
        if( mUIParams.mHeaderEnabled ) {
            // Header indicators get rank 0. Body indicators get 1 and footer indicators 2.
            for (GBBaseBrowsingElementIndicator listHeaderIndicator : listHeaderIndicators) {
                listHeaderIndicator.setRankPositionList(0);
            }
            // Header entries go into the scrolling list ahead of the body entries, so they scroll
            // with the body.
            listRecyclerIndicators.addAll(listHeaderIndicators);
            // The header container is hidden because its content now lives in the recycler. When
            // the header is disabled, the header indicators are dropped and the container keeps
            // its visibility.
            mViewHeaderContainer.setVisibility(View.GONE);
        }

        // Body
        // Always enabled
        for (GBBaseBrowsingElementIndicator listBodyIndicator : listBodyIndicators) {
            listBodyIndicator.setRankPositionList(1);
        }
        // The body is added whatever the settings, so the recycler list order is header entries,
        // then body entries. The adapter gets this list with true, while the later footer move
        // passes false.
        listRecyclerIndicators.addAll(listBodyIndicators);

        // [C]: Add the indicators in adapter
        getRecyclerViewAdapter().addListData(listRecyclerIndicators, true);

        // Footer
        if( mUIParams.mFooterEnabled ) {

            // [D]: Notify the position
            for (GBBaseBrowsingElementIndicator indicator : listFooterIndicators) {
                // Footer indicators get rank 2 even while shown outside the recycler.
                indicator.setRankPositionList(2);
            }

            // [E]: Show the footer container
            mViewFooterContainer.setVisibility( VISIBLE );

            // [F]: Add the footer element
            for( GBBaseBrowsingElementIndicator lFootIndicator : listFooterIndicators ){
                // Each footer indicator builds its own static view, which is stacked into the
                // footer container in list order. When the footer is disabled, footer indicators
                // get neither a rank nor a view.
                mViewFooterContainer.addView( lFootIndicator.getStaticView(getContext()) );
            }
        }

        // refreshUIElements runs once header, body and footer have all been placed.
        refreshUIElements();
    }

    @Override
    protected void onRefreshUIElements() {
        // getRecyclerViewAdapter creates the adapter on demand, so this call also builds it if it
        // is missing before notifying it.
        if( getRecyclerViewAdapter() != null ){    getRecyclerViewAdapter().notifyDataSetChanged(); }
    }

    //==========================================================================================
    // PROTECTED METHODS
    //==========================================================================================

    /**
     * Inflate and configure the menu layout.
     */
    @Override
    protected void initUI() {
        // Get the UI parameters
        mUIParams = new LittleSwipeBaseElementUIParams().generateParameters(getGBBrowsingModeType(), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);

        // Load the view
        LayoutInflater.from(getContext()).inflate(R.layout.browsing_root_little_swipe_menu, this, true);

        // Get reference on components
        this.mViewBackgroundImage = (ImageView )this.findViewById(R.id.root_menu_background_image);
        // The casts require the header and footer containers to be LinearLayouts, since
        // onAddingIndicators adds views to the footer one. The other containers may be any
        // ViewGroup.
        this.mViewBackground = (ViewGroup) this.findViewById(R.id.root_menu_background);
        this.mViewMenuContainer = (ViewGroup) this.findViewById(R.id.root_menu_content_container);
        this.mViewHeaderContainer = (LinearLayout) this.findViewById(R.id.root_menu_header_container);
        this.mViewBodyContainer = (ViewGroup) this.findViewById(R.id.root_menu_body_container);
        this.mViewFooterContainer = (LinearLayout) this.findViewById(R.id.root_menu_footer_container);
        // The recycler receives the shared adapter here, so data added later by onAddingIndicators
        // appears in it.
        this.mRecycleViewBody= (GBRecyclerView )this.findViewById(R.id.root_menu_recyclerview);

        // Update components
        this.mRecycleViewBody.setGBAdapter(getRecyclerViewAdapter());

        // [A]: Update layout
        this.mViewHeaderContainer.setBackgroundColor(mUIParams.mHeaderBackgroundcolor);
        // The header and footer containers take their own colors. The background group below takes
        // the general menu color.
        this.mViewFooterContainer.setBackgroundColor(mUIParams.mFooterBackgroundcolor);

        // [B]: Set the background color
        this.mViewBackground.setBackgroundColor(mUIParams.mBackgroundcolor);

        // [C]: Enable or not the background Image
        if( mUIParams.mBackgroundimage != null && Utils.isStringNonNull(mUIParams.mBackgroundimage.getImageUrl())){
            // The image is set only when the parameters carry an image whose URL passes
            // Utils.isStringNonNull. The bitmap is fetched through DataManager by that URL;
            // otherwise the layout's image stays.
            this.mViewBackgroundImage.setImageBitmap(DataManager.instance().getSettingsBitmap(mUIParams.mBackgroundimage.getImageUrl()));
        }

        // [D]: If the recycler height is full, the footer items need to be in the recycler
        mRecycleViewBody.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                // The listener runs just before the first draw, when measured heights are known,
                // which the height comparison needs.
                @Override
                public boolean onPreDraw() {
                    // The check must run before the listener is removed, and it runs only once.
                    checkBodyHeightAndMoveFooterElementsInBody();
                    // Removing the listener stops the check on later frames. Otherwise the footer
                    // indicators could be appended to the recycler again each time.
                    mRecycleViewBody.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning true lets this first draw go ahead.
                    return true;
                }
            }
        );

        // [E]: UPDATE LAYOUT PARAMS REGARDING INFOS SAVED INTO MOBILE SETTINGS
        final ViewGroup.LayoutParams lpMenu = this.getLayoutParams();

        // Get the right size
        switch ( mUIParams.mWidth ){
            // The configured size picks a dimension resource, for example MEDIUM gives
            // browsing_little_swipe_medium_menu_size in pixels.
            case SMALL:    lpMenu.width = getResources().getDimensionPixelSize( R.dimen.browsing_little_swipe_small_menu_size ); break;
            case MEDIUM:   lpMenu.width = getResources().getDimensionPixelSize( R.dimen.browsing_little_swipe_medium_menu_size ); break;
            case LARGE:    lpMenu.width = getResources().getDimensionPixelSize( R.dimen.browsing_little_swipe_large_menu_size ); break;
            // Any size other than SMALL, MEDIUM or LARGE falls back to the large width.
            default:       lpMenu.width = getResources().getDimensionPixelSize( R.dimen.browsing_little_swipe_large_menu_size ); break;
        }

        // Update the view
        this.setLayoutParams(lpMenu);
    }

    //==========================================================================================
	// GETTERS / SETTERS
	//==========================================================================================
    protected LittleSwipeMenuRecyclerAdapter getRecyclerViewAdapter(){
        // The adapter is created lazily, so initUI, onAddingIndicators and onRefreshUIElements
        // share one instance whatever order they call in.
        if( mGBRecyclerAdapter ==  null ) {
            // The adapter is vertical, has no first cell and no search. It is built with this
            // context and an empty string.
            mGBRecyclerAdapter = new LittleSwipeMenuRecyclerAdapter(
                    getContext(),
                    new GBBaseAdapterConfigs.Builder().setFirstCell(null).setLayoutManagerOrientation(LinearLayout.VERTICAL).setSearchEnabled(false).setUseFirstCell(false).build(), "");
        }
        // Returns the single shared adapter instance.
        return mGBRecyclerAdapter;
    }

    //==========================================================================================
    // PRIVATE METHODS
    //==========================================================================================
    /**
     * If the recycler height is full, the items in footer must be moved in the recycler list.
     * Otherwise, if the recycler height is not full, the items in footer must be in the footer container.
     */
    private void checkBodyHeightAndMoveFooterElementsInBody(){

        // If the height if full
        if( mRecycleViewBody.getMeasuredHeight() == mViewBodyContainer.getMeasuredHeight() && mUIParams.mFooterEnabled ){

            // [A]: Get the footer indicators list
            List<GBBaseBrowsingElementIndicator> listFooterIndicators = BrowsingIndicatorsManager.getFooterListIndicators(getGBBrowsingModeType());

            // [B]: If there are footers
            if( listFooterIndicators != null && !listFooterIndicators.isEmpty() ) {

                // [C]: Add the footer indicators in the HashMap
                for( GBBaseBrowsingElementIndicator gbBaseBrowsingElementIndicator : listFooterIndicators ){
                    // Reached only when the footer is enabled and the recycler's measured height
                    // equals the body container's (for example 800 and 800 pixels, not 500 in
                    // 800). Null indicators and indicators without object data are skipped here.
                    if( gbBaseBrowsingElementIndicator != null && gbBaseBrowsingElementIndicator.getObjectData() != null ) {
                        // These indicators come from BrowsingIndicatorsManager for this mode
                        // rather than from onAddingIndicators. Keyed by element id, a duplicate id
                        // replaces the earlier map entry. The shared click listener makes moved
                        // items respond like the other indicators.
                        mMapBrowsingIndicators.put( gbBaseBrowsingElementIndicator.getObjectData().getElementId(), gbBaseBrowsingElementIndicator );

                        // Callbacks
                        gbBaseBrowsingElementIndicator.setOnElementIndicatorClickListener(onElementIndicatorClickListener);
                    }
                }

                for ( GBBaseBrowsingElementIndicator indicator : listFooterIndicators ) {
                    // This loop covers every entry, including those skipped above, so each is
                    // ranked as a footer item inside the list.
                    indicator.setRankPositionList(2);
                }

                // Footer indicators will be in the recycler list
                getRecyclerViewAdapter().addListData(listFooterIndicators, false);

                // Remove all elements and hide the footer container
                mViewFooterContainer.removeAllViews();
                // The fixed footer views are removed and the container hidden, so the footer items
                // do not appear both there and in the list.
                mViewFooterContainer.setVisibility(View.GONE);

                // Refresh the recycler
                refreshUIElements();
            }
        }
    }
}
