/*
 * Hosts a ViewPager of article lists for one section, with the section's navbar supplied by the
 * superclass. onCreateView builds the base view, inflates the pager layout into its content view,
 * attaches an adapter built from the section id and the detail template, sets up the pager
 * behaviour, and prepares the interstitial ad.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListPagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.admob.AdmobInterstitialTempManager;

public class ArticleListPagerFragment extends SimpleNavbarPagerFragment {

    private static final String TAG = ArticleListPagerFragment.class.getSimpleName();

    /**
     * Template handed to the pager adapter; the no-argument constructor leaves it null.
     */
    private SettingsConstants.TemplateType mTemplateType;

    public ArticleListPagerFragment() {}

    public ArticleListPagerFragment(String pSectionId, int pSubsectionIndex, SettingsConstants.TemplateType template) {
        super(pSectionId, pSubsectionIndex);
        mTemplateType = template;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Default content
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        GBLog.i(TAG, "onCreateView");
        
        // The layout is inflated into the superclass's content view, so the pager is then found
        // through the root view v.
        inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);

        mPager = (ViewPager) v.findViewById(R.id.multicat_pager);

        ArticlesListPagerAdapter adapter = new ArticlesListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType );
        mPager.setAdapter(adapter);

        initPagerBehaviour();
        
        // The interstitial is initialised only when the fragment is attached to an activity.
        if(getActivity() != null) {
            AdmobInterstitialTempManager.instance().initAd(getActivity());
        }
        
        return v;

    }
    
}
