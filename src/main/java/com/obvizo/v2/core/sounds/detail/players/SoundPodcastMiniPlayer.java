package com.obvizo.v2.core.sounds.detail.players;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvizo.fusao.R;

/**
 * The mini player of the sound detail screens, laid out in their RelativeLayout (at
 * R.id.sound_miniplayer): the sound's thumb and title, the rewind, play/pause (selected while
 * playing) and forward buttons, the buffering spinner, the seek bar and the elapsed and total
 * times (views miniplayer_*). The screen that holds it wires the views to its media controller.
 */
public class SoundPodcastMiniPlayer extends RelativeLayout {

    public SoundPodcastMiniPlayer(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sound_miniplayer, this, true);
    }

    public SoundPodcastMiniPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sound_miniplayer, this, true);
    }

    public SoundPodcastMiniPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.sound_miniplayer, this, true);
    }

    /**
     * Colours the player for the screen: the buttons, spinner, seek bar and texts in the tint, over
     * the background colour.
     */
    public void initUI(Activity activity, int tintColor, int backgroundColor) {
        setBackgroundColor(backgroundColor);
        for (int id : new int[] {R.id.miniplayer_play, R.id.miniplayer_rewind, R.id.miniplayer_forward}) {
            ((ImageButton) findViewById(id)).setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }
        for (int id : new int[] {R.id.miniplayer_title, R.id.miniplayer_start, R.id.miniplayer_end}) {
            ((TextView) findViewById(id)).setTextColor(tintColor);
        }
        SeekBar seekBar = (SeekBar) findViewById(R.id.miniplayer_seekbar);
        seekBar.getProgressDrawable().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        seekBar.getThumb().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        ((ProgressBar) findViewById(R.id.miniplayer_progress)).getIndeterminateDrawable().mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
    }
}
