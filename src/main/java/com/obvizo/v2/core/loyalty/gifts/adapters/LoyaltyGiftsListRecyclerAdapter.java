/*
 * Shows the user's gifts as a one-column linear list of rows, each with title, subtitle and image;
 * a tap on a row opens the gift's detail screen. addListData wraps each gift in a row indicator
 * that carries the adapter's section id, then hands the indicators to the base adapter. Each
 * indicator supplies its row view, styles it with parameters built for the section, and writes its
 * gift's data into it.
 */
package com.obvizo.v2.core.loyalty.gifts.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity;
import com.obvizo.v2.core.loyalty.gifts.views.ListGiftItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's gifts in ListGiftItemView rows (title, subtitle, image); a tap on a row opens the
 * gift's detail.
 */
public class LoyaltyGiftsListRecyclerAdapter extends GBBaseRecyclerAdapter<GBGiftDetail> {

    public LoyaltyGiftsListRecyclerAdapter(Activity activity, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
        super(activity, adapterConfigs, sectionId);
    }

    @Override
    public void addListData(List<GBGiftDetail> listData, boolean cleanListBeforeAdd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBGiftDetail gift : listData) {
            // Each indicator keeps its own copy of the section id, since the static nested class
            // cannot read the adapter's mSectionId, and the id is needed later to open the detail.
            indicators.add(new ListGiftIndicator(gift, mSectionId));
        }
        // cleanListBeforeAdd is passed on unchanged. An empty listData still reaches this call,
        // with no indicators.
        addGBListIndicators(indicators, cleanListBeforeAdd);
    }

    @Override
    public int getGBColumnsCount() {
        // One column goes with the linear layout type below, giving a single vertical list of
        // rows.
        return 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /** A gift row; its tap opens LoyaltyGiftDetailActivity. */
    private static class ListGiftIndicator extends GBRecyclerViewIndicator<ListGiftItemView, GBGiftDetail, ListGiftItemView.ListGiftItemUIParameters> {

        private final String mSectionId;

        ListGiftIndicator(GBGiftDetail gift, String sectionId) {
            super(gift);
            mSectionId = sectionId;
        }

        @Override
        public ListGiftItemView getViewCell(Context context, ViewGroup parentView) {
            return new ListGiftItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<ListGiftItemView> viewHolder, ListGiftItemView.ListGiftItemUIParameters uiParameters) {
            viewHolder.getView().initUI(uiParameters);
            // MULTIPLY blends the section's icon colour into the left icon's pixels, tinting the
            // icon rather than painting it flat.
            viewHolder.getView().getViewIvLeftIcon().setColorFilter(uiParameters.miconColor, PorterDuff.Mode.MULTIPLY);
        }

        @Override
        public void refreshCell(final GBRecyclerViewHolder<ListGiftItemView> viewHolder, GBBaseRecyclerAdapter adapter,
                                ListGiftItemView.ListGiftItemUIParameters uiParameters, int position, int columnPosition) {
            // Held as final for the click listener below, so a tap opens the gift bound at this
            // refresh.
            final GBGiftDetail gift = getObjectData();
            viewHolder.getView().getViewTvTitle().setText(gift.getTitle());
            viewHolder.getView().getViewTvSubTitle().setText(gift.getSubtitle());
            DataManager.instance().loadItemImage(gift.getImage(), viewHolder.getView().getViewIvBackgroundLandscape(), null);
            // Setting a listener on each refresh replaces the one left by the row view's previous
            // gift, so a reused row never opens a stale gift.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's context is cast to Activity to start the detail screen with the
                    // section and the gift's id.
                    LoyaltyGiftDetailActivity.startActivity((Activity) v.getContext(), mSectionId, gift.getId(), false);
                }
            });
        }

        @Override
        public String getUIParamsId() {
            return "gift";
        }

        @Override
        public ListGiftItemView.ListGiftItemUIParameters getUIParameters(String sectionId) {
            // A fresh parameter set is built on each call, from whatever section id the caller
            // passes.
            return new ListGiftItemView.ListGiftItemUIParameters().generateParameters(sectionId);
        }
    }
}
