/*
 * Hosts the coupon list subsections in a ViewPager and adds a floating menu button whose two
 * secondary buttons open the coupon history and saved-coupon screens. onCreateView builds
 * everything only on its first call and returns the same container afterwards, so the pager
 * adapter and buttons are created once per fragment instance. The pager adapter receives the
 * section id, the template type and the navbar. Menu clicks come back to onItemClick because this
 * fragment registers itself as the listener.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListPagerAdapter;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListPagerFragment extends SimpleNavbarPagerFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener
{
    private static final String TAG = CouponingListPagerFragment.class.getSimpleName();

    /**
     * Members
     */
    private SettingsConstants.TemplateType mTemplateType;
    /**
     * Root view kept across onCreateView calls. A non-null value means the pager and buttons
     * already exist and are returned as they are.
     */
    private ViewGroup viewMainContainer;
    private FloatingButtonContainerView mFloatingButtonsContainer;

    /**
     * Constructors
     */
    public CouponingListPagerFragment()
    {
        // Without arguments the classic list template is used.
        mTemplateType = SettingsConstants.TemplateType.COUPONING_LIST_CLASSIC;
    }

    public CouponingListPagerFragment(String sectionId, int pSubsectionIndex, SettingsConstants.TemplateType aTemplateType)
    {
        super(sectionId, pSubsectionIndex);
        mTemplateType = aTemplateType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //INFLATE THE VIEW ONLY ONCE
        if(viewMainContainer == null)
        {
            // The base view is inflated first. The pager layout is then inflated into its content
            // view and attached there, and the pager is looked up from the root.
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            GBLog.i(TAG, "onCreateView");
            inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
            mPager = (ViewPager)viewMainContainer.findViewById(R.id.multicat_pager);
            CouponingListPagerAdapter adapter = new CouponingListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mNavbar);
            mPager.setAdapter(adapter);
            initPagerBehaviour();

            // INIT FLOATING BUTTONS
            mFloatingButtonsContainer = new FloatingButtonContainerView(getContext());
            // Added directly to the root container, not to the content view that holds the pager.
            viewMainContainer.addView(mFloatingButtonsContainer);
            setupFloatingButtons();
        }
        return viewMainContainer;
    }

    private void setupFloatingButtons(){

        // MULTIBUTTONS - FLOATING MENU BUTTON SETTINGS
        FloatingButtonView.FloatingButtonUIParameters mainButtonUIParams = new FloatingButtonView.FloatingButtonUIParameters(
                0, mSectionId,
                getResources().getDrawable(R.drawable.ic_menu_material_android)
        );
        mFloatingButtonsContainer.initUI(mSectionId, mainButtonUIParams);

        //History
       FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters historyFloatingButton = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(
               Languages.getHistoricalCoupons(), -1,
               mainButtonUIParams.cloneWithInvertedColorsNewIcon(2, mainButtonUIParams,
                       getResources().getDrawable(R.drawable.ic_couponing_history_btn))
       );

        //Saved
        FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters favoritesFloatingButton = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(
                Languages.getSavedCoupons(), -1,
                mainButtonUIParams.cloneWithInvertedColorsNewIcon(1, mainButtonUIParams,
                        getResources().getDrawable(R.drawable.ic_couponing_empty_icon))
        );
        // History is added before saved, the same order in which onItemClick maps positions 0 and
        // 1.
        mFloatingButtonsContainer
                .addSecondaryFloatingButton(historyFloatingButton)
                .addSecondaryFloatingButton(favoritesFloatingButton).cleanAndCommit();
        mFloatingButtonsContainer.setOnMenuClickListener(this);
    }


    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
        // Only the position is used; the view and indicator are ignored. Any position other than 0
        // or 1 does nothing.
        switch (listIndicatorPosition) {
            case 0:
                CouponingHistoricalActivity.startActivity(getContext(), mSectionId);
                break;
            case 1:
                CouponingFavoritesSavedActivity.startActivity(getContext(), mSectionId);
                break;
            default:
                //NOTHING
                break;
        }
    }
}
