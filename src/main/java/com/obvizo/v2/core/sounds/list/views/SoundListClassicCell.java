/*
 * Builds one row of a sound list inside the shared cell frame. Each constructor inflates the
 * classic sound layout into the base cell's content container. initUI must then be called with
 * section parameters before the getters return views. It picks the left or right thumbnail views
 * from the thumb position, right-aligns text for RTL sections, and prepares a play indicator drawn
 * in the section's play color. isSongCurrentlyPlayed compares a sound with the media controller's
 * current item so callers can decide whether to show that indicator.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Cell for sounds list view style "Classic".
 */
public class SoundListClassicCell extends CommonCell2 {

    protected GBTextView mTitle;
    protected GBTextView mSubtitle;

    public ImageView mIcon;

    public ViewGroup mIconContainer;

    private ImageView mIsPlayingIcon;

    /**
     * UI parameters of the section, with the play color.
     */
    public static class SoundListClassicUIParameters extends CommonListCellBaseUIParameters {
        /**
         * Section play color; it fills the oval behind the play indicator, and a white value also
         * switches the indicator glyph to gray.
         */
        int mPlayColor;

        @Override
        public SoundListClassicUIParameters generateParameters( String sectionId )
        {
            // The common fields are filled first, then the play color is added, and the same
            // object is returned so creation and generation can be chained in one expression.
            super.generateParameters(sectionId);
            mPlayColor = Settings.getGbsettingsSectionsPlaycolor(sectionId);
            return this;
        }
    }

    public SoundListClassicCell( Context context )
    {
        super(context);

        // The sound layout is attached inside the base cell's cell_content container (attachToRoot
        // true), so the views looked up later in initUI live inside that container.
        ViewGroup vg = (ViewGroup) findViewById( R.id.cell_content );
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, vg, true);
    }

    public SoundListClassicCell( Context context, AttributeSet attrs, int defStyle )
    {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) findViewById( R.id.cell_content );
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, vg, true);
    }

    public SoundListClassicCell( Context context, AttributeSet attrs )
    {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) findViewById( R.id.cell_content );
        LayoutInflater.from(context).inflate(R.layout.sound_list_classic_cell, vg, true);
    }

    /**
     * Must run after construction and before any getter, since mTitle, mSubtitle, mIcon,
     * mIconContainer and mIsPlayingIcon stay null until this method assigns them.
     */
    public void initUI(SoundListClassicUIParameters uiParameters) {
        super.initUI(uiParameters);

        mTitle = (GBTextView) findViewById( R.id.sound_title );
        mSubtitle = (GBTextView) findViewById( R.id.sound_infos );

        if (uiParameters.mIsRtl) {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Any position other than LEFT selects the right-hand views, and the container below uses
        // the same test, so the icon and its container always come from the same side.
        mIcon = (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ?
                (ImageView) findViewById(R.id.sound_icon_left) : (ImageView) findViewById(R.id.sound_icon_right);

        mIconContainer = (uiParameters.mThumbPosition == SettingsConstants.ThumbPosition.LEFT) ?
                (ViewGroup) findViewById(R.id.sound_icon_left_container) : (ViewGroup) findViewById(R.id.sound_icon_right_container);

        // Only the chosen side's icon is made visible here; the container visibility set below
        // still decides whether the thumbnail appears.
        mIcon.setVisibility(View.VISIBLE);
        mIsPlayingIcon = (ImageView) findViewById(R.id.sound_is_playing_icon);

        // The indicator has two layers: an oval filled with the play color as background, and the
        // is_playing glyph as the image on top of it.
        Drawable isPlayingIcon = UiUtils.createOvalBackground(uiParameters.mPlayColor);
        mIsPlayingIcon.setBackground(isPlayingIcon);

        // mutate() gives this cell its own drawable state, so the gray filter below does not
        // change other drawables loaded from the same resource.
        isPlayingIcon = ContextCompat.getDrawable(getContext(), R.drawable.is_playing).mutate();

        // Only an exactly white play color triggers the gray SRC_IN tint; any other color, even
        // near-white, leaves the glyph untinted.
        if (uiParameters.mPlayColor == Color.WHITE)
            isPlayingIcon.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        mIsPlayingIcon.setImageDrawable(isPlayingIcon);

        mIcon.getLayoutParams();

        //show or hide the sound thumbnail
        if( uiParameters.mShowThumb )
            mIconContainer.setVisibility(View.VISIBLE);
        else
            mIconContainer.setVisibility(View.GONE);

        mTitle.setGBSettingsFont(uiParameters.mTitleFont);
        mSubtitle.setGBSettingsFont(uiParameters.mSubtitleFont);
    }

    public GBTextView getTitle() {
        return mTitle;
    }

    public GBTextView getSubtitle() {
        return mSubtitle;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public ImageView getIsPlayingIcon() {
        return mIsPlayingIcon;
    }

    /**
     * Evaluated left to right with short-circuiting: a null controller returns false at once, and
     * metadata is checked for null before its media id is read. The result is true only while
     * playback is STATE_PLAYING and that media id equals the sound's id, so a paused player or a
     * different sound gives false.
     */
    public boolean isSongCurrentlyPlayed(GBSound song, MediaControllerCompat mediaController) {
        return mediaController != null
                && mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                && (mediaController.getMetadata() != null)
                && (song.getId().equals(mediaController.getMetadata().getDescription().getMediaId()));
    }
}
