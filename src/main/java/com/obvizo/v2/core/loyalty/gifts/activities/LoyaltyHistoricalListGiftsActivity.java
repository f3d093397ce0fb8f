package com.obvizo.v2.core.loyalty.gifts.activities;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyHistoricalListGiftsFragment;

/**
 * Screen of the gifts the user redeemed: hosts LoyaltyHistoricalListGiftsFragment for the section
 * of the "sectionId" extra.
 */
public class LoyaltyHistoricalListGiftsActivity extends LoyaltyGiftListActivity {

    @Override
    protected Fragment createFragment(String sectionId) {
        return LoyaltyHistoricalListGiftsFragment.newInstance(sectionId);
    }

    public static void startActivity(Context context, String sectionId) {
        startActivity(context, LoyaltyHistoricalListGiftsActivity.class, sectionId);
    }
}
