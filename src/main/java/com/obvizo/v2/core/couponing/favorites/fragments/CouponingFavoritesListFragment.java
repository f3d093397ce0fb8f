/*
 * Shows the coupons a user has saved in one section as a list, with a navbar holding a back button
 * and an empty view for when there are none. The view tree is built once in onCreateView and
 * reused, and that same call makes the first favorites request to GBCouponingApiManager. Later
 * resumes repeat the request so the list reflects changes made elsewhere. Responses come back
 * through the OnCouponingApiResponseListener callbacks, which load the adapter and switch between
 * the list, the empty view and the gone-fishing cell. Tapping a coupon opens its details activity.
 */
package com.obvizo.v2.core.couponing.favorites.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.favorites.adapters.CouponingListFavoriteCouponsRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class CouponingFavoritesListFragment extends SimpleNavbarFragment implements
        GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener,
        GBCouponingApiManager.OnCouponingApiResponseListener {

    private static final String TAG = CouponingFavoritesListFragment.class.getSimpleName();

    private String mSectionId;

    private CouponingListFavoriteCouponsRecyclerAdapter mRecyclerAdapter;

    private ViewGroup viewParentView;
    private ViewGroup viewMainContainer;

    private GBRecyclerView mRecyclerView;
    private CouponingListEmptyView viewCouponingEmptyView;
    private GoneFishingCell mGoneFishingCell;

    /**
     * Passes the section id through the arguments bundle so it survives fragment recreation;
     * onCreate reads it back under the same "sectionId" key.
     */
    public static CouponingFavoritesListFragment newInstance(final String sectionId) {
        final CouponingFavoritesListFragment instance = new CouponingFavoritesListFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            mSectionId = getArguments().getString("sectionId");
        }

        // The navbar is set to hide on scroll only when the section's navbar effect setting is
        // HIDE. If no arguments were given, the setting is looked up with a null section id.
        mNavbarDisparition = Settings.getGbsettingsSectionsNavbarEffect(mSectionId) == SettingsConstants.NavbarEffect.HIDE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewMainContainer is set only once onCreateView has built the layout, so this refetch
        // runs only when the list and adapter exist to receive the response.
        if (viewMainContainer != null) {
            GBCouponingApiManager.getInstance(getContext()).getUserFavoriteCoupons(mSectionId, getActivity(), true, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Once built, the views are kept in fields and the same parent view is returned on later
        // calls, so the whole setup, including the initial request, happens once per fragment
        // instance.
        if (viewMainContainer == null) {
            mLocalCategoryEnabled = false;
            viewParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // Inflating with attachToRoot true places the list layout inside the content area
            // supplied by the base navbar fragment. The returned group is that content view, so
            // the findViewById calls below search it.
            viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_favorites_list_layout, getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);

            viewCouponingEmptyView = (CouponingListEmptyView) viewMainContainer.findViewById(R.id.viewCouponingListTemplateEmptyView);

            mGoneFishingCell = (GoneFishingCell) viewMainContainer
                    .findViewById(R.id.viewGoneFishingCell);

            // The adapter is created only once and configured to show the shared first cell and no
            // search.
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new CouponingListFavoriteCouponsRecyclerAdapter(getActivity(),
                        new GBBaseAdapterConfigs.Builder()
                                .setUseFirstCell(true)
                                .setFirstCell(mFirstCell)
                                .setSearchEnabled(false).build(), mSectionId);
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            }
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            viewCouponingEmptyView.setupUI(
                    Settings.getGbsettingsSectionsSavedTitleFont(mSectionId),
                    Settings.getGbsettingsSectionsSavedSubtitleFont(mSectionId),
                    Settings.getGbsettingsSectionsSavedInfosFont(mSectionId).getColor(),
                    Settings.getGbsettingsSectionsSavedListbackgroundColor(mSectionId));

            viewCouponingEmptyView.setTitleText(Languages.getNoCouponSaved());
            viewCouponingEmptyView.setSubtTitleText(Languages.getComeBackLater());


            int listMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            int listMarginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            int listMarginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int listMarginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

            // The section's margin settings are applied as padding on the list, so content is
            // inset while the list still fills its container.
            mRecyclerView.setPadding(listMarginLeft, listMarginTop, listMarginRight, listMarginBottom);

            mNavbar.setTitle(Languages.getSavedCoupons(), false);
            if (mMenuButton != null) {
                mMenuButton.setVisibility(View.GONE);
            }
            mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getContext(), mSectionId),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The back button closes the host activity, which plays the back
                            // transition from that activity's finish().
                            getActivity().finish();
                        }
                    });

            // Clears any right buttons, so the navbar shows only the title and the back button.
            mNavbar.removeRightButtons();

            mRecyclerView.addOnScrollListener(getOnScrollListener());
            GBCouponingApiManager.getInstance(getContext()).getUserFavoriteCoupons(mSectionId, getActivity(), true, this);
        }

        return viewParentView;
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse, boolean isUpToDate) {

        if (requestType == GBCouponingApiManager.RequestType.GET_USER_FAVORITE_COUPONS) {
            if (gbCouponingResponse != null) {
                // Only GBCoupon entries are kept, so a response with three objects of which two
                // are coupons yields a list of two. A null object list yields an empty list.
                List<GBCoupon> listCoupons = new ArrayList<>();
                if (gbCouponingResponse.getResponseListObjects() != null) {
                    for (Object object : gbCouponingResponse.getResponseListObjects()) {
                        if (object instanceof GBCoupon) {
                            listCoupons.add(((GBCoupon) object));
                        }
                    }
                }
                // The passed list may be empty, so an empty favorites response still reaches the
                // adapter before the empty view is updated.
                mRecyclerAdapter.addListData(listCoupons, true);
            }
        }
        // This runs for every successful response, including other request types and a null
        // response, so the empty view always reflects the adapter's current count.
        updateEmptyListInfo();
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse) {
        // Dereferences the response without a null check, so this callback relies on a non-null
        // response being passed.
        GBLog.e(TAG, "onFailedResponse: " + requestType.name());
        // HTTP 410 Gone: the section is no longer available
        if (gbCouponingResponse.getHttpResponseCode() == 410) {
            processGoneFishingLayout();
        } else {
            updateEmptyListInfo();
        }
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {

        // Only rows backed by a GBCoupon open details, and the numeric id is passed as a string.
        if (viewIndicator.getObjectData() != null && viewIndicator.getObjectData() instanceof GBCoupon) {
            CouponingDetailsActivity.startActivityFromFavoriteCoupons(getContext(), mSectionId, String.valueOf(((GBCoupon) viewIndicator.getObjectData()).getId()));
        }
    }

    public void updateEmptyListInfo() {
        if (viewCouponingEmptyView != null) {
            // The empty view shows whenever the adapter is missing or has no items, for example
            // right after a failed first request.
            if (mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0) {
                viewCouponingEmptyView.setVisibility(View.GONE);
            } else {
                viewCouponingEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void processGoneFishingLayout() {
        // The gone-fishing cell replaces both the list and the empty view, so the user sees only
        // that cell for an unavailable section.
        mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        viewCouponingEmptyView.setVisibility(View.GONE);
    }
}
