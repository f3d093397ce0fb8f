package com.obvizo.v2.core.maps.detail.fragments;

import android.view.View;
import android.webkit.WebView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.data.Settings;

/**
 * The page of a place whose content template is HTML: its content is laid out as a web page
 * (its own grid, tables and pictures) under the place's head.
 */
public class MapsDetailGridFragment extends MapsDetailFragment
{
	public MapsDetailGridFragment()
	{
	}

	public MapsDetailGridFragment(String sectionId, GBMaps place, boolean hasAdView)
	{
		super(sectionId, place, hasAdView);
	}

	@Override
	protected void showContent(View page)
	{
		WebView body = (WebView) page.findViewById(R.id.maps_detail_body);
		body.setVisibility(View.VISIBLE);
		body.setWebViewClient(new CustomWebViewClient());
		body.setBackgroundColor(0);
		int textSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
		body.getSettings().setDefaultFontSize(textSize > 0 ? textSize : 15);
		body.loadDataWithBaseURL(mPlace.getUrl(), mPlace.getContent() == null ? "" : mPlace.getContent(), "text/html", "UTF-8", null);
	}
}
