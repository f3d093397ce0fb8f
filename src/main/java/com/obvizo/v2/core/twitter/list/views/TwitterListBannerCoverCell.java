/*
 * Builds the profile banner at the top of a Twitter list. After the layout is inflated, initUI
 * fills in the profile picture, user name, tweet, follower and following counts, and a follow
 * button. It then shows or hides a banner photo and an overlay effect. The background color,
 * banner photo, blur flag and overlay kind all come from per-section values in Settings. The
 * follow button switches its icon and background through state lists keyed on the selected state.
 * A tap opens the follow URL built from the user id and screen name.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListBannerCoverCell extends RelativeLayout {

    /**
     * Assigned only in initUI, so it stays null until initUI has run.
     */
    private TextView followButton;

    /**
     * Handed out through getTopViewSpacing so callers can size the space above the banner. It is
     * null until initUI runs.
     */
    private FrameLayout topViewSpacing;

    private RelativeLayout viewBannerContainer;

    /**
     * Every constructor inflates the layout into this view with attachToRoot true. That is what
     * lets initUI find the child views with findViewById.
     */
    public TwitterListBannerCoverCell(Context c) {
        super(c);
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        layoutInflater.inflate(R.layout.twitter_list_banner_cover_cell, this, true);
    }

    public TwitterListBannerCoverCell(Context c, AttributeSet as) {
        super(c, as);
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        layoutInflater.inflate(R.layout.twitter_list_banner_cover_cell, this, true);
    }

    public TwitterListBannerCoverCell(Context c, AttributeSet as, int defStyle) {
        super(c, as, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(c);
        layoutInflater.inflate(R.layout.twitter_list_banner_cover_cell, this, true);
    }

    /**
     * Looks up its child views on each call and rebuilds the drawables and click listener, so a
     * reused banner can be set up again with different data. The section argument selects which
     * Settings entries apply.
     */
    public void initUI(Context context, final int bannerBackgroundColor,
            final String profilePic, final float profilePicRadius,
            final String userName, final int userNameColor,
            Typeface usernameTypeFace, int usernameSize,
            final String nbTweets, final String nbFollowers,
            final String nbFollowing, final int infosTextColor,
            Typeface infosTextTypeFace,int infosTextSize,
            final int followBorderColor, final int followBackgroundcolor, final int followTextColor,
            final int followingBackgroundColor, final int followingTextColor,
            final String screenName, final String userId,
            final String section,
            final GBTwitterPageInfos twitterPageInfos) {

        setClickable(true);
        // The view takes its drawable state from its parent rather than from its own touches.
        setDuplicateParentStateEnabled(true);

        // All four look-ups are keyed by section, so banners in different sections can differ in
        // background, photo, overlay and blur.
        final boolean showBannerPhoto = Settings.getGbsettingsSectionsShowBannerBackgroundImage(section);
        final int backgroundColor = Settings.getGbsettingsSectionsBannerBackgroundColor(section);
        final SettingsConstants.EffectImage effectImage = Settings.getGbsettingsSectionsEffectImage(section);
        final boolean blurFX = Settings.getGbsettingsSectionsBlurEnabled(section);
        // Initialize and Show or Hide the photo banner view depending on the "showBannerPhoto" variable

        RoundedImageView profileImage = ((RoundedImageView) findViewById(R.id.profile_pic));
        TextView username = ((TextView) findViewById(R.id.user_name));
        TextView tweetsNb = ((TextView) findViewById(R.id.tweets_nb));
        TextView tweetsString = ((TextView) findViewById(R.id.tweets_str));
        TextView followersNb = ((TextView) findViewById(R.id.followers_nb));
        TextView followersString = ((TextView) findViewById(R.id.followers_str));
        TextView followingNb = ((TextView) findViewById(R.id.following_nb));
        TextView followingString = ((TextView) findViewById(R.id.following_str));
        ImageView backgroundImage = (ImageView) findViewById(R.id.image_background);
        View overlayViewEffect = findViewById(R.id.view_overlay_effect);
        topViewSpacing = (FrameLayout) findViewById(R.id.layout_top_spacing);
        viewBannerContainer = (RelativeLayout) findViewById(R.id.twitter_banner_container);

        setBackgroundColor(backgroundColor);

        followButton = (TextView) findViewById(R.id.follow_button);

        // The icon is a square as tall as the button minus padding on both sides. For example, a
        // 40px button with 8px padding gives a 24x24 icon.
        int drawableFollowingSize = getResources().getDimensionPixelSize(R.dimen.twitter_photo_follow_button_h)
                - (getResources().getDimensionPixelSize(R.dimen.common_padding) *2);

        // Both icons are tinted with the matching text color, so each icon follows the color of
        // the label in the same state. No texture is passed.
        Drawable drawableOff = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_follow_retina), null, followTextColor));
        Drawable drawableOn = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_check_following_icon), null, followingTextColor));

        StateListDrawable statesDrawable = new StateListDrawable();
        // The two entries cannot both match (not selected versus selected). The follow icon
        // therefore shows by default, and the check icon shows once the button is selected.
        statesDrawable.addState(new int[] { -android.R.attr.state_selected }, drawableOff );
        statesDrawable.addState(new int[] { android.R.attr.state_selected }, drawableOn);

        // setCompoundDrawables uses the drawable's current bounds instead of its intrinsic size.
        // Without this call the icon would have zero size and not be drawn.
        statesDrawable.setBounds(0, 0, drawableFollowingSize, drawableFollowingSize);

        followButton.setCompoundDrawables(statesDrawable, null,null, null);

        // Same selected-state switch for the background: the bordered drawable when not selected,
        // a flat fill of followingBackgroundColor when selected.
        final StateListDrawable statesBackground = new StateListDrawable();
        Drawable offBackground = getResources().getDrawable(R.drawable.follow_border);
        Drawable onBackground = new ColorDrawable(followingBackgroundColor);
        statesBackground.addState(new int[] { -android.R.attr.state_selected }, offBackground );
        statesBackground.addState(new int[] {android.R.attr.state_selected }, onBackground);
        followButton.setBackground(statesBackground);

        // A plain float size is read as scaled pixels (sp), so this is 16sp whatever infosTextSize
        // is.
        followButton.setTextSize(16f);

        followButton.setClickable(true);
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext is read when the tap happens. The URL is built from the userId and
                // screenName captured when initUI ran.
                IntentUtils.doActionView(getContext(),TwitterSharer.getFollowUrlForActionView(userId, screenName));
            }
        });

        username.setText(userName);
        username.setTextSize(usernameSize);
        username.setTextColor(userNameColor);
        username.setTypeface(usernameTypeFace);

        tweetsNb.setText(nbTweets);
        // Counts are drawn 5sp larger than their labels. With infosTextSize 12, numbers are 17sp
        // and labels 12sp.
        tweetsNb.setTextSize(infosTextSize + 5);
        tweetsNb.setTextColor(infosTextColor);
        tweetsNb.setTypeface(infosTextTypeFace);

        tweetsString.setText(Languages.getTweetsString());
        tweetsString.setTextSize(infosTextSize);
        tweetsString.setTextColor(infosTextColor);
        tweetsString.setTypeface(infosTextTypeFace);

        followersNb.setText(nbFollowers);
        followersNb.setTextSize(infosTextSize + 5);
        followersNb.setTextColor(infosTextColor);
        followersNb.setTypeface(infosTextTypeFace);

        followersString.setText(Languages.getFollowers());
        followersString.setTextSize(infosTextSize);
        followersString.setTextColor(infosTextColor);
        followersString.setTypeface(infosTextTypeFace);

        followingNb.setText(nbFollowing);
        followingNb.setTextColor(infosTextColor);
        followingNb.setTextSize(infosTextSize + 5);
        followingNb.setTypeface(infosTextTypeFace);

        followingString.setText(Languages.getFollowing());
        followingString.setTextSize(infosTextSize);
        followingString.setTextColor(infosTextColor);
        followingString.setTypeface(infosTextTypeFace);

        // The corner radius is set before the load starts, so the picture appears already rounded.
        profileImage.setImageRadius(profilePicRadius);
        DataManager.instance().loadItemImage(profilePic, profileImage, null);

        int viewsPadding = getResources().getDimensionPixelSize(R.dimen.twitter_banner_padding_cover);
        // Padding is applied on the left, top and right only. The bottom padding is 0, so content
        // reaches the banner's bottom edge.
        viewBannerContainer.setPadding(viewsPadding, viewsPadding, viewsPadding, 0);

        // String.toUpperCase with no locale uses the device's default locale.
        followButton.setText(Languages.getFollow().toUpperCase());
        followButton.setTextColor(followTextColor);

        // Load the image block
        if (showBannerPhoto) {
            backgroundImage.setVisibility(View.VISIBLE);
            // twitterPageInfos is dereferenced only on this branch, so it may be null when the
            // section hides the banner photo. The blur flag from settings is passed to the loader.
            DataManager.instance().loadItemImage(twitterPageInfos.getBannerImage(), backgroundImage, null, false, true,blurFX);
        } else {
            // GONE also removes the image from layout, not just from view.
            backgroundImage.setVisibility(View.GONE);
        }

        // effectImage must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (effectImage) {
            case OPACITY:
                overlayViewEffect.setBackgroundColor(getResources().getColor(R.color.overlay_effect_opacity_color));
                overlayViewEffect.setVisibility(View.VISIBLE);
                break;

            case GRADIENT:
                overlayViewEffect.setBackgroundResource(R.drawable.twitter_list_photo_cover_gradient);
                overlayViewEffect.setVisibility(View.VISIBLE);
                break;
            default:
                // For any other effect the background is cleared as well as hidden, so a banner
                // that earlier had an overlay drops it.
                overlayViewEffect.setBackground(null);
                overlayViewEffect.setVisibility(View.GONE);

        }
    }

    /**
     * Returns null if initUI has not been called yet.
     */
    public FrameLayout getTopViewSpacing() {
        return topViewSpacing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

}
