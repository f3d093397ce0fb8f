/*
 * Shows the user's already redeemed gifts for one section, newest redeem value first, using the
 * same lifecycle as the gifts list. onCreate reads the section id and builds the fallback adapter,
 * onCreateView builds the views once and hides them, and onResume requests the user reward list.
 * The success callback keeps only gifts with a non-empty redeem value, sorts them and fills the
 * adapter; the failure callback reveals the view and shows either the empty state or the fallback
 * adapter.
 */
package com.obvizo.v2.core.loyalty.gifts.fragments;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseAdapterConfigs;
import com.obvizo.v2.core.common.adapters.GoneFishingRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.views.GBRecyclerView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyHistoricalGiftsRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoyaltyHistoricalListGiftsFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener {

    private static final String TAG = LoyaltyHistoricalListGiftsFragment.class.getSimpleName();
    private ViewGroup mParentView;
    private String mSectionId;
    private ViewGroup mRootView;
    private GBRecyclerView mRecyclerView;
    private LoyaltyHistoricalGiftsRecyclerAdapter mRecyclerAdapter;
    private ViewGroup mEmptyContainer;
    private GoneFishingRecyclerAdapter mGoneFishingAdapter;
    
    /**
     * Keeps a rebuilt view from being hidden again once a reply has already arrived.
     */
    private boolean mApiRequestFinished = false;

    public static LoyaltyHistoricalListGiftsFragment newInstance(String sectionId) {
        LoyaltyHistoricalListGiftsFragment fragment = new LoyaltyHistoricalListGiftsFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No default is passed, so a missing key yields null.
        mSectionId = getArguments().getString("sectionId");
        mNavbarDisparition = Settings.getGbsettingsSectionsNavbarEffect(mSectionId) == SettingsConstants.NavbarEffect.HIDE;
        mShowBackButton = true;
        mShowHomeButton = false;
        mShowMenuButton = false;
        // Created up front so onRequestFailed can switch to it when the loyalty addon is
        // deactivated.
        mGoneFishingAdapter = new GoneFishingRecyclerAdapter(getActivity(), mSectionId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same request as the gifts list except that the second flag is false; replies arrive
        // through this fragment's listener methods.
        LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, false, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Views are built on the first call only and the cached parent view is returned
        // afterwards, so the adapter's data is kept.
        if (mParentView == null) {
            mParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_historical_list_gifts_fragment, getContentView(), true);
            mRecyclerView = (GBRecyclerView) mRootView.findViewById(R.id.listLoyaltyHistoricalGiftsRecyclerView);
            mEmptyContainer = (ViewGroup) mRootView.findViewById(R.id.layoutLoyaltyGiftsEmptyListContainer);
            ImageView ivEmptyIcon = (ImageView) mEmptyContainer.findViewById(R.id.ivLoyaltyGiftsEmptyListIcon);
            // Tinted with the history icon color, not the one used by the gifts list.
            ivEmptyIcon.setColorFilter(Settings.getGbsettingsSectionsRewardsHistoryIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
            GBTextView tvEmptyText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListText);
            GBSettingsFont emptySettingsFont = Settings.getGbsettingsSectionsRewardsHistoryTitlefont(mSectionId);
            emptySettingsFont.setSize(0);
            tvEmptyText.setGBSettingsFont(emptySettingsFont);
            tvEmptyText.setText(Languages.getNoGiftsRedeemed());
            GBTextView tvEmptySubText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListSubText);
            // The subtext reuses the same font object as the title text, size 0 included.
            tvEmptySubText.setGBSettingsFont(emptySettingsFont);
            tvEmptySubText.setText(Languages.getNoRedeemedForTheMoment());

            if (mRecyclerAdapter == null) {
                mRecyclerAdapter = new LoyaltyHistoricalGiftsRecyclerAdapter(getActivity(), new GBBaseAdapterConfigs.Builder().setUseFirstCell(true).setSearchEnabled(false).setFirstCell(mFirstCell).build(), mSectionId);
            }
            
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // Stays invisible until a reply arrives; both callbacks make it visible.
            if (!mApiRequestFinished){
                mRootView.setVisibility(View.INVISIBLE);
            }

            mNavbar.setTitle(Languages.getHistorical(), false);
            mNavbar.removeRightButtons();
            mRecyclerView.addOnScrollListener(getOnScrollListener());
        }
        return mParentView;
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache) {
        // Unlike the gifts list, a null reply still goes through here and yields an empty list, so
        // the adapter is cleared and the empty state appears.
        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST) {
            List<GBGiftDetail> listGifts = new ArrayList<>();
            if (listGbObjects != null) {
                for (GBBaseModel gbBaseModel : listGbObjects) {
                    // Only gifts with a non-null, non-empty redeem value are kept; for example, of
                    // three gifts whose values are null, "" and a date, only the last is listed.
                    if (gbBaseModel instanceof GBGiftDetail
                            && (((GBGiftDetail) gbBaseModel).getRedeemedOn() != null)
                            && (!((GBGiftDetail) gbBaseModel).getRedeemedOn().isEmpty())) {
                        listGifts.add((GBGiftDetail) gbBaseModel);
                    }
                }
            }

            // Sorted before being handed to the adapter, so rows appear in comparator order.
            Collections.sort(listGifts, COMPARATOR_GIFTS_REDEEM_DATE);

            mRecyclerAdapter.addListData(listGifts, true);
            // This assumes onCreateView already ran, which the resume-time request normally
            // ensures.
            mRootView.setVisibility(View.VISIBLE);
            mApiRequestFinished = true;
            updateEmptyListInfo();
        }
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache) {
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {
        // The toast is shown only when the adapter holds no items, so a failed refresh over a
        // filled list stays silent.
        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && mRecyclerAdapter.getGBItemsCount() == 0) {
            Toast.makeText(getContext(), Languages.getSomethingWrongHappened(),Toast.LENGTH_SHORT).show();
        }
        mRootView.setVisibility(View.VISIBLE);
        mApiRequestFinished = true;
        // With the addon deactivated, the fallback adapter replaces the history adapter and the
        // empty-state block is hidden.
        if(LoyaltyManager.instance().isAddonDeactivated() && mRecyclerView!=null && mGoneFishingAdapter!=null){
            mRecyclerView.setGBAdapter(mGoneFishingAdapter);
            mEmptyContainer.setVisibility(View.GONE);
        }else{
            updateEmptyListInfo();
        }
    }

    /**
     * Empty state is visible when the adapter is missing or has zero items; for example 0 items
     * shows it, 4 items hides it.
     */
    public void updateEmptyListInfo(){
        if (mEmptyContainer != null){
            if ((mRecyclerAdapter!=null) && (mRecyclerAdapter.getGBItemsCount()>0)){
                mEmptyContainer.setVisibility(View.GONE);
            } else {
                mEmptyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    // Most recently redeemed gifts first; gifts without a redeem date go last
    private static final Comparator<GBGiftDetail> COMPARATOR_GIFTS_REDEEM_DATE = new Comparator<GBGiftDetail>() {
        @Override
        public int compare(GBGiftDetail gift1, GBGiftDetail gift2) {
            // A null first value returns 1 and a null second value returns -1, so nulls sort after
            // every dated gift.
            if (gift1.getRedeemedOn() == null) {
                return 1;
            } else if (gift2.getRedeemedOn() == null) {
                return -1;
            } else {
                // The arguments are swapped relative to natural order, giving a descending sort;
                // with values "B" and "A", "B" comes first.
                return gift2.getRedeemedOn().compareTo(gift1.getRedeemedOn());
            }
        }
    };
}
