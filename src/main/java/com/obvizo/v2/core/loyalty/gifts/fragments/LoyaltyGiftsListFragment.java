/*
 * Shows the signed-in user's gifts for one configured section as a recycler list, filled from the
 * loyalty API. onCreate reads the section id and builds the fallback adapter, onCreateView builds
 * the view tree once and keeps it hidden, and onResume asks LoyaltyManager for the user reward
 * list with this fragment as the listener. The success and failure callbacks then reveal the view,
 * record that a request finished, and switch between the list, the empty-state block or the
 * fallback adapter.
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
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyGiftsListFragment extends SimpleNavbarFragment implements LoyaltyManager.GBLoyaltyApiListener  {

	private static final String TAG = LoyaltyGiftsListFragment.class.getSimpleName();
    private ViewGroup mParentView;
    private String mSectionId;
    private ViewGroup mRootView;
    private GBRecyclerView mRecyclerView;
    private LoyaltyGiftsListRecyclerAdapter mRecyclerAdapter;

    /**
     * Stays null until the first successful reward-list reply, so onRequestFailed can tell whether
     * any gifts were ever shown.
     */
    private List<GBGiftDetail> mListGifts;
    private ViewGroup mEmptyContainer;
    /**
     * Lets onCreateView know whether a reply already arrived, so a rebuilt view is not hidden
     * again after the data has been shown.
     */
    private boolean mApiRequestFinished = false;
	private GoneFishingRecyclerAdapter mGoneFishingAdapter;
	private ViewGroup mFrameBackground;
    
	/**
	 * The section id travels in the arguments bundle under "sectionId" and is read back in
	 * onCreate, where a missing key gives null.
	 */
	public static LoyaltyGiftsListFragment newInstance(String sectionId) {
		LoyaltyGiftsListFragment fragment = new LoyaltyGiftsListFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getArguments().getString("sectionId", null);
		// The navbar is set to disappear only when this section's navbar effect is HIDE.
		mNavbarDisparition = Settings.getGbsettingsSectionsNavbarEffect(mSectionId) == SettingsConstants.NavbarEffect.HIDE;
        mShowBackButton = true;
        mShowHomeButton = false;
        mShowMenuButton = false;
        // Built here, before any request, so onRequestFailed already has it when the loyalty addon
        // turns out to be deactivated.
        mGoneFishingAdapter = new GoneFishingRecyclerAdapter(getActivity(), mSectionId);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Runs on every resume, so the list is refreshed each time the screen returns; replies
        // come back through this fragment's GBLoyaltyApiListener methods.
        LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, true, true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The views are built only on the first call; later calls return the same cached parent
        // view, so the adapter and its loaded data survive a view rebuild.
        if(mParentView == null){
            mParentView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            mRootView = (ViewGroup) inflater.inflate(R.layout.loyalty_gifts_list_fragment, getContentView(), true);
            mFrameBackground = (ViewGroup) mRootView.findViewById(R.id.frameLoyaltyGiftsListFragmentBackground);
            mRecyclerView = (GBRecyclerView) mRootView.findViewById(R.id.listLoyaltyGiftsRecyclerView);

            mFrameBackground.setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
            mFrameBackground.setAlpha(Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId));

            mEmptyContainer = (ViewGroup) mRootView.findViewById(R.id.layoutLoyaltyGiftsEmptyListContainer);
            ImageView ivEmptyIcon = (ImageView) mEmptyContainer.findViewById(R.id.ivLoyaltyGiftsEmptyListIcon);
            ivEmptyIcon.setColorFilter(Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
            
            GBTextView tvEmptyText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListText);
            GBSettingsFont emptyTextFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
            emptyTextFont.setSize(0);
            tvEmptyText.setGBSettingsFont(emptyTextFont);
            tvEmptyText.setText(Languages.getNothingToRedeem());
            
            GBSettingsFont emptySubTextFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
            emptySubTextFont.setSize(0);
            GBTextView tvEmptySubText = (GBTextView) mRootView.findViewById(R.id.tvLoyaltyGiftsEmptyListSubText);
            tvEmptySubText.setGBSettingsFont(emptySubTextFont);
            tvEmptySubText.setText(Languages.getNoGiftsComeBackLater());
            
            // The adapter is kept across calls, and the first-cell configuration comes from the
            // parent fragment's mFirstCell.
            if(mRecyclerAdapter == null){
            	mRecyclerAdapter = new LoyaltyGiftsListRecyclerAdapter(getActivity(), new GBBaseAdapterConfigs.Builder().setUseFirstCell(true).setSearchEnabled(false).setFirstCell(mFirstCell).build(), mSectionId);
            }
            
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            // Hidden rather than gone so the layout keeps its size while the first reply is
            // pending; both callbacks make it visible again.
            if (!mApiRequestFinished){
                mRootView.setVisibility(View.INVISIBLE);
            }

            mNavbar.removeRightButtons();
            mNavbar.setTitle(Languages.getMyGifts(), false);
            mRecyclerView.addOnScrollListener(getOnScrollListener());
        }
		return mParentView;
	}

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache) {
        // Only the reward-list reply with a non-null list replaces the data; any other request
        // type still marks the request finished and refreshes the empty state below.
        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && listGbObjects!=null) {
            List<GBGiftDetail> newListGits = new ArrayList<>();
            for (GBBaseModel gbBaseModel : listGbObjects) {
                // Items that are not GBGiftDetail are skipped, so a reply with 5 models of which 3
                // are gifts shows 3 rows.
                if (gbBaseModel instanceof GBGiftDetail) {

                    newListGits.add((GBGiftDetail) gbBaseModel);
                }
            }
            this.mListGifts = newListGits;
            this.mRecyclerAdapter.addListData(newListGits, true);
            // onCreateView may not have run yet when the reply arrives, hence the null check.
            if (mRootView!=null) {
                mRootView.setVisibility(View.VISIBLE);
            }
        }
        mApiRequestFinished = true;
        updateEmptyListInfo();
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache) {
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {
        // The error toast appears only if no gift list was ever received, so a failed refresh over
        // already shown gifts stays silent.
        if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.GET_USERREWARD_LIST && mListGifts == null) {
            Toast.makeText(getActivity(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
        if (mRootView!=null) {
            mRootView.setVisibility(View.VISIBLE);
        }
        mApiRequestFinished = true;
        // With the addon deactivated, the gifts adapter is swapped for the fallback one and the
        // empty-state block is hidden so it does not cover it.
        if (LoyaltyManager.instance().isAddonDeactivated() && mRecyclerView != null && mGoneFishingAdapter != null) {
            mRecyclerView.setAdapter(mGoneFishingAdapter);
            mEmptyContainer.setVisibility(View.GONE);
        } else {
            updateEmptyListInfo();
        }
    }

    /**
     * Shows the empty-state block when the adapter is missing or reports zero items and hides it
     * otherwise; for example 0 items makes it visible, 2 items hides it.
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
}
