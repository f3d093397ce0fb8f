/*
 * Shows a photo list section as swipeable pages under a navbar. onCreateView builds the base view
 * and inflates the common pager layout into its content area. It then binds a
 * PhotoListPagerAdapter that receives the section id, first cell, under-navbar flag and template
 * type held by this fragment.
 */
package com.obvizo.v2.core.photos.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.photos.list.adapters.PhotoListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class PhotoListPagerFragment extends SimpleNavbarPagerFragment {

    private PhotoListPagerAdapter adapter;
    /**
     * Set only by the three-argument constructor; the no-argument constructor leaves it null, and
     * that null reaches the adapter.
     */
    private SettingsConstants.TemplateType mTemplateType;

    public PhotoListPagerFragment() {
        super();
    }

    /**
     * Constructeur
     *
     * @param pSectionId
     */
    public PhotoListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Must run before the pager lookup below, since multicat_pager comes from this inflated
        // layout.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        mPager = (ViewPager) view.findViewById(R.id.multicat_pager);

        // Uses the child fragment manager so the page fragments are managed inside this fragment.
        adapter = new PhotoListPagerAdapter(getChildFragmentManager(),
                                            mSectionId,
                                            mFirstCell,
                                            mUnderNavbar,
                                            mTemplateType);
        mPager.setAdapter(adapter);

        // Runs after setAdapter, so the pager already has its pages when its behaviour is set up.
        initPagerBehaviour();

        return view;
    }
}
