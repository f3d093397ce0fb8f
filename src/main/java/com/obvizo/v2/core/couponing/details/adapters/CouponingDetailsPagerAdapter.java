/*
 * A ViewPager adapter that owns a private copy of the coupon list and the section id. On each
 * change it rebuilds every page from them. Each page is a CouponingDetailsPageFragment that gets
 * its section id and coupon through fragment arguments. When the redeem button is clicked and the
 * user confirms, the page either copies the promo code to the clipboard or calls
 * GBCouponingApiManager.postRedeemCoupon, then shows the result. Page scrolling is passed to the
 * hosting CouponingDetailsActivity.
 */
package com.obvizo.v2.core.couponing.details.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBButtonFont;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity;
import com.obvizo.v2.core.couponing.views.CouponingConfirmationOverlayDialog;
import com.obvizo.v2.core.couponing.views.CouponingResponseOverlayDialog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of CouponingDetailsActivity: one CouponingDetailsPageFragment per coupon of the list
 * set last.
 */
public class CouponingDetailsPagerAdapter extends FragmentStatePagerAdapter {

    private String mSectionId;
    /**
     * It starts empty, so getCount is 0 until setListCoupons is called.
     */
    private List<GBCoupon> mListCoupons = new ArrayList<>();

    public CouponingDetailsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /** Replaces the coupons shown (a null list shows none). */
    public void setListCoupons(Activity activity, String sectionId, List<GBCoupon> listCoupons) {
        mSectionId = sectionId;
        // The caller's list is copied, so later changes the caller makes to it cannot change the
        // page count without notifyDataSetChanged. The activity argument is not used.
        mListCoupons = listCoupons != null ? new ArrayList<>(listCoupons) : new ArrayList<GBCoupon>();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets its section id and coupon only through the fragment's arguments, read in
        // newInstance and onCreate.
        return CouponingDetailsPageFragment.newInstance(mSectionId, mListCoupons.get(position));
    }

    @Override
    public int getCount() {
        return mListCoupons.size();
    }

    /** Pages are made again after a new list, so that they show its coupons. */
    @Override
    public int getItemPosition(Object object) {
        // Every page reports POSITION_NONE, so any notifyDataSetChanged destroys and recreates all
        // live pages, including pages whose coupon did not change.
        return POSITION_NONE;
    }

    /** The coupon of the page; null out of range. */
    public GBCoupon getItemData(int position) {
        return position >= 0 && position < mListCoupons.size() ? mListCoupons.get(position) : null;
    }

