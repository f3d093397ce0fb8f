/*
 * Shows a paged list of the user's available coupons for one section subsection. onCreate reads
 * the content URL, category and sort order from Settings. loadData, onRefresh and onLoadMore each
 * send the same coupon request with those values and a page number, and the manager answers
 * through onSuccessResponse or onFailedResponse. Received pages build up in coupons, a copy goes
 * to the adapter, and contentUrl and nextPage are replaced from each response so the next request
 * continues from there. A failure with HTTP 410 swaps the list for the gone-fishing cell, and any
 * other failure toggles the empty view.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class CouponingListBaseFragment extends AbsBaseListFragment implements SwipeRefreshLayout.Callbacks, GBCouponingApiManager.OnCouponingApiResponseListener
{
    private static final String TAG = CouponingListBaseFragment.class.getSimpleName();

    /**
     * Page number sent with the next load-more request. Refresh always sends -1, and when a
     * response returns -1 load-more stays disabled.
     */
    private int nextPage = -1;

    /**
     * All coupons received since the last first-page response, in arrival order. The details
     * screen also receives this list on a cell click.
     */
    private List<GBCoupon> coupons = new ArrayList<GBCoupon>();

    protected View mLayoutView;
    protected CouponingListEmptyView mEmptyView;
    protected GoneFishingCell mGoneFishingCell;
    private CouponingListCouponsRecyclerAdapter mRecyclerAdapter;
    /**
     * Set once by a constructor and passed to the adapter in generateAdapter, so it selects the
     * cell template.
     */
    private CouponingListCouponsRecyclerAdapter.CouponingListType mCouponingListType;


    protected String contentUrl;
    /**
     * Null when the subsection targets all categories; otherwise a one-element list holding
     * categoryId. It is passed unchanged in every coupon request.
     */
    private List<String> listCategories;
    protected String categoryId;
    protected String categoryOrder;

    /**
     * The subclasses' no-argument constructors call this one implicitly. instanceof checks the
     * runtime class, so a visual or classic subclass still gets its template type, and any other
     * subclass gets UNKNOWN.
     */
    public CouponingListBaseFragment() {
        if(this instanceof CouponingListVisualFragment) {
            mCouponingListType = CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_VISUAL;
        } else if(this instanceof CouponingListClassicFragment) {
            mCouponingListType = CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_CLASSIC;
        } else {
            mCouponingListType = CouponingListCouponsRecyclerAdapter.CouponingListType.UNKNOWN;
        }
    }

    /**
     * Takes the list type explicitly instead of deriving it from the runtime class.
     */
    public CouponingListBaseFragment(CouponingListCouponsRecyclerAdapter.CouponingListType type, String sectionId, int subsectionIndex){
        super(sectionId, subsectionIndex);
        mCouponingListType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //CHECK IF ALL THE CATEGORIES ARE SELECTED OR NOT
        contentUrl = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(mSectionId, mSubsectionIndex).getRequestString();
        categoryId = Settings.getGbsettingsSectionsSubsectionsIds(mSectionId, mSubsectionIndex);
        categoryOrder = Settings.getGbsettingsSectionsSubsectionsOrder(mSectionId, mSubsectionIndex);

        // The comparison ignores case, so "[all]" also means no filter. A null id is treated the
        // same way and leaves listCategories null.
        if(categoryId !=null && !categoryId.equalsIgnoreCase("[ALL]")){
            listCategories = new ArrayList<String>();
            listCategories.add(categoryId);
        }
        // True only when the section's navbar effect is HIDE.
        mNavbarDisparition = Settings.getGbsettingsSectionsNavbarEffect(mSectionId) == SettingsConstants.NavbarEffect.HIDE;

    }

    @Override
    public int getLayoutId() {
        return R.layout.couponing_list_template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutView = super.onCreateView(inflater, container, savedInstanceState);
        mEmptyView = (CouponingListEmptyView) mLayoutView.findViewById(R.id.viewCouponingListTemplateEmptyView);
        mGoneFishingCell = (GoneFishingCell) mLayoutView.findViewById(R.id.viewGoneFishingCell);
        // Load-more starts off and is switched on only after a successful response reports a next
        // page.
        mSwipeLayout.setLoadMoreEnabled(false);
        mSwipeLayout.setRefreshEnabled(true);

        //CONFIG
        mEmptyView.setupUI(Settings.getGbsettingsSectionsTitlefont(mSectionId), Settings.getGbsettingsSectionsSubtitlefont(mSectionId),
                Settings.getGbsettingsSectionsInfosfont(mSectionId).getColor(), Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
        mEmptyView.setTitleText(Languages.getNoCouponsAvailable());
        mEmptyView.setSubtTitleText(Languages.getComeBackLater());

        // Shows the refresh spinner straight away. onSuccessResponse or onFailedResponse turns it
        // off again.
        if (mSwipeLayout != null)
            mSwipeLayout.setRefreshing(true);
        return mLayoutView;
    }

    @Override
    protected void loadData() {
        // Requests the page held in nextPage, which is -1 before any response has been accepted.
        GBCouponingApiManager.getInstance(getActivity()).getUserAvailableCoupons(getActivity(), mSectionId, listCategories, true, contentUrl, categoryOrder, this, nextPage);
    }

    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse, boolean isFromCache) {
        GBLog.i(TAG, "onSuccessResponse: " + requestType.name() + " ResponseCode: " + (gbCouponingResponse != null ? gbCouponingResponse.getHttpResponseCode() : null));
        hideProgressBar();
        // A response of another request type, or a null response, leaves the list and paging
        // untouched, but the swipe state below is still reset.
        if (requestType == GBCouponingApiManager.RequestType.GET_USER_AVAILABLE_COUPONS && gbCouponingResponse != null)
        {
            // A first-page response replaces the list and later pages append to it. For example,
            // two pages of 10 coupons give the adapter 20 items.
            if (gbCouponingResponse.isFirstPage()) {
                coupons.clear();
            }

            if (gbCouponingResponse.getResponseListObjects() != null) {
                for (GBCoupon object : gbCouponingResponse.getResponseListObjects()) {
                    coupons.add(object);
                }
            }
            // The adapter gets its own ArrayList, so later clears and appends on coupons do not
            // change the list it already holds.
            onUpdateAdapterData(new ArrayList<>(coupons));

            contentUrl = gbCouponingResponse.getContentUrl();
            nextPage = gbCouponingResponse.getNextPage();
        }
        if (mSwipeLayout != null)
        {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            // Load-more is offered only while the last accepted response reported a page other
            // than -1.
            mSwipeLayout.setLoadMoreEnabled( nextPage != -1 );
        }
    }

    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse gbCouponingResponse)
    {
        GBLog.e(TAG, "onFailedResponse: " + requestType.name());
        hideProgressBar();
        if (mSwipeLayout != null)
        {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setLoadMoreEnabled(false);
        }
        // A 410 status switches to the gone-fishing cell. Any other failure, including a null
        // response, only shows or hides the empty view based on what the adapter already holds.
        if (gbCouponingResponse != null && gbCouponingResponse.getHttpResponseCode() == 410) {
            processGoneFishingLayout();
        } else {
            updateEmptyListInfo();
        }
    }

    /**
     * Replaces the whole list area: the cell is set up for this section and shown, and both the
     * swipe layout and the empty view are hidden. Nothing in this class shows them again.
     */
    private void processGoneFishingLayout()
    {
        mGoneFishingCell.initUI(getActivity(), 0, 0, mSectionId);
        mGoneFishingCell.setVisibility(View.VISIBLE);
        mSwipeLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Resets paging so load-more stays off until a reply reports a next page. The request
        // itself always asks with -1 and reuses the latest contentUrl.
        nextPage = -1;
        StatsManager.getInstance().trackEvent("Section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        GBCouponingApiManager.getInstance(getActivity()).getUserAvailableCoupons(getActivity(), mSectionId, listCategories, true, contentUrl, categoryOrder, this, -1);
    }

    @Override
    public void onLoadMore() {
        // Continues from the nextPage and contentUrl set by the last accepted success response.
        GBCouponingApiManager.getInstance(getActivity()).getUserAvailableCoupons(getActivity(), mSectionId, listCategories, true, contentUrl, categoryOrder, this, nextPage);
    }


    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition)
    {
        // Clicks on cells whose data is not a coupon are ignored.
        if (viewIndicator.getObjectData() instanceof GBCoupon) {
            GBCoupon gbCoupon = (GBCoupon) viewIndicator.getObjectData();
            // Passes the coupon id as a string, the current contentUrl and the whole accumulated
            // coupons list.
            CouponingDetailsActivity.startActivityFromList(getContext(), mSectionId, String.valueOf(gbCoupon.getId()),
                    contentUrl, gbCoupon.getListCategories(), gbCoupon.getSortRequested(), coupons);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment searchFragment, String sectionId) {
        // Created on the first call and returned on every later call. It is built with mSectionId
        // and the type chosen in the constructor.
        if(mRecyclerAdapter == null)
            mRecyclerAdapter = new CouponingListCouponsRecyclerAdapter(searchFragment, mSectionId, mCouponingListType);
        return mRecyclerAdapter;
    }

    public void updateEmptyListInfo() {
        if(mEmptyView != null) {
            // The empty view is shown when there is no adapter yet or the adapter reports zero
            // items.
            if (mRecyclerAdapter != null && mRecyclerAdapter.getGBItemsCount() > 0)
            {
                mEmptyView.setVisibility(View.GONE);
            }
            else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
