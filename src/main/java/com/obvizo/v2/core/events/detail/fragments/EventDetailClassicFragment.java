/*
 * Builds one event's detail page from the arguments that the constructor packs. onCreate unpacks
 * the section id, the event and the ad flag into fields. onCreateView then fills the title, date,
 * address and HTML body from the section's Settings. Subclasses change only getBannerHeight: a
 * positive height gives the layout with the picture and the title over it, and zero keeps the
 * plain title. onCreate reads getArguments(), so a fragment made with the empty constructor needs
 * its arguments set before it is added.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.data.Settings;

/**
 * An event's page: its title, its date and its address in the section's detail fonts, then its
 * content. The classic page has no picture; the banner and cover pages (subclasses) start with the
 * event's picture, the title over it. With a banner ad on the screen (hasAdView) the page keeps
 * room for it at the bottom.
 */
public class EventDetailClassicFragment extends Fragment
{
	protected String mSectionId;
	protected GBEvent mEvent;
	private boolean mHasAdView;

	/**
	 * The framework uses this constructor to re-create the fragment; the fields then come back
	 * from the saved arguments in onCreate.
	 */
	public EventDetailClassicFragment()
	{
	}

	public EventDetailClassicFragment(String sectionId, GBEvent event, boolean hasAdView)
	{
		// The values go into the arguments Bundle rather than straight into fields, so they
		// survive re-creation; onCreate reads them back under these same keys.
		Bundle b = new Bundle();
		b.putString("section_id", sectionId);
		b.putSerializable("event", event);
		b.putBoolean("has_ad_view", hasAdView);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// These keys must match the ones written by the constructor, or the fields come back null
		// or false.
		mSectionId = getArguments().getString("section_id");
		mEvent = (GBEvent) getArguments().getSerializable("event");
		mHasAdView = getArguments().getBoolean("has_ad_view");
	}

	/** The height of the picture over the page; 0: none. */
	protected int getBannerHeight()
	{
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.event_detail_fragment, container, false);
		v.setBackgroundColor(UiUtils.addOpacity(Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId),
				Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId)));
		// The top padding keeps the content below the navbar; the bottom padding is
		// detail_ad_height only when an ad is shown, else 0.
		v.findViewById(R.id.event_detail_container).setPadding(0, getResources().getDimensionPixelSize(R.dimen.navbar_height), 0,
				mHasAdView ? getResources().getDimensionPixelSize(R.dimen.detail_ad_height) : 0);

		GBTextView title = (GBTextView) v.findViewById(R.id.event_title);
		View banner = v.findViewById(R.id.banner_container);
		// Example for the cover page: with a 1920 px screen and a 168 px navbar the banner is 1752
		// px, so the picture fills the screen under the navbar.
		if (getBannerHeight() > 0)
		{
			banner.getLayoutParams().height = getBannerHeight();
			title.setVisibility(View.GONE);
			TextView titleOverImage = (TextView) v.findViewById(R.id.title_over_image);
			titleOverImage.setText(mEvent.getTitle());
			titleOverImage.setTextColor(Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId));
			// The large thumbnail for the screen density fills the banner; null goes as the third
			// argument, where the card list passes a default bitmap.
			DataManager.instance().loadItemImage(mEvent.getLargeThumbnailByDensity(), (ImageView) v.findViewById(R.id.banner), null);
		}
		else
		{
			banner.setVisibility(View.GONE);
			title.setGBSettingsFont(Settings.getGbsettingsSectionDetailTitlefont(mSectionId));
			title.setText(mEvent.getTitle());
		}

		GBTextView date = (GBTextView) v.findViewById(R.id.event_date);
		date.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
		date.setText(mEvent.getWhenString());
		GBTextView address = (GBTextView) v.findViewById(R.id.event_address);
		address.setGBSettingsFont(Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
		address.setText(mEvent.getAddress());
		// Only a null address hides the row; an empty string still leaves it visible.
		address.setVisibility(mEvent.getAddress() == null ? View.GONE : View.VISIBLE);

		WebView body = (WebView) v.findViewById(R.id.event_body);
		body.setWebViewClient(new CustomWebViewClient());
		// Colour 0 is fully transparent, so the page background colour set above shows through the
		// web content.
		body.setBackgroundColor(0);
		// A text size setting of 0 or less falls back to 15.
		body.getSettings().setDefaultFontSize(Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) > 0
				? Settings.getGbsettingsSectionDetailTextfontSize(mSectionId) : 15);
		// Null content loads as an empty page; the event's URL is the base, so relative links and
		// images in the HTML resolve against it.
		body.loadDataWithBaseURL(mEvent.getUrl(), mEvent.getContent() == null ? "" : mEvent.getContent(), "text/html", "UTF-8", null);
		return v;
	}
}
