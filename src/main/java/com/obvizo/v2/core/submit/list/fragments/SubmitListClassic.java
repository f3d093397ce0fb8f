/*
 * Builds its screen on top of the navbar fragment's view. It adds a vertical, padded column of
 * styled text buttons to the content view, one for each service index of the section. Each button
 * passes its own index to AbstractSubmitDetailActivity.startActivity.
 */
package com.obvizo.v2.core.submit.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.forms.utils.FormFactory;
import com.obvizo.v2.core.submit.detail.activities.AbstractSubmitDetailActivity;
import com.obvizo.v2.data.Settings;

/**
 * The first screen of a submit section: one button per service of the section (its title, else
 * its type); a tap opens the contribution screen of that service.
 */
public class SubmitListClassic extends SimpleNavbarFragment
{
	/**
	 * Fragments need a public constructor without arguments so that the system can re-create them.
	 */
	public SubmitListClassic()
	{
	}

	public SubmitListClassic(String sectionId)
	{
		super(sectionId, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout services = new LinearLayout(getActivity());
		services.setOrientation(LinearLayout.VERTICAL);
		// One 15 dp step, converted to pixels, is used for the column's padding, for each button's
		// inner padding and for the gap under each button.
		int padding = UiUtils.convertDpToPixel(15, getActivity());
		// The top padding adds the navbar height, so the first button starts below the navbar
		// instead of under it.
		services.setPadding(padding, getResources().getDimensionPixelOffset(R.dimen.navbar_height) + padding, padding, padding);
		for (int i = 0; i < Settings.getGbsettingsSectionsServicesCount(mSectionId); i++)
		{
			// A final copy of the loop index is needed because the click listener captures it;
			// each button keeps its own index.
			final int serviceIndex = i;
			GBTextView service = new GBTextView(getActivity());
			service.setGBSettingsFont(Settings.getGbsettingsSectionsSubmitbuttontextfont(mSectionId));
			service.setText(Utils.getValidSectionProperty(Settings.getGbsettingsSectionsServicesTitle(mSectionId, i), Settings.getGbsettingsSectionsServicesType(mSectionId, i)));
			service.setPadding(padding, padding, padding, padding);
			service.setBackground(FormFactory.createFieldBackground(getActivity(), Settings.getGbsettingsSectionsSubmitbuttonbackgroundcolor(mSectionId),
					Settings.getGbsettingsSectionsSubmitbuttonbordercolor(mSectionId), Settings.getGbsettingsSectionsSubmitbuttonrounded(mSectionId)));
			service.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					AbstractSubmitDetailActivity.startActivity(getActivity(), mSectionId, serviceIndex);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = padding;
			services.addView(service, params);
		}
		// The column goes into the content view that super.onCreateView set up, so that call must
		// come first.
		getContentView().addView(services);
		return v;
	}
}
