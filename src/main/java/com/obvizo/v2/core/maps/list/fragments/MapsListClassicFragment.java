/*
 * Lists the places of one subsection of a maps section in a recycler list built by the base list
 * fragment, using the maps-specific recycler adapter. Padding comes from the section settings, and
 * a missing location permission only shows a toast. Each time items arrive, the whole item list is
 * passed to the listener so the map's places follow the list. A tap on an item opens the map
 * detail activity with a lateral animation.
 */
package com.obvizo.v2.core.maps.list.fragments;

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
import com.obvizo.v2.core.common.utils.PermissionsUtils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.maps.list.adapters.MapsListClassicRecyclerAdapter;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.data.Settings;

public class MapsListClassicFragment extends AbsBaseListFragment{

    private static final String TAG = MapsListClassicFragment.class.getSimpleName();

    private MapsListPagerAdapter.MapsListListener mListener;

    /**
     * Used when the framework recreates the fragment; the listener is then null, so map refreshes
     * are skipped.
     */
    public MapsListClassicFragment(){}

    public MapsListClassicFragment(String pSectionId, int pSubsectionIndex, MapsListPagerAdapter.MapsListListener listener) {
        super(pSectionId, pSubsectionIndex);
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContainer = super.onCreateView(inflater, container, savedInstanceState);

        // All the padding

        int marginTop = mSearchEnabled ? 0 : Settings.getGbsettingsSectionsMarginTop(mSectionId, true);//We dont need top margin if search bar
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // When the section displays its list, extra bottom space is added from a dimension
        // resource.
        if(Settings.getGbsettingsSectionsDisplaylist(mSectionId)){
            marginBottom += getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding);
        }

        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom);

        // The view is still built without permission; only a toast is shown.
        if (!PermissionsUtils.isLocationPermissionGranted())
            PermissionsUtils.showToastForLocationPermission();

        return viewContainer;
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer container) {

        // The parent runs first, so getmItemsList already holds the new items when the listener
        // reads it.
        super.itemsRetrieved(container);
        if (mListener != null)
            mListener.refreshMapPlaces(getmItemsList(), mSubsectionIndex);
    }

    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {
        // Negative positions are ignored, so only real item cells open a detail.
        if (listPosition >= 0) {
            Intent intent;
            // The detail intent gets the full item list together with the clicked position.
            intent = NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, getmItemsList(), listPosition, getActivity());
            startActivity(intent);
            NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
        }
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment searchMulticatListFragment, String sectionId) {
        // The base list fragment builds its rows with the maps-specific recycler adapter bound to
        // this section.
        return new MapsListClassicRecyclerAdapter(searchMulticatListFragment, sectionId);
    }

}
