/*
 * Shows the list of redeemed coupons for one section below a navbar supplied by the base fragment.
 * newInstance stores the section id in the arguments, and onCreate reads it back and decides
 * whether the navbar hides. onCreateView builds the views, the adapter and the navbar once, then
 * asks the couponing API for the user's redeemed coupons with this fragment as listener. A
 * successful reply keeps only the GBCoupon entries and passes them to the adapter, and the
 * empty-state view is then shown or hidden by the adapter's item count. A failure with status 410
 * replaces the list with the gone-fishing cell instead.
 */
package com.obvizo.v2.core.couponing.historical.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.historical.adapters.CouponingListHistoricalRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class CouponingHistoricalListFragment extends SimpleNavbarFragment implements GBCouponingApiManager.OnCouponingApiResponseListener {

    private static final String TAG = CouponingHistoricalListFragment.class.getSimpleName();

    private static final String BUNDLE_SECTION_ID_KEY = "sectionId";

    private String mSectionId;

    private ViewGroup viewParentView;

    private ViewGroup viewMainContainer;

    private GBRecyclerView mRecyclerView;

    private CouponingListHistoricalRecyclerAdapter mRecyclerAdapter;

    private CouponingListEmptyView viewCouponingEmptyView;

    private GoneFishingCell mGoneFishingCell;

    public static CouponingHistoricalListFragment newInstance(final String sectionId) {
        CouponingHistoricalListFragment fragment = new CouponingHistoricalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SECTION_ID_KEY, sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSectionId = bundle.getString(BUNDLE_SECTION_ID_KEY);
        }

        // The inherited flag becomes true exactly when the section's navbar effect setting equals
        // HIDE.
        mNavbarDisparition = (Settings.getGbsettingsSectionsNavbarEffect(mSectionId)
                == SettingsConstants.NavbarEffect.HIDE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only on the first call; when the view is recreated, the cached parent
        // view is returned as is and no new request is sent.
        if (viewMainContainer == null) {
            mLocalCategoryEnabled = false;

            viewParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // With attachToRoot set to true, inflate returns the root it attached to, so
            // viewMainContainer is the content view itself, and the findViewById calls below
            // search inside it.
            viewMainContainer = (ViewGroup) inflater.inflate(R.layout.couponing_historical_list_layout, getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);
            viewCouponingEmptyView = (CouponingListEmptyView) viewMainContainer.findViewById(R.id.viewCouponingListTemplateEmptyView);
            mGoneFishingCell = (GoneFishingCell) viewMainContainer.findViewById(R.id.viewGoneFishingCell);

            // The adapter lives as long as the fragment, so any later rebuild keeps the items it
            // already holds.
            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new CouponingListHistoricalRecyclerAdapter(getActivity(),
                        new GBBaseAdapterConfigs.Builder().setUseFirstCell(true)
                                .setFirstCell(mFirstCell).setSearchEnabled(false).build(), mSectionId);
            }

            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // The empty-state view takes the historical fonts and the list background color, so it
            // matches the style of the cells it stands in for.
            viewCouponingEmptyView.setupUI(Settings.getGbsettingsSectionsHistoricalTitleFont(mSectionId),
                    Settings.getGbsettingsSectionsHistoricalSubtitleFont(mSectionId),
                    Settings.getGbsettingsSectionsHistoricalInfosFont(mSectionId).getColor(),
                    Settings.getGbsettingsSectionsHistoricalListbackgroundColor(mSectionId));

            viewCouponingEmptyView.setTitleText(Languages.getNoCouponRedeemed());
            viewCouponingEmptyView.setSubtTitleText(Languages.getComeBackLater());

            // The section margins are applied as padding on the list, and setPadding takes them in
            // the order left, top, right, bottom.
            int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            int bottom  = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

            mRecyclerView.setPadding(left, top, right, bottom);

            /**   Navbar   **/
            mNavbar.setTitle(Languages.getHistoricalCoupons(),false);
            // The right buttons and the menu are removed, so the back button on the left is the
            // only action, and it closes the whole host activity.
            mNavbar.removeRightButtons();
            if(mMenuButton != null)
                mMenuButton.setVisibility(View.GONE);
            mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getContext(), mSectionId),new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            mRecyclerView.addOnScrollListener(getOnScrollListener());

            // The reply arrives in onSuccessResponse or onFailedResponse below.
            GBCouponingApiManager.getInstance(getContext()).getUserRedeemedCoupons(mSectionId, true, this);
        }
        return viewParentView;
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse, boolean isFromCache) {
        // Replies for any other request type leave the list untouched but still refresh the empty
        // state at 264.
        if (requestType != null &&  requestType == GBCouponingApiManager.RequestType.GET_USER_REDEEMED_COUPONS) {
            if (gbCouponingResponse != null) {
                List<GBCoupon> listCoupons = new ArrayList<>();

                if (gbCouponingResponse.getResponseListObjects() != null) {
                    // Entries that are not GBCoupon are dropped, and a null list still passes an
                    // empty list to the adapter.
                    for (Object object : gbCouponingResponse.getResponseListObjects()) {
                        if (object instanceof GBCoupon) {
                            listCoupons.add((GBCoupon) object);
                        }
                    }
                }
                mRecyclerAdapter.addListData(listCoupons, true);
            }
        }

        updateEmptyListInfo();
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse) {
        GBLog.e(TAG,"onFailedResponse: " + requestType.name());
        // A null response on failure leaves every view as it was.
        if (gbCouponingResponse != null) {
            // 410 Gone: the section is no longer available
            if (gbCouponingResponse.getHttpResponseCode() == 410) {
                processGoneFishingLayout();
            }
            else {
                updateEmptyListInfo();
            }
        }
    }

    public void updateEmptyListInfo() {
        if (viewCouponingEmptyView != null) {
            // A null adapter counts as empty; for example, 0 items shows the empty view, while 3
            // items hides it.
            if (mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0) {
                viewCouponingEmptyView.setVisibility(View.GONE);
            } else {
                viewCouponingEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    private void processGoneFishingLayout() {
        // The list and the empty view are both hidden, so only the gone-fishing cell stays on
        // screen.
        mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        viewCouponingEmptyView.setVisibility(View.GONE);
    }
}
