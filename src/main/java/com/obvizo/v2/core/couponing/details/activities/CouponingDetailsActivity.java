/*
 * Shows coupons as swipeable pages, with share and favorite buttons in the navbar and an ad banner
 * below. One of three static start methods packs the extras, and the enum stored in them picks
 * where the coupons come from. USER_AVAILABLE_COUPONS resolves a list of coupon ids through the
 * coupon cache, SAVED_COUPONS asks the API for the user's favorites, and COUPON_DETAILS shows the
 * one coupon passed in the intent. Coupon lists and favorite add/remove results come back through
 * the OnCouponingApiResponseListener callbacks, which fill the pager adapter and refresh the
 * buttons. A local broadcast receiver reloads the data whenever the coupon manager announces an
 * update.
 */
package com.obvizo.v2.core.couponing.details.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.NativeShareManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.adapters.CouponingDetailsPagerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBAppApiUser;
import com.obvizo.v2.core.users.login.activities.GBLoginActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class CouponingDetailsActivity extends GBNavbarActivity implements View.OnClickListener, GBCouponingApiManager.OnCouponingApiResponseListener, AdsManagerListener {

    private static final String TAG = CouponingDetailsActivity.class.getSimpleName();
    /**
     * Intent extra keys, read back in onCreate. Each start method fills only the keys its mode
     * needs.
     */
    private static final String EXTRA_OPENED_COUPON_ID = "EXTRA_OPENED_COUPON_ID";
    private static final String EXTRA_DETAILS_TYPE = "EXTRA_DETAILS_TYPE";
    private static final String EXTRA_CONTENT_URL = "EXTRA_CONTENT_URL";
    private static final String EXTRA_CATEGORY = "EXTRA_CATEGORY";
    private static final String EXTRA_OPENED_COUPON_OBJ = "EXTRA_OPENED_COUPON_OBJ";
    private static final String EXTRA_SORT_ODERDER = "EXTRA_SORT_ODERDER";
    private static final String EXTRA_SORT_COUPONS_ID_LIST = "EXTRA_SORT_COUPONS_ID_LIST";
    /**
     * Created lazily on the first onResume and refreshed on every later resume, so one banner
     * manager serves the whole activity lifetime.
     */
    protected AdsBannerManager adsBannerManager;
    /**
     * Id of the coupon the pager should jump to. It is set to null once the jump succeeds, so
     * later reloads keep the user's current page.
     */
    private String mOpenedCouponId;
    private CouponingMinimalDetailsType mCouponingMinimalDetailsType;
    private ViewPager mViewPager;
    private ViewGroup mViewPagerContainer;
    private CouponingDetailsPagerAdapter mPagerAdapter;
    private CouponingListEmptyView mCouponingListEmptyView;
    private String mContentUrl;
    /**
     * Holds at most one category, because the launching intent carries only the first category of
     * the caller's list.
     */
    private List<String> mListCategories;
    private String mSortOrder;
    private CommonNavbarButton mBtnShare, mBtnToggleFavorite;
    private GBCoupon mGBCoupon;
    /**
     * Starts as an empty list, so a failed cache lookup in onCreate leaves USER_AVAILABLE_COUPONS
     * with nothing to show and the empty view appears.
     */
    private List<GBCoupon> mGBCouponsList = new ArrayList<>();
    private BroadcastReceiver mBroadcastReceiver;
    private ViewGroup mAdsView;

    /**
     * Chooses the data source in setupUI and loadAPIData. onCreate falls back to
     * USER_AVAILABLE_COUPONS when the extra is missing.
     */
    public enum CouponingMinimalDetailsType {
        SAVED_COUPONS, USER_AVAILABLE_COUPONS, COUPON_DETAILS,
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All extras are read before the layout is inflated, because setupUI runs right after
        // inflation and already relies on the mode, the cached list and the opened coupon.
        mGBCoupon = (GBCoupon) getIntent().getSerializableExtra(EXTRA_OPENED_COUPON_OBJ);
        mOpenedCouponId = getIntent().getStringExtra(EXTRA_OPENED_COUPON_ID);
        mCouponingMinimalDetailsType = (CouponingMinimalDetailsType) getIntent().getSerializableExtra(EXTRA_DETAILS_TYPE);
        if (mCouponingMinimalDetailsType == null) {
            mCouponingMinimalDetailsType = CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS;
        }
        // Any exception from the cache lookup is only logged, so mGBCouponsList keeps its empty
        // initial value and the screen still opens.
        try {
            mGBCouponsList = GBCouponingApiManager.getInstance(this).getCouponsFromCache(getIntent().getStringArrayListExtra(EXTRA_SORT_COUPONS_ID_LIST));
        } catch (Exception e) {
            GBLog.e(TAG, "impossible to retrieve coupons id from cache");
        }
        mContentUrl = getIntent().getStringExtra(EXTRA_CONTENT_URL);
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        // A category is kept only when Utils.isStringNonNull accepts it. Otherwise mListCategories
        // stays null and is passed to the API as null.
        if (Utils.isStringNonNull(category)) {
            mListCategories = new ArrayList<>();
            mListCategories.add(category);
        }
        mSortOrder = getIntent().getStringExtra(EXTRA_SORT_ODERDER);

        // The layout goes into the base activity's mContent container, and it must be in place
        // before any findViewById call below.
        getLayoutInflater().inflate(R.layout.couponing_details_activity_layout, mContent, true);

        mAdsView = (ViewGroup) findViewById(R.id.ad_view);

        setupUI();

        // The receiver is registered last, so a broadcast can only trigger loadAPIData once the
        // pager and adapter exist.
        registerBroadcastReceiver();
    }

    @Override
    public void onAdExists(final View v) {
        mAdsView.removeAllViews();
        mAdsView.addView(v);
        mAdsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        mAdsView.setVisibility(View.GONE);
    }

    @Override
    public void onAdExists(final GBNativeAd v) {
    }

    @Override
    public void onResume() {
        // Tracking runs before super.onResume, so the page view is recorded on every return to
        // this screen, not just the first.
        StatsManager.getInstance().trackPageView("CouponDetail");
        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();

        if (adsBannerManager == null) {
            adsBannerManager = new AdsBannerManager(this, this, true, mSectionId);
        } else
            adsBannerManager.refreshBanner(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the decrement in onStop. The shared counter records how many started
        // activities are in the foreground, and stats tracking starts only if it is not already
        // running.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        // The counter is decremented before being checked, so the last activity to stop sees zero
        // and stops the global stats tracking.
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    private void setupUI() {

        // The empty view is hidden at first. setListCoupons or a failed response decides later
        // which of the two views stays visible.
        mViewPagerContainer = (ViewGroup) findViewById(R.id.frameCouponingDetailListContainer);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mCouponingListEmptyView = (CouponingListEmptyView) findViewById(R.id.viewCouponingListTemplateEmptyView);
        displayEmptyView(false);

        // The share button exists only when the section enables sharing, so mBtnShare can be null
        // and every later use checks for that.
        if (Settings.getGbsettingsSectionDetailShareenabled(mSectionId)) {
            mBtnShare = CommonNavbarButton.createShareButton(this, mSectionId);
            mNavBar.addRightButton(mBtnShare, this);
        }

        mBtnToggleFavorite = CommonNavbarButton.createFavoriteButton(this, mSectionId);
        mNavBar.addRightButton(mBtnToggleFavorite, this);

        CommonNavbarButton backButton = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);
        mNavBar.addLeftButton(backButton, new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter is built only once, so running setupUI again would reuse the pages already
        // loaded.
        if (mPagerAdapter == null) {
            mPagerAdapter = new CouponingDetailsPagerAdapter(getSupportFragmentManager());
        }
        mViewPager.setAdapter(mPagerAdapter);

        // Both selection and every scroll step refresh the navbar buttons, so share/favorite
        // visibility and the favorite alpha follow whichever page is current.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                updateActionBarButtons();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                updateActionBarButtons();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Only the minimal and banner detail templates change the background. With any other
        // template the layout's own background stays.
        switch (Settings.getGbsettingsSectionsDetailTemplate(mSectionId)) {
            case COUPONING_DETAIL_MINIMAL:
                findViewById(R.id.frameCouponingDetailsActivityBackground)
                        .setBackgroundColor(Settings.getGbsettingsSectionsDetailMinimalListbackgroundColor(mSectionId));
                break;
            case COUPONING_DETAIL_BANNER:
                findViewById(R.id.frameCouponingDetailsActivityBackground)
                        .setBackgroundColor(Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
                findViewById(R.id.frameCouponingDetailsActivityBackground)
                        .setAlpha(Settings.getGbsettingsSectionsDetailListbackgroundOpacity(mSectionId));
                break;
            default:
                break;
        }

        // Each mode gets its own empty-view texts and then loads data. Only SAVED_COUPONS calls
        // the API right away. USER_AVAILABLE_COUPONS uses the cached list, and COUPON_DETAILS uses
        // the intent's coupon.
        switch (mCouponingMinimalDetailsType) {
            case USER_AVAILABLE_COUPONS:
                mNavBar.setTitle("", false);
                switch (Settings.getGbsettingsSectionsDetailTemplate(mSectionId)) {
                    case COUPONING_DETAIL_MINIMAL:
                        GBSettingsFont emptyTitleFont = Settings.getGbsettingsSectionsDetailMinimalTitleFont(mSectionId);
                        emptyTitleFont.setSize(0);
                        GBSettingsFont emptySubtitleFont = Settings.getGbsettingsSectionsDetailMinimalSubtitleFont(mSectionId);
                        emptySubtitleFont.setSize(0);
                        mCouponingListEmptyView.setupUI(emptyTitleFont, emptySubtitleFont, Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId)
                                .getColor(), Settings.getGbsettingsSectionsDetailMinimalListbackgroundColor(mSectionId));
                        mCouponingListEmptyView.setTitleText(Languages.getNoCouponsAvailable());
                        mCouponingListEmptyView.setSubtTitleText(Languages.getComeBackLater());
                        break;
                    case COUPONING_DETAIL_BANNER:
                        emptyTitleFont = Settings.getGbsettingsSectionsDetailTitleFont(mSectionId);
                        emptyTitleFont.setSize(0);
                        emptySubtitleFont = Settings.getGbsettingsSectionsDetailSubtitleFont(mSectionId);
                        emptySubtitleFont.setSize(0);
                        mCouponingListEmptyView.setupUI(emptyTitleFont, emptySubtitleFont, Settings.getGbsettingsSectionsDetailInfosFont(mSectionId).getColor(),
                                Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
                        mCouponingListEmptyView.setTitleText(Languages.getNoCouponsAvailable());
                        mCouponingListEmptyView.setSubtTitleText(Languages.getComeBackLater());
                        break;
                    default:
                        break;
                }
                // The cached list is passed with isFromCache false, so refreshPagerCount still
                // jumps to the opened coupon on this first fill.
                setListCoupons(false, mGBCouponsList);
                break;
            case SAVED_COUPONS:
                mNavBar.setTitle("", false);
                GBSettingsFont emptyTitleFont = Settings.getGbsettingsSectionsSavedTitleFont(mSectionId);
                emptyTitleFont.setSize(0);
                GBSettingsFont emptySubtitleFont = Settings.getGbsettingsSectionsSavedSubtitleFont(mSectionId);
                emptySubtitleFont.setSize(0);
                mCouponingListEmptyView.setupUI(emptyTitleFont, emptySubtitleFont, Settings.getGbsettingsSectionsSavedInfosFont(mSectionId).getColor(),
                        Settings.getGbsettingsSectionsSavedListbackgroundColor(mSectionId));
                mCouponingListEmptyView.setTitleText(Languages.getNoCouponSaved());
                mCouponingListEmptyView.setSubtTitleText(Languages.getComeBackLater());

                // The favorites arrive later in onSuccessResponse. Until then the adapter is
                // empty.
                loadAPIData();
                break;
            case COUPON_DETAILS:
                mNavBar.setTitle("", false);

                // The empty view is not configured in this mode, since the list always holds the
                // one coupon taken from the intent.
                List<GBCoupon> listCoupons = new ArrayList<>();
                listCoupons.add(mGBCoupon);

                setListCoupons(false, listCoupons);
                break;
        }
    }

    /**
     * Only the two list modes hit the network. COUPON_DETAILS does nothing, so update broadcasts
     * leave a single linked coupon untouched. Both requests report back to this activity through
     * onSuccessResponse or onFailedResponse.
     */
    private void loadAPIData() {
        switch (mCouponingMinimalDetailsType) {
            case USER_AVAILABLE_COUPONS:
                GBCouponingApiManager.getInstance(getBaseContext()).getUserAvailableCoupons(this, mSectionId, mListCategories, true, mContentUrl, mSortOrder,
                        this, -1);
                break;
            case SAVED_COUPONS:
                GBCouponingApiManager.getInstance(getBaseContext()).getUserFavoriteCoupons(mSectionId, this, true, this);
                break;
            case COUPON_DETAILS:
                break;
        }
    }

    /**
     * Switches between the pager container and the empty view so exactly one is visible. It does
     * nothing unless both views were found.
     */
    private void displayMinimalTemplatePager(boolean toDisplay) {
        if (mViewPagerContainer != null && mCouponingListEmptyView != null) {
            if (toDisplay) {
                mViewPagerContainer.setVisibility(View.VISIBLE);
                mCouponingListEmptyView.setVisibility(View.GONE);
            } else {
                mViewPagerContainer.setVisibility(View.GONE);
                mCouponingListEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Changes only the empty view and leaves the pager container as it is. setListCoupons calls it
     * after displayMinimalTemplatePager so the two agree.
     */
    private void displayEmptyView(boolean toDisplay) {
        if (mCouponingListEmptyView != null) {
            if (toDisplay) {
                mCouponingListEmptyView.setVisibility(View.VISIBLE);
            } else {
                mCouponingListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshPagerCount(boolean fromCache) {
        //Limit discs
        if (mPagerAdapter.getCount() > 1) {
            int dotSpacing = getResources().getDimensionPixelOffset(R.dimen.slate_menu_dots_pager_spacing);
            int dotDiameter = getResources().getDimensionPixelOffset(R.dimen.slate_menu_dots_pager_diameter);
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotDiameter, dotDiameter);

                if (i < mPagerAdapter.getCount() - 1) {
                    lp.setMargins(0, 0, dotSpacing, 0);
                }

                ImageView iv = new ImageView(getBaseContext());
                iv.setLayoutParams(lp);
                ShapeDrawable dotDrawable = new ShapeDrawable(new OvalShape());
                dotDrawable.setIntrinsicHeight(dotDiameter);
                dotDrawable.setIntrinsicWidth(dotDiameter);
                iv.setImageDrawable(dotDrawable);
            }
        }

        // The jump to the opened coupon happens only for data not marked as cached. If the id is
        // not among the pages (negative position), it is kept, so a later response can still jump
        // to it. For example, with the id at position 3 the pager moves to page 3 and the id is
        // cleared.
        if (mOpenedCouponId != null && !fromCache) {
            int forceNavigationPosition = mPagerAdapter.getPostionOfCouponId(mOpenedCouponId);
            if (forceNavigationPosition >= 0 && mViewPager != null) {
                mViewPager.setCurrentItem(forceNavigationPosition);
                mOpenedCouponId = null;
            }
        }
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse, boolean isFromCache) {
        // Only list responses replace the pages. Favorite add/remove results just re-check the
        // current coupon's favorite state.
        switch (requestType) {
            case GET_USER_AVAILABLE_COUPONS:
            case GET_USER_FAVORITE_COUPONS:
                List<GBCoupon> listCoupons = new ArrayList<>();
                if (gbCouponingResponse != null && gbCouponingResponse.getResponseListObjects() != null) {
                    // Anything in the response that is not a GBCoupon is skipped. A null response
                    // or null list ends up as an empty list, which shows the empty view.
                    for (Object obj : gbCouponingResponse.getResponseListObjects()) {
                        if (obj instanceof GBCoupon) {
                            listCoupons.add((GBCoupon) obj);
                        }
                    }
                }
                setListCoupons(isFromCache, listCoupons);
            // The list cases have no break and fall through to here, so after new pages are set
            // the navbar buttons are refreshed for the page now current.
            case POST_ADD_FAVORITE_COUPON:
            case POST_REMOVE_FAVORITE_COUPON:
                updateActionBarButtons();
                break;
            default:
                break;
        }
    }

    private void setListCoupons(boolean isFromCache, List<GBCoupon> listCoupons) {
        // The adapter must be updated before refreshPagerCount, because the opened coupon's
        // position is looked up in the new data.
        mPagerAdapter.setListCoupons(this, mSectionId, listCoupons);
        refreshPagerCount(isFromCache);

        if (listCoupons != null && !listCoupons.isEmpty()) {
            displayMinimalTemplatePager(true);
            displayEmptyView(false);
        } else {
            displayMinimalTemplatePager(false);
            displayEmptyView(true);
        }
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse) {
        // On failure the pages already loaded stay visible. The empty view is shown only when the
        // adapter has nothing at all.
        if (mPagerAdapter.getCount() == 0) {
            displayEmptyView(true);
        }
        // Re-querying the favorite state puts the button alpha back in step after an optimistic
        // toggle whose request failed.
        updateActionBarButtons();
        refreshPagerCount(false);
        // The toast appears only for favorite add/remove failures. List failures show no message.
        if (requestType == GBCouponingApiManager.RequestType.POST_ADD_FAVORITE_COUPON
                || requestType == GBCouponingApiManager.RequestType.POST_REMOVE_FAVORITE_COUPON) {
            Toast.makeText(getApplicationContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null when the pager or adapter is missing, or when the adapter has no data at the
     * current index.
     */
    private GBCoupon getCurrentFragmentCouponObject() {
        GBCoupon itemData = null;
        if (mViewPager != null && mPagerAdapter != null) {
            int currentItem = mViewPager.getCurrentItem();
            itemData = mPagerAdapter.getItemData(currentItem);
        }
        return itemData;
    }

    private String getCurrentFragmentCouponId() {
        GBCoupon gbCoupon = getCurrentFragmentCouponObject();
        // The numeric id is turned into a string because the favorite calls take string ids. The
        // result is null whenever no coupon is current.
        return gbCoupon != null ? String.valueOf(gbCoupon.getId()) : null;
    }

    private void updateActionBarButtons() {
        final String currentCouponId = getCurrentFragmentCouponId();
        if (currentCouponId != null) {
            if (mBtnToggleFavorite != null)
                mBtnToggleFavorite.setVisibility(View.VISIBLE);

            if (mBtnShare != null)
                mBtnShare.setVisibility(View.VISIBLE);

            // The favorite state comes back through a callback, so the alpha may update after this
            // method has returned.
            GBCouponingApiManager.getInstance(getBaseContext()).isCouponFavorite(this, mSectionId, currentCouponId, new GBCouponingApiManager.OnCouponIsFavoriteListener() {
                @Override
                public void onCouponIsFavorite(boolean isCouponFavorite) {
                    updateUIFavoriteBtn(isCouponFavorite);
                }
            });
        } else {
            // With no current coupon, for example in an empty list, both buttons are hidden, so
            // they cannot act on nothing.
            if (mBtnToggleFavorite != null)
                mBtnToggleFavorite.setVisibility(View.GONE);

            if (mBtnShare != null)
                mBtnShare.setVisibility(View.GONE);
        }
    }

    /**
     * Favorite state is shown only through opacity: 0.5 when the coupon is not a favorite, 1 when
     * it is.
     */
    private void updateUIFavoriteBtn(boolean isFavorite) {
        if (mBtnToggleFavorite != null) {
            if (!isFavorite) {
                mBtnToggleFavorite.setAlpha(0.5f);
            } else {
                mBtnToggleFavorite.setAlpha(1f);
            }
        }
    }

    private void registerBroadcastReceiver() {
        // The null check makes registration happen once per receiver, so a second call cannot
        // register a duplicate receiver.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null && intent.getAction() != null) {

                        // The action is matched case-insensitively, and any matching broadcast
                        // reloads the data for the current mode through loadAPIData.
                        if (intent.getAction().equalsIgnoreCase(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS)) {
                            GBLog.d(TAG, "Received broadcast message to update Coupons");
                            loadAPIData();
                        }
                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterBroadcastReceiver() {
        if (mBroadcastReceiver != null) {
            // The field is cleared after unregistering, so a second call does nothing and a later
            // registerBroadcastReceiver would create a fresh receiver.
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering in onDestroy stops broadcasts from reaching this activity after it is
        // gone.
        unRegisterBroadcastReceiver();
    }

    /**
     * Opens the available-coupons mode. It sends the ids of couponsList in their order so onCreate
     * can rebuild the same list from the cache, and it sends only the first category. It starts
     * nothing and logs an error when the context is null or any of the three strings fails
     * Utils.isStringNonNull.
     */
    public static void startActivityFromList(Context context, String sectionId, String openedCouponId, String contentUrl, List<String> listCategories,
                                             String sortOrder, List<GBCoupon> couponsList) {

        if (context != null && Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(openedCouponId) && Utils.isStringNonNull(contentUrl)) {
            Intent intent = new Intent(context, CouponingDetailsActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra(EXTRA_OPENED_COUPON_ID, openedCouponId);
            intent.putExtra(EXTRA_CONTENT_URL, contentUrl);
            intent.putExtra(EXTRA_DETAILS_TYPE, CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS);
            intent.putExtra(EXTRA_SORT_ODERDER, sortOrder);

            if (listCategories != null && !listCategories.isEmpty()) {
                intent.putExtra(EXTRA_CATEGORY, listCategories.get(0));
            }
            ArrayList<String> ids = new ArrayList<>();
            for (GBCoupon gbCoupon : couponsList) {
                ids.add(String.valueOf(gbCoupon.getId()));
            }
            intent.putStringArrayListExtra(EXTRA_SORT_COUPONS_ID_LIST, ids);
            context.startActivity(intent);
            // The forward slide animation can only be overridden when the caller is an Activity.
            // With other contexts the default transition is used.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        } else {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Opens the saved-coupons mode. No coupon list is sent because the favorites are fetched from
     * the API, and the opened id picks the starting page once they arrive.
     */
    public static void startActivityFromFavoriteCoupons(Context context, String sectionId, String openedCouponId) {

        if (context != null && Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(openedCouponId)) {
            Intent intent = new Intent(context, CouponingDetailsActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra(EXTRA_OPENED_COUPON_ID, openedCouponId);
            intent.putExtra(EXTRA_DETAILS_TYPE, CouponingMinimalDetailsType.SAVED_COUPONS);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        } else {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Opens a single coupon by sending the whole coupon object. Only the context and the coupon
     * are checked, so sectionId may be null.
     */
    public static void startActivityFromLink(Context context, String sectionId, GBCoupon gbCoupon) {

        if (context != null && gbCoupon != null) {
            Intent intent = new Intent(context, CouponingDetailsActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra(EXTRA_OPENED_COUPON_ID, String.valueOf(gbCoupon.getId()));
            intent.putExtra(EXTRA_OPENED_COUPON_OBJ, gbCoupon);
            intent.putExtra(EXTRA_DETAILS_TYPE, CouponingMinimalDetailsType.COUPON_DETAILS);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        } else {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity. Share does nothing when no coupon is current or
        // the coupon has no share URL.
        if (v == mBtnShare) {
            GBCoupon gbCoupon = getCurrentFragmentCouponObject();
            if (gbCoupon != null) {
                String sharedUrl = gbCoupon.getCouponShareUrl(mSectionId);
                if (sharedUrl != null) {
                    NativeShareManager.doNativeShareURL(this, Languages.getShare(), sharedUrl, gbCoupon.getTitle());
                }
            }
        } else if (v == mBtnToggleFavorite) {
            onToggleFavoriteButtonClick();
        }
    }

    /**
     * Only the HIDE navbar effect reacts. The margin follows the scroll offset until it reaches
     * the navbar height and then stays there: with a navbar height of 100, newY 40 gives a top
     * margin of -40 and newY 150 gives -100. The scale shrinks in step: newY equal to half of
     * NAVBAR_HEIGHT gives 0.5.
     */
    public void onScroll(float oldY, float newY) {
        if (mNavBar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE) {
            float newScaleY = 1 - Math.abs(newY) / CommonConstants.NAVBAR_HEIGHT;
            float oldScaleY = 1 - Math.abs(oldY) / CommonConstants.NAVBAR_HEIGHT;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mNavBar.getLayoutParams();
            params.topMargin = newY > mNavBar.getNavBarHeight() ? -mNavBar.getNavBarHeight() : (int) -newY;
            mNavBar.setLayoutParams(params);

            mNavBar.setAspectScaleAnim(oldScaleY, newScaleY);
        }
    }

    private void onToggleFavoriteButtonClick() {
        // A user who is not logged in is sent to login with request code 3002. onActivityResult
        // then repeats this toggle if the login worked.
        if (GBAppApiUser.instance().isValid()) {
            final String currentCouponId = getCurrentFragmentCouponId();
            if (currentCouponId != null) {
                // The favorite state is fetched again instead of relying on the button alpha. The
                // button flips at once, and the API result or failure later re-checks it through
                // updateActionBarButtons.
                GBCouponingApiManager.getInstance(getBaseContext()).isCouponFavorite(CouponingDetailsActivity.this, mSectionId, currentCouponId,
                        new GBCouponingApiManager.OnCouponIsFavoriteListener() {
                            @Override
                            public void onCouponIsFavorite(boolean isCouponFavorite) {
                                if (isCouponFavorite) {
                                    // Optimistic UI : Update UI whether API was successful
                                    updateUIFavoriteBtn(false);
                                    GBCouponingApiManager.getInstance(getBaseContext()).postRemoveFavoriteCoupon(mSectionId, currentCouponId,
                                            CouponingDetailsActivity.this);
                                } else {
                                    // Optimistic UI : Update UI whether API was successful
                                    updateUIFavoriteBtn(true);
                                    GBCouponingApiManager.getInstance(getBaseContext()).postAddFavoriteCoupon(mSectionId, currentCouponId,
                                            CouponingDetailsActivity.this);
                                }
                            }
                        });
            }
        } else {
            GBLoginActivity.startActivity(CouponingDetailsActivity.this, 3002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login started from the favorite toggle is handled here. The result code is
        // ignored, and whether the user is now valid decides if the toggle is retried.
        if (requestCode == 3002) {
            if (GBAppApiUser.instance().isValid()) {
                onToggleFavoriteButtonClick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The backward slide animation mirrors the forward one used by the start methods.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the transition in finish as well means closes that do not go through
        // onBackPressed slide back the same way.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
