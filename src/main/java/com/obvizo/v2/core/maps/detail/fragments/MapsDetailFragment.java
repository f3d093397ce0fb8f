/*
 * Shows one place: its picture, title, address and distance, then its content. The constructor
 * stores the section id, the place and the ad flag in the arguments, and onCreate reads them back.
 * onCreateView builds the page with the section's detail colours and fonts, then calls
 * showContent, which a subclass may override to show the content another way.
 */
package com.obvizo.v2.core.maps.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.data.Settings;

/**
 * A place's page: its picture, its title, address and distance in the section's detail fonts, then
 * its content as text. With a banner ad on the screen (hasAdView) the page keeps room for it at
 * the bottom.
 */
public class MapsDetailFragment extends Fragment
{
	protected String mSectionId;
	protected GBMaps mPlace;
	private boolean mHasAdView;

	/**
	 * The empty constructor lets the system recreate the fragment from its saved arguments.
	 */
	public MapsDetailFragment()
	{
	}

	public MapsDetailFragment(String sectionId, GBMaps place, boolean hasAdView)
	{
		// Kept in the arguments rather than in fields, so the place and the flag survive
		// recreation; the place travels as a Serializable.
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		b.putSerializable("place", place);
		b.putBoolean("has_ad_view", hasAdView);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mSectionId = getArguments().getString("section_id");
		mPlace = (GBMaps) getArguments().getSerializable("place");
		mHasAdView = getArguments().getBoolean("has_ad_view");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.maps_detail_fragment, container, false);
		// Uses the section's list background colour with the section's opacity applied.
		v.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
		// The top padding clears the navbar drawn over the page. The bottom padding, the ad
		// height, applies only when an ad was showing when the page was made.
		v.findViewById(R.id.maps_detail_container).setPadding(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0,
				mHasAdView ? getResources().getDimensionPixelSize(R.dimen.detail_ad_height) : 0);

		DataManager.instance().loadItemImage(mPlace.getLargeThumbnailByDensity(), (ImageView) v.findViewById(R.id.map_icon), null);
		GBTextView title = (GBTextView) v.findViewById(R.id.map_title);
		title.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId));
		title.setText(mPlace.getTitle());
		GBTextView address = (GBTextView) v.findViewById(R.id.map_subtitle);
		address.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
		address.setText(mPlace.getAddress());
		GBTextView distance = (GBTextView) v.findViewById(R.id.map_distance);
		distance.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
		distance.setText(mPlace.getDistanceString());
		// Hidden rather than left blank when isStringValid rejects the distance string, so no
		// empty line shows.
		distance.setVisibility(Utils.isStringValid(mPlace.getDistanceString()) ? View.VISIBLE : View.GONE);

		// Runs last, once the common fields are set, so an override sees a finished page.
		showContent(v);
		return v;
	}

	/** Shows the place's content in the page (as text here). */
	protected void showContent(View page)
	{
		TextView text = (TextView) page.findViewById(R.id.map_infos);
		text.setVisibility(View.VISIBLE);
		// A null content shows as empty text; otherwise the HTML markup is rendered as styled
		// text.
		text.setText(mPlace.getContent() == null ? "" : Html.fromHtml(mPlace.getContent()));
	}
}
