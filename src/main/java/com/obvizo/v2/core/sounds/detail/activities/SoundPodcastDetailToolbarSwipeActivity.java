/*
 * Shows a section's podcast sounds in a swipeable pager whose action toolbar lives in a sliding
 * menu on the right, opened by an overflow button that is always added to the navbar. onCreate
 * builds the navbar, creates the toolbar in code, then sets up the background and pager. After
 * that it attaches the sliding menu with the toolbar as its content and sets up the mini player.
 * The page listener keeps toolbar buttons, mini player, playback state and stats aligned with the
 * selected page through setCurrentSound.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.common.views.navbar.CommonNavbarButton;
import com.obvizo.v2.core.common.views.slidesmenumanager.SlidingMenu;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarSwipe;
import com.obvizo.v2.data.Settings;

public class SoundPodcastDetailToolbarSwipeActivity extends SoundPodcastDetailActivity {

    private SoundPodcastDetailToolbarSwipe mTb;
    private SlidingMenu mToolbarSwipeSliding;

    @SuppressLint("InflateParams") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        // Reuses the layout of the Android-toolbar variant, but the toolbar here is built in code
        // rather than found in it.
        getLayoutInflater().inflate(R.layout.sound_podcast_detail_toolbar_android_activity, mRootContainer, true);
        
        mAdView = (ViewGroup) findViewById(R.id.ad_view);
        
        mNavbar = (CommonNavbar) findViewById(R.id.navbar);
        mNavbar.initUI(mSectionId, -1, false);
        addBackButtonToNavbar();
        
        // Unlike the Android-toolbar variant, the overflow button is added whatever the section
        // settings are.
        CommonNavbarButton more = CommonNavbarButton.createOverflowButton(this, mSectionId);
        mNavbar.addRightButton(more, new View.OnClickListener() {
            @Override
            public void onClick(@SuppressWarnings("unused") View v) {
                // mToolbarSwipeSliding is assigned later in onCreate, and clicks reach this
                // listener only after onCreate has returned on the main thread.
                mToolbarSwipeSliding.showMenu();
            }
        });

        // mTb must exist before setCurrentSound runs below, because setCurrentSound uses it
        // without a null check.
        mTb = new SoundPodcastDetailToolbarSwipe(this);
        mTb.initUI(this, mSectionId, this);
        
        ImageView background = (ImageView) findViewById(R.id.main_background);
        Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId), 
                Settings.getGbsettingsSectionsBackgroundcolor(mSectionId));
        background.setImageDrawable(backgroundDrawable);
        
        mPodcastUnderNavbar = findViewById(R.id.podcast_undernavbar);
        mPodcastUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
        
        mPager = (ViewPager)findViewById(R.id.viewpager);
        // The adapter is set first, then the starting page, then a refresh.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();
        
        shouldAutoplay = false;
        setCurrentSound(mSelectedIndex);
        
        // Only the starting sound is registered for stats here, and page views are tracked just on
        // later page changes.
        StatsManager.getInstance().checkListAndAddItemForStats (
            mSounds.get(mPager.getCurrentItem()),
            mSounds.get(mPager.getCurrentItem()).getThumbnail(), 
            mSectionId
        );
        
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(@SuppressWarnings("unused") int arg0) {}
            @Override
            public void onPageScrolled(@SuppressWarnings("unused") int arg0,@SuppressWarnings("unused") float arg1, @SuppressWarnings("unused") int arg2) {}
            @Override
            public void onPageSelected(int arg0) {
                // Update the thumb and label inside the mini player as remote controls
                setCurrentSound(arg0);
                // This runs after setCurrentSound has moved currentPosition to the new page.
                updateMiniPlayerThumbAndTitle ();
                MediaControllerCompat mediaController = getSupportMediaController();
                // Playback state is refreshed only when a media controller is available.
                if (mediaController != null) {
                    updatePlaybackState(mediaController.getPlaybackState());
                }
                StatsManager.getInstance().trackPageView("PodcastDetail");
                StatsManager.getInstance().checkListAndAddItemForStats(mSounds.get(mPager.getCurrentItem()), mSounds.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);
                simulateScroll();
            }
        });
        
        // Configures the sliding menu on the right, with shadow and behind widths from dimension
        // resources and a fade degree of 0.35. It is attached to the activity's content with mTb
        // as its menu.
        mToolbarSwipeSliding = new SlidingMenu(this);
        mToolbarSwipeSliding.setMode(SlidingMenu.RIGHT);
        mToolbarSwipeSliding.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        mToolbarSwipeSliding.setShadowWidthRes(R.dimen.swipe_menu_shadow_width);
        mToolbarSwipeSliding.setShadowDrawable(R.drawable.facebook_cover_gradient);
        mToolbarSwipeSliding.setBehindWidthRes(R.dimen.article_detail_toolbar_swipe_width);
        mToolbarSwipeSliding.setFadeDegree(0.35f);
        mToolbarSwipeSliding.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        mToolbarSwipeSliding.setMenu(mTb);
        
        mMiniPlayer = (SoundPodcastMiniPlayer)findViewById(R.id.sound_miniplayer);
    	setupMiniPlayer();
    }
    
    /**
     * Performs the same sync as the other toolbar variants but with no null check, since onCreate
     * always creates mTb first.
     */
    public void setCurrentSound(int currentIndex) {
        
        currentPosition = currentIndex;
        GBSound sound = mSounds.get(currentIndex);
        shouldAutoplay = false;
        
        String url = mSounds.get(currentPosition).getUrl();
        // Share needs a URL that is neither empty nor the text "null".
        mTb.setShareEnabled(!TextUtils.isEmpty(url) && !url.equals("null"));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(sound));
        mTb.showCommentButtonUsingVisibilityGone(sound.isCommentsEnabled(), 0);
        mTb.showPurchaseButtonUsingVisibilityGone(Utils.isStringValid(sound.getPurchaseUrl()));
    }
}
