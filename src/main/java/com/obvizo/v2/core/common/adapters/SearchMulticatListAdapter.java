/*
 * Base list adapter for a section screen whose rows are a spacer first cell, then an optional
 * search row, then one row per item. The constructor copies the fragment's item list, search flag,
 * search view and first-cell view. getCount and getItemViewType use these to map positions to row
 * kinds. createAndParamFirstCell sizes the spacer from section settings.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public abstract class SearchMulticatListAdapter extends BaseAdapter {

    protected Context mContext;
    protected boolean mSearchEnabled;
    protected View mFirstCell;
    protected View mSearchView;
    protected List<GBItem> mItemsList;
    protected String mSectionId;


    public SearchMulticatListAdapter(SearchMulticatListFragment fragment, String sectionId, List<GBItem> itemsList){
        mContext = fragment.getActivity();
        mItemsList = itemsList;
        mSearchEnabled = fragment.isSearchEnabled();
        mSearchView = fragment.getSearchLL();
        mFirstCell = fragment.getFirstCell();
        mSectionId = sectionId;
    }

    @Override
    public int getCount() {
        // Items plus the first cell is at least 1, so the search row is added whenever search is
        // enabled; 5 items with search on gives 7.
        int itemsCount = mItemsList.size() + 1 /* First Cell */;
        if(itemsCount > 0 ) itemsCount += (mSearchEnabled?1:0);
        return itemsCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the first cell. With search on, position 1 is type 1 and later positions are
        // type 2, so positions 0, 1, 2 give 0, 1, 2. With search off, every position after 0 is
        // type 1.
        return position==0 ? 0 : (mSearchEnabled && position != 1 ? 2: 1);
    }

    @Override
    public int getViewTypeCount() {
        return mSearchEnabled?3:2;
    }

    /**
     * Returns the fragment's own first-cell view, not a new one. Its height is the navbar height,
     * plus the template's category band height when more than one subsection is enabled, or 0 when
     * the first cell sits under a transparent top.
     */
    protected View createAndParamFirstCell() {
        View viewReturn;
        viewReturn = mFirstCell;

        Resources r = mContext.getResources();
        int firstPadding = r.getDimensionPixelSize(R.dimen.navbar_height);

        SettingsConstants.CategoryTemplate templateStyle = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);

        if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            if (templateStyle == SettingsConstants.CategoryTemplate.CIRCLEBAND) {
                firstPadding += r.getDimensionPixelSize(R.dimen.circleband_height);
            }else if (templateStyle == SettingsConstants.CategoryTemplate.PAGER) {
                firstPadding += r.getDimensionPixelSize(R.dimen.category_pager_height);
            }else if (templateStyle == SettingsConstants.CategoryTemplate.DROPDOWN) {
                firstPadding += r.getDimensionPixelSize(R.dimen.categorie_dropdown_top_container_height);
            }
        }

        if (Utils.shouldFirstcellTopWithTransparency(mSectionId)) {
            firstPadding = 0;
        }

        viewReturn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, firstPadding));
        return viewReturn;
    }
}
