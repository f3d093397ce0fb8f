/*
 * Hosts the saved-coupons list for one section: it reads the section id from its launch intent,
 * finishes at once if there is none, and otherwise adds a CouponingFavoritesListFragment for that
 * id. It also shows a banner ad in the ad_view container, which AdsBannerManager fills through the
 * AdsManagerListener callbacks. The start and stop hooks keep an application-wide counter and the
 * StatsManager tracking in step with the activity's visibility. Forward and back transitions are
 * lateral animations, and both finish() and back navigation play the back pair.
 */
package com.obvizo.v2.core.couponing.favorites.activities;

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
import com.obvizo.v2.core.couponing.favorites.fragments.CouponingFavoritesListFragment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.ads.AdsBannerManager;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.GBNativeAd;

/**
 * Activity used to display favorites section for Couponing.
 */
public class CouponingFavoritesSavedActivity extends FragmentActivity implements AdsManagerListener {

    private static final String TAG = CouponingFavoritesSavedActivity.class.getSimpleName();

    private String mSectionId;

    protected AdsBannerManager adsBannerManager;
    private ViewGroup mAdsView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key must match the one written by startActivity below; a launch without it has no
        // section to show.
        mSectionId = getIntent().getStringExtra("EXTRA_SECTION_ID");

        if (mSectionId == null) {
            // finish() is overridden below, so even this early exit plays the back animation.
            finish();
        } else {
            Utils.startingLoggedinUsersActivity(this, mSectionId);
            setContentView(R.layout.couponing_favorites_activity_layout);

            mAdsView = (ViewGroup) findViewById(R.id.ad_view);

            // After recreation the fragment manager restores the existing fragment, so it is added
            // only on a fresh start to avoid stacking a second copy in the container.
            if (savedInstanceState == null)
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameCouponingFavoritesActivityContainer,
                            CouponingFavoritesListFragment.newInstance(mSectionId))
                    .commit();

        }



    }

    public static void startActivity(Context context, String sectionId) {
        // A null context or section id makes this a silent no-op rather than launching an activity
        // that would finish immediately.
        if (context != null && sectionId != null) {
            Intent intent = new Intent(context, CouponingFavoritesSavedActivity.class);
            intent.putExtra("EXTRA_SECTION_ID", sectionId);
            context.startActivity(intent);
            // The transition can only be overridden from an Activity; other contexts such as an
            // application context start without the custom animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void onAdExists(View v) {
        // Clears any earlier banner so that repeated callbacks replace the ad instead of
        // accumulating views.
        mAdsView.removeAllViews();
        mAdsView.addView(v);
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
        StatsManager.getInstance().trackPageView("CouponsSaved");
        FacebookManager.getInstance().activateInstallTracker(this);

        super.onResume();
        // The banner manager is created on the first resume and reused afterwards, with later
        // resumes asking it to refresh the existing banner.
        if (adsBannerManager == null) {
            adsBannerManager = new AdsBannerManager(this, this, true, mSectionId);
        } else {
            adsBannerManager.refreshBanner(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each started activity adds one to the shared counter and onStop subtracts one, so the
        // counter reaches zero only once no counted activity is started.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // Global tracking stops only when this was the last started activity, for example 1 before
        // decrementing becomes 0.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
}
