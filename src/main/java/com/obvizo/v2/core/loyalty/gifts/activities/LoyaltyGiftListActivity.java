/*
 * Hosts one gift list fragment for the section whose id travels in the intent extra. A static
 * start method puts the id in the extra and opens the screen with a forward slide. onCreate reads
 * the id back and hands it to createFragment, which subclasses override to show another list.
 * finish plays the matching back slide.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;

/**
 * Screen of the user's gifts: hosts LoyaltyGiftsListFragment for the section of the
 * "sectionId" extra.
 */
public class LoyaltyGiftListActivity extends FragmentActivity {

    /**
     * startActivity writes this key and onCreate reads it. The two must agree, or getStringExtra
     * returns null and the fragment gets no section id.
     */
    private static final String EXTRA_SECTION_ID = "sectionId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loyalty_gifts_activity);
        // On recreation the fragment manager restores the fragment added before, so adding only on
        // a fresh start avoids a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLoyaltyGiftsActivityContainer, createFragment(getIntent().getStringExtra(EXTRA_SECTION_ID)))
                    .commit();
        }
    }

    /** The list shown, of the section. */
    protected Fragment createFragment(String sectionId) {
        return LoyaltyGiftsListFragment.newInstance(sectionId);
    }

    public static void startActivity(Context context, String sectionId) {
        // Delegates with this class, so a subclass's own static start can pass its class instead
        // and reuse the extra and the animation.
        startActivity(context, LoyaltyGiftListActivity.class, sectionId);
    }

    /** Opens the screen of this class for the section, sliding in. */
    protected static void startActivity(Context context, Class<? extends LoyaltyGiftListActivity> screen, String sectionId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        context.startActivity(intent);
        // overridePendingTransition belongs to Activity, so with any other Context the screen
        // opens with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Comes after super.finish so the back slide replaces the default closing animation.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
