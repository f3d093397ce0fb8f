/*
 * Hosts a section's tweet lists in a ViewPager. onCreateView inflates the shared pager layout into
 * the parent's content view and gives the pager a TwitterListPagerAdapter built from the section
 * id, the shared first-cell and under-navbar views and the chosen template type. It then applies
 * the common pager behaviour.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPagerAdapter;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPagerFragment extends SimpleNavbarPagerFragment {

	private TwitterListPagerAdapter adapter;
	/**
	 * Only the three-argument constructor sets this; the no-argument constructor leaves it null.
	 */
	private SettingsConstants.TemplateType mTemplateType;
	
	public TwitterListPagerFragment() {
		super();		
	}

	public TwitterListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);	
		
		mPager = (ViewPager) rootView.findViewById(R.id.multicat_pager);
		
		// Fragments added through the child manager have this fragment as their parent, and the
		// list fragments cast their getParentFragment() result to SimpleNavbarPagerFragment.
		adapter = new TwitterListPagerAdapter(getChildFragmentManager(), mSectionId, mFirstCell, mUnderNavbar, mTemplateType);
		mPager.setAdapter(adapter);
		
		//Common pager behaviour
		initPagerBehaviour();
		
		return rootView;
    }
}
