/*
 * Base of the punch card tab: it lists one view per punch card in the user's reward list and
 * leaves the look of each card to a subclass. onCreate reads the section id from the arguments,
 * onCreateView finds the container, and each onResume asks LoyaltyManager for the reward list.
 * onRequestListSuccess then rebuilds the container through createPunchCardView, which subclasses
 * may compose from createTitleView.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The punch card tab of a loyalty section: one view per punch card of the user's reward list
 * (LoyaltyManager: the list kept, else the one being fetched), made by the subclass of the
 * section's template.
 */
public abstract class LoyaltyListPunchBaseFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener {

	protected String mSectionId;
	private ViewGroup mCardsContainer;

	/**
	 * The empty constructor lets the system recreate the fragment; the section id then comes back
	 * from the saved arguments.
	 */
	public LoyaltyListPunchBaseFragment() {
	}

	/**
	 * Stores the id in the arguments rather than a field, so it survives recreation.
	 */
	public LoyaltyListPunchBaseFragment(String sectionId) {
		Bundle args = new Bundle();
		args.putString("sectionId", sectionId);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tolerates missing arguments: a fragment made with the empty constructor and no arguments
		// gets a null section id, which then reaches the Settings lookups.
		mSectionId = getArguments() != null ? getArguments().getString("sectionId") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loyalty_punch_list_fragment, container, false);
		mCardsContainer = (ViewGroup) view.findViewById(R.id.layoutLoyaltyPunchCardsContainer);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, true, false);
	}

	/** The view of one punch card. */
	protected abstract View createPunchCardView(GBPunchCard punchCard);

	/** The card's title in the section's title font. */
	protected GBTextView createTitleView(GBPunchCard punchCard) {
		GBTextView title = new GBTextView(getContext());
		title.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(mSectionId));
		title.setText(punchCard.getTitle());
		return title;
	}

	@Override
	public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache) {
		// Subclasses build views from getContext(), which is null once the fragment is detached,
		// and the container exists only after onCreateView.
		if (mCardsContainer == null || getContext() == null) {
			return;
		}
		// Cleared first so each answer replaces the cards instead of adding to them; an empty list
		// leaves the tab empty.
		mCardsContainer.removeAllViews();
		for (GBBaseModel model : listGbObjects) {
			// Other reward types in the list, such as club cards, are skipped.
			if (model instanceof GBPunchCard) {
				mCardsContainer.addView(createPunchCardView((GBPunchCard) model));
			}
		}
	}

	@Override
	public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache) {
	}

	@Override
	public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {
	}
}
