/*
 * Shows one gift of the logged-in user, which it looks up by the id in its intent within the
 * reward list that LoyaltyManager answers. onCreate styles the views from the section's settings
 * and hides the redeem button, then asks for the list. onRequestListSuccess finds the gift and
 * fills the screen through showGift. Pressing the button opens GiftRedeemConfirmationDialog, and
 * its positive answer sends the redeem. The redeemed gift that comes back is shown again, so its
 * redeemed date replaces the button. LoyaltyManager posts every callback on the main thread, so
 * views and toasts are updated directly.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonFont;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The detail of one gift of the user (from a gift row or a loyalty push): its image, title and
 * subtitle, and either the date it was redeemed or the redeem button. The button asks for
 * confirmation (GiftRedeemConfirmationDialog); yes redeems the gift.
 */
public class LoyaltyGiftDetailActivity extends GBNavbarActivity implements LoyaltyManager.GBLoyaltyApiListener,
        GiftRedeemConfirmationDialog.OnGiftRedeemClick {

    private static final String EXTRA_GIFT_ID = "EXTRA_GIFT_ID";
    private static final String EXTRA_REFRESH = "EXTRA_REFRESH";

    private String mGiftId;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    private GBTextView mRedeemedOn;
    private ImageView mImage;
    private GBButtonFont mRedeemButton;

    /**
     * @param refresh fetch the reward list rather than take the gift from the list kept (a push
     *                opens gifts the app has not seen)
     */
    public static void startActivity(Activity activity, String sectionId, String giftId, boolean refresh) {
        // The section id goes under the key "sectionId", next to the gift id and the refresh flag.
        Intent intent = new Intent(activity, LoyaltyGiftDetailActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(EXTRA_GIFT_ID, giftId);
        intent.putExtra(EXTRA_REFRESH, refresh);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.loyalty_gift_detail_activity, mContent, true);
        mGiftId = getIntent().getStringExtra(EXTRA_GIFT_ID);
        mImage = (ImageView) findViewById(R.id.ivLoyaltyGiftDetailImage);
        mTitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftDetailTitle);
        mSubtitle = (GBTextView) findViewById(R.id.tvLoyaltyGiftDetailSubtitle);
        mRedeemedOn = (GBTextView) findViewById(R.id.tvLoyaltyGiftDetailRedeemedOn);
        mRedeemButton = (GBButtonFont) findViewById(R.id.btnLoyaltyGiftDetailRedeem);

        findViewById(R.id.frameLoyaltyGiftDetailBackground).setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId));
        mSubtitle.setGBSettingsFont(Settings.getGbsettingsSectionsRewardsSubtitlefont(mSectionId));
        mRedeemedOn.setGBSettingsFont(Settings.getGbsettingsSectionsRewardsSubtitlefont(mSectionId));
        // The localized text has its " [TITLE]" placeholder removed, because the button names no
        // gift.
        mRedeemButton.setText(Languages.getRedeemNow().replace(" [TITLE]", ""));
        mRedeemButton.setTextColor(Settings.getGbsettingsSectionsActionscreensConfirmationButtoncolor(mSectionId));
        mRedeemButton.setBackground(UiUtils.createButtonBackgroundWithPressedState(
                Settings.getGbsettingsSectionsActionscreensConfirmationButtonbackgroundcolor(mSectionId), true));
        // The button stays hidden until showGift has the gift and finds it not yet redeemed, so a
        // gift that is not loaded can't be redeemed.
        mRedeemButton.setVisibility(View.GONE);
        mRedeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftRedeemConfirmationDialog(LoyaltyGiftDetailActivity.this)
                        .initUI(LoyaltyGiftDetailActivity.this, mSectionId, LoyaltyGiftDetailActivity.this).show();
            }
        });

        mNavBar.setTitle(Languages.getMyGifts(), false);
        mNavBar.addLeftButton(CommonNavbarButton.createBackButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        boolean refresh = getIntent().getBooleanExtra(EXTRA_REFRESH, false);
        // With refresh false, the call is answerFromCache true and fetch false: a list already
        // kept for the same token answers at once and nothing is fetched, and without one the list
        // is fetched. With refresh true, the cache is skipped and the list is always fetched.
        // onlyAvailableGifts is false, so redeemed gifts are found too.
        LoyaltyManager.instance().getUserRewardList(this, this, !refresh, false, refresh);
    }

    /**
     * The redeemed date and the redeem button are exclusive: a valid redeemedOn string shows the
     * date and hides the button, and any other value does the reverse.
     */
    private void showGift(GBGiftDetail gift) {
        mTitle.setText(gift.getTitle());
        mSubtitle.setText(gift.getSubtitle());
        DataManager.instance().loadItemImage(gift.getImage(), mImage, null);
        boolean redeemed = Utils.isStringValid(gift.getRedeemedOn());
        mRedeemedOn.setText(gift.getRedeemedOn());
        mRedeemedOn.setVisibility(redeemed ? View.VISIBLE : View.GONE);
        mRedeemButton.setVisibility(redeemed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestListSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, List<GBBaseModel> listGbObjects, boolean fromCache) {
        for (GBBaseModel model : listGbObjects) {
            // Gifts are matched on their id, and only the first match is shown. Punch cards and
            // the club card in the list are skipped.
            if (model instanceof GBGiftDetail && ((GBGiftDetail) model).getId().equals(mGiftId)) {
                showGift((GBGiftDetail) model);
                return;
            }
        }
        // A miss in a cached answer stays silent and leaves the screen empty. A miss in a fetched
        // answer is reported as a failure toast.
        if (!fromCache) {
            onRequestFailed(requestType, Languages.getSomethingWrongHappened());
        }
    }

    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel gbObject, boolean fromCache) {
        // After a redeem, the answer's gift carries its redeemed date, so the button is replaced.
        // LoyaltyManager then fetches the kept list again with no listener, which does not call
        // back here.
        if (gbObject instanceof GBGiftDetail) {
            showGift((GBGiftDetail) gbObject);
        }
    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String messageError) {
        Toast.makeText(getApplicationContext(), messageError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPositiveClick() {
        // The answer arrives in onRequestSuccess, or in onRequestFailed with the backend's message
        // or a generic one.
        LoyaltyManager.instance().redeemGift(this, mGiftId, this);
    }

    @Override
    public void onNegativeClick() {
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the backward lateral animation, the reverse of the forward one that startActivity
        // sets.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
