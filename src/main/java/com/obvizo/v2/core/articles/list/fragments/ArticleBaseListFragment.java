/*
 * Base for vertical article lists that open the detail screen when a cell is tapped and mix one
 * Facebook native ad into the list. On resume it either creates the native ads manager with itself
 * as listener or refreshes the existing one. When the manager reports an ad with a valid index,
 * the ad is cached and the list is rebuilt through onUpdateAdapterData, which also places the
 * cached ad at its index on every later update. A cell tap picks the detail activity from the
 * section's template setting and passes the item ids, the tapped position and the section keys as
 * extras.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.AdsManagerListener;
import com.obvizo.v2.data.ads.FacebookNativeAdsManager;
import com.obvizo.v2.data.ads.GBNativeAd;
import com.obvizo.v2.data.ads.admob.AdmobInterstitialTempManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleBaseListFragment extends AbsBaseListFragment implements AdsManagerListener {

    public ArticleBaseListFragment() {}
    
    public ArticleBaseListFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }

    /**
     * Created in the first onResume and reused afterwards.
     */
    protected FacebookNativeAdsManager bannerManager;

    @Override
    public void onResume() {
        super.onResume();

        // FAN Native ads
        if(bannerManager == null){
            bannerManager = new FacebookNativeAdsManager(getActivity(), this);
        }else{
            // Later resumes only refresh the banner instead of building a new manager.
            bannerManager.refreshBanner(getActivity());
        }

    }

    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {

        // Position of the tapped object in the full items list, or -1 if it is not found there.
        int itemPosition = getmItemsList().indexOf(viewIndicator.getObjectData());
            
        Intent intent;
        // Any template other than the three toolbar variants, including null, falls back to the
        // classic detail activity.
        SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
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
        for(GBItem item : getmItemsList()) {
            // Null entries and native ad entries are left out, so only article ids reach the
            // detail screen.
            if(item != null && !item.getType().equals("facebooknativead")) {
                ids.add(item.getId());
            }
        }
        intent.putStringArrayListExtra("items_ids", ids);
        
        intent.putExtra("subsectionIndex", mSubsectionIndex);
        intent.putExtra("selectedItem", itemPosition);
        intent.putExtra("sectionIndex", mSectionId);

        Activity activity = getActivity();
        activity.startActivity(intent);
        // Intermediate interstitial ad
        if(! AdmobInterstitialTempManager.instance().willShowInterstitial()){
            activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation,
                                           R.anim.activity_forward_exit_lateral_animation);
        }
    }

    /* Cache for native ads
     */
    protected GBNativeAd mGBNativeAd;

    @Override
    protected void onUpdateAdapterData(List<Object> listData) {

        // The cached ad is removed first so that repeated updates never insert it twice. With an
        // ad index of 3, a list of 2 items gets the ad appended at position 2, while a list of 10
        // gets it inserted at position 3. The list passed in is changed in place before it goes to
        // the superclass.
        if(mGBNativeAd != null){

            if(listData.contains(mGBNativeAd)) {
                listData.remove(mGBNativeAd);
            }

            if (listData.size() < mGBNativeAd.getIndex() + 1) {
                listData.add(mGBNativeAd);
            } else {
                listData.add(mGBNativeAd.getIndex(), mGBNativeAd);
            }
        }

        super.onUpdateAdapterData(listData);
    }

    @Override
    public void onAdExists(View v) {
        // NOTHING
    }

    @Override
    public void onAdExists(GBNativeAd gbAdView) {
        // Ads with a negative index are ignored. The list is rebuilt from a new ArrayList copy of
        // the current items, so inserting the ad does not change the items list itself.
        if(gbAdView!=null && gbAdView.getIndex() >= 0){
            mGBNativeAd = gbAdView;
            onUpdateAdapterData(new ArrayList<>(getmItemsList()));
        }
    }

    @Override
    public void onAdFailed() {
        // NOTHING
    }

}
