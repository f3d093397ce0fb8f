/*
 * Hosts a loyalty section screen with up to two child fragments, a punch-card list and a club-card
 * view, stacked in one container so only one shows at a time. onCreateView builds the layout once
 * and adds the enabled fragments hidden. It then picks the starting tab from the launching intent
 * and sets up a floating menu that opens the gift history and gift list screens. Tab switches
 * arrive through notifyChangeSorting from the sorting tab bar and go through changeSelectedTab,
 * which tracks the visible index in currentTabSelected. Section settings decide which fragments
 * exist, the punch template and the tab bar style.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyListMainFragment extends SimpleNavbarFragment implements RootActivity.SortingChangeListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

	/**
	 * Starting tab requested by the launching activity; PUNCHARD maps to index 0 and CLUBCARD to
	 * index 1, before clamping in changeSelectedTab.
	 */
	public enum LoyaltyPunchTabSelection {
		PUNCHARD, CLUBCARD;
	}

	private static final String TAG = LoyaltyListMainFragment.class.getSimpleName();

	private ViewGroup							mParentLayout;
	private ViewGroup							mLayoutContainer;
	private ViewGroup							mFragmentContainer;

	/**
	 * Enabled tab fragments in a fixed order, punch card before club card; indices into this list
	 * are the tab indices used by every other method here.
	 */
	private List<Fragment>  mListTabFragments;
	/**
	 * Index of the visible fragment, or -1 before the first selection so that nothing is hidden on
	 * that first call.
	 */
	private int									currentTabSelected	= -1;

	private ViewGroup							mSortingTabsContainer;
	/**
	 * Created only when both fragments exist, so it stays null for a section with a single
	 * fragment.
	 */
	private SortingTab							mSortingTab;

	private LoyaltyPunchTabSelection			mExtraTabSelection;

	private FloatingButtonContainerView mFloatingButtonsContainer;

	public LoyaltyListMainFragment() {

	}

	public LoyaltyListMainFragment(String pSectionId) {
		super(pSectionId, -1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the activity intent rather than from fragment arguments; a missing extra falls
		// back to the punch card.
		mExtraTabSelection = (LoyaltyPunchTabSelection) getActivity().getIntent().getSerializableExtra("EXTRA_TAB_SELECTION");
		if (mExtraTabSelection == null) {
			mExtraTabSelection = LoyaltyPunchTabSelection.PUNCHARD;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view tree is built only once and cached; later calls return the same layout and
		// repeat only the reward list request below.
		if (mParentLayout == null) {
			mParentLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

			GBLog.i(TAG, "onCreateView");

			// Attached to the content view supplied by the navbar base class, so the lookups below
			// can search from mParentLayout, which contains it.
			inflater.inflate(R.layout.loyalty_list_main_fragment, getContentView(), true);

			mFragmentContainer = (ViewGroup) mParentLayout.findViewById(R.id.layoutLoyaltyPunchListFragmentsContainer);
			mLayoutContainer = (ViewGroup) mParentLayout.findViewById(R.id.layoutLoyaltyPunchListMainContainer);
			mSortingTabsContainer = (ViewGroup) mParentLayout.findViewById(R.id.layoutLoyaltyPunchListTopTabs);
			mFloatingButtonsContainer = (FloatingButtonContainerView) mParentLayout.findViewById(R.id.floating_buttons_container);

			getContentView().findViewById(R.id.frameLoyaltyPunchBackgroundContainer).setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
			getContentView().findViewById(R.id.frameLoyaltyPunchBackgroundContainer).setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

			// Must run before changeSelectedTab, which reads mListTabFragments and mSortingTab.
			setupTabFragments();

			// Pushes the content down by the navbar height so the tabs start below the bar.
			mLayoutContainer.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.navbar_height), 0, 0);

			// Display the selected tab
			switch (mExtraTabSelection) {
			case PUNCHARD: // Punch Card is the default tab
				changeSelectedTab(0);
				break;
			case CLUBCARD: // Club Card is the default tab
				changeSelectedTab(1);
				break;
			default:
				break;
			}

			setupFloatingButtons();
		}

		// Runs on every onCreateView, including when the cached layout is returned.
		LoyaltyManager.instance().getUserRewardList(getActivity(), null, true, true);

		return mParentLayout;
	}

	/**
	 * Builds the main menu button and two secondary entries, historical gifts first and then my
	 * gifts; clicks come back to onItemClick because this fragment is the listener.
	 */
	private void setupFloatingButtons()
	{
		FloatingButtonView.FloatingButtonUIParameters mainButtonUIParams = new FloatingButtonView.FloatingButtonUIParameters(0, mSectionId, getResources()
				.getDrawable(R.drawable.ic_menu_material_android));

		mFloatingButtonsContainer.initUI(mSectionId, mainButtonUIParams);

		mFloatingButtonsContainer.addSecondaryFloatingButton(new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getHistorical(),
				-1, mainButtonUIParams.cloneWithInvertedColorsNewIcon(2, mainButtonUIParams, getResources().getDrawable(
						R.drawable.loyalty_navbar_gifthistory_icon))))
				.addSecondaryFloatingButton(
						new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getMyGifts(), -1, mainButtonUIParams.cloneWithInvertedColorsNewIcon(
								1, mainButtonUIParams, getResources().getDrawable(R.drawable.loyalty_navbar_gift_icon)))).cleanAndCommit();

		mFloatingButtonsContainer.setOnMenuClickListener(this);
	}

	@Override
	public void onItemClick(View view, GBRecyclerViewIndicator viewIndicator, int listIndicatorPosition) {
		// Position 0 opens gift history and position 1 opens the gift list, in the order the
		// secondary buttons were added; any other position does nothing.
		switch (listIndicatorPosition) {
		case 0:
		{
			LoyaltyHistoricalListGiftsActivity.startActivity(getActivity(), mSectionId);
			break;
		}
		case 1:
			LoyaltyGiftListActivity.startActivity(getActivity(), mSectionId);
			break;
		}
	}

	@Override
	public void notifyChangeSorting(int pTabIndex) {
		changeSelectedTab(pTabIndex);
	}

	/**
	 * Moves only the tab bar highlight; a negative index or a missing tab bar is ignored.
	 */
	private void changeTabSelection(int index) {
		if (index >= 0 && mSortingTab != null) {
			mSortingTab.setSelection(index);
		}
	}

	/**
	 * Shows the target fragment and hides only the previously selected one, since every other
	 * fragment is already hidden. Example: with only the club card enabled and CLUBCARD requested,
	 * index 1 is clamped to 0, so the club card shows. With no fragments the index becomes -1, the
	 * loop does nothing, and currentTabSelected stays -1.
	 */
	private void changeSelectedTab(int pTabIndex) {

		// The requested tab may not exist, fall back to the last available one
		if (pTabIndex >= mListTabFragments.size())
			pTabIndex = mListTabFragments.size() - 1;

		for (int i = 0; i < mListTabFragments.size(); i++) {

			Fragment tabListview = mListTabFragments.get(i);

			int animEnter;
			int animExit;
			// The direction depends only on the target: moving to the first tab plays the back
			// animation, and any other target plays the forward one.
			if (pTabIndex == 0) {
				animEnter = R.anim.activity_back_enter_lateral_animation;
				animExit = R.anim.activity_back_exit_lateral_animation;
			} else {
				animEnter = R.anim.activity_forward_enter_lateral_animation;
				animExit = R.anim.activity_forward_exit_lateral_animation;
			}

			// Checked first, so reselecting the current tab shows it again instead of hiding it.
			if (i == pTabIndex) {
				getChildFragmentManager().beginTransaction().setCustomAnimations(animEnter, animExit).show(tabListview).commit();
			} else if (i == currentTabSelected) {
				getChildFragmentManager().beginTransaction().setCustomAnimations(animEnter, animExit).hide(tabListview).commit();
			}
		}

		changeTabSelection(pTabIndex);
		currentTabSelected = pTabIndex;

	}

	/**
	 * The progress template gets the progress fragment; every other template value falls back to
	 * the rounded or square layout.
	 */
	private Fragment getPunchTemplateFragment() {
		LoyaltyListPunchBaseFragment punchFragment;

		switch (Settings.getGbsettingsSectionsTemplate(mSectionId)) {
		case LOYALTY_LIST_PROGRESS:
			punchFragment = new LoyaltyListPunchProgressFragment(mSectionId);
			break;
		default:
			punchFragment = new LoyaltyListPunchRoundedOrSquareFragment(mSectionId);
			break;
		}

		return punchFragment;
	}

	private void setupTabFragments() {

		mListTabFragments = new ArrayList<Fragment>();

		boolean isPunchCardEnabled = Settings.getGbsettingsSectionsPunchenabled(mSectionId);
		boolean isClubCardEnabled = Settings.getGbsettingsSectionsClubcardenabled(mSectionId);

		if (isPunchCardEnabled) {

			Fragment punchCardFragment = getPunchTemplateFragment();

			// Each fragment is added and then hidden in separate committed transactions, so none
			// is visible until changeSelectedTab shows one.
			getChildFragmentManager().beginTransaction().add(mFragmentContainer.getId(), punchCardFragment).commit();

			mListTabFragments.add(punchCardFragment);

			getChildFragmentManager().beginTransaction().hide(punchCardFragment).commit();
		}

		if (isClubCardEnabled) {

			Fragment clubCardFragment = LoyaltyClubCardFragment.newInstance(mSectionId);

			getChildFragmentManager().beginTransaction().add(mFragmentContainer.getId(), clubCardFragment).commit();

			mListTabFragments.add(clubCardFragment);

			getChildFragmentManager().beginTransaction().hide(clubCardFragment).commit();
		}

		// A single fragment needs no switching, so the tab bar is skipped and mSortingTab stays
		// null.
		if (mListTabFragments.size() > 1)
			mSortingTab = initializeTabbar(mSortingTabsContainer, true);

	}

	private SortingTab initializeTabbar(ViewGroup containerLayout, boolean showTabs) {
		SortingTab sortingTab;

		SettingsConstants.TabTemplate tabTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);

		switch (tabTemplate) {
		case BLOCK:
			sortingTab = new SortingTabBlock(getActivity());
			break;
		case CAPSULE:
			sortingTab = new SortingTabCapsule(getActivity());
			break;
		default:
			sortingTab = new SortingTabMaterial(getActivity());
			break;
		}

		// The labels are fixed as punches then club card; they line up with mListTabFragments
		// because this method is called only when both fragments exist.
		List<String> list = new ArrayList<String>();
		list.add(Languages.getPunches());
		list.add(Languages.getClubCard());

		sortingTab.initUIWithTabsName(getActivity(), mSectionId, this, list);

		containerLayout.addView(sortingTab);

		// Hides the container itself when showTabs is false; the only caller passes true.
		if (!showTabs)
			containerLayout.setVisibility(View.GONE);

		return sortingTab;

	}
}
