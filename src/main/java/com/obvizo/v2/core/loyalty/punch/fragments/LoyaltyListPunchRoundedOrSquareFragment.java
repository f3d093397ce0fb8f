/*
 * Draws each punch card as its title over a row of stamp shapes, one per stamp needed. Stamps up
 * to the number got are filled and the rest are outlined. Shape, colour and size come from the
 * section's template and title font.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Punch cards as rows of stamps: the card's title, then one stamp per stamp needed, filled for the
 * stamps got; square stamps for the template LOYALTY_LIST_SQUARE, round ones otherwise.
 */
public class LoyaltyListPunchRoundedOrSquareFragment extends LoyaltyListPunchBaseFragment {

	public LoyaltyListPunchRoundedOrSquareFragment() {
	}

	public LoyaltyListPunchRoundedOrSquareFragment(String sectionId) {
		super(sectionId);
	}

	@Override
	protected View createPunchCardView(GBPunchCard punchCard) {
		LinearLayout card = new LinearLayout(getContext());
		card.setOrientation(LinearLayout.VERTICAL);
		card.addView(createTitleView(punchCard));

		// Any template other than LOYALTY_LIST_SQUARE gives ovals.
		boolean square = Settings.getGbsettingsSectionsTemplate(mSectionId) == SettingsConstants.TemplateType.LOYALTY_LIST_SQUARE;
		// One colour serves for both fill and outline, so filled and empty stamps differ only
		// inside.
		int color = Settings.getGbsettingsSectionsTitlefont(mSectionId).getColor();
		int size = UiUtils.convertDpToPixel(24f, getContext());
		LinearLayout stamps = new LinearLayout(getContext());
		// The loop runs stampsNeeded times, so stamps beyond that add no shape, and zero needed
		// leaves the row empty.
		for (int i = 0; i < punchCard.getStampsNeeded(); i++) {
			GradientDrawable stamp = new GradientDrawable();
			stamp.setShape(square ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
			// With 3 stamps of 5, indices 0 to 2 are filled and indices 3 and 4 are outlines only.
			stamp.setColor(i < punchCard.getStamps() ? color : Color.TRANSPARENT);
			stamp.setStroke(UiUtils.convertDpToPixel(2f, getContext()), color);
			ImageView stampView = new ImageView(getContext());
			stampView.setImageDrawable(stamp);
			stampView.setSelected(i < punchCard.getStamps());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// The right margin is a quarter stamp: on a screen of density 2, 24dp is 48px and the
			// gap is 12px.
			params.setMargins(0, 0, size / 4, 0);
			stamps.addView(stampView, params);
		}
		card.addView(stamps);
		return card;
	}
}
