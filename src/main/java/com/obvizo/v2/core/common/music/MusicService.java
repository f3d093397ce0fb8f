/*
 * Plays one sound at a time in the background through a MediaPlayer, driven by the media session
 * callbacks of client screens. A custom action sends the playlist of sound ids and, optionally,
 * the sound to start. play looks that id up among the items DataManager keeps, publishes its
 * metadata and prepares the player asynchronously, and onPrepared starts it. The player, the
 * prepared flag, the current sound and the playlist are shared by all callbacks. Each play first
 * releases the previous player, and every state change goes through setState, which also reports
 * the position.
 */
package com.obvizo.v2.core.common.music;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the sounds of the app in the background: a media session that the screens drive through
 * their MediaBrowserCompat (play a media id, pause, resume, seek, stop, previous/next in the
 * playlist). The playlist comes with the custom action ACTION_SEND_PLAYLIST (BUNDLE_PLAYLIST_TRACKS_IDS,
 * BUNDLE_SECTION_ID, BUNDLE_PLAYLIST_ID, BUNDLE_MEDIA_ID: the sound to play, BUNDLE_IS_BOOKMARK); the
 * sounds are the ones that DataManager keeps (feeds, favourites) and play from their download url.
 * A start intent with action ACTION_CMD and CMD_NAME CMD_STOP stops the playback. The session has a
 * playback state from its creation on; its metadata's media id is the sound id.
 */
public class MusicService extends MediaBrowserServiceCompat implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener
{
	/**
	 * Also used as the media session's tag and as the log tag.
	 */
	private static final String TAG = MusicService.class.getSimpleName();

	public static final String ACTION_CMD = "ACTION_CMD";
	public static final String CMD_NAME = "CMD_NAME";
	public static final String CMD_STOP = "CMD_STOP";
	public static final String ACTION_SEND_PLAYLIST = "ACTION_SEND_PLAYLIST";

	private MediaSessionCompat mSession;
	private MediaPlayer mPlayer;
	/**
	 * Ids in the order sent with ACTION_SEND_PLAYLIST; skip moves by index in this list, and it
	 * stays empty until a playlist arrives.
	 */
	private List<String> mPlaylist = new ArrayList<>();
	private GBSound mCurrentSound;
	/**
	 * Guards onPlay and onSeekTo, since a MediaPlayer may not start or seek before it is prepared;
	 * it is reset when the player is released.
	 */
	private boolean mPrepared;

	@Override
	public void onCreate()
	{
		super.onCreate();
		mSession = new MediaSessionCompat(this, TAG);
		mSession.setCallback(new SessionCallback());
		mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
		// The token lets MediaBrowserCompat clients reach the session; setState then publishes a
		// state before anything is played.
		setSessionToken(mSession.getSessionToken());
		setState(PlaybackStateCompat.STATE_NONE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Only the stop command does anything; START_NOT_STICKY keeps the system from restarting
		// the service after it is killed.
		if (intent != null && ACTION_CMD.equals(intent.getAction()) && CMD_STOP.equals(intent.getStringExtra(CMD_NAME)))
		{
			stopPlayback();
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		stopPlayback();
		mSession.release();
		super.onDestroy();
	}

	@Override
	public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints)
	{
		// Every client gets the same root, and onLoadChildren answers with an empty list, so
		// clients drive playback through transport controls rather than browsing.
		return new BrowserRoot("root", null);
	}

	@Override
	public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result)
	{
		result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
	}