    /** The page of the coupon with this id; -1 when it is not in the list. */
    public int getPostionOfCouponId(String couponId) {
        for (int i = 0; i < mListCoupons.size(); i++) {
            // The coupon's id is compared in string form, so a coupon with id 42 is found with
            // "42".
            if (String.valueOf(mListCoupons.get(i).getId()).equals(couponId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One coupon in the detail template of its section: a banner image (COUPONING_DETAIL_BANNER) or
     * a thumbnail (other templates), title, subtitle, infos, validity and the redeem button. The
     * button asks for confirmation (CouponingConfirmationOverlayDialog); yes redeems the coupon
     * (REDEEM) or copies its promo code (PROMO_CODE), then CouponingResponseOverlayDialog tells it.
     * Scrolling the page is passed on to the activity (its navbar effect).
     */
    public static class CouponingDetailsPageFragment extends Fragment implements View.OnClickListener {

        private static final String ARG_SECTION_ID = "sectionId";
        private static final String ARG_COUPON = "coupon";

        private String mSectionId;
        private GBCoupon mCoupon;

        /**
         * The section id and coupon are kept in the arguments Bundle, so onCreate can read them
         * again when the system recreates the fragment.
         */
        public static CouponingDetailsPageFragment newInstance(String sectionId, GBCoupon coupon) {
            CouponingDetailsPageFragment fragment = new CouponingDetailsPageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_SECTION_ID, sectionId);
            args.putSerializable(ARG_COUPON, coupon);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Both values are read before onCreateView, and onClick uses them too.
            mSectionId = getArguments().getString(ARG_SECTION_ID);
            mCoupon = (GBCoupon) getArguments().getSerializable(ARG_COUPON);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.couponing_details_page, container, false);
            // Only the COUPONING_DETAIL_BANNER template uses the large image and the detail fonts;
            // every other template uses the thumbnail and the minimal fonts.
            boolean banner = Settings.getGbsettingsSectionsDetailTemplate(mSectionId) == SettingsConstants.TemplateType.COUPONING_DETAIL_BANNER;

            ImageView image = (ImageView) view.findViewById(R.id.ivCouponingDetailsPageImage);
            ImageView thumbnail = (ImageView) view.findViewById(R.id.ivCouponingDetailsPageThumbnail);
            image.setVisibility(banner ? View.VISIBLE : View.GONE);
            thumbnail.setVisibility(banner ? View.GONE : View.VISIBLE);
            // Exactly one of the two image views is shown, and the coupon image that matches it is
            // loaded, with the section's default thumbnail bitmap passed as the third argument.
            DataManager.instance().loadItemImage(banner ? mCoupon.getImage() : mCoupon.getThumbnail(), banner ? image : thumbnail,
                    DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));

            setText(view, R.id.tvCouponingDetailsPageTitle, mCoupon.getTitle(),
                    banner ? Settings.getGbsettingsSectionsDetailTitleFont(mSectionId) : Settings.getGbsettingsSectionsDetailMinimalTitleFont(mSectionId));
            setText(view, R.id.tvCouponingDetailsPageSubtitle, mCoupon.getSubtitle(),
                    banner ? Settings.getGbsettingsSectionsDetailSubtitleFont(mSectionId) : Settings.getGbsettingsSectionsDetailMinimalSubtitleFont(mSectionId));
            setText(view, R.id.tvCouponingDetailsPageInfos, mCoupon.getInfos(),
                    banner ? Settings.getGbsettingsSectionsDetailInfosFont(mSectionId) : Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId));
            // The validity line uses the same font as the infos, because no font of its own is
            // read.
            setText(view, R.id.tvCouponingDetailsPageValidity, mCoupon.getValidity(),
                    banner ? Settings.getGbsettingsSectionsDetailInfosFont(mSectionId) : Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId));

            GBButtonFont redeemButton = (GBButtonFont) view.findViewById(R.id.btnCouponingDetailsPageRedeem);
            // The literal " [TITLE]", leading space included, is removed, so a text such as
            // "Redeem now [TITLE]" shows as "Redeem now".
            redeemButton.setText(Languages.getRedeemNow().replace(" [TITLE]", ""));
            redeemButton.setTextColor(Settings.getGbsettingsSectionsActionScreensConfirmationButtonColor(mSectionId));
            redeemButton.setBackground(UiUtils.createButtonBackgroundWithPressedState(
                    Settings.getGbsettingsSectionsActionScreensConfirmationButtonBackgroundColor(mSectionId), true));
            // onClick does not check which view was clicked, so this button must be the only view
            // that uses this listener.
            redeemButton.setOnClickListener(this);

            ((ScrollView) view.findViewById(R.id.scrollCouponingDetailsPage)).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // getActivity is null while the fragment is detached, and null fails
                    // instanceof, so the scroll is then dropped instead of throwing.
                    if (getActivity() instanceof CouponingDetailsActivity) {
                        ((CouponingDetailsActivity) getActivity()).onScroll(oldScrollY, scrollY);
                    }
                }
            });
            return view;
        }

        private static void setText(View page, int id, String text, GBSettingsFont font) {
            GBTextView textView = (GBTextView) page.findViewById(id);
            textView.setGBSettingsFont(font);
            textView.setText(text);
            // Text that Utils.isStringNonNull rejects hides its view, so missing fields take no
            // room.
            textView.setVisibility(Utils.isStringNonNull(text) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            final Activity activity = getActivity();
            // The one-element array lets the anonymous listener reach the dialog returned by
            // showDialog, because a captured local must be final and this value exists only after
            // the call.
            final Dialog[] confirmation = new Dialog[1];
            confirmation[0] = CouponingConfirmationOverlayDialog.showDialog(activity, mCoupon, mSectionId,
                    new CouponingConfirmationOverlayDialog.OnCouponingConfirmationListener() {
                        @Override
                        public void onClickYes() {
                            // The confirmation is closed before the outcome is shown, so the
                            // response dialog or toast does not appear beneath it.
                            confirmation[0].dismiss();
                            validateCoupon(activity);
                        }

                        @Override
                        public void onCancelled() {
                        }
                    });
        }

        /** PROMO_CODE: the code goes to the clipboard; REDEEM: the backend redeems it for the user. */
        private void validateCoupon(final Activity activity) {
            // A promo code needs no network: it is copied and the response dialog is shown right
            // away, with no broadcast.
            if (mCoupon.getValidationProcessModeType() == GBCoupon.ValidationProcessModeType.PROMO_CODE) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The coupon title is used as the clip's label, and the promo code is the copied
                // text.
                clipboard.setPrimaryClip(ClipData.newPlainText(mCoupon.getTitle(), mCoupon.getPromoCode()));
                CouponingResponseOverlayDialog.showDialog(activity, mCoupon, mSectionId);
                return;
            }
            GBCouponingApiManager.getInstance(activity).postRedeemCoupon(mSectionId, String.valueOf(mCoupon.getId()),
                    new GBCouponingApiManager.OnCouponingApiResponseListener() {
                        @Override
                        public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean isFromCache) {
                            // The answer arrives later on the main thread, so the activity may be
                            // finishing by then, and the dialog is shown only when it is not.
                            if (!activity.isFinishing()) {
                                CouponingResponseOverlayDialog.showDialog(activity, mCoupon, mSectionId);
                            }
                        }

                        @Override
                        public void onFailedResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response) {
                            // The toast uses the application context, so it works even if the
                            // activity is finishing.
                            Toast.makeText(activity.getApplicationContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }
}
