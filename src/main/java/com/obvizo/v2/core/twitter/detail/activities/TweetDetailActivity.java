/*
 * Swipes through the tweets passed in the intent, one page per tweet in list order. onCreate fills
 * the inherited section id, navbar, background and pager. nbFragments and newFragment both answer
 * from mTweets.
 */
package com.obvizo.v2.core.twitter.detail.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.twitter.detail.fragments.TweetDetailFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The tweets of a list, one TweetDetailFragment page each, under the section's navbar (extras:
 * tweets, selectedItem: the page shown first, sectionIndex: the section id).
 */
public class TweetDetailActivity extends DetailSwipeActivity {

	private ArrayList<GBTwitter> mTweets;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// This must be read before the pager gets its adapter, since nbFragments and newFragment
		// index into this list.
		mTweets = extras.getParcelableArrayList("tweets");
		mSectionId = extras.getString("sectionIndex");

		getLayoutInflater().inflate(R.layout.tweet_detail_activity, mRootContainer, true);
		mNavbar = (CommonNavbar) findViewById(R.id.navbar);
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();

		// The background comes from the section's background image URL and its background colour,
		// both given to DataManager.getDefaultDrawable.
		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		background.setImageDrawable(backgroundDrawable);

		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPagerAdapter.notifyDataSetChanged();
		// The first page shown is the selectedItem extra, an index into mTweets; Bundle.getInt
		// gives 0 when the extra is absent.
		mPager.setCurrentItem(extras.getInt("selectedItem"));
	}

	@Override
	protected Fragment newFragment(int position) {
		// Each call builds a new fragment from the section id and the tweet at that position.
		return new TweetDetailFragment(mSectionId, mTweets.get(position));
	}

	@Override
	protected int nbFragments() {
		return mTweets.size();
	}
}
