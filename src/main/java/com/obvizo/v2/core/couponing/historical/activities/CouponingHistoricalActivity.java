/*
 * Shows the coupons the user has redeemed in one section by hosting the redeemed-coupon list
 * fragment above a banner ad slot. The static startActivity builds the intent that carries the
 * section id, and onCreate closes the screen at once if that id is absent. The banner manager is
 * created on the first resume and refreshed on later ones. It reports back through the
 * AdsManagerListener callbacks, which fill or hide the ad container. onStart and onStop adjust an
 * app-wide counter, so stats tracking stops only when that counter drops back to zero.
 */
package com.obvizo.v2.core.couponing.historical.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.historical.fragments.CouponingHistoricalListFragment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

public class CouponingHistoricalActivity extends FragmentActivity implements AdsManagerListener {

    private static final String TAG = CouponingHistoricalActivity.class.getSimpleName();

    private static final String EXTRA_SECTION_ID = "EXTRA_SECTION_ID";

    private String mSectionId;

    /**
     * Stays null until the first onResume, which is how onResume tells a first display apart from
     * a return to this screen.
     */
    protected AdsBannerManager adsBannerManager;
    private ViewGroup mAdsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section id is the only input this screen reads; without it the layout is never
        // inflated and the activity finishes.
        mSectionId = getIntent().getStringExtra(EXTRA_SECTION_ID);

        if (mSectionId != null) {
            Utils.startingLoggedinUsersActivity(this,mSectionId);
            setContentView(R.layout.couponing_historical_activity_layout);

            mAdsView = (ViewGroup) findViewById(R.id.ad_view);

            // Only a fresh creation adds the fragment, because after recreation the fragment
            // manager restores the existing list, and adding it again would stack a second list in
            // the container.
            if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameCouponingHistoricalActivityContainer, CouponingHistoricalListFragment.newInstance(mSectionId))
                    .commit();
        } else {
            finish();
        }
    }



    public static void startActivity(Context context, final String sectionId) {
        // A null context or section id makes the call do nothing.
        if (context != null && sectionId != null) {
            Intent intent = new Intent(context, CouponingHistoricalActivity.class);
            intent.putExtra(EXTRA_SECTION_ID, sectionId);
            context.startActivity(intent);

            // overridePendingTransition exists only on Activity, so callers passing any other kind
            // of Context get the default transition.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

    @Override
    public void onAdExists(View adView) {
        // Old ad views are cleared first, so a refreshed banner replaces the previous one instead
        // of piling up next to it.
        mAdsView.removeAllViews();
        mAdsView.addView(adView);
        mAdsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailed() {
        mAdsView.setVisibility(View.GONE);
    }

    @Override
    public void onAdExists(GBNativeAd ad) {

    }
    @Override
    public void onResume() {
        StatsManager.getInstance().trackPageView("CouponHistory");

        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();
        if (adsBannerManager == null) {
            adsBannerManager = new AdsBannerManager(this, this,true, mSectionId);
        } else {
            adsBannerManager.refreshBanner(this);
        }

    }
    @Override
    public void onStart() {
        super.onStart();
        // The counter goes up on every start here and down at 108, and tracking starts only if it
        // is not already running.
        GBApplication.incrementCounter();
        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Tracking stops only when the shared counter returns to zero, not whenever this single
        // screen stops.
        if(GBApplication.getCounterStateForBackground()==0)
            StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Setting the back animation in finish means every way of closing the screen plays it,
        // including the navbar back button in the fragment that calls finish.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
