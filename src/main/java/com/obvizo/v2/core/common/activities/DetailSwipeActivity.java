package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.stats.StatsManager;

import java.lang.ref.WeakReference;

/**
 * Base of the detail screens that swipe between items: subclasses inflate their layout (navbar,
 * view pager) into mRootContainer, set mNavbar and mPager, give mPagerAdapter to the pager and tell
 * how many pages there are (nbFragments) and what each one shows (newFragment).
 */
public abstract class DetailSwipeActivity extends FragmentActivity
{
	protected String mSectionId;
	protected ViewGroup mRootContainer;
	protected CommonNavbar mNavbar;
	protected ViewPager mPager;
	protected DetailPagerAdapter mPagerAdapter;
	/** The pages' fragments while the pager holds them, by position. */
	protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();

	/** The fragment of the page at this position. */
	protected abstract Fragment newFragment(int position);

	/** The number of pages. */
	protected abstract int nbFragments();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_swipe_activity);
		mRootContainer = (ViewGroup) findViewById(R.id.detail_swipe_root_container);
		mPagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
	}

	@Override
	public void onStart()
	{
		super.onStart();
		GBApplication.incrementCounter();
		if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
			StatsManager.getInstance().startTracking();
		}
		StatsManager.getInstance().startTrackingExternStats(this);
	}

	@Override
	public void onStop()
	{
		GBApplication.decrementCounter();
		if (GBApplication.getCounterStateForBackground() == 0) {
			StatsManager.getInstance().stopTracking();
		}
		StatsManager.getInstance().stopTrackingExternStats(this);
		super.onStop();
	}

	/** Adds to mNavbar a back button that closes the screen. */
	protected void addBackButtonToNavbar()
	{
		mNavbar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
			}
		});
	}

	/**
	 * The pages: getItem gives the page's fragment, the one already shown while the pager holds it,
	 * else a new one from newFragment.
	 */
	protected class DetailPagerAdapter extends FragmentStatePagerAdapter
	{
		public DetailPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			WeakReference<Fragment> reference = mFragList.get(position);
			Fragment fragment = reference == null ? null : reference.get();
			if (fragment == null) {
				fragment = newFragment(position);
				mFragList.put(position, new WeakReference<>(fragment));
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			mFragList.remove(position);
			super.destroyItem(container, position, object);
		}

		@Override
		public int getCount()
		{
			return nbFragments();
		}
	}
}
