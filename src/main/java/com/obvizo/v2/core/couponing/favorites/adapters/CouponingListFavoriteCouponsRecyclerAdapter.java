/*
 * Lists the user's saved coupons in one column of the same classic rows as the coupon list pages,
 * by reusing CouponingListClassicIndicator from the list adapter. addListData wraps each coupon in
 * its own indicator and passes the whole batch, together with the clean flag, to
 * addGBListIndicators.
 */
package com.obvizo.v2.core.couponing.favorites.adapters;

import android.app.Activity;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter.CouponingListClassicIndicator;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved coupons, in the classic rows of the coupon lists.
 */
public class CouponingListFavoriteCouponsRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public CouponingListFavoriteCouponsRecyclerAdapter(Activity activity, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
        super(activity, adapterConfigs, sectionId);
    }

    @Override
    public void addListData(List<GBCoupon> listData, boolean cleanListBeforeAdd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : listData) {
            // Each row's distance text comes from the coupon itself (coupon.getDistance()), unlike
            // the historical rows, which always pass -1.
            indicators.add(new CouponingListClassicIndicator(coupon));
        }
        addGBListIndicators(indicators, cleanListBeforeAdd);
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }
}