	/** Plays the kept sound of this id from its download url; an unknown sound gives the error state. */
	private void play(String mediaId)
	{
		// Releases any current player, so at most one exists; its STOPPED state is published
		// before the new sound's states.
		stopPlayback();
		List<GBItem> items = DataManager.instance().getItemsFromCacheForDetails(java.util.Collections.singletonList(mediaId));
		// An id missing from the cache, an item that is not a GBSound, or a sound without a
		// download url all end in STATE_ERROR without creating a player.
		if (items.isEmpty() || !(items.get(0) instanceof GBSound) || ((GBSound) items.get(0)).getDownloadUrl() == null)
		{
			GBLog.w(TAG, "No sound to play for " + mediaId);
			setState(PlaybackStateCompat.STATE_ERROR);
			return;
		}
		mCurrentSound = (GBSound) items.get(0);
		// Set before preparing, so clients see the id and title while buffering; onPrepared copies
		// this metadata to add the duration.
		mSession.setMetadata(new MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId)
				.putString(MediaMetadataCompat.METADATA_KEY_TITLE, mCurrentSound.getTitle()).build());
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnErrorListener(this);
		try
		{
			mPlayer.setDataSource(DataManager.absolute(mCurrentSound.getDownloadUrl()));
			// Returns at once: onPrepared starts the sound, and onError handles failures that come
			// later.
			mPlayer.prepareAsync();
			mSession.setActive(true);
			setState(PlaybackStateCompat.STATE_BUFFERING);
		}
		catch (IOException | IllegalStateException e)
		{
			GBLog.e(TAG, "Sound not playable", e);
			stopPlayback();
			setState(PlaybackStateCompat.STATE_ERROR);
		}
	}

	/** The sound next to the current one in the playlist (offset -1 or 1), if any. */
	private void skip(int offset)
	{
		// Example: with playlist [a, b, c] and b playing, skip(1) plays c and skip(-1) plays a;
		// from c, skip(1) does nothing, and so does any skip when the current sound is not in the
		// playlist (index -1).
		int index = mCurrentSound == null ? -1 : mPlaylist.indexOf(mCurrentSound.getId());
		if (index >= 0 && index + offset >= 0 && index + offset < mPlaylist.size())
			play(mPlaylist.get(index + offset));
	}

	private void stopPlayback()
	{
		if (mPlayer != null)
		{
			mPlayer.release();
			mPlayer = null;
			mPrepared = false;
			// Published only when a player existed, so onStop with no player changes no state.
			setState(PlaybackStateCompat.STATE_STOPPED);
		}
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		mSession.setMetadata(new MediaMetadataCompat.Builder(mSession.getController().getMetadata())
				.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player.getDuration()).build());
		mPrepared = true;
		player.start();
		setState(PlaybackStateCompat.STATE_PLAYING);
	}

	@Override
	public void onCompletion(MediaPlayer player)
	{
		// The player stays prepared, so onPlay can start it again.
		setState(PlaybackStateCompat.STATE_PAUSED);
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		GBLog.e(TAG, "Player error " + what + "/" + extra);
		stopPlayback();
		setState(PlaybackStateCompat.STATE_ERROR);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	private void setState(int state)
	{
		// Only playing and paused states carry the player's position; every other state reports 0,
		// always with speed 1 and the same set of actions.
		long position = mPlayer != null && (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED)
				? mPlayer.getCurrentPosition() : 0;
		mSession.setPlaybackState(new PlaybackStateCompat.Builder()
				.setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
						| PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
						| PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
				.setState(state, position, 1f).build());
	}

	private class SessionCallback extends MediaSessionCompat.Callback
	{
		@Override
		public void onCustomAction(String action, Bundle extras)
		{
			if (ACTION_SEND_PLAYLIST.equals(action) && extras != null)
			{
				ArrayList<String> ids = extras.getStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS");
				// A missing list becomes an empty one, so skipping then does nothing.
				mPlaylist = ids != null ? ids : new ArrayList<String>();
				GBLog.d(TAG, "Playlist of section " + extras.getString("BUNDLE_SECTION_ID") + " (bookmarks: " + extras.getBoolean("BUNDLE_IS_BOOKMARK") + ")");
				String mediaId = extras.getString("BUNDLE_MEDIA_ID");
				// Without a media id the playlist is only replaced and the current sound keeps
				// playing.
				if (mediaId != null)
					play(mediaId);
			}
		}

		@Override
		public void onPlayFromMediaId(String mediaId, Bundle extras)
		{
			play(mediaId);
		}

		@Override
		public void onPlay()
		{
			if (mPlayer != null && mPrepared && !mPlayer.isPlaying())
			{
				mPlayer.start();
				setState(PlaybackStateCompat.STATE_PLAYING);
			}
		}

		@Override
		public void onPause()
		{
			if (mPlayer != null && mPlayer.isPlaying())
			{
				mPlayer.pause();
				setState(PlaybackStateCompat.STATE_PAUSED);
			}
		}

		@Override
		public void onSeekTo(long position)
		{
			if (mPlayer != null && mPrepared)
			{
				// MediaPlayer takes the position in milliseconds as an int.
				mPlayer.seekTo((int) position);
				// Seeking keeps the current play or pause, and the state reports the new position.
				setState(mPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED);
			}
		}

		@Override
		public void onSkipToNext()
		{
			skip(1);
		}

		@Override
		public void onSkipToPrevious()
		{
			skip(-1);
		}

		@Override
		public void onStop()
		{
			stopPlayback();
		}
	}
}
