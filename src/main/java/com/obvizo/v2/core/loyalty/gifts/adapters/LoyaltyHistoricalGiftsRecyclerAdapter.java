/*
 * Shows the user's redeemed gifts as a one-column linear list of rows, each with the gift's title
 * over its redeemed-on value; rows have no tap action. addListData wraps each gift in a row
 * indicator and hands the indicators to the base adapter. Each indicator supplies a row view,
 * styles it with parameters built for the section, and writes its gift's text into it.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.views.ListHistoricalGifttemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's redeemed gifts in ListHistoricalGifttemView rows: the gift's title over the date it
 * was redeemed.
 */
public class LoyaltyHistoricalGiftsRecyclerAdapter extends GBBaseRecyclerAdapter<GBGiftDetail> {

    public LoyaltyHistoricalGiftsRecyclerAdapter(Activity activity, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
        super(activity, adapterConfigs, sectionId);
    }

    @Override
    public void addListData(List<GBGiftDetail> listData, boolean cleanListBeforeAdd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBGiftDetail gift : listData) {
            // Unlike the gift list, these rows need no section id of their own, because they open
            // nothing.
            indicators.add(new ListHistoricalGiftIndicator(gift));
        }
        // cleanListBeforeAdd passes through unchanged. An empty listData still reaches this call,
        // with no indicators.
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

    private static class ListHistoricalGiftIndicator extends GBRecyclerViewIndicator<ListHistoricalGifttemView, GBGiftDetail,
            ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters> {

        ListHistoricalGiftIndicator(GBGiftDetail gift) {
            super(gift);
        }

        @Override
        public ListHistoricalGifttemView getViewCell(Context context, ViewGroup parentView) {
            return new ListHistoricalGifttemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ListHistoricalGifttemView> viewHolder, ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters uiParameters) {
            // Applies only the section styling; unlike the gift list, no icon tint is set.
            viewHolder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<ListHistoricalGifttemView> viewHolder, GBBaseRecyclerAdapter adapter,
                                ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters uiParameters, int position, int columnPosition) {
            // No click listener is set, so tapping a row does nothing.
            viewHolder.getView().getViewTvTitle().setText(getObjectData().getTitle());
            // The subtitle slot shows the model's redemption value as it comes, with no formatting
            // here.
            viewHolder.getView().getViewTvSubTitle().setText(getObjectData().getRedeemedOn());
        }

        @Override
        public String getUIParamsId() {
            return "historical";
        }

        @Override
        public ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters getUIParameters(String sectionId) {
            // The parameter set is built from whatever section id the caller passes.
            return new ListHistoricalGifttemView.ListHistoricalGiftItemUIParameters().generateParameters(sectionId);
        }
    }
}
