/*
 * Builds the search section screen on top of the base search layout: it inflates a tabbed pager
 * into the base content area and fills it with one page per search target enabled in this
 * section's settings. It then styles the tabs from those same settings. Search presses and page
 * changes are passed to the pager adapter, which runs the search on the page currently shown.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CommonTabLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.adapters.SearchSectionPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * Fragment which handles the Search Section
 */

public class SearchSectionFragment extends SearchableSectionFragment implements ViewPager.OnPageChangeListener
{
	private CommonTabLayout mTabLayout;
	private ViewPager mViewPager;
	private View mFragmentLayout;
	private SearchSectionPagerAdapter mPagerAdapter;

	public SearchSectionFragment()
	{
		super();
	}

	public SearchSectionFragment(String sectionId, int subsectionId)
	{
		super(sectionId, subsectionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is kept after the first call, so later calls return the same view and all
		// setup below runs once per instance.
		if (mFragmentLayout == null)
		{
			// Must run first: the base call builds the navbar, the search view and the content
			// container that getLayoutContent returns, which is still null before it.
			mFragmentLayout = super.onCreateView(inflater, container, savedInstanceState);

			Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_NoActionBar);
			LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
			localInflater.inflate(com.obvizo.fusao.R.layout.search_section_layout, getLayoutContent(), true);

			mTabLayout = (CommonTabLayout)mFragmentLayout.findViewById(com.obvizo.fusao.R.id.tab_layout);
			mViewPager = (ViewPager)mFragmentLayout.findViewById(com.obvizo.fusao.R.id.view_pager);

			// The number of enabled targets sets the page count, and that count later picks the
			// tab mode and width.
			List<String> listSearchTypes = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
			mPagerAdapter = new SearchSectionPagerAdapter(getChildFragmentManager(), mSectionId, listSearchTypes);
			mViewPager.setAdapter(mPagerAdapter);
			// Needs the adapter set first, because setupWithViewPager builds the tabs from the
			// adapter's pages.
			setupUITablayout();

			mViewPager.addOnPageChangeListener(this);

			mUnderNavbar.setVisibility(View.GONE);
		}

		return mFragmentLayout;
	}

	private void setupUITablayout()
	{
		final GBSettingsFont titleFont = Settings.getGbsettingsSectionsSortingTitlefont(mSectionId);
		titleFont.setSelectedColor(Settings.getGbsettingsSectionsSortingTitleselectedcolor(mSectionId));

		final int normalColor, selectedlColor;
		normalColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(mSectionId);
		selectedlColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(mSectionId);

		final SettingsConstants.TabTemplate tabTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);

		mTabLayout.setupWithViewPager(mViewPager, true);
		mTabLayout.init();

		// Stays 0 when there is only one page or none, since the tab strip is then hidden.
		int tabWidth = 0;
		// More than three pages scroll with a fixed default width; two or three share the screen
		// equally, e.g. 1080 px / 3 = 360 px per tab.
		if (mPagerAdapter.getCount() > 3)
		{
			mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			tabWidth = getResources().getDimensionPixelSize(com.obvizo.fusao.R.dimen.search_default_tab_width);
		}
		else if (mPagerAdapter.getCount() > 1)
		{
			mTabLayout.setTabMode(TabLayout.MODE_FIXED);
			tabWidth = UiUtils.getScreenWidth(getContext())/mPagerAdapter.getCount();
		}
		else
		{
			mTabLayout.setVisibility(View.GONE);
		}

		mViewPager.requestLayout();
		mTabLayout.setTabTextColors(titleFont.getColor(), titleFont.getSelectedColor());
		mTabLayout.setBackgroundColor(normalColor);
		mTabLayout.setupTabs(titleFont, tabWidth);

		mViewPager.setCurrentItem(0);

		// The BLOCK template marks the selected tab with a background colour instead of an
		// underline, so the indicator height is set to 0.
		if(tabTemplate == SettingsConstants.TabTemplate.BLOCK)
		{
			mTabLayout.setSelectedTabIndicatorHeight(0);
			mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
			{
				@Override
				public void onTabReselected(TabLayout.Tab tab)
				{
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab)
				{
					mTabLayout.setTabBackgroundColor(tab.getPosition(), normalColor);
				}

				@Override
				public void onTabSelected(TabLayout.Tab tab)
				{
					mTabLayout.setTabBackgroundColor(tab.getPosition(), selectedlColor);
				}
			});

			// Page 0 was selected before this listener was added, so the first tab never gets
			// onTabSelected and is coloured here by hand.
			mTabLayout.setTabBackgroundColor(0, selectedlColor);
		}
		else
		{
			// Other templates use a 4 dp underline in the selected title colour.
			mTabLayout.setSelectedTabIndicatorHeight(UiUtils.convertDpToPixel(4));
			mTabLayout.setSelectedTabIndicatorColor(titleFont.getSelectedColor());
		}
	}

	@Override
	public void onSearchPressed(String pSearchKeyword)
	{
		// Only the page now in view runs the search, and the recent-search list is closed so the
		// results can be seen.
		mPagerAdapter.executeSearch(pSearchKeyword, mViewPager.getCurrentItem());
		mRecentSearchContainerView.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	@Override
	public void onPageSelected(int position)
	{
		// Tells the adapter which page is now shown, then closes the keyboard so it doesn't stay
		// open over the new page.
		mPagerAdapter.notifyPageSelected(position);
		// Hide keyboard on page change
		UtilsSearch.hideKeyboard(mViewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}
}
