/*
 * Shows a section's photos in a recycler list for the Pinterest template and opens the photo
 * detail screen on cell clicks. onCreateView lets the base list fragment build its views. It then
 * applies section margins from settings, an even padding from a dimension resource, and the cell
 * background color from the Pinterest cell parameters. The base class obtains its adapter through
 * generateAdapter and reports clicks through processOnCellClick.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.photos.list.adapters.PhotoListPinterestRecyclerAdapter;
import com.obvizo.v2.core.photos.list.views.PhotoListPinterestCell;
import com.obvizo.v2.data.Settings;

public class PhotoListPinterestFragment extends AbsBaseListFragment {

    /**
     * Constructeur
     *
     * @param pSectionId
     */
    public PhotoListPinterestFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    public PhotoListPinterestFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        final int marginTop;
        // When search is enabled the top margin is forced to 0 instead of the section setting.
        if (mSearchEnabled) {
            marginTop = 0;
        } else {
            marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        }

        final int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        final int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        final int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // Arguments go in left, top, right, bottom order, which differs from the order the values
        // were read.
        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom);

        final int padding = getResources().getDimensionPixelSize(R.dimen.photo_cell_pinterest_space);
        // A fresh parameters object is generated here only to read its cell background color.
        final PhotoListPinterestCell.PhotoListPinterestCellUIParameters uiParameters = new PhotoListPinterestCell.PhotoListPinterestCellUIParameters().generateParameters(mSectionId);

        // The same value on all four sides insets the list content evenly, and the background
        // color below fills that inset too.
        getRecyclerView().setPadding(padding, padding, padding, padding);
        getRecyclerView().setBackgroundColor(uiParameters.mCellBackgroundColor);
        return rootContainer;
    }

    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {
        // Negative positions such as -1 are ignored, so no detail screen is started.
        if (listPosition >= 0) {
            // The whole item list and the clicked position go to the factory, not just the clicked
            // item.
            Intent intent = NavigationAndDetailsFactory.createPhotoDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity());
            getActivity().startActivity(intent);

            // Follows startActivity so the lateral forward animation applies to this navigation.
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment searchMulticatListFragment, String sectionId) {
        // The adapter receives the search fragment passed in by the base class along with the
        // section id.
        return new PhotoListPinterestRecyclerAdapter(searchMulticatListFragment, sectionId);
    }
}
