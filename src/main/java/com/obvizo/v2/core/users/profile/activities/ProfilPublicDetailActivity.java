/*
 * Shows the public profiles of a list of users as swipeable pages. onCreate reads the user ids,
 * the start position and the section id from the intent extras, then resolves the users from the
 * DataManager cache. It inflates the layout and sets up the navbar and the section background.
 * Finally it attaches the inherited pager adapter and jumps to the selected page. nbFragments and
 * newFragment both read mUsers, so mUsers is filled before the adapter is attached; the
 * page-change callbacks do nothing.
 */
package com.obvizo.v2.core.users.profile.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.profile.fragments.ProfilePublicDetailFragment;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

public class ProfilPublicDetailActivity extends DetailSwipeActivity implements ViewPager.OnPageChangeListener {

	private List<GBUser> mUsers;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Retrieve the extras
		final Bundle extras = getIntent().getExtras();
		final ArrayList<String> items_ids = extras.getStringArrayList("items_ids");
		// The double cast through a raw List retypes the cached items as GBUser without any check;
		// a wrong element type would only fail when it is read.
		mUsers = (List<GBUser>) (List) DataManager.instance().getItemsFromCacheForDetails(items_ids);
		// Bundle.getInt returns 0 when the key is absent, so the first page is shown by default.
		int selectedPosition = extras.getInt("selectedItem");
		mSectionId = extras.getString("sectionIndex");

		// Fragments parents
		getLayoutInflater().inflate(R.layout.profil_public_detail_activity, mRootContainer, true);
		
		mNavbar = ( CommonNavbar ) findViewById( R.id.navbar );
		mNavbar.initUI(mSectionId, -1, false);
		addBackButtonToNavbar();

		// Set background
		ImageView background = (ImageView) findViewById(R.id.main_background);
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
		background.setImageDrawable(backgroundDrawable);
		
		mPager = (ViewPager)findViewById(R.id.viewpager);

		mPager.setAdapter(mPagerAdapter);
		mPager.addOnPageChangeListener(this);
		
		// Refreshes the adapter so its page count matches mUsers before setCurrentItem jumps to
		// the requested page.
		mPagerAdapter.notifyDataSetChanged();
		mPager.setCurrentItem(selectedPosition);
	}

	@Override
	protected Fragment newFragment(int position) {
		// The pager position indexes mUsers directly, so pages follow the order of items_ids as
		// returned by the cache.
		return new ProfilePublicDetailFragment(mSectionId, mUsers.get(position), position);
	}

	@Override
	protected int nbFragments() {
		return mUsers.size();
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {}

	@Override
	public void onPageScrollStateChanged(int state) {}

} // End class
