/*
 * Builds a list cell for one track: a thumbnail on the left or right, a title, a row of play
 * count, like count, duration and age split by three separators, and an is-playing badge. Each
 * constructor inflates the layout into cell_content. initUI binds the views, picks the icon slot
 * from the thumbnail position, builds the badge from the section's play colour and applies fonts.
 * isSongCurrentlyPlayed lets a caller decide whether to show the badge by comparing a sound's id
 * with the media id of the controller's current metadata. The nested parameter class supplies the
 * play colour and the tinted count icons.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class SoundCloudListClassicCell2 extends CommonCell2 {

    private ImageView mIcon;
    private GBTextView mTitle;
    private GBTextView mDuration, mAgo, mLikeCount, mPlayCount;
    private GBTextView mSeparator1, mSeparator2, mSeparator3;
    private ImageView mPlayIcon, mLikeIcon, mIsPlayingIcon;
    private LinearLayout mInfosContainer;

    public SoundCloudListClassicCell2(Context context) {
        super(context);

        ViewGroup vg = (ViewGroup) this.findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, vg, true);

    }

    public SoundCloudListClassicCell2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) this.findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, vg, true);

    }

    public SoundCloudListClassicCell2(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) this.findViewById(R.id.cell_content);
        LayoutInflater.from(context).inflate(R.layout.sound_cloud_list_cell2, vg, true);
    }

    public void initUI(SoundCloudClassicCell2UIParameters uiparams) {

        super.initUI(uiparams);

        mTitle = (GBTextView)findViewById(R.id.soundcloud_title);
        mInfosContainer = (LinearLayout)findViewById(R.id.soundcloud_infos);
        mPlayCount = (GBTextView)findViewById(R.id.soundcloud_play_count);
        mSeparator1 = (GBTextView)findViewById(R.id.soundcloud_separator1);
        mLikeCount = (GBTextView)findViewById(R.id.soundcloud_like_count);
        mSeparator2 = (GBTextView)findViewById(R.id.soundcloud_separator2);
        mDuration = (GBTextView)findViewById(R.id.soundcloud_duration);
        mSeparator3 = (GBTextView)findViewById(R.id.soundcloud_separator3);
        mAgo = (GBTextView)findViewById(R.id.soundcloud_ago);
        mIsPlayingIcon = (ImageView)findViewById(R.id.sound_is_playing_icon);
        // Only the chosen slot is made visible here; the other slot keeps whatever visibility the
        // layout gives it.
        mIcon = uiparams.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? (ImageView)findViewById(R.id.soundcloud_icon_left) : (ImageView)findViewById(R.id.soundcloud_icon_right);
        mIcon.setVisibility(View.VISIBLE);
        mPlayIcon = (ImageView)findViewById(R.id.soundcloud_play_icon);
        mLikeIcon = (ImageView)findViewById(R.id.soundcloud_like_icon);

        // The badge is an oval filled with the section's play colour.
        Drawable d = UiUtils.createOvalBackground(uiparams.mPlayColor);
        mIsPlayingIcon.setBackground(d);
        // mutate gives this cell its own drawable state, so the colour filter below does not tint
        // other users of the same resource.
        d = getResources().getDrawable(R.drawable.is_playing).mutate();
        // On a white oval the glyph is tinted gray so it stays visible; for any other play colour
        // it keeps its resource colours.
        if (uiparams.mPlayColor == Color.WHITE) {
            d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        }
        mIsPlayingIcon.setImageDrawable(d);


        setBackgroundColor(uiparams.mCellBackgroundColor);
        mTitle.setGBSettingsFont(uiparams.mTitleFont);
        mSeparator1.setGBSettingsFont(uiparams.mSubtitleFont);
        mSeparator2.setGBSettingsFont(uiparams.mSubtitleFont);
        mSeparator3.setGBSettingsFont(uiparams.mSubtitleFont);
        mPlayCount.setGBSettingsFont(uiparams.mSubtitleFont);
        mLikeCount.setGBSettingsFont(uiparams.mSubtitleFont);
        mDuration.setGBSettingsFont(uiparams.mSubtitleFont);
        mAgo.setGBSettingsFont(uiparams.mSubtitleFont);
        mPlayIcon.setImageBitmap(uiparams.nbPlaybacksDrawable);
        mLikeIcon.setImageBitmap(uiparams.nbLikesDrawable);

        if(uiparams.mIsRtl){
            // For right-to-left text, the info row is aligned right while staying vertically
            // centred, and the title is aligned right.
            mInfosContainer.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            mTitle.setGravity(Gravity.RIGHT);
        }

    }

    public ImageView getIsPlayingIcon(){
        return mIsPlayingIcon;
    }

    public LinearLayout getInfosContainer(){
        return mInfosContainer;
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getPlayCount() {
        return mPlayCount;
    }
    public GBTextView getLikeCount() {
        return mLikeCount;
    }
    public GBTextView getDuration() {
        return mDuration;

    }
    public GBTextView getAgo() {
        return mAgo;

    }
    public ImageView getIcon() {
        return mIcon;
    }

    /**
     * True only when a controller exists, its state is STATE_PLAYING and its metadata's media id
     * equals the sound's id. A paused or buffering match gives false, as does missing metadata.
     * The sound id must not be null.
     */
    public boolean isSongCurrentlyPlayed(GBSoundCloud sound, MediaControllerCompat mediaControllerCompat) {
        return (mediaControllerCompat != null
                && mediaControllerCompat.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING &&
                (mediaControllerCompat.getMetadata() != null && sound.getId().equals(mediaControllerCompat.getMetadata().getDescription().getMediaId())));
    }

    /**
     * Per-section styling for this cell: base fonts and colours, the play colour for the badge,
     * and two tinted icons.
     */
    public static class SoundCloudClassicCell2UIParameters extends CommonListCellBaseUIParameters{

        public Bitmap nbLikesDrawable;
        public Bitmap nbPlaybacksDrawable;
        public int mPlayColor;

        @Override
        public SoundCloudClassicCell2UIParameters generateParameters(String pSectionId) {
            super.generateParameters(pSectionId);

            // Read after the super call, which fills mSubtitleFont for this section.
            int subtitleColor = mSubtitleFont.getColor();

            // The play colour is read per section and is used by initUI for the badge background
            // and its gray-glyph case.
            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(pSectionId);

            Bitmap bitmap = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_favbutton);
            // Both count icons are tinted with the subtitle colour so they match the count text.
            nbLikesDrawable = UiUtils.createColoredBitmap(bitmap, subtitleColor);
            bitmap = DataManager.instance().getBitmapFromResources(R.drawable.soundcloud_playdetail);
            nbPlaybacksDrawable = UiUtils.createColoredBitmap(bitmap, subtitleColor);

            // Returns itself so the call can be chained where the parameters are built.
            return this;
        }
    }

}
