/*
 * Classic-template coupon list. After the base fragment builds the view, margins from the section
 * settings are applied around the template. The bottom margin is enlarged by the
 * list_with_floating_button_additional_bottom_padding dimension.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;
import com.obvizo.v2.data.Settings;

public class CouponingListClassicFragment extends CouponingListBaseFragment
{
    /**
     * CONSTRUCTORS
     */
    public CouponingListClassicFragment()
    {}

    public CouponingListClassicFragment(String sectionId, int subsectionIndex)
    {
        // Fixes the adapter template to classic instead of relying on the base class's instanceof
        // check.
        super(CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_CLASSIC, sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        int marginTop    = Settings.getGbsettingsSectionsMarginTop(    mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom( mSectionId, true);
        int marginRight  = Settings.getGbsettingsSectionsMarginRight(  mSectionId, true);
        int marginLeft   = Settings.getGbsettingsSectionsMarginLeft(   mSectionId, true);

        // For example, a section bottom margin of 8 px with a 72 px dimension gives a final bottom
        // margin of 80 px.
        marginBottom += getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding);
        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom);
        return view;
    }
}
