/*
 * Lists the coupons of a couponing list page in one column, as classic rows or visual cards. The
 * choice is fixed by the CouponingListType passed to the constructor. addListData wraps every
 * coupon in the indicator of that type and hands the batch to the base adapter. Each indicator
 * creates its item view, applies its section UI parameters once in initCell, and fills the view
 * from its GBCoupon on every refreshCell. The classic indicator is public and static, so the
 * favourites adapter builds the same rows.
 */
package com.obvizo.v2.core.couponing.list.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.couponing.list.views.CouponingListClassicItemView;
import com.obvizo.v2.core.couponing.list.views.CouponingListVisualItemView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of a couponing list page, one row each in the item view of the list's template
 * (classic rows or visual cards); the indicators hold the GBCoupon.
 */
public class CouponingListCouponsRecyclerAdapter extends GBBaseRecyclerAdapter<GBCoupon> {

    public enum CouponingListType {
        TEMPLATE_CLASSIC, TEMPLATE_VISUAL, UNKNOWN
    }

    /**
     * Final, so every batch added over the adapter's life becomes the same kind of row.
     */
    private final CouponingListType mCouponingListType;

    public CouponingListCouponsRecyclerAdapter(SearchMulticatListFragment fragment, String sectionId, CouponingListType couponingListType) {
        super(fragment, sectionId);
        mCouponingListType = couponingListType;
    }

    @Override
    public void addListData(List<GBCoupon> listData, boolean cleanListBeforeAdd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBCoupon coupon : listData) {
            // Only TEMPLATE_VISUAL gives visual cards; TEMPLATE_CLASSIC, UNKNOWN and a null type
            // all fall back to classic rows.
            indicators.add(mCouponingListType == CouponingListType.TEMPLATE_VISUAL ? new CouponingListVisualIndicator(coupon)
                    : new CouponingListClassicIndicator(coupon));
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

    /** A coupon in a classic row: thumbnail on the section's side, title, subtitle, infos, distance. */
    public static class CouponingListClassicIndicator extends GBRecyclerViewIndicator<CouponingListClassicItemView, GBCoupon,
            CouponingListClassicItemView.CouponingListClassicItemUIParameters> {

        public CouponingListClassicIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingListClassicItemView getViewCell(Context context, ViewGroup parentView) {
            return new CouponingListClassicItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingListClassicItemView> viewHolder, CouponingListClassicItemView.CouponingListClassicItemUIParameters uiParameters) {
            viewHolder.getView().initUI(uiParameters);
            // The thumbnail layout is set once per view, and refreshCell reuses mShowThumb to
            // decide whether to load the image.
            viewHolder.getView().setupThumbFormat(uiParameters.mShowThumb, uiParameters.mThumbPosition, uiParameters.mThumbFormat);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingListClassicItemView> viewHolder, GBBaseRecyclerAdapter adapter,
                                CouponingListClassicItemView.CouponingListClassicItemUIParameters uiParameters, int position, int columnPosition) {
            CouponingListClassicItemView view = viewHolder.getView();
            GBCoupon coupon = getObjectData();
            view.setTitleText(coupon.getTitle());
            view.setSubtitleText(coupon.getSubtitle());
            view.setInfosText(coupon.getInfos(), uiParameters.mShowInfos);
            // The coupon's distance is passed as is, negative values included; setDistanceText
            // handles how it is shown.
            view.setDistanceText(coupon.getDistance());
            if (uiParameters.mShowThumb) {
                DataManager.instance().loadItemImage(coupon.getThumbnail(), view.getViewIvThumb(), uiParameters.mDefaultBitmap);
            }
        }

        @Override
        public String getUIParamsId() {
            return "classic";
        }

        @Override
        public CouponingListClassicItemView.CouponingListClassicItemUIParameters getUIParameters(String sectionId) {
            return new CouponingListClassicItemView.CouponingListClassicItemUIParameters().generateParameters(sectionId);
        }
    }

    /** A coupon in a visual card: its image, title, subtitle, infos and distance. */
    public static class CouponingListVisualIndicator extends GBRecyclerViewIndicator<CouponingListVisualItemView, GBCoupon,
            CouponingListVisualItemView.CouponingListVisualItemUIParameters> {

        public CouponingListVisualIndicator(GBCoupon coupon) {
            super(coupon);
        }

        @Override
        public CouponingListVisualItemView getViewCell(Context context, ViewGroup parentView) {
            return new CouponingListVisualItemView(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CouponingListVisualItemView> viewHolder, CouponingListVisualItemView.CouponingListVisualItemUIParameters uiParameters) {
            // Unlike the classic row, there is no thumbnail format to set up, because the card's
            // image view is always filled in refreshCell.
            viewHolder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CouponingListVisualItemView> viewHolder, GBBaseRecyclerAdapter adapter,
                                CouponingListVisualItemView.CouponingListVisualItemUIParameters uiParameters, int position, int columnPosition) {
            CouponingListVisualItemView view = viewHolder.getView();
            GBCoupon coupon = getObjectData();
            view.getViewTVCouponInfoTitle().setText(coupon.getTitle());
            view.getViewTVCouponInfoSubtitle().setText(coupon.getSubtitle());
            // Infos show only when the section allows them and the coupon has a non-null infos
            // string. The text is set even when hidden, so a recycled card never keeps another
            // coupon's infos.
            boolean showInfos = uiParameters.mShowInfos && Utils.isStringNonNull(coupon.getInfos());
            view.getViewTVCouponInfoInfosText().setVisibility(showInfos ? View.VISIBLE : View.GONE);
            view.getViewTVCouponInfoInfosText().setText(coupon.getInfos());
            // A negative distance hides the distance container. For example, -1 gives GONE, while
            // 0 is shown when mShowDistance is on.
            boolean showDistance = uiParameters.mShowDistance && coupon.getDistance() >= 0;
            view.getViewDistanceContainer().setVisibility(showDistance ? View.VISIBLE : View.GONE);
            // The label is only rewritten when shown. A hidden container may still hold an old
            // text, but it stays invisible.
            if (showDistance) {
                view.getViewTVCouponDistanceLabel().setText(Utils.getDistanceString(coupon.getDistance()));
            }
            // Always loaded, with no show flag, and from getImage rather than getThumbnail as in
            // the classic rows.
            DataManager.instance().loadItemImage(coupon.getImage(), view.getViewIVCouponImage(), uiParameters.mDefaultBitmap);
        }

        @Override
        public String getUIParamsId() {
            // Kept apart from "classic", so each template gets its own UI parameters.
            return "visual";
        }

        @Override
        public CouponingListVisualItemView.CouponingListVisualItemUIParameters getUIParameters(String sectionId) {
            return new CouponingListVisualItemView.CouponingListVisualItemUIParameters().generateParameters(sectionId);
        }
    }
}
