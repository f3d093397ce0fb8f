/*
 * Shows a section's articles as a slideshow list and opens the detail screen when a slide is
 * tapped. The adapter is given this fragment as its slide click listener, so taps arrive in
 * onClickItem rather than through the base cell-click path. onClickItem shifts the position past
 * the cached native ad, picks the detail activity from the section's template, and starts it with
 * the item ids and section keys. Native ad caching and list updates come from
 * ArticleBaseListFragment.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.adapters.ArticleListSlideshowRecyclerAdapter;
import com.obvizo.v2.core.common.adapters.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.SearchMulticatListFragment;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.admob.AdmobInterstitialTempManager;

import java.util.ArrayList;

public class ArticleListSlideshowFragment extends ArticleBaseListFragment
                                          implements CommonListSlideshowCell.OnSlideshowClickListener {

    public ArticleListSlideshowFragment() {}

    public ArticleListSlideshowFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        final ViewGroup rootContainer = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        
        // The slideshow runs edge to edge with no template margins.
        setTemplateMargins(0, 0, 0, 0);
        
        // With a TRANSPARENT navbar and a single subsection, hide the under-navbar view and drop the first cell
        if(Settings.getGbsettingsSectionsNavbarEffect(mSectionId) == SettingsConstants.NavbarEffect.TRANSPARENT && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) <= 1) {
            // mUnderNavbar and the recycler adapter are set up by the superclass's onCreateView,
            // so this step must follow that call.
            mUnderNavbar.setVisibility(View.GONE);
            getRecyclerAdapter().getAdapterConfigs().setUseFirstCell(false);
        }
        
        return rootContainer;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(SearchMulticatListFragment searchMulticatListFragment, String sectionId) {
        // Passing this makes the fragment the slideshow's click listener.
        return new ArticleListSlideshowRecyclerAdapter(searchMulticatListFragment, sectionId, this);
    }
    
    @Override
    public void onClickItem(int position) {
        // Negative positions are ignored and open nothing.
        if (position >= 0) {
            Intent intent;
            SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionId);

            // Positions after the native ad are shifted down by one so they count articles only.
            // With the ad at index 2, a tap at 5 becomes 4, while taps at 0 to 2 stay unchanged.
            if (mGBNativeAd != null && position > mGBNativeAd.getIndex()){
                position = position - 1;
            }

            // Templates other than the three toolbar variants open the classic detail screen.
            if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {

                intent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);

            } else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {

                intent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);

            } else if (type == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {

                intent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);

            } else {

                intent = new Intent(getActivity(), ArticleDetailClassicActivity.class);

            }

            // Build items ids list
            ArrayList<String> ids = new ArrayList<String>();
            for (GBItem item : getmItemsList()) {
                // Native ad entries are left out of the ids sent to the detail screen.
                if (!item.getType().equals("facebooknativead")) {
                    ids.add(item.getId());
                }
            }

            intent.putStringArrayListExtra("items_ids", ids);
            intent.putExtra("subsectionIndex", mSubsectionIndex);
            // The adjusted position, not the raw adapter position, is sent as the selected item.
            intent.putExtra("selectedItem", position);
            intent.putExtra("sectionIndex", mSectionId);

            Activity activity = getActivity();
            activity.startActivity(intent);
            // Intermediate interstitial ad
            if (!AdmobInterstitialTempManager.instance().willShowInterstitial()) {
                activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation,
                                               R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }

}
