/*
 * Lists redeemed coupons in one column of CouponingHistoricalItemView rows. addListData wraps each
 * coupon in a CouponingHistoricalIndicator and passes the batch to the base adapter. The indicator
 * builds the row view and applies the section's "historical" UI parameters once, in initCell. On
 * each refreshCell it fills the texts and the thumbnail. getUIParameters builds those parameters
 * for a section id, and getUIParamsId names them.
 */
package com.obvizo.v2.core.couponing.historical.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.couponing.historical.views.CouponingHistoricalItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's redeemed coupons, in CouponingHistoricalItemView rows (checked thumbnails) styled by
 * the section's historical settings.
 */
public class CouponingListHistoricalRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public CouponingListHistoricalRecyclerAdapter(Activity activity, GBBaseAdapterConfigs adapterConfigs, String sectionId) {
        super(activity, adapterConfigs, sectionId);
    }

    @Override
    public void addListData(List<GBCoupon> listData, boolean cleanListBeforeAdd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : listData) {
            // An empty listData gives an empty batch, which is still passed on with the clean
            // flag.
            indicators.add(new CouponingHistoricalIndicator(coupon));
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

    /** A redeemed coupon: its checked thumbnail, title, subtitle and infos. */
    private static class CouponingHistoricalIndicator extends GBRecyclerViewIndicator<CouponingHistoricalItemView, GBCoupon,
            CouponingHistoricalItemView.CouponingHistoricalItemUIParams> {

        CouponingHistoricalIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingHistoricalItemView getViewCell(Context context, ViewGroup parentView) {
            return new CouponingHistoricalItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingHistoricalItemView> viewHolder, CouponingHistoricalItemView.CouponingHistoricalItemUIParams uiParameters) {
            viewHolder.getView().initUI(uiParameters);
            // Thumbnail visibility, side and format are set only when the row is set up, not on
            // each refresh. refreshCell reads the same mShowThumb to decide whether to load the
            // image.
            viewHolder.getView().setupThumbFormat(uiParameters.mShowThumb, uiParameters.mThumbPosition, uiParameters.mThumbFormat);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingHistoricalItemView> viewHolder, GBBaseRecyclerAdapter adapter,
                                CouponingHistoricalItemView.CouponingHistoricalItemUIParams uiParameters, int position, int columnPosition) {
            CouponingHistoricalItemView view = viewHolder.getView();
            GBCoupon coupon = getObjectData();
            view.setTitleText(coupon.getTitle());
            view.setSubtitleText(coupon.getSubtitle());
            view.setInfosText(coupon.getInfos(), uiParameters.mShowInfos);
            // Always -1 for these rows, whatever distance the coupon holds; the classic list rows
            // pass coupon.getDistance() instead.
            view.setDistanceText(-1);
            // With thumbnails off, no image is requested and the image view is not touched here.
            if (uiParameters.mShowThumb) {
                // loadItemImage first shows mDefaultBitmap and tags the view with the url. A
                // recycled row therefore only receives the image of the last url it was given.
                DataManager.instance().loadItemImage(coupon.getThumbnail(), view.getViewIvThumb(), uiParameters.mDefaultBitmap);
            }
        }

        @Override
        public String getUIParamsId() {
            // Kept apart from the "classic" and "visual" ids of the coupon list indicators.
            return "historical";
        }

        @Override
        public CouponingHistoricalItemView.CouponingHistoricalItemUIParams getUIParameters(String sectionId) {
            return new CouponingHistoricalItemView.CouponingHistoricalItemUIParams().generateParameters(sectionId);
        }
    }
}
