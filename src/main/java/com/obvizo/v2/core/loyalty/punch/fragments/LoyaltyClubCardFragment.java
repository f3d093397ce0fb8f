/*
 * Shows the user's club card (title, holder and number) in a card that stays invisible until
 * LoyaltyManager's reward list holds one. newInstance puts the section id in the arguments,
 * onCreate reads it, and onCreateView builds the card in the section's fonts. Each onResume asks
 * for the reward list with this fragment as listener, and onRequestListSuccess then fills and
 * reveals the card.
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
import com.obvizo.v2.core.data.models.loyalty.GBClubCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The club card tab of a loyalty section: the user's club card (title, holder, number) from the
 * reward list of LoyaltyManager; hidden until there is one.
 */
public class LoyaltyClubCardFragment extends Fragment implements LoyaltyManager.GBLoyaltyApiListener {

	private String mSectionId;
	private View mCardView;
	private GBTextView mTitle;
	private GBTextView mHolder;
	private GBTextView mNumber;

	public static LoyaltyClubCardFragment newInstance(String sectionId) {
		LoyaltyClubCardFragment fragment = new LoyaltyClubCardFragment();
		Bundle args = new Bundle();
		args.putString("sectionId", sectionId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments set by newInstance, which survive the fragment being recreated
		// by the system.
		mSectionId = getArguments().getString("sectionId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.loyalty_club_card_fragment, container, false);
		mCardView = view.findViewById(R.id.layoutLoyaltyClubCard);
		mTitle = (GBTextView) view.findViewById(R.id.tvLoyaltyClubCardTitle);
		mHolder = (GBTextView) view.findViewById(R.id.tvLoyaltyClubCardHolder);
		mNumber = (GBTextView) view.findViewById(R.id.tvLoyaltyClubCardNumber);
		mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(mSectionId));
		mHolder.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
		mNumber.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
		// INVISIBLE rather than GONE, so the card keeps its place in the layout while hidden.
		mCardView.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asked again on every resume, so the card follows the latest reward list.
		LoyaltyManager.instance().getUserRewardList(getActivity(), this, true, true, false);
	}

	@Override
	public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache) {
		// An answer that arrives before onCreateView has found the views is dropped.
		if (mCardView == null) {
			return;
		}
		// Each club card found overwrites the fields, so with several cards the last one shows. An
		// empty list, or one with no club card, leaves the card as it was: hidden, or showing the
		// previous data.
		for (GBBaseModel model : listGbObjects) {
			if (model instanceof GBClubCard) {
				GBClubCard card = (GBClubCard) model;
				mTitle.setText(card.getTitle());
				mHolder.setText(card.getHolder());
				mNumber.setText(card.getNumber());
				mCardView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache) {
	}

	/**
	 * A failure changes nothing; the card stays hidden or keeps what it showed.
	 */
	@Override
	public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {
	}
}
