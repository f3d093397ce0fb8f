/*
 * Loads the section's sounds from the item cache and shows one swipeable page per sound. The mini
 * player is driven through a MediaBrowserCompat connected to MusicService. onStart connects the
 * browser, and onConnected creates the media controller, registers the controller callback and
 * redraws the controls. After that, every state or metadata change flows into updatePlaybackState.
 * mUpdateSeekbar is the shared switch that decides whether session or page positions move the seek
 * bar. The subclass must set mMiniPlayer and mAdView and call setupMiniPlayer before any controls
 * appear, and onScroll decides when the mini player is visible.
 */
package com.obvizo.v2.core.sounds.detail.activities;

import android.content.ComponentName;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.ui.MediaBrowserProvider;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailFragment;
import com.obvizo.v2.core.sounds.detail.players.SoundPodcastMiniPlayer;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the podcast detail screens, one subclass per detail template (each inflates its layout,
 * places its toolbar and sets the toolbar's buttons for the sound shown in setCurrentSound): a
 * SoundPodcastDetailFragment page per sound of the list, from the item cache (extras items_ids,
 * selectedItem, sectionIndex: the section id), and the mini player that plays the sound shown
 * through MusicService (the media browser connects while the screen is started); the first play
 * sends the list to the service as its playlist. The toolbar shares, favourites, opens the comments
 * (Disqus when the section uses it) and the purchase page of the sound shown (currentPosition).
 */
public abstract class SoundPodcastDetailActivity extends DetailSwipeActivity
        implements AbstractToolbar.CommonToolbarListener, MediaBrowserProvider, SoundPodcastDetailFragment.Callback {

    /**
     * The text size used when the section sets 0 for its detail text size.
     */
    private static final int FONT_SIZE_DEFAULT = 15;

    protected ViewGroup mAdView;
    /**
     * Shown and hidden with the mini player only when the navbar effect is TRANSPARENT.
     */
    protected View mPodcastUnderNavbar;
    protected SoundPodcastMiniPlayer mMiniPlayer;
    /**
     * Only the GBSound items of the cached ids; other item types are dropped, so page positions
     * can differ from positions in the ids extra.
     */
    protected List<GBSound> mSounds;
    protected int mSelectedIndex;
    /** The index of the sound shown. */
    protected int currentPosition;
    /** Whether the sound shown plays as soon as the media browser connects. */
    protected boolean shouldAutoplay;

    private MediaBrowserCompat mMediaBrowser;
    /**
     * Set by the first play. Later plays only ask the service to play a media id from the playlist
     * it already has.
     */
    private boolean mPlaylistSent;
    /**
     * Whether playback positions move the seek bar. It is off while the user drags the bar or when
     * the sound shown is not the one loaded.
     */
    private boolean mUpdateSeekbar = true;
    /**
     * True between the start and the end of a drag on the seek bar.
     */
    private boolean mSeekbarTracking;
    private ImageButton mPlayButton, mRewindButton, mForwardButton;
    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    private TextView mStart, mEnd, mTitle;
    private ImageView mThumb;

    /** Shows the sound at this index: currentPosition and the toolbar's buttons. */
    public abstract void setCurrentSound(int currentIndex);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // The section id travels under the key sectionIndex.
        mSectionId = extras.getString("sectionIndex");
        ArrayList<String> ids = extras.getStringArrayList("items_ids");
        mSounds = new ArrayList<>();
        // A missing ids extra gives an empty list rather than a null argument.
        for (GBItem item : DataManager.instance().getItemsFromCacheForDetails(ids != null ? ids : new ArrayList<String>())) {
            if (item instanceof GBSound) {
                mSounds.add((GBSound) item);
            }
        }
        // Clamped into 0..size-1. With 5 sounds, selectedItem 9 gives 4 and -2 gives 0. With no
        // sounds, min gives -1 and max raises it to 0.
        mSelectedIndex = Math.max(0, Math.min(extras.getInt("selectedItem", 0), mSounds.size() - 1));
        // mConnectionCallback is a field initialiser, so it already exists here; the browser is
        // connected only in onStart.
        mMediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class), mConnectionCallback, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMediaBrowser.connect();
    }

    @Override
    public void onStop() {
        // The callback is unregistered before the disconnect so that the controller made in
        // onConnected stops redrawing a stopped screen; the next onStart builds a new one.
        MediaControllerCompat mediaController = getSupportMediaController();
        if (mediaController != null) {
            mediaController.unregisterCallback(mMediaControllerCallback);
        }
        mMediaBrowser.disconnect();
        super.onStop();
    }

    @Override
    protected int nbFragments() {
        return mSounds.size();
    }

    @Override
    protected Fragment newFragment(int position) {
        int textSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        // The mini player's height is passed to each page along with the text size.
        return new SoundPodcastDetailFragment(mSectionId, mSounds.get(position), textSize == 0 ? FONT_SIZE_DEFAULT : textSize,
                getResources().getDimensionPixelOffset(R.dimen.sound_miniplayer_height));
    }

    @Override
    public MediaBrowserCompat getMediaBrowser() {
        return mMediaBrowser;
    }

    // ================================================================ toolbar

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {
        // Every action applies to the page shown, not to the selectedItem index from the intent.
        GBSound sound = mSounds.get(currentPosition);
        switch (item.getType()) {
            case SHARE:
                IntentUtils.share(this, sound.getTitle(), sound.getUrl(), sound.getId(), mSectionId);
                break;
            case COMMENT:
                if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId)) {
                    // Disqus gets the sound's Disqus URL when it is valid, and its plain URL
                    // otherwise.
                    DisqusCommentsActivity.startActivity(this, mSectionId, Settings.getGbsettingsSectionsDisqusshortname(mSectionId),
                            Utils.isStringValid(sound.getDisqusUrl()) ? sound.getDisqusUrl() : sound.getUrl(), sound.getTitle(), sound.getDisqusIdentifier());
                } else {
                    CommentListActivity.startActivity(this, mSectionId, sound.getCommentsUrl(), sound.getCommentsPostUrl(), sound.getId(), sound.getTitle());
                }
                break;
            case PURCHASE:
                IntentUtils.doActionView(this, sound.getPurchaseUrl());
                break;
            case FAVORITE:
                // A selected button means the sound was a favourite, so the press removes it;
                // otherwise the press adds it and records the stat.
                if (item.isSelected()) {
                    DataManager.instance().deleteFavorite(sound);
                } else {
                    DataManager.instance().addFavorite(sound, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(sound, mSectionId, sound.getThumbnail());
                }
                // The selection is read back from the store rather than flipped, so the button
                // matches what was saved.
                item.setSelected(DataManager.instance().isFavorite(sound));
                break;
            default:
                break;
        }
    }

    // ================================================================ mini player

    /** Colours the mini player and wires its buttons and seek bar to the media controller; the ad's place is the player's. */
    protected void setupMiniPlayer() {
        mMiniPlayer.initUI(this, Settings.getGbsettingsSectionDetailPlayertintcolor(mSectionId), Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(mSectionId));
        mAdView.setVisibility(View.GONE);
        // The views are looked up once here; until mPlayButton is set, updatePlaybackState returns
        // without drawing.
        mPlayButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_play);
        mRewindButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_rewind);
        mForwardButton = (ImageButton) mMiniPlayer.findViewById(R.id.miniplayer_forward);
        mSeekBar = (SeekBar) mMiniPlayer.findViewById(R.id.miniplayer_seekbar);
        mProgressBar = (ProgressBar) mMiniPlayer.findViewById(R.id.miniplayer_progress);
        mStart = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_start);
        mEnd = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_end);
        mThumb = (ImageView) mMiniPlayer.findViewById(R.id.miniplayer_thumb);
        mTitle = (TextView) mMiniPlayer.findViewById(R.id.miniplayer_title);

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaControllerCompat mediaController = getSupportMediaController();
                if (mediaController == null) {
                    return;
                }
                PlaybackStateCompat state = mediaController.getPlaybackState();
                // When another sound is loaded or there is no state yet, the sound shown is played
                // from the start, and the first time this also sends the playlist.
                if (!isSongCurrentlyPlayed() || state == null) {
                    playCurrentSound(mediaController);
                    return;
                }
                // the sound shown is the one loaded: pause it, resume it, or play it again once stopped
                switch (state.getState()) {
                    case PlaybackStateCompat.STATE_PLAYING:
                        mediaController.getTransportControls().pause();
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        mediaController.getTransportControls().play();
                        // Once playback resumes, positions may move the seek bar again.
                        mUpdateSeekbar = true;
                        break;
                    // Ignored while buffering; updatePlaybackState disables the button in that
                    // state.
                    case PlaybackStateCompat.STATE_BUFFERING:
                        break;
                    default:
                        playCurrentSound(mediaController);
                        break;
                }
            }
        });
        mRewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipToPreviousSong(mSounds.get(currentPosition));
            }
        });
        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkipToNextSong(mSounds.get(currentPosition));
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds, so the start time shows whole seconds: 83500 ms
                // reads 01:23.
                mStart.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekbarTracking = true;
                // Positions from the session stop moving the bar while the thumb is held.
                mUpdateSeekbar = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekbarTracking = false;
                MediaControllerCompat mediaController = getSupportMediaController();
                // Seeking applies only when the sound shown is the one loaded; otherwise the drag
                // changes just the bar.
                if (mediaController != null && isSongCurrentlyPlayed()) {
                    mediaController.getTransportControls().seekTo(seekBar.getProgress());
                }
                mUpdateSeekbar = true;
            }
        });
        // Fills the thumb, the title and the skip buttons for the current page.
        updateMiniPlayerThumbAndTitle();
    }

    /** Plays the sound shown: the first time, the list goes to the service as the playlist. */
    private void playCurrentSound(MediaControllerCompat mediaController) {
        if (!isPlaylistAlreadySent()) {
            setPlaylistSent();
            // The ids of the whole list in page order; the shown sound's id goes separately as
            // BUNDLE_MEDIA_ID.
            ArrayList<String> ids = new ArrayList<>();
            for (GBSound sound : mSounds) {
                ids.add(sound.getId());
            }
            Bundle extras = new Bundle();
            extras.putStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS", ids);
            extras.putString("BUNDLE_SECTION_ID", mSectionId);
            // The section id doubles as the playlist id.
            extras.putString("BUNDLE_PLAYLIST_ID", mSectionId);
            extras.putString("BUNDLE_MEDIA_ID", mSounds.get(currentPosition).getId());
            extras.putBoolean("BUNDLE_IS_BOOKMARK", false);
            mediaController.getTransportControls().sendCustomAction(MusicService.ACTION_SEND_PLAYLIST, extras);
        } else {
            mediaController.getTransportControls().playFromMediaId(mSounds.get(currentPosition).getId(), null);
        }
        mUpdateSeekbar = true;
    }

    /** The thumb and title of the sound shown; the seek bar rests at 0 unless it is the one loaded. */
    protected void updateMiniPlayerThumbAndTitle() {
        GBSound sound = mSounds.get(currentPosition);
        DataManager.instance().loadItemImage(sound.getOriginalThumbnail(), mThumb,
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
        mTitle.setText(sound.getTitle());
        // Rewind is off on the first page and forward on the last: with 3 sounds at index 2, only
        // rewind is on.
        mRewindButton.setEnabled(currentPosition > 0);
        mForwardButton.setEnabled(currentPosition < mSounds.size() - 1);
        // The bar follows the session only when this page's sound is loaded; otherwise it rests at
        // 0.
        mUpdateSeekbar = isSongCurrentlyPlayed();
        if (!mUpdateSeekbar) {
            mSeekBar.setProgress(0);
        }
    }

    /** The play button, spinner and times for the session's state and the sound shown. */
    protected void updatePlaybackState(PlaybackStateCompat state) {
        // Returns early before setupMiniPlayer has found the views, or when there is no state.
        if (mPlayButton == null || state == null) {
            return;
        }
        if (isSongCurrentlyPlayed()) {
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mPlayButton.setSelected(true);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    mPlayButton.setSelected(false);
                    mPlayButton.setEnabled(false);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    mPlayButton.setSelected(false);
                    mPlayButton.setEnabled(true);
                    mProgressBar.setVisibility(View.GONE);
                    break;
            }
            // isSongCurrentlyPlayed has just checked that metadata exists. The duration is in
            // milliseconds: it becomes the bar's max, and the end time shows it in seconds.
            MediaMetadataCompat metadata = getSupportMediaController().getMetadata();
            int duration = (int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            mSeekBar.setMax(duration);
            mEnd.setText(DateUtils.formatElapsedTime(duration / 1000));
            if (mUpdateSeekbar) {
                // The position comes from the state and is skipped while the user drags.
                mSeekBar.setProgress((int) state.getPosition());
            }
        } else {
            // Another sound, or none, is loaded: the button offers play, the spinner is hidden and
            // the bar rests at 0.
            mPlayButton.setSelected(false);
            mPlayButton.setEnabled(true);
            mProgressBar.setVisibility(View.GONE);
            mSeekBar.setProgress(0);
        }
    }

    /** Whether the sound shown is the one loaded in the session. */
    private boolean isSongCurrentlyPlayed() {
        MediaControllerCompat mediaController = getSupportMediaController();
        // Compares the loaded metadata's media id with the id of the sound at currentPosition.
        return mediaController != null && mediaController.getMetadata() != null
                && mSounds.get(currentPosition).getId().equals(mediaController.getMetadata().getDescription().getMediaId());
    }

    /** Places the mini player for the scroll of the page shown. */
    public void simulateScroll() {
        // Replays onScroll with the offsets stored by the page shown. The third argument is the
        // page player's bottom minus the current scroll, that is, where that bottom sits on
        // screen.
        SoundPodcastDetailFragment fragment = (SoundPodcastDetailFragment) mPagerAdapter.getItem(currentPosition);
        onScroll(fragment.getScrollYCurrentOld(), fragment.getScrollYCurrentNew(), fragment.getPodcastPlayerBottom() - fragment.getScrollYCurrentNew());
    }

    /**
     * The page scrolled: the navbar follows it when it hides, and the mini player shows once the
     * page's player has gone under the navbar.
     */
    @Override
    public void onScroll(float oldY, float newY, int podcastPlayerBottom) {
        Resources res = getResources();
        // The bar's height is the toolbar's for the toolbar-up template and the navbar's
        // otherwise.
        float nbHeight = res.getDimension(Settings.getGbsettingsSectionDetailTemplate(mSectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP
                ? R.dimen.toolbar_height : R.dimen.navbar_height);
        int screenWidth = res.getDisplayMetrics().widthPixels;
        if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE) {
            // The scale shrinks linearly with the scroll: with a 56 px bar, a scroll of 28 gives
            // 0.5 and a scroll of 56 gives 0.
            float newScaleY = 1 - (Math.abs(newY) / nbHeight);
            float oldScaleY = 1 - (Math.abs(oldY) / nbHeight);
            // The bar is moved up by the scroll: newY 20 with a 56 px bar lays it out from -20 to
            // 36.
            int top = (int) (-newY);
            int bottom = (int) (-newY + nbHeight);
            mNavbar.getContainer().layout(0, top, screenWidth, bottom);
            mNavbar.getBackgroundImage().layout(0, top, screenWidth, bottom);
            mNavbar.checkNavBarLayout(bottom);
            mNavbar.setAspectScaleAnim(oldScaleY, newScaleY);
        }
        float miniplayerHeight = res.getDimension(R.dimen.sound_miniplayer_height);
        // With a hiding navbar, the mini player shows once the page's player bottom is above the
        // mini player's height. Its margins are reset to 0, and the fade is forced when it was not
        // shown.
        if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.HIDE && podcastPlayerBottom < miniplayerHeight) {
            boolean forceAnim = !mMiniPlayer.isShown();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMiniPlayer.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mMiniPlayer.setLayoutParams(params);
            showMiniPlayer(forceAnim);
        } else if (mNavbar.mNavbarEffect != SettingsConstants.NavbarEffect.HIDE && podcastPlayerBottom < nbHeight + miniplayerHeight) {
            showMiniPlayer(false);
        } else if (mMiniPlayer.isShown()) {
            // The mini player is hidden again as soon as the page's player is back below that
            // line.
            hideMiniPlayer();
        }
    }

    private void showMiniPlayer(boolean forceAnim) {
        // A player that is already shown fades in again only when forced, as on the hide-effect
        // path.
        if (!mMiniPlayer.isShown() || forceAnim) {
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(400);
            mMiniPlayer.setVisibility(View.VISIBLE);
            mMiniPlayer.startAnimation(aa);
            // With a transparent navbar, the strip under it fades in too, and the navbar is
            // brought to the front so it stays above both.
            if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT) {
                mPodcastUnderNavbar.setVisibility(View.VISIBLE);
                mPodcastUnderNavbar.startAnimation(aa);
                mNavbar.bringToFront();
            }
        }
    }

    private void hideMiniPlayer() {
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setDuration(300);
        // Invisible rather than gone, so the layout keeps the player's place while it is hidden.
        mMiniPlayer.setVisibility(View.INVISIBLE);
        mMiniPlayer.startAnimation(aa);
        if (mNavbar.mNavbarEffect == SettingsConstants.NavbarEffect.TRANSPARENT && mPodcastUnderNavbar.isShown()) {
            mPodcastUnderNavbar.setVisibility(View.INVISIBLE);
            mPodcastUnderNavbar.startAnimation(aa);
        }
    }

    // ================================================================ pages' callback

    @Override
    public List<GBSound> getAvailableSongs() {
        return mSounds;
    }

    @Override
    public void onSkipToPreviousSong(GBSound currentSong) {
        // indexOf gives -1 for a sound not in the list; that case, like index 0, leaves the page
        // unchanged.
        int index = mSounds.indexOf(currentSong);
        if (index > 0) {
            mPager.setCurrentItem(index - 1);
        }
    }

    @Override
    public void onSkipToNextSong(GBSound currentSong) {
        int index = mSounds.indexOf(currentSong);
        // Moves only when a next page exists: index -1 or the last index does nothing.
        if (index >= 0 && index < mSounds.size() - 1) {
            mPager.setCurrentItem(index + 1);
        }
    }

    @Override
    public void updateMiniplayer(long position) {
        // Positions from the page are ignored while the user drags or when another sound is
        // loaded.
        if (mUpdateSeekbar) {
            mSeekBar.setProgress((int) position);
        }
    }

    @Override
    public void updateMiniplayerState() {
        // Recomputed from the drag state and from whether the shown sound is loaded, so a drag in
        // progress keeps the bar free.
        mUpdateSeekbar = !mSeekbarTracking && isSongCurrentlyPlayed();
    }

    @Override
    public boolean isPlaylistAlreadySent() {
        return mPlaylistSent;
    }

    @Override
    public void setPlaylistSent() {
        // Only ever set in this class, so the playlist is sent once per activity instance.
        mPlaylistSent = true;
    }

    // ================================================================ media session

    private final MediaBrowserCompat.ConnectionCallback mConnectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            MediaControllerCompat mediaController;
            try {
                // The session token comes from the connected browser; a RemoteException leaves the
                // screen without a controller and shows the error toast.
                mediaController = new MediaControllerCompat(SoundPodcastDetailActivity.this, mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                Toast.makeText(SoundPodcastDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
                return;
            }
            // Set before updatePlaybackState and playCurrentSound, which read it through
            // getSupportMediaController.
            setSupportMediaController(mediaController);
            mediaController.registerCallback(mMediaControllerCallback);
            updatePlaybackState(mediaController.getPlaybackState());
            // Checked at every connection, so each return to the screen plays again while the flag
            // stays set.
            if (shouldAutoplay) {
                playCurrentSound(mediaController);
            }
        }

        @Override
        public void onConnectionSuspended() {
            // Cleared so that the play button and isSongCurrentlyPlayed see no controller until
            // the next connection.
            setSupportMediaController(null);
        }

        @Override
        public void onConnectionFailed() {
            Toast.makeText(SoundPodcastDetailActivity.this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
        }
    };

    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            updatePlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            // A newly loaded sound changes the result of isSongCurrentlyPlayed, so the controls
            // are redrawn from the current state.
            MediaControllerCompat mediaController = getSupportMediaController();
            if (mediaController != null) {
                updatePlaybackState(mediaController.getPlaybackState());
            }
        }
    };
}
