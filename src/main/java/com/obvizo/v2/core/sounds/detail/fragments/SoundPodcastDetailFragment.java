package com.obvizo.v2.core.sounds.detail.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.fusao.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * A podcast page of the sound detail screens: the sound's cover, title and infos (the page's player,
 * whose bottom the screen's mini player follows) above its text, in a scroll view. While it is the
 * page shown, it tells its screen (a Callback) how it scrolls and, every second, the state of the
 * screen's media controller and the position of its own sound when that one is loaded.
 */
public class SoundPodcastDetailFragment extends Fragment {

    /** The screen that holds the pages and their mini player. */
    public interface Callback {
        List<GBSound> getAvailableSongs();

        void onSkipToPreviousSong(GBSound currentSong);

        void onSkipToNextSong(GBSound currentSong);

        /** The position (ms) of the sound that the page shows, while it is loaded. */
        void updateMiniplayer(long currentPosition);

        /** The media controller's state may have changed. */
        void updateMiniplayerState();

        boolean isPlaylistAlreadySent();

        void setPlaylistSent();

        /** The page scrolled from oldY to newY; its player's bottom is now at podcastPlayerBottom. */
        void onScroll(float oldY, float newY, int podcastPlayerBottom);
    }

    private static final long POSITION_PERIOD = 1000;

    private String mSectionId;
    private GBSound mSound;
    private int mTextSize;
    private int mPaddingBottom;

    private ScrollView mScrollView;
    private View mPlayer;
    private int mScrollYOld, mScrollYNew;
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SoundPodcastDetailFragment() {
    }

    /** paddingBottom: room left under the text (pixels), -1 for none. */
    public SoundPodcastDetailFragment(String sectionId, GBSound sound, int textSize, int paddingBottom) {
        Bundle b = new Bundle();
        b.putString("section_id", sectionId);
        b.putSerializable("sound", sound);
        b.putInt("text_size", textSize);
        b.putInt("padding_bottom", paddingBottom);
        setArguments(b);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        mSectionId = b.getString("section_id");
        mSound = (GBSound) b.getSerializable("sound");
        mTextSize = b.getInt("text_size");
        mPaddingBottom = b.getInt("padding_bottom");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.sound_podcast_detail_fragment, container, false);
        mScrollView = (ScrollView) v.findViewById(R.id.sound_detail_scroll);
        mPlayer = v.findViewById(R.id.sound_detail_player);

        DataManager.instance().loadItemImage(mSound.getLargeThumbnailByDensity(), (ImageView) v.findViewById(R.id.sound_detail_thumb),
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(mSectionId)));
        style((TextView) v.findViewById(R.id.sound_detail_title), mSound.getTitle(), Settings.getGbsettingsSectionDetailTitlefont(mSectionId));
        style((TextView) v.findViewById(R.id.sound_detail_infos), mSound.formatSubtitle(mSectionId), Settings.getGbsettingsSectionDetailSubtitlefont(mSectionId));
        TextView content = (TextView) v.findViewById(R.id.sound_detail_content);
        content.setText(mSound.getContent() == null ? "" : Html.fromHtml(mSound.getContent()));
        content.setTextSize(mTextSize);
        if (mPaddingBottom >= 0) {
            content.setPadding(content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), mPaddingBottom);
        }

        mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                mScrollYOld = mScrollYNew;
                mScrollYNew = mScrollView.getScrollY();
                tellScroll();
            }
        };
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        // once laid out, the page tells where its player is: a page too short to scroll its player away never does it by scrolling
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tellScroll();
            }
        });
        return v;
    }

    private void tellScroll() {
        if (getUserVisibleHint() && getActivity() != null) {
            ((Callback) getActivity()).onScroll(mScrollYOld, mScrollYNew, getPodcastPlayerBottom() - mScrollYNew);
        }
    }

    private static void style(TextView view, String text, GBSettingsFont font) {
        view.setText(text);
        view.setTextColor(font.getColor());
        view.setTextSize(font.getSize());
        view.setTypeface(DataManager.instance().getTypeface(font.getUrlFont()));
    }

    @Override
    public void onDestroyView() {
        mScrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        mHandler.post(mPositionUpdate);
    }

    @Override
    public void onStop() {
        mHandler.removeCallbacks(mPositionUpdate);
        super.onStop();
    }

    private final Runnable mPositionUpdate = new Runnable() {
        @Override
        public void run() {
            MediaControllerCompat controller = getActivity().getSupportMediaController();
            if (getUserVisibleHint() && controller != null) {
                Callback callback = (Callback) getActivity();
                callback.updateMiniplayerState();
                PlaybackStateCompat state = controller.getPlaybackState();
                if (state != null && controller.getMetadata() != null
                        && mSound.getId().equals(controller.getMetadata().getDescription().getMediaId())) {
                    long position = state.getPosition();
                    if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                        position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
                    }
                    callback.updateMiniplayer(position);
                }
            }
            mHandler.postDelayed(this, POSITION_PERIOD);
        }
    };

    public int getScrollYCurrentOld() {
        return mScrollYOld;
    }

    public int getScrollYCurrentNew() {
        return mScrollYNew;
    }

    /**
     * The bottom of the page's player in the scroll content: 0 before the page is laid out, and on a
     * page too short to scroll its player out of sight, so that the mini player shows there.
     */
    public int getPodcastPlayerBottom() {
        if (mPlayer == null) {
            return 0;
        }
        int maxScroll = mScrollView.getChildAt(0).getHeight() - mScrollView.getHeight();
        return maxScroll < mPlayer.getBottom() ? 0 : mPlayer.getBottom();
    }
}
