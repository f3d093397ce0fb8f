package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Navbar fragment whose content is a pager with one page per subsection (the pages are
 * SimpleMulticatListFragments, which take the navbar, its effect and the strip under it from
 * here). A subclass inflates its pager into getContentView, sets mPager and its adapter, then calls
 * initPagerBehaviour: the category view of the section's template then follows the pager, a pick
 * in it shows that page, and the navbar title follows the page shown.
 */
public class SimpleNavbarPagerFragment extends SimpleNavbarFragment implements RootActivity.SubsectionChangeListener {

	protected ViewPager mPager;

	public SimpleNavbarPagerFragment() {
		super();
	}

	public SimpleNavbarPagerFragment(String sectionId, int subsectionIndex) {
		super(sectionId, subsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// the pages read the effect when their views are made
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);
		mNavbar.setNavbarEffect(mNavBarEffect, mSectionId);
		return view;
	}

	/**
	 * Joins mPager (with its adapter set) to the category view of the template and shows the
	 * subsection given at creation.
	 */
	protected void initPagerBehaviour() {
		switch (mCategoryTemplate) {
			case CIRCLEBAND:
				mCircleBand.setVisibility(View.VISIBLE);
				mCircleBand.initUI(getActivity(), mSectionId, this);
				break;
			case ICON_CIRCLEBAND:
				// the band opens under the navbar when its title is tapped
				mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);
				mNavbar.showCircleBandArrow(true);
				mNavbar.setClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIsIconCircleShown)
							collapseIconCircle();
						else
							expandIconCircle();
					}
				});
				break;
			case DROPDOWN:
				mCategorieDropdown.setVisibility(View.VISIBLE);
				mCategorieDropdown.initUI(getActivity(), mSectionId, this);
				break;
			case PAGER:
				mCategoryPagerIndicator.setVisibility(View.VISIBLE);
				mCategoryPagerIndicator.initUI(getActivity(), mSectionId, this);
				break;
			default:
				break;
		}

		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onSubsectionShown(position);
			}
		});

		int count = mPager.getAdapter() != null ? mPager.getAdapter().getCount() : 0;
		int first = Math.max(0, Math.min(mSubsectionIndex, count - 1));
		int previous = mPager.getCurrentItem();
		mPager.setCurrentItem(first, false);
		// the page listener already ran when the current page changed
		if (previous == first)
			onSubsectionShown(first);
	}

	private void onSubsectionShown(int index) {
		mSubsectionIndex = index;
		setSelection(index);
		mNavbar.refreshNavbarTitle(mSectionId, index);
		if (mIsIconCircleShown)
			collapseIconCircle();
		StatsManager.getInstance().trackEvent("Category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, index));
	}

	/** Marks the subsection in the category view of the template. */
	public void setSelection(int index) {
		switch (mCategoryTemplate) {
			case CIRCLEBAND:
				mCircleBand.selectSubsection(index);
				break;
			case ICON_CIRCLEBAND:
				mCategorieIconCircleBand.selectSubsection(index);
				break;
			case DROPDOWN:
				mCategorieDropdown.selectSubsection(index);
				break;
			case PAGER:
				mCategoryPagerIndicator.selectSubsection(index);
				break;
			default:
				break;
		}
	}

	/** A pick in the category view: shows that page. */
	@Override
	public void notifyChangeSubsection(int index) {
		if (mPager != null)
			mPager.setCurrentItem(index);
	}
}
