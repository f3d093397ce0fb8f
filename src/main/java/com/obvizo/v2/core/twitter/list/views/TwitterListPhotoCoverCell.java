/*
 * Shows a Twitter user's header inside a list: a cover photo with an optional overlay, a rounded
 * profile picture, the name and description, tweet/follower/following counts and a follow button
 * that opens a follow URL. The constructors only inflate the layout. initUI looks up the child
 * views, stores them in fields, styles them from its arguments and from the section settings for
 * banner colour, overlay effect and blur, and starts loading both images. setOpacity and
 * setTopMargin then adjust the info block. An opacity set before initUI is kept in a field and
 * applied when initUI runs.
 */
package com.obvizo.v2.core.twitter.list.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.sharing.TwitterSharer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class TwitterListPhotoCoverCell extends RelativeLayout{

    /**
     * Child views are found in initUI and stay null until it runs, so the getters and setTopMargin
     * depend on initUI having been called.
     */
    private ImageView backgroundCover;
    private RoundedImageView profileImage;
    private LinearLayout personalInfoContainer;
    private TextView followButton;
    private RelativeLayout mMainContainer;
    /**
     * setOpacity clears this once the profile image has a drawable with nonzero intrinsic width
     * and height. It is set back to true when setOpacity runs before initUI.
     */
    private boolean isFirstTime=true;
    private View overlayViewEffect;
    /**
     * Holds the last value passed to setOpacity and starts fully opaque. initUI applies it to the
     * info container, so a value set before the views exist still takes effect.
     */
    private float currentOpacity=1;
    /**
     * This methods inflates the ui from
     * corresponding layout
     */
    public TwitterListPhotoCoverCell(Context context) {
        super(context);
        // Attaches the layout's views to this cell. They are looked up later in initUI, not here.
        LayoutInflater.from(context).inflate(R.layout.twiiter_list_photo_cover_cell, this, true);
    }

    /**
     * This methods inflates the ui from
     * corresponding layout
     */
    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.twiiter_list_photo_cover_cell, this, true);
    }

    /**
     * This methods inflates the ui from
     * corresponding layout
     */
    public TwitterListPhotoCoverCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.twiiter_list_photo_cover_cell, this, true);
    }

    public void initUI(Context c, String backgroundPic, String profilePic,String userName, int userNameColor, Typeface usernameTypeFace, int usernameSize, String userDescription, int userDesciptionColor, Typeface userDescriptionTypeFace, int userDescriptionSize,
                       String nbTweets, String nbFollowers, String nbFollowing, int infosTextColor, Typeface infosTextTypeFace, int infosTextSize,
                       int followBorderColor,int followBackgroundcolor, int followTextColor, int followingBackgroundColor, int followingTextColor,float profileCornerRadius,
                       int defaultBackgroundColor, final String screenName, final String userId, String sectionId) {

        int bannerBackgroundColor = Settings.getGbsettingsSectionsBannerBackgroundColor(sectionId);
        SettingsConstants.EffectImage effectImage = Settings.getGbsettingsSectionsEffectImage(sectionId);
        boolean isBlurEnabled = Settings.getGbsettingsSectionsBlurEnabled(sectionId);

        /*
         * force the item to be clickable
         */
        setClickable(true);
        // The cell draws with its parent's drawable state, so a list row's pressed or selected
        // state reaches this view's drawables.
        setDuplicateParentStateEnabled(true);

        /*
         * Views
         */
        backgroundCover = (ImageView) findViewById(R.id.twitter_list_photo_cover_cell_cover_pic);
        profileImage = (RoundedImageView) findViewById(R.id.twitter_list_photo_cover_cell_profile_pic);
        TextView username = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_user_name);
        TextView description = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_user_description);
        TextView tweetsNb = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_tweets_nb);
        TextView tweetsString = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_tweets_str);
        TextView followersNb = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_followers_nb);
        TextView followersString = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_followers_str);
        TextView followingNb = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_following_nb);
        TextView followingString = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_following_str);
        personalInfoContainer = (LinearLayout) findViewById(R.id.twitter_list_photo_cover_cell_perso_info_container);
        mMainContainer = (RelativeLayout) findViewById(R.id.twitter_list_photo_cover_cell_main_container);
        overlayViewEffect=findViewById(R.id.view_overlay_effect);
        // Keeps children such as the cover image drawn inside the container's bounds.
        mMainContainer.setClipChildren(true);
        profileImage.setImageRadius(profileCornerRadius);

        /*
         * Follow Button
         */

        followButton = (TextView) findViewById(R.id.twitter_list_photo_cover_cell_follow_button);
        followButton.setClickable(true);
        // Opens the follow URL built from the user id and screen name through IntentUtils.
        followButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.doActionView(getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));

            }
        });

        // The icon is square: button height minus the padding on both sides. For example, a 40 px
        // button with 8 px padding gives a 24 px icon.
        int iconBounds = getResources().getDimensionPixelSize(R.dimen.twitter_photo_follow_button_h)
                - 2 * getResources().getDimensionPixelSize(R.dimen.common_padding);

        // The follow icon is tinted with the follow text colour and the check icon with the
        // following text colour, so each icon matches the label colour of its state.
        Drawable offIcon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_follow_retina), null, followTextColor));
        Drawable onIcon = new BitmapDrawable(getResources(), UiUtils.createTexturedOrColoredBitmap(DataManager.instance().getBitmapFromResources(R.drawable.twitter_check_following_icon), null, followingTextColor));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Unselected shows the follow icon and selected shows the check mark.
        // setFollowButtonLayout is what switches the selected state.
        stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, offIcon);
        stateListDrawable.addState(new int[] { android.R.attr.state_selected }, onIcon);
        // Bounds must be set by hand because setCompoundDrawables draws each drawable at its own
        // bounds rather than its intrinsic size.
        stateListDrawable.setBounds(0, 0, iconBounds, iconBounds);
        followButton.setCompoundDrawables(stateListDrawable, null, null, null);
        StateListDrawable backgroundStateListDrawable = new StateListDrawable();
        Drawable d = getResources().getDrawable(R.drawable.follow_border);
        // MULTIPLY tints the border drawable with the follow text colour for the unselected state.
        // The selected state uses a plain fill in the following background colour instead.
        d.setColorFilter(followTextColor, PorterDuff.Mode.MULTIPLY);
        backgroundStateListDrawable.addState(new int[] { -android.R.attr.state_selected }, d);
        backgroundStateListDrawable.addState(new int[] { android.R.attr.state_selected }, new ColorDrawable(followingBackgroundColor));
        followButton.setBackground(backgroundStateListDrawable);
        followButton.setTextSize(16);
        // A view keeps only one click listener, so this replaces the listener set above. This one
        // takes the context from the clicked view.
        followButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                IntentUtils.doActionView(v.getContext(), TwitterSharer.getFollowUrlForActionView(userId, screenName));
            }
        });

        /*
         * Titles
         */
        username.setText(userName);
        username.setTextSize(usernameSize);
        username.setTextColor(userNameColor);
        username.setTypeface(usernameTypeFace);

        /*
         * Subtitle
         */
        description.setText(userDescription);
        description.setTextSize(userDescriptionSize);
        description.setTextColor(userDesciptionColor);
        description.setTypeface(userDescriptionTypeFace);

        /*
         * Tweets
         */
        tweetsNb.setText(nbTweets);
        // Counts are drawn 8 sp larger than their labels. For example, an infosTextSize of 12
        // gives 20 sp numbers over 12 sp labels.
        tweetsNb.setTextSize(infosTextSize+8);
        tweetsNb.setTextColor(infosTextColor);
        tweetsNb.setTypeface(infosTextTypeFace);

        tweetsString.setText(Languages.getTweetsString());
        tweetsString.setTextColor(infosTextColor);
        tweetsString.setTextSize(infosTextSize);
        tweetsString.setTypeface(infosTextTypeFace);

        /*
         * Followers
         */
        followersNb.setText(nbFollowers);
        followersNb.setTextSize(infosTextSize+8);
        followersNb.setTextColor(infosTextColor);
        followersNb.setTypeface(infosTextTypeFace);

        followersString.setText(Languages.getFollowers());
        followersString.setTextColor(infosTextColor);
        followersString.setTypeface(infosTextTypeFace);
        followersString.setTextSize(infosTextSize);


        /*
         * Followings
         */
        followingNb.setText(nbFollowing);
        followingNb.setTextColor(infosTextColor);
        followingNb.setTextSize(infosTextSize+8);
        followingNb.setTypeface(infosTextTypeFace);

        followingString.setText(Languages.getFollowing());
        followingString.setTextColor(infosTextColor);
        followingString.setTypeface(infosTextTypeFace);
        followingString.setTextSize(infosTextSize);

        // The three count boxes and the cover all use the section's banner colour, which shows
        // behind the cover image.
        findViewById(R.id.twitter_list_newphoto_cover_cell_tweets_container).setBackgroundColor(bannerBackgroundColor);
        findViewById(R.id.twitter_list_newphoto_cover_cell_followers_container).setBackgroundColor(bannerBackgroundColor);
        findViewById(R.id.twitter_list_newphoto_cover_cell_following_container).setBackgroundColor(bannerBackgroundColor);
        backgroundCover.setBackgroundColor(bannerBackgroundColor);


      // The cover is loaded with the section's blur setting, while the profile picture uses the
      // shorter overload.
      DataManager.instance().loadItemImage(backgroundPic, backgroundCover, null, false, true, isBlurEnabled);
      DataManager.instance().loadItemImage(profilePic, profileImage, null);
        /*
         * Follow button texts
         */
        followButton.setText(Languages.getFollow().toUpperCase());
        followButton.setTextColor(followTextColor);

        // Starts the button in its unselected follow look and applies any opacity recorded by an
        // earlier setOpacity call.
        setFollowButtonLayout(false,currentOpacity);

        // Keeps the cover at least as wide as the screen in pixels.
        backgroundCover.setMinimumWidth(getResources().getDisplayMetrics().widthPixels);

        // OPACITY overlays a solid colour and GRADIENT overlays a gradient drawable. Any other
        // effect removes the overlay's background and hides it with GONE, so it takes no space.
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
                overlayViewEffect.setBackground(null);
                overlayViewEffect.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Moves the info block down by topMargin pixels inside this RelativeLayout. The params are set
     * again so the new margin causes a layout pass. Requires initUI to have run first.
     */
    public void setTopMargin(int topMargin){
        RelativeLayout.LayoutParams lpContainer=(LayoutParams) getPersonalInfoContainer().getLayoutParams();
        lpContainer.topMargin=topMargin;
        getPersonalInfoContainer().setLayoutParams(lpContainer);
    }

    /**
     * The only place that changes the button's selected state, which switches both state-list
     * drawables. It also sets the info container's alpha, from 0 (transparent) to 1 (opaque).
     */
    private void setFollowButtonLayout(boolean state,float opacity) {
        followButton.setSelected(state);
        personalInfoContainer.setAlpha(opacity);

    }

    /**
     * Before initUI the value is only stored, for initUI to apply later. Afterwards the info
     * container fades to it, and the follow button keeps its current selected state.
     */
    public void setOpacity(float opacity){
        currentOpacity=opacity;
        if(followButton!=null){
            if(isFirstTime && profileImage.getDrawable().getIntrinsicHeight()>0 && profileImage.getDrawable().getIntrinsicWidth()>0){
                isFirstTime=false;
            }
            setFollowButtonLayout(followButton.isSelected(),opacity);
        }else{
            isFirstTime=true;
        }


    }

    public View getPersonalInfoContainer() {
        return personalInfoContainer;
    }

    public View getBackgroundCover() {
        return backgroundCover;
    }

    public View getMainContainer() {
        return mMainContainer;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
