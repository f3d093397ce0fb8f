/*
 * Draws each punch card as a vertical block: the card's title, a horizontal progress bar of the
 * stamps got out of those needed, and the count as text in the section's subtitle font.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.data.Settings;

/**
 * Punch cards as progress bars (template LOYALTY_LIST_PROGRESS): the card's title, a bar of its
 * stamps out of those needed, and "stamps / needed".
 */
public class LoyaltyListPunchProgressFragment extends LoyaltyListPunchBaseFragment {

	public LoyaltyListPunchProgressFragment() {
	}

	public LoyaltyListPunchProgressFragment(String sectionId) {
		super(sectionId);
	}

	@Override
	protected View createPunchCardView(GBPunchCard punchCard) {
		LinearLayout card = new LinearLayout(getContext());
		card.setOrientation(LinearLayout.VERTICAL);
		card.addView(createTitleView(punchCard));

		ProgressBar progress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
		// The max is the stamps needed and the progress is the stamps got, so 3 stamps of 10 fill
		// 30% of the bar.
		progress.setMax(punchCard.getStampsNeeded());
		progress.setProgress(punchCard.getStamps());
		card.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		GBTextView count = new GBTextView(getContext());
		count.setGBSettingsFont(Settings.getGbsettingsSectionsSubtitlefont(mSectionId));
		// Repeats the bar's numbers as text, for example "3 / 10".
		count.setText(punchCard.getStamps() + " / " + punchCard.getStampsNeeded());
		card.addView(count);
		return card;
	}
}
