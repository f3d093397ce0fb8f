/*
 * Visual-template coupon list. After the base fragment builds its view, the recycler view gets a
 * top padding computed for this section and a bottom padding from a dimension resource, with no
 * side padding.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListCouponsRecyclerAdapter;

public class CouponingListVisualFragment extends CouponingListBaseFragment
{
    private static final String TAG = CouponingListVisualFragment.class.getSimpleName();

    /**
     * CONSTRUCTORS
     */
    public CouponingListVisualFragment()
    {}

    public CouponingListVisualFragment(String sectionId, int subsectionIndex)
    {
        super(CouponingListCouponsRecyclerAdapter.CouponingListType.TEMPLATE_VISUAL, sectionId, subsectionIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int marginTop = UiUtils.calculateListTopPadding(getContext(), mSectionId);
        mRecyclerView.setPadding(0, marginTop, 0, getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding));
        // With clipping off, items scroll through the padding areas instead of being cut at the
        // padding edge. The first and last items still rest inside the padding.
        mRecyclerView.setClipToPadding(false);
        return view;
    }

}
