package com.obvizo.v2.core.roots.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the old grid menu: iconsPerPage element icons a page (all on one page when it is
 * not positive), in rows of 2 icons (4 a page or fewer) or 3.
 */
public class OldGridPagerAdapter extends PagerAdapter
{
	private final int mIconsPerPage;
	private final List<GBBaseBrowsingElementIndicator> mIndicators = new ArrayList<>();

	public OldGridPagerAdapter(int iconsPerPage)
	{
		mIconsPerPage = iconsPerPage;
	}

	/** The icons to lay out: the menu's body indicators. */
	public void refreshIndicators(List<GBBaseBrowsingElementIndicator> indicators)
	{
		mIndicators.clear();
		mIndicators.addAll(indicators);
		notifyDataSetChanged();
	}

	private int getIconsPerPage()
	{
		return mIconsPerPage > 0 ? mIconsPerPage : Math.max(1, mIndicators.size());
	}

	@Override
	public int getCount()
	{
		return (mIndicators.size() + getIconsPerPage() - 1) / getIconsPerPage();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		int columns = getIconsPerPage() <= 4 ? 2 : 3;
		LinearLayout page = new LinearLayout(container.getContext());
		page.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		int end = Math.min(mIndicators.size(), (position + 1) * getIconsPerPage());
		for (int i = position * getIconsPerPage(); i < end; i++) {
			if (row == null || row.getChildCount() == columns) {
				row = new LinearLayout(container.getContext());
				page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			row.addView(mIndicators.get(i).getStaticView(container.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		// a short last row keeps the width of the others' cells
		while (row != null && row.getChildCount() < columns) {
			row.addView(new View(container.getContext()), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	/** The pages are laid out again when the icons change. */
	@Override
	public int getItemPosition(Object object)
	{
		return POSITION_NONE;
	}
}
