/*
 * Builds one row of a podcast-style sound list using the same frame and layout pattern as the
 * classic sound cell. Its initUI takes the raw style values directly: fonts, sizes, colors,
 * thumbnail format and position, separator settings and play color. It stores the show-infos flag
 * and section index, which refresh later uses. The intended order is construct, call initUI once,
 * then call refresh for each bound item. refresh fills the title and optional subtitle, asks
 * DataManager to load the thumbnail, and shows the play indicator when the controller is playing
 * this sound.
 */
package com.obvizo.v2.core.sounds.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Cell for sounds podcast list view style "Classic".
 */
public class SoundPodcastListClassicCell extends CommonCell2
{
    protected TextView mTitle;
    protected TextView mSubtitle;

    public ImageView mIcon;

    public ViewGroup mIconContainer;

    /**
     * Read by refresh to decide whether the subtitle is filled and shown or removed from the
     * layout.
     */
    protected boolean mShowInfos;
    /**
     * Stored by initUI; nothing else in this class reads it.
     */
    protected int mCesureOffset;

    /**
     * Passed to GBSound.formatSubtitle in refresh, so the subtitle text follows the section it
     * belongs to.
     */
    private String mSectionIndex;

    private ImageView mIsPlayingIcon;

    public SoundPodcastListClassicCell( Context context )
    {
        super(context);

        ViewGroup vg = (ViewGroup) findViewById( R.id.cell_content );
        LayoutInflater.from(context).inflate(R.layout.sound_podcast_list_cell, vg, true);
    }

    public SoundPodcastListClassicCell( Context context, AttributeSet attrs, int defStyle )
    {
        super(context, attrs, defStyle);

        ViewGroup vg = (ViewGroup) findViewById( R.id.cell_content );
        LayoutInflater.from(context).inflate(R.layout.sound_podcast_list_cell, vg, true);
    }

    public SoundPodcastListClassicCell( Context context, AttributeSet attrs )
    {
        super(context, attrs);

        ViewGroup vg = (ViewGroup) findViewById( R.id.cell_content );
        LayoutInflater.from(context).inflate(R.layout.sound_podcast_list_cell, vg, true);
    }

    /**
     * Initialize the ui of the cell.
     */
    @SuppressWarnings("deprecation")
    public void initUI(boolean showInfos, boolean showThumb,
                       Typeface titleTypeface, int titleSize, int titleColor,
                       Typeface infosTypeface, int infosSize, int infosColor,
                       int backgroundColor, SettingsConstants.ThumbFormat thumbFormat, SettingsConstants.ThumbPosition thumbPosition,
                       int cesureOffset, int cesureColor, SettingsConstants.SeparatorType cesureType, int separatorColor,
                       String sectionIndex, int playColor, boolean isrtl )
    {
        // The base cell gets the separator ("cesure") settings, section index and background
        // color; the remaining parameters are handled by this class.
        super.initUI(cesureColor, cesureType, separatorColor, sectionIndex, backgroundColor);

        mSectionIndex = sectionIndex;

        mTitle = (TextView) findViewById( R.id.sound_title );
        mSubtitle = (TextView) findViewById( R.id.sound_infos );

        if ( isrtl )
        {
            mTitle.setGravity(Gravity.RIGHT);
            mSubtitle.setGravity(Gravity.RIGHT);
        }

        // Any position other than LEFT selects the right-hand icon and container, keeping the pair
        // on the same side.
        mIcon = (thumbPosition == SettingsConstants.ThumbPosition.LEFT) ? (ImageView) findViewById(R.id.sound_icon_left) : (ImageView) findViewById(R.id.sound_icon_right);
        mIconContainer = (thumbPosition == SettingsConstants.ThumbPosition.LEFT) ?
                (ViewGroup) findViewById(R.id.sound_icon_left_container) : (ViewGroup) findViewById(R.id.sound_icon_right_container);
        mIcon.setVisibility(View.VISIBLE);
        mIsPlayingIcon = (ImageView) findViewById(R.id.sound_is_playing_icon);

        Drawable d = UiUtils.createOvalBackground(playColor);

        mIsPlayingIcon.setBackground(d);

        // Uses the deprecated Resources.getDrawable, which is why the method suppresses
        // deprecation warnings; mutate() keeps the gray filter below from changing other drawables
        // loaded from this resource.
        d = getResources().getDrawable(R.drawable.is_playing).mutate();

        if (playColor == Color.WHITE)
            d.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        mIsPlayingIcon.setImageDrawable(d);

        mShowInfos = showInfos;

        mCesureOffset = cesureOffset;

        // These params are edited in place by the switch and set back on the icon, which applies
        // the new size.
        ViewGroup.LayoutParams params = mIcon.getLayoutParams();

        //show or hide the sound thumbnail
        if( showThumb )
        {
            //resize the sound thumbnail depending on the format
            switch( thumbFormat )
            {
                // SQUARE and WIDE take their width and height from dimension resources; any other
                // format falls to default and keeps the size the layout already gives the icon.
                case SQUARE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.sound_classic_icon_square_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.sound_classic_icon_square_h);
                    break;
                case WIDE:
                    params.width = getResources().getDimensionPixelSize(R.dimen.sound_classic_icon_rectangle_w);
                    params.height = getResources().getDimensionPixelSize(R.dimen.sound_classic_icon_rectangle_h);
                    break;
                default:
                    break;
            }

            mIcon.setLayoutParams(params);
            mIconContainer.setVisibility(View.VISIBLE);
        }
        else
            mIconContainer.setVisibility(View.GONE);
        mTitle.setTextColor(titleColor);
        mTitle.setTypeface(titleTypeface);
        // The int size goes to TextView.setTextSize(float), so it is read as scaled pixels (sp),
        // not raw pixels.
        mTitle.setTextSize(titleSize);

        mSubtitle.setTextColor(infosColor);
        mSubtitle.setTypeface(infosTypeface);
        mSubtitle.setTextSize(infosSize);
    }

    /**
     * Expects initUI to have run already. The item is cast to GBSound, so passing a different
     * GBItem subtype throws ClassCastException.
     */
    public void refresh( MediaControllerCompat mediaController, GBItem item, Bitmap defaultImage )
    {
        GBSound sound = (GBSound) item;

        mTitle.setText(sound.getTitle());

        // Hidden subtitles use GONE, so the row collapses to the title alone instead of leaving an
        // empty line.
        if( mShowInfos )
        {
            mSubtitle.setText(sound.formatSubtitle(mSectionIndex));
            mSubtitle.setVisibility(View.VISIBLE);
        }
        else
            mSubtitle.setVisibility(View.GONE);

        // The thumbnail is loaded by DataManager into mIcon, and defaultImage is handed over with
        // the request.
        DataManager.instance().loadItemImage(sound.getOriginalThumbnail(), mIcon, defaultImage);

        // INVISIBLE rather than GONE keeps the indicator's space reserved, so rows lay out the
        // same whether or not they are playing.
        mIsPlayingIcon.setVisibility( isSongCurrentlyPlayed(sound, mediaController) ? View.VISIBLE : View.INVISIBLE );
    }

    /**
     * Returns true only for a non-null controller in STATE_PLAYING whose non-null metadata has a
     * media id equal to this sound's id; short-circuiting makes the null checks run before the
     * values are read.
     */
    private boolean isSongCurrentlyPlayed(GBSound song, MediaControllerCompat mediaController) {
        return mediaController != null
                && mediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING
                && (mediaController.getMetadata() != null)
                && (song.getId().equals(mediaController.getMetadata().getDescription().getMediaId()));
    }
}
