/*
 * Shows a section's podcast sounds in a swipeable pager with the action toolbar placed inside the
 * navbar instead of a separate view. onCreate inflates its own layout, creates the toolbar in code
 * and hands it to the navbar. It then sets up the background, pager, starting stats entry, page
 * listener and mini player, in that order. setCurrentSound is called at start and on every page
 * change; it records currentPosition and refreshes the toolbar's share, favorite, comment and
 * purchase buttons.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.navbar.CommonNavbar;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.core.sounds.detail.views.SoundPodcastDetailToolbarUp;
import com.obvizo.v2.data.Settings;

public class SoundPodcastDetailToolbarUpActivity extends SoundPodcastDetailActivity {

    private SoundPodcastDetailToolbarUp mTb;

    @SuppressLint("InflateParams") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the toolbar-up layout, while the two other variants share a different one.
        getLayoutInflater().inflate(R.layout.sound_podcast_detail_toolbarup_activity, mRootContainer, true);

        mAdView = (ViewGroup) findViewById(R.id.ad_view);

        mNavbar = (CommonNavbar) findViewById(R.id.navbar);
        mNavbar.initUI(mSectionId, -1, false);
        addBackButtonToNavbar();

        // Created here, before setCurrentSound runs below, because setCurrentSound uses mTb
        // without a null check.
        mTb = new SoundPodcastDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        // The same show-navbar-title setting is passed for both flag arguments.
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
        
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
        
        // The starting sound is registered for stats without a page view, while later pages get
        // both in the listener.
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

        mMiniPlayer = (SoundPodcastMiniPlayer)findViewById(R.id.sound_miniplayer);
        setupMiniPlayer();
    }
    
    public void setCurrentSound(int currentIndex) {
        
        currentPosition = currentIndex;
        GBSound sound = mSounds.get(currentIndex);

        shouldAutoplay = false;
        
        String url = mSounds.get(currentPosition).getUrl();
        // Share stays disabled for an empty URL or the literal text "null", and any other URL
        // enables it.
        mTb.setShareEnabled(!TextUtils.isEmpty(url) && !url.equals("null"));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(sound));
        // The comment and purchase buttons follow the sound's comment flag and whether its
        // purchase URL passes Utils.isStringValid.
        mTb.showCommentButtonUsingVisibilityGone(sound.isCommentsEnabled(), 0);
        mTb.showPurchaseButtonUsingVisibilityGone(Utils.isStringValid(sound.getPurchaseUrl()));
        
    }
}
