/*
 * Base for horizontal article lists that open the detail screen for a tapped cell and then scroll
 * back to the page the detail screen reports when it closes. A tap builds the same detail intent
 * as the vertical list, with the activity chosen by the section's template, and adds a flag asking
 * for the page number back. The activity is started for result with request code 555.
 * onActivityResult then decodes the page from the result code and scrolls the recycler view there.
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
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment;
import com.obvizo.v2.core.common.indicators.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.ads.admob.AdmobInterstitialTempManager;

import java.util.ArrayList;

public abstract class ArticleBaseListHorizontalFragment extends AbsBaseListHorizontalFragment {

    public ArticleBaseListHorizontalFragment(String pSectionId, int pSubsectionIndex) {
        super(pSectionId, pSubsectionIndex);
    }
    
    public ArticleBaseListHorizontalFragment() {}

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    protected void processOnCellClick(View cell, GBRecyclerViewIndicator viewIndicator, int listPosition) {

        // Set to -1 if the tapped object is not in the items list.
        int itemPosition = getmItemsList().indexOf(viewIndicator.getObjectData());
        Intent intent;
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
            // Null entries and native ad entries are excluded from the ids sent to the detail
            // screen.
            if(item != null && !item.getType().equals("facebooknativead")) {
                ids.add(item.getId());
            }
        }
        intent.putStringArrayListExtra("items_ids", ids);
        
        intent.putExtra("subsectionIndex", mSubsectionIndex);
        intent.putExtra("selectedItem", itemPosition);
        intent.putExtra("sectionIndex", mSectionId);
        // Asks the detail screen to report, through its result code, the page it ends on.
        intent.putExtra("pageNumberReturn", true);

        Activity activity = getActivity();
        // Starting from the fragment rather than the activity routes the result to this fragment's
        // onActivityResult with the same code 555.
        startActivityForResult(intent, 555);
        // Intermediate interstitial ad
        if(!AdmobInterstitialTempManager.instance().willShowInterstitial()) {
            activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation,
                                           R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The detail screen returns the page to scroll to as result code (-555 meaning the first one)
        if(requestCode == 555 && resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED){
            int index = resultCode == -555?0:resultCode;
            getRecyclerView().scrollToPosition(index);
        }
    }

}
